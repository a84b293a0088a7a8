/*
 * Gives session code the service's worker-thread check and logger, a clock, its own preferences
 * and an event logger. The activity time is set and cleared by static helpers.
 */
package app.events.internal;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * Session start and clear on the service's worker thread; keeps the last activity time handed to
 * it.
 */
final class SessionManager {
    private final ServiceContext context;
    /**
     * A fresh Preferences instance, separate from the one AppMeasurementService creates.
     */
    private final Preferences prefs = new Preferences();
    private final EventLogger eventLogger;
    long activityTime;

    SessionManager(ServiceContext context) {
        this.context = context;
        // The event logger shares this manager's context, so its events land in that context's
        // events map.
        this.eventLogger = new EventLogger(context);
    }

    void checkOnWorkerThread() {
        // Throws IllegalStateException unless called on the thread that built the context.
        context.getScheduler().checkOnWorkerThread();
    }

    Clock getClock() {
        return DefaultClock.getInstance();
    }

    LogFormatter getLog() {
        return context.getLogger();
    }

    Preferences getPrefs() {
        return prefs;
    }

    EventLogger getEventLogger() {
        return eventLogger;
    }

    static void clearActivityTime(SessionManager manager) {
        // Zero marks that no activity time is held.
        manager.activityTime = 0;
    }

    static void setActivityTime(SessionManager manager, long timestamp) {
        manager.activityTime = timestamp;
    }
}
