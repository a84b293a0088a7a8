package app.events.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an EventBundle from a parcel whose only known field is id 2, the bundle.
 */
public final class EventBundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtil.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The lower 16 bits of the field header hold the field id.
            if ((65535 & readInt) != 2) {
                // Unknown field ids are skipped rather than rejected.
                ParcelUtil.skipUnknownField(parcel, readInt);
            } else {
                bundle = ParcelUtil.createBundle(parcel, readInt);
            }
        }
        ParcelUtil.ensureAtEnd(parcel, end);
        // If field 2 is absent, the EventBundle is built with a null bundle.
        return new EventBundle(bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventBundle[i];
    }
}
