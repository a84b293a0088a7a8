/*
 * Deferred job that starts the owning service, then sets the held user attribute for the app
 * described by the MeasurementEvent.
 */
package app.events.internal;

final class UserAttributeRunnable implements Runnable {
    private ServiceHolder owner;
    private MeasurementEvent appInfo;
    private UserAttribute userAttribute;

    UserAttributeRunnable(ServiceHolder owner, UserAttribute userAttribute, MeasurementEvent appInfo) {
        this.owner = owner;
        this.userAttribute = userAttribute;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        this.owner.service.ensureStarted();
        this.owner.service.setUserAttribute(this.userAttribute, this.appInfo);
    }
}
