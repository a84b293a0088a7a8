package app.events.internal;

/**
 * The server-side source of a flag: its name and default.
 */
abstract class FlagSource<V> {
    final String name;
    final V defaultValue;

    /**
     * Name and default are fixed at construction; subclasses only pin the value type.
     */
    FlagSource(String name, V defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
