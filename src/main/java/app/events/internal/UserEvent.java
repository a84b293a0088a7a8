/*
 * Parcelable event record whose name, params bundle, origin and timestamp are fixed at
 * construction. writeToParcel stores them as safe-parcel fields 2 to 5, and UserEventCreator reads
 * them back by the same ids.
 */
package app.events.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class UserEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserEvent> CREATOR = new UserEventCreator();
    public final String name;
    public final EventBundle params;
    public final String origin;
    public final long timestamp;

    /**
     * Copies another event but gives it a new timestamp. The params bundle is shared by reference
     * rather than copied, and a null source is rejected.
     */
    UserEvent(UserEvent other, long timestamp) {
        Preconditions.checkNotNull(other);
        this.name = other.name;
        this.params = other.params;
        this.origin = other.origin;
        this.timestamp = timestamp;
    }

    public UserEvent(String name, EventBundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        return "origin=" + this.origin + ",name=" + this.name + ",params=" + this.params;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // Because the last argument is false, a null name, params or origin is left out of the
        // parcel instead of being written as null, so reading it back yields null again.
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.params, i, false);
        SafeParcelWriter.writeString(parcel, 4, this.origin, false);
        SafeParcelWriter.writeLong(parcel, 5, this.timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
