/*
 * Checks that valueOrDefault returns the value it is given, and falls back to a default only when
 * that value is null.
 */
package app.events.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagValueTest {

    @Test
    public void sourceValueWinsOverDefault() {
        FlagValue<Long> flag = FlagValue.ofLong("upload_interval", 5L, 7L);
        assertEquals(Long.valueOf(9L), flag.valueOrDefault(9L));
        // With null, the result is 5, the first default given to ofLong, not the 7.
        assertEquals(Long.valueOf(5L), flag.valueOrDefault(null));
    }
}
