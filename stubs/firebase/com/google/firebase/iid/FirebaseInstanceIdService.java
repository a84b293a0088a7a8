// Stand-in for Firebase (com.google.firebase.iid), which is not served: only what the app calls.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's token service. On create it gives its application context to
 * FirebaseInstanceId, which keeps this install's token there.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.getInstance().setContext(getApplicationContext());
    }

    /**
     * Called when this install's token is made or changed; subclasses read it with getToken().
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
