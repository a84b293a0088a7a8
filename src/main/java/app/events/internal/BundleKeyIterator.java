/*
 * Walks the keys of an EventBundle's map one at a time, handing each key out as a plain Object and
 * refusing removal.
 */
package app.events.internal;

import java.util.Iterator;

final class BundleKeyIterator implements Iterator {
    private Iterator<String> keys;
    private EventBundle bundle;

    @Override
    public final boolean hasNext() {
        return this.keys.hasNext();
    }

    BundleKeyIterator(EventBundle bundle) {
        this.bundle = bundle;
        this.keys = this.bundle.map.keySet().iterator();
    }

    @Override
    public final void remove() {
        // Removal is refused, so iterating can never change the bundle's map.
        throw new UnsupportedOperationException("Remove not supported");
    }

    @Override
    public final Object next() {
        return this.keys.next();
    }
}
