/*
 * Callable that starts the owning service and returns the store's conditional properties. Its
 * first key is the name taken from the app's MeasurementEvent, followed by the event name and the
 * origin.
 */
package app.events.internal;

import java.util.concurrent.Callable;

final class ServiceValueCallable implements Callable {
    private String eventName;
    private ServiceHolder owner;
    private MeasurementEvent appInfo;
    private String origin;

    ServiceValueCallable(ServiceHolder owner, MeasurementEvent appInfo, String eventName, String origin) {
        this.owner = owner;
        this.appInfo = appInfo;
        this.eventName = eventName;
        this.origin = origin;
    }

    @Override
    public final Object call() {
        this.owner.service.ensureStarted();
        return this.owner.service.getStore().queryConditionalProperties(this.appInfo.name, this.eventName, this.origin);
    }
}
