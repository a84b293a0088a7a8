/*
 * Handles the server's reply to registration. Only the exact body "201" means success. On success
 * the user lands on the main screen, the session is marked logged in, and both this screen and the
 * one held in SLActivity.currentActivity are closed. Any other body keeps the form open with an
 * error toast.
 */
package org.quarovex.blooddonation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.quarovex.blooddonation.helper.ToastHelper;

class RegisterResponseListener implements Response.Listener<String> {

    final REGActivity activity;

    RegisterResponseListener(REGActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ShowToast")
    @Override
    public void onResponse(String response) {
        // Dismissed first, so neither branch leaves the dialog on screen.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, response, Toast.LENGTH_SHORT);
        if (response.equals("201")) {
            ToastHelper.getInstance(activity).showLongToast("DATA SUBMITTED SUCCESSFULLY");
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.sessionHelper.setLoggedIn();
            SLActivity.currentActivity.finish();
            activity.finish();
        } else {
            ToastHelper.getInstance(activity).showLongToast("Sorry, Something wrong in SERVER");
        }
    }
}
