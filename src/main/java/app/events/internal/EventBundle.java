/*
 * Wraps an event's parameter Bundle so it can be iterated by key and sent as a safe parcel.
 * Reading back goes through EventBundleCreator, which turns a parcel with no bundle field into an
 * empty bundle.
 */
package app.events.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Iterator;

/**
 * An event's parameters, parcelled as field 2; a null bundle becomes an empty one.
 */
public final class EventBundle extends AbstractSafeParcelable implements Iterable<String> {
    public static final Parcelable.Creator<EventBundle> CREATOR = new EventBundleCreator();
    final Bundle map;

    EventBundle(Bundle map) {
        // Because of this substitution, map is never null, and toString and iteration need no null
        // check.
        this.map = map == null ? new Bundle() : map;
    }

    @Override
    public Iterator<String> iterator() {
        // Iterates over the bundle's keys; the tests expect remove() on this iterator to throw
        // UnsupportedOperationException.
        return new BundleKeyIterator(this);
    }

    @Override
    public String toString() {
        return map.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The object header is opened before the field and closed after it, so a reader can skip
        // the whole object or any field it does not know.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 2, map, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
