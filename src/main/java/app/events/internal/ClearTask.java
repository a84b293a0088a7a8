/*
 * Task bound to a service context that, when run, clears its SessionManager's activity time
 * through a static helper.
 */
package app.events.internal;

final class ClearTask extends AbstractTask {
    private SessionManager manager;

    ClearTask(SessionManager sessionManager, ServiceContext serviceContext) {
        super(serviceContext);
        this.manager = sessionManager;
    }

    @Override
    public final void runTask() {
        SessionManager.clearActivityTime(this.manager);
    }
}
