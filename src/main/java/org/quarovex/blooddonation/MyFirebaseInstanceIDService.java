/*
 * Handles FCM token refresh: it fetches the new token, sends a broadcast whose Intent carries only
 * the action "myTokenBroadcast", then saves the token in FcmTokenStore, which LogInActivity reads
 * when sending a login request.
 */
package org.quarovex.blooddonation;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.quarovex.blooddonation.helper.FcmTokenStore;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //get updated InstanceID token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Intent tokenIntent = new Intent("myTokenBroadcast");
        getApplicationContext().sendBroadcast(tokenIntent);

        //store the token for later requests
        FcmTokenStore.getInstance(getApplicationContext()).saveFcmToken(refreshedToken);

    }

}
