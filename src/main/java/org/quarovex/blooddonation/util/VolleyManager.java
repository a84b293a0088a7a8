package org.quarovex.blooddonation.util;

import android.content.Context;
import android.os.Build;

import b.a.b.m;
import b.a.b.n;
import b.a.b.u.d;
import b.a.b.u.h;

import java.io.File;

public class VolleyManager {

    private static VolleyManager instance = null;
    private n requestQueue;
    private static Context context;

    /**
     * private constructor to make class singleton
     */
    private VolleyManager(Context context) {
        // The passed context is kept in a static field, and only its application context is used
        // to build the queue.
        VolleyManager.context = context;
        if (requestQueue == null) {
            Context applicationContext = VolleyManager.context.getApplicationContext();
            int currentApiVersion = Build.VERSION.SDK_INT;

            // The stack and the disk cache under the app cache directory's "volley" folder are
            // built once, on the first getInstance call only.
            b.a.b.u.b_2 stack = new b.a.b.u.b_2(new h());

            File cacheDir = new File(applicationContext.getCacheDir(), "volley");
            n requestQueue = new n(new d(cacheDir), stack);
            requestQueue.a();
            this.requestQueue = requestQueue;
        }
        requestQueue = requestQueue;
    }

    /**
     * @return VolleyManager Instance
     */
    public static synchronized VolleyManager getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    /**
     * Adds provided Request to request queue
     */
    public <T> void addToRequestQueue(m<T> req) {
        req.a(false);

        requestQueue.a(req);
    }


}
