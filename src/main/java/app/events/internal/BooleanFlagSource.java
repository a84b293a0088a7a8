/*
 * Flag source whose default value is a boolean, kept under its name.
 */
package app.events.internal;

final class BooleanFlagSource extends FlagSource<Boolean> {
    BooleanFlagSource(String name, boolean defaultValue) {
        super(name, defaultValue);
    }
}
