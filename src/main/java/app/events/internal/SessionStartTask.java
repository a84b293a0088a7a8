/*
 * Task that records the start of a session. It clears the pending-session flag, logs an automatic
 * session event with empty params, and saves the wall-clock start time.
 */
package app.events.internal;

import android.os.Bundle;

final class SessionStartTask extends AbstractTask {
    private SessionManager manager;

    SessionStartTask(SessionManager sessionManager, ServiceContext serviceContext) {
        super(serviceContext);
        this.manager = sessionManager;
    }

    @Override
    public final void runTask() {
        // Enforces the worker thread before any preference or log state is touched.
        this.manager.checkOnWorkerThread();
        // Elapsed realtime feeds only the log line; the stored start time comes from
        // currentTimeMillis.
        long startTime = this.manager.getClock().elapsedRealtime();
        this.manager.getLog().verbose().log("Session started, time", Long.valueOf(startTime));
        this.manager.getPrefs().sessionPending.set(false);
        this.manager.getEventLogger().logEvent("auto", "_s", new Bundle());
        this.manager.getPrefs().lastSessionStart.set(this.manager.getClock().currentTimeMillis());
    }
}
