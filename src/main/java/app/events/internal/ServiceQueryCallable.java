/*
 * Callable that starts the owning service, then asks its store for the properties matching origin,
 * name and param, and returns the store's result unchanged.
 */
package app.events.internal;

import java.util.concurrent.Callable;

final class ServiceQueryCallable implements Callable {
    private String name;
    private ServiceHolder owner;
    private String origin;
    private String param;

    ServiceQueryCallable(ServiceHolder owner, String origin, String name, String param) {
        this.owner = owner;
        this.origin = origin;
        this.name = name;
        this.param = param;
    }

    @Override
    public final Object call() {
        this.owner.service.ensureStarted();
        return this.owner.service.getStore().queryProperties(this.origin, this.name, this.param);
    }
}
