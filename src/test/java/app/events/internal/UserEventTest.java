/*
 * Parcel tests for UserEvent and EventBundle. They write a value, rewind the parcel, and read it
 * back through the creators. They check that fields survive a round trip, that an unknown field id
 * is skipped, that bundle keys come back read-only, and that a parcel without a bundle field gives
 * empty params.
 */
package app.events.internal;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserEventTest {

    @Test
    public void parcelRoundTripKeepsFields() {
        Bundle params = new Bundle();
        params.putLong("value", 3L);
        Parcel parcel = Parcel.obtain();
        new UserEvent("purchase", new EventBundle(params), "app", 42L).writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the start of what was just written.
        parcel.setDataPosition(0);
        UserEvent read = UserEvent.CREATOR.createFromParcel(parcel);
        assertEquals("purchase", read.name);
        assertEquals("app", read.origin);
        assertEquals(42L, read.timestamp);
        assertEquals(3L, read.params.map.getLong("value"));
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The unknown field 9 is written before field 2 (the name), so reading the name depends on
        // the creator skipping field 9 by its length.
        SafeParcelWriter.writeString(parcel, 9, "later field", false);
        SafeParcelWriter.writeString(parcel, 2, "open", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        assertEquals("open", UserEvent.CREATOR.createFromParcel(parcel).name);
    }

    @Test
    public void bundleCreatorReadsKeysAndIteratorIsReadOnly() {
        Bundle params = new Bundle();
        params.putString("k", "v");
        Parcel parcel = Parcel.obtain();
        new EventBundle(params).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The iterator must yield exactly the one key written and then refuse remove().
        Iterator<String> keys = ((EventBundle) new EventBundleCreator().createFromParcel(parcel)).iterator();
        assertEquals("k", keys.next());
        assertFalse(keys.hasNext());
        try {
            keys.remove();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void missingBundleFieldReadsAsEmpty() {
        Parcel parcel = Parcel.obtain();
        // An object header with no fields, so the creator finds no bundle and must still return an
        // empty, iterable EventBundle.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
        parcel.setDataPosition(0);
        assertFalse(((EventBundle) new EventBundleCreator().createFromParcel(parcel)).iterator().hasNext());
    }
}
