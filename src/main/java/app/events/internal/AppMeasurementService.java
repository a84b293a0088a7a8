package app.events.internal;

import android.os.RemoteException;
import android.os.SystemClock;

/**
 * Client side of the connection to the remote service; drops the connection once it has been idle
 * for IDLE_MILLIS.
 */
final class AppMeasurementService {
    /**
     * Idle limit in milliseconds: 60000 is one minute.
     */
    static final long IDLE_MILLIS = 60000;
    RemoteServiceProxy remoteService;
    private final LogFormatter logger = new LogFormatter("AppEvents");
    private final IdentityCache identityCache = new IdentityCache();
    private final Preferences preferences = new Preferences();
    /**
     * Uses elapsedRealtime, which keeps counting through deep sleep and ignores changes to the
     * wall clock.
     */
    private long lastActivity = SystemClock.elapsedRealtime();

    LogFormatter getLogger() {
        return logger;
    }

    IdentityCache getIdentityCache() {
        return identityCache;
    }

    Preferences getPreferences() {
        return preferences;
    }

    /** Sends the given event, if any, for the app on the given connection. */
    void sendData(RemoteServiceProxy proxy, UserEvent event, MeasurementEvent appInfo) throws RemoteException {
        if (event != null) {
            proxy.logEvent(event, appInfo);
        }
    }

    /** Disconnects if nothing used the connection for IDLE_MILLIS. */
    static void disconnectIfIdle(AppMeasurementService service) {
        // Exactly IDLE_MILLIS since the last activity already counts as idle, e.g. last use at
        // 1000 and now 61000.
        if (SystemClock.elapsedRealtime() - service.lastActivity >= IDLE_MILLIS) {
            service.remoteService = null;
        }
    }

    /** Restarts the idle time after a successful remote call. */
    static void markActive(AppMeasurementService service) {
        // Call only after a remote call succeeded, or the idle timer is pushed back without real
        // use.
        service.lastActivity = SystemClock.elapsedRealtime();
    }
}
