package app.events.internal;

/**
 * The app info sent with each remote call; name is the app's package name.
 */
public final class MeasurementEvent {
    final String name;

    /**
     * name is the key under which ServiceContext files this app's events and properties.
     */
    MeasurementEvent(String name) {
        this.name = name;
    }
}
