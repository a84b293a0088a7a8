/*
 * Tasks call ensureStarted before their work, and checkReady throws until that has happened. Work
 * queued with enqueue waits in FIFO order until dispatchPending runs it on the calling thread.
 * Logged events and user properties are kept in memory, grouped by app name or origin.
 */
package app.events.internal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * The measurement core: its worker thread is the thread that built it; it holds the logger, the
 * property store, the queue of pending work and the events logged per app name or origin.
 */
final class ServiceContext {
    /**
     * Captures the constructing thread, so only that thread passes the scheduler's worker-thread
     * check.
     */
    private final Scheduler scheduler = new Scheduler(Thread.currentThread());
    private final LogFormatter logger = new LogFormatter("AppEvents");
    private final Store store = new Store();
    private final Queue<Runnable> pending = new ArrayDeque<>();
    final Map<String, List<UserEvent>> events = new HashMap<>();
    private boolean started;

    Scheduler getScheduler() {
        return scheduler;
    }

    LogFormatter getLogger() {
        return logger;
    }

    Store getStore() {
        return store;
    }

    /**
     * Only sets the flag; calling it again does nothing more, and nothing resets it.
     */
    void ensureStarted() {
        started = true;
    }

    void checkReady() {
        if (!started) {
            throw new IllegalStateException("Service not started");
        }
    }

    /**
     * Throws on every call.
     */
    static void checkSupported() {
        throw new UnsupportedOperationException("Unexpected call on client side");
    }

    void enqueue(Runnable work) {
        pending.add(work);
    }

    void dispatchPending() {
        // Polls until the queue is empty, so work enqueued by a running task also runs in this
        // same loop.
        for (Runnable work; (work = pending.poll()) != null; ) {
            work.run();
        }
    }

    void logEvent(UserEvent event, MeasurementEvent appInfo) {
        // Files the event under the app's package name, the same key setUserAttribute uses.
        logEventForOrigin(event, appInfo.name);
    }

    void logEventForOrigin(UserEvent event, String origin) {
        // For example, two events with origin "app" end up as a two-element list under "app", in
        // the order they were logged.
        events.computeIfAbsent(origin, k -> new ArrayList<>()).add(event);
    }

    void setUserAttribute(UserAttribute attribute, MeasurementEvent appInfo) {
        // Appends without checking for duplicates, so setting the same attribute twice stores it
        // twice.
        store.properties.computeIfAbsent(appInfo.name, k -> new ArrayList<>()).add(attribute);
    }
}
