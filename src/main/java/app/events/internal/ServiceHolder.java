package app.events.internal;

/**
 * The front that builds the service runnables and callables around one service.
 */
final class ServiceHolder {
    final ServiceContext service;

    /**
     * Wraps exactly one service, fixed at construction.
     */
    ServiceHolder(ServiceContext service) {
        this.service = service;
    }
}
