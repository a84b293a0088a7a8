/*
 * Scheduled task whose runTask passes the held service to AppMeasurementService.disconnectIfIdle,
 * on the thread the task base class uses.
 */
package app.events.internal;

final class ServiceActionTask extends AbstractTask {

    private AppMeasurementService service;

    ServiceActionTask(AppMeasurementService appMeasurementService, ServiceContext serviceContext) {
        super(serviceContext);
        this.service = appMeasurementService;
    }

    @Override
    public final void runTask() {
        AppMeasurementService.disconnectIfIdle(this.service);
    }
}
