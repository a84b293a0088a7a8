/*
 * Flag source whose default value is a String, kept under its name.
 */
package app.events.internal;

final class StringFlagSource extends FlagSource<String> {
    StringFlagSource(String name, String defaultValue) {
        super(name, defaultValue);
    }
}
