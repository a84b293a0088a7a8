/*
 * Deferred job that starts the owning service, then logs the held event under a bare origin string
 * rather than under the app's MeasurementEvent info.
 */
package app.events.internal;

final class EventLogRunnable implements Runnable {
    private String origin;
    private UserEvent event;
    private ServiceHolder owner;

    EventLogRunnable(ServiceHolder owner, UserEvent event, String origin) {
        this.owner = owner;
        this.event = event;
        this.origin = origin;
    }

    @Override
    public final void run() {
        this.owner.service.ensureStarted();
        this.owner.service.logEventForOrigin(this.event, this.origin);
    }
}
