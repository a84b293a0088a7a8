/*
 * Reports that an upload job is done. When a start id is present, the work is stopped by that id.
 * Otherwise it is finished through the callback with reschedule set to false.
 */
package app.events.internal;

import android.os.Build;

final class JobCompletionRunnable implements Runnable {
    private UploadJobRunnable task;

    JobCompletionRunnable(UploadJobRunnable uploadJobRunnable) {
        this.task = uploadJobRunnable;
    }

    @Override
    public final void run() {
        if (this.task.startId != null) {
            // The verbose log line is written only when stopJob returns true.
            if (this.task.holder.callback.stopJob(this.task.startId)) {
                this.task.logger.verbose().log("Local AppMeasurementService processed last upload request. StartId", this.task.startId);
                return;
            }
            return;
        }
        // The job-service path runs only on Android N or later; on older versions nothing is
        // reported when there is no start id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.task.logger.verbose().log("AppMeasurementJobService processed last upload request.");
            this.task.holder.callback.finishJob(this.task.jobParameters, false);
        }
    }
}
