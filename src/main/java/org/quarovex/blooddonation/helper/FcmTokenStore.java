/*
 * Keeps one shared instance that saves and reads a single token under "fcm_token" in the private
 * "FCMSharedPref" file. Only the context passed to the first getInstance call is kept.
 */
package org.quarovex.blooddonation.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class FcmTokenStore {

    private static FcmTokenStore instance = null;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext = null;
    SharedPreferences prefs;

    private FcmTokenStore(Context context) {
        // appContext is static and is set only here, so later getInstance calls with other
        // contexts do not replace it.
        appContext = context;
    }

    public static synchronized FcmTokenStore getInstance(Context context)
    {
        if (instance == null) {
            instance = new FcmTokenStore(context);
        }
        return instance;
    }

    public String getFcmToken() {
        prefs = appContext.getSharedPreferences("FCMSharedPref", Context.MODE_PRIVATE);

        // Returns null until a token has been saved.
        return prefs.getString("fcm_token", null);
    }

    public boolean saveFcmToken(String token) {
            prefs = appContext.getSharedPreferences("FCMSharedPref", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("fcm_token", token);
            // apply() writes to disk asynchronously, so true is returned without knowing whether
            // the write succeeded. The in-memory value is visible to getFcmToken at once.
            editor.apply();
            return true;
    }

}
