/*
 * Flag source whose default value is a Long, kept under its name.
 */
package app.events.internal;

final class LongFlagSource extends FlagSource<Long> {
    LongFlagSource(String name, Long defaultValue) {
        super(name, defaultValue);
    }
}
