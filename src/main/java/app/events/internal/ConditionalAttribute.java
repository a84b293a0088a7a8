package app.events.internal;

/**
 * A conditional user property value.
 */
public final class ConditionalAttribute {
}
