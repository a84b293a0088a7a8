package app.events.internal;

/**
 * A task bound to a service context: running it starts the service, then runs the task.
 */
abstract class AbstractTask implements Runnable {
    private final ServiceContext context;

    AbstractTask(ServiceContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        context.ensureStarted();
        runTask();
    }

    public abstract void runTask();
}
