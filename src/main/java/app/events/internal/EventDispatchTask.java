/*
 * Captures an event name and timestamp so that running it later calls EventManager.handleEvent
 * with them on the executing thread.
 */
package app.events.internal;

final class EventDispatchTask implements Runnable {

    private EventManager manager;

    private String eventName;

    private long timestamp;

    EventDispatchTask(EventManager manager, String eventName, long timestamp) {
        this.manager = manager;
        this.eventName = eventName;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        manager.handleEvent(this.eventName, this.timestamp);
    }
}
