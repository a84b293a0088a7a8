/*
 * Callable typed to produce a byte array for an event and origin. When called, it starts the
 * owning service, then checks in turn that the service is ready, that the call is on the
 * scheduler's thread, and that the feature is supported.
 */
package app.events.internal;

import java.util.concurrent.Callable;

final class ByteResultCallable implements Callable<byte[]> {
    private ServiceHolder owner;
    private UserEvent event;
    private String origin;

    @Override
    public final byte[] call() {
        this.owner.service.ensureStarted();
        ServiceContext serviceContext = this.owner.service;
        serviceContext.checkReady();
        serviceContext.getScheduler().checkOnThread();
        // The support check is a static call, so its outcome does not depend on this service
        // instance.
        ServiceContext.checkSupported();
        throw null;
    }

    ByteResultCallable(ServiceHolder owner, UserEvent event, String origin) {
        this.owner = owner;
        this.event = event;
        this.origin = origin;
    }
}
