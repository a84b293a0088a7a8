package org.quarovex.blooddonation.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class VolleyManager {

    private static VolleyManager instance = null;
    private RequestQueue requestQueue;
    private static Context context;

    /**
     * private constructor to make class singleton
     */
    private VolleyManager(Context context) {
        // Only the application context is kept, so a screen passed in here is not held.
        VolleyManager.context = context.getApplicationContext();
        if (requestQueue == null) {
            Context applicationContext = VolleyManager.context.getApplicationContext();

            // The stack and the disk cache under the app cache directory's "volley" folder are
            // built once, on the first getInstance call only.
            BasicNetwork network = new BasicNetwork(new HurlStack());

            File cacheDir = new File(applicationContext.getCacheDir(), "volley");
            RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
            requestQueue.start();
            this.requestQueue = requestQueue;
        }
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
    public <T> void addToRequestQueue(Request<T> req) {
        req.setShouldCache(false);

        requestQueue.add(req);
    }


}
