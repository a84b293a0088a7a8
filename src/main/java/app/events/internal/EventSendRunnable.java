/*
 * Deferred job that starts the owning service, then logs the held event together with the app's
 * MeasurementEvent info; the origin-string logging runnable is its counterpart.
 */
package app.events.internal;

final class EventSendRunnable implements Runnable {
    private ServiceHolder owner;
    private UserEvent event;
    private MeasurementEvent appInfo;

    EventSendRunnable(ServiceHolder owner, UserEvent event, MeasurementEvent appInfo) {
        this.owner = owner;
        this.event = event;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        this.owner.service.ensureStarted();
        this.owner.service.logEvent(this.event, this.appInfo);
    }
}
