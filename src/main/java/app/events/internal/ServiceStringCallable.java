/*
 * Callable that starts the owning service and returns the store's conditional properties for
 * origin, name and param. It mirrors the app-info variant, except that its first key is a plain
 * string.
 */
package app.events.internal;

import java.util.concurrent.Callable;

final class ServiceStringCallable implements Callable {
    private String name;
    private ServiceHolder owner;
    private String origin;
    private String param;

    ServiceStringCallable(ServiceHolder owner, String origin, String name, String param) {
        this.owner = owner;
        this.origin = origin;
        this.name = name;
        this.param = param;
    }

    @Override
    public final Object call() {
        this.owner.service.ensureStarted();
        return this.owner.service.getStore().queryConditionalProperties(this.origin, this.name, this.param);
    }
}
