package app.events.internal;

/**
 * A user property value.
 */
public final class UserAttribute {
}
