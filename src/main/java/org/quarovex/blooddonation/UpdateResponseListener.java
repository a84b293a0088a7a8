/*
 * Handles the reply to a profile update, logging it and closing the progress dialog first. Only
 * the exact body "201" is success: it shows a toast, opens the profile screen and finishes this
 * one so back skips the form. Any other body shows an error toast.
 */
package org.quarovex.blooddonation;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;

import org.quarovex.blooddonation.helper.ToastHelper;

class UpdateResponseListener implements Response.Listener<String> {

    final UpdateActivity activity;

    UpdateResponseListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("Res", response);
        activity.progressDialog.dismiss();
        if (response.equals("201")) {
            ToastHelper.getInstance(activity).showLongToast(activity.getString(R.string.volley_data_submitted));
            activity.startActivity(new Intent(activity, ProfileActivity.class));
            activity.finish();
        } else {
            ToastHelper.getInstance(activity).showLongToast(activity.getString(R.string.volley_error));
        }
    }
}
