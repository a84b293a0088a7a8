// Stand-in for Firebase (com.google.firebase.iid), which is not served: only what the app calls.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's token: made once from a random UUID and kept in the "firebase_iid" preferences.
 * The push service itself is not rebuilt.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private Context context;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns null until a context has been given (as the real one does before it is ready).
     */
    public synchronized String getToken() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
