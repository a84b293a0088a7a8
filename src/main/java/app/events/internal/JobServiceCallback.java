/*
 * Hooks for ending work, either by finishing a scheduled job or by stopping it by start id.
 */
package app.events.internal;

import android.app.job.JobParameters;

public interface JobServiceCallback {
    void finishJob(JobParameters jobParameters, boolean reschedule);

    boolean stopJob(int startId);
}
