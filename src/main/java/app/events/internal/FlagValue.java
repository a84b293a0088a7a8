/*
 * Named configuration flag that holds a default value. One static factory per type builds the flag
 * and pairs it with a type-specific flag source, which must not be null. valueOrDefault prefers a
 * supplied value over the stored default.
 */
package app.events.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class FlagValue<V> {
    private final V value;
    private final String name;

    /**
     * defaultValue becomes the value getValue returns, while sourceDefault is handed only to the
     * flag source.
     */
    static FlagValue<Long> ofLong(String name, long defaultValue, long sourceDefault) {
        return new FlagValue<>(name, new LongFlagSource(name, Long.valueOf(sourceDefault)), Long.valueOf(defaultValue));
    }

    static FlagValue<Boolean> ofBoolean(String name, boolean defaultValue, boolean sourceDefault) {
        return new FlagValue<>(name, new BooleanFlagSource(name, sourceDefault), defaultValue);
    }

    static FlagValue<String> ofString(String name, String defaultValue, String sourceDefault) {
        return new FlagValue<>(name, new StringFlagSource(name, sourceDefault), defaultValue);
    }

    static FlagValue<Integer> ofInt(String name, int defaultValue, int sourceDefault) {
        return new FlagValue<>(name, new IntFlagSource(name, Integer.valueOf(sourceDefault)), Integer.valueOf(defaultValue));
    }

    private FlagValue(String name, FlagSource<V> source, V value) {
        Preconditions.checkNotNull(source);
        this.value = value;
        this.name = name;
    }

    public final V getValue() {
        return this.value;
    }

    /**
     * Returns sourceValue when it is non-null and the stored default otherwise; with a default of
     * 10, valueOrDefault(null) gives 10 and valueOrDefault(3) gives 3.
     */
    public final V valueOrDefault(V sourceValue) {
        if (sourceValue != null) {
            return sourceValue;
        }
        return this.value;
    }

    public final String getName() {
        return this.name;
    }
}
