package app.events.internal;

/**
 * Asserts that a call comes from the worker thread.
 */
final class Scheduler {
    private final Thread worker;

    /**
     * The worker is fixed for the scheduler's whole life.
     */
    Scheduler(Thread worker) {
        this.worker = worker;
    }

    void checkOnWorkerThread() {
        // A check on thread identity: a call from any other thread fails at once instead of
        // touching state it does not own.
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    void checkOnThread() {
        checkOnWorkerThread();
    }
}
