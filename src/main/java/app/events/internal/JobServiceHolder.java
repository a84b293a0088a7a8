package app.events.internal;

/**
 * Holds the job service that gets the stop and finish calls.
 */
final class JobServiceHolder {
    final JobServiceCallback callback;

    /**
     * The callback is set once here and never replaced.
     */
    JobServiceHolder(JobServiceCallback callback) {
        this.callback = callback;
    }
}
