/*
 * Flag source whose default value is an Integer, kept under its name.
 */
package app.events.internal;

final class IntFlagSource extends FlagSource<Integer> {
    IntFlagSource(String name, Integer defaultValue) {
        super(name, defaultValue);
    }
}
