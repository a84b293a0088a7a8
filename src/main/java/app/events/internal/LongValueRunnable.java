/*
 * Deferred job that stores a timestamp as the SessionManager's activity time through a static
 * helper; the timestamp is fixed when the job is created.
 */
package app.events.internal;

final class LongValueRunnable implements Runnable {
    private SessionManager manager;
    private long timestamp;

    LongValueRunnable(SessionManager sessionManager, long timestamp) {
        this.manager = sessionManager;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        SessionManager.setActivityTime(this.manager, this.timestamp);
    }
}
