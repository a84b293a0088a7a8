/*
 * Each channel is bound to one android.util.Log priority and tag.
 */
package app.events.internal;

import android.util.Log;

/**
 * Writes messages at one log priority.
 */
final class LogChannel {
    private final int priority;
    private final String tag;

    LogChannel(int priority, String tag) {
        this.priority = priority;
        this.tag = tag;
    }

    void log(String message) {
        Log.println(priority, tag, message);
    }

    void log(String message, Object arg) {
        // For example, log("id", "'a'") writes "id: 'a'".
        log(message + ": " + arg);
    }
}
