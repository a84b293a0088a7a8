package app.events.internal;

final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    /** Adds the length of the text null prints as to base, for a StringBuilder's capacity. */
    static int addLength(String text, int base) {
        return String.valueOf(text).length() + base;
    }
}
