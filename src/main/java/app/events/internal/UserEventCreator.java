/*
 * Rebuilds a UserEvent from a safe-parcel. It reads the object header to learn where the object
 * ends, then loops over the field headers, dispatching on the field id and skipping ids it does
 * not know. Finally it checks that reading stopped exactly at the end.
 */
package app.events.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        EventBundle params = null;
        // Values kept when a field is absent: null strings and params, and a timestamp of 0.
        long timestamp = 0;
        String origin = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The lower 16 bits of the field header hold the field id.
            switch (65535 & readInt) {
                case 2:
                    name = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    params = SafeParcelReader.createParcelable(parcel, readInt, EventBundle.CREATOR);
                    break;
                case 4:
                    origin = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    timestamp = SafeParcelReader.readLong(parcel, readInt);
                    break;
                // Unknown ids are skipped using the size in their header, so parcels that carry
                // extra fields still decode.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new UserEvent(name, params, origin, timestamp);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserEvent[i];
    }
}
