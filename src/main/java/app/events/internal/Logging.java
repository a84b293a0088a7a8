package app.events.internal;

final class Logging {
    private Logging() {
    }

    static void prepare() {
        // Nothing to set up: the channels write straight to android.util.Log.
    }
}
