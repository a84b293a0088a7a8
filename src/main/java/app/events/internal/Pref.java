package app.events.internal;

/**
 * One stored preference value.
 */
final class Pref<T> {
    T value;

    void set(T value) {
        this.value = value;
    }

    /**
     * Same as set: both only replace the value.
     */
    void setValue(T value) {
        set(value);
    }
}
