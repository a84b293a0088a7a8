/*
 * Carries a millisecond value so that running it later passes it to EventManager.setTimeInMillis
 * for the given manager.
 */
package app.events.internal;

final class TimedEventTask implements Runnable {

    private EventManager manager;

    private long timeInMillis;

    TimedEventTask(EventManager manager, long timeInMillis) {
        this.manager = manager;
        this.timeInMillis = timeInMillis;
    }

    @Override
    public final void run() {
        EventManager.setTimeInMillis(this.manager, this.timeInMillis);
    }
}
