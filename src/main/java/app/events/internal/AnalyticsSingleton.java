/*
 * Holds one process-wide instance, created lazily by getInstance; compareAndSet keeps the first
 * stored instance even when several threads race to create one.
 */
package app.events.internal;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class AnalyticsSingleton {

    private static final AtomicReference<AnalyticsSingleton> instance = new AtomicReference<AnalyticsSingleton>();

    private AnalyticsSingleton() {
    }

    public static AnalyticsSingleton getInstance(Context context) {
        instance.compareAndSet(null, new AnalyticsSingleton());
        return instance.get();
    }
}
