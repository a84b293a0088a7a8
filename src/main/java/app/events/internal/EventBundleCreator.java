package app.events.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads an EventBundle from a parcel whose only known field is id 2, the bundle.
 */
public final class EventBundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The lower 16 bits of the field header hold the field id.
            if ((65535 & readInt) != 2) {
                // Unknown field ids are skipped rather than rejected.
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // If field 2 is absent, the EventBundle is built with a null bundle and holds an empty one.
        return new EventBundle(bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventBundle[i];
    }
}
