package app.events.internal;

import android.util.Log;

/**
 * A logger with levels, each a channel writing to android.util.Log under one tag.
 */
final class LogFormatter {
    private final String tag;

    LogFormatter(String tag) {
        this.tag = tag;
    }

    /** Quotes an app id so an empty one still shows in the log. */
    static Object format(String appId) {
        // e.g. abc becomes 'abc'. Null stays null, so a missing id logs bare and is never quoted.
        return appId == null ? null : "'" + appId + "'";
    }

    /**
     * Each call builds a new channel; none is cached.
     */
    LogChannel verbose() {
        return new LogChannel(Log.VERBOSE, tag);
    }

    LogChannel warning() {
        return new LogChannel(Log.WARN, tag);
    }

    LogChannel error() {
        return new LogChannel(Log.ERROR, tag);
    }
}
