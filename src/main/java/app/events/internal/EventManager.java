package app.events.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last timestamp of each named event and the last time handed to it.
 */
final class EventManager {
    final Map<String, Long> eventTimes = new HashMap<>();
    long timeInMillis;

    /**
     * A later event with the same name replaces the earlier timestamp; only the latest is kept.
     */
    void handleEvent(String eventName, long timestamp) {
        eventTimes.put(eventName, timestamp);
    }

    static void setTimeInMillis(EventManager manager, long timeInMillis) {
        manager.timeInMillis = timeInMillis;
    }
}
