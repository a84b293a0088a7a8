/*
 * Upload step for a job. After starting the service, it queues a completion runnable and then
 * dispatches pending work. The fields other than service are package-visible because that
 * completion runnable reads them.
 */
package app.events.internal;

import android.app.job.JobParameters;

final class UploadJobRunnable implements Runnable {
    final LogFormatter logger;
    final JobParameters jobParameters;
    final JobServiceHolder holder;
    private ServiceContext service;
    /**
     * Null when the work came from a scheduled job rather than a start id; the completion runnable
     * branches on this.
     */
    final Integer startId;

    UploadJobRunnable(JobServiceHolder jobServiceHolder, ServiceContext serviceContext, Integer startId, LogFormatter logFormatter, JobParameters jobParameters) {
        this.holder = jobServiceHolder;
        this.service = serviceContext;
        this.startId = startId;
        this.logger = logFormatter;
        this.jobParameters = jobParameters;
    }

    @Override
    public final void run() {
        this.service.ensureStarted();
        this.service.enqueue(new JobCompletionRunnable(this));
        this.service.dispatchPending();
    }
}
