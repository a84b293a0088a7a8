/*
 * Checks three AppMetadata rules: an empty GMP app id reads back as null, incrementing the bundle
 * index past Integer.MAX_VALUE wraps it to zero, and a negative index is rejected.
 */
package app.events.internal;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMetadataTest {

    @Test
    public void metadataRules() {
        AppMetadata metadata = new AppMetadata(new ServiceContext(), "app.id");
        metadata.setGmpAppId("");
        assertNull(metadata.getGmpAppId());
        // 0x7fffffffL is Integer.MAX_VALUE, so one increment is expected to give 0 rather than
        // 2147483648.
        metadata.setBundleIndex(0x7fffffffL);
        metadata.incrementBundleIndex();
        assertEquals(0L, metadata.getBundleIndex());
        try {
            metadata.setBundleIndex(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
