package app.events.internal;

import android.os.Bundle;

import com.google.android.gms.common.util.DefaultClock;

/**
 * Logs a named event with its params to the service, stamped with the current time.
 */
final class EventLogger {
    private final ServiceContext context;

    EventLogger(ServiceContext context) {
        this.context = context;
    }

    /**
     * Stamps the event with wall-clock time, not elapsed time, and files it under origin.
     */
    void logEvent(String origin, String name, Bundle params) {
        long now = DefaultClock.getInstance().currentTimeMillis();
        context.logEventForOrigin(new UserEvent(name, new EventBundle(params), origin, now), origin);
    }
}
