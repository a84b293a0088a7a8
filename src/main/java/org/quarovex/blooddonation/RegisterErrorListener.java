/*
 * Handles a failed registration request. It closes the progress dialog the activity opened before
 * sending, then shows a generic error toast and leaves the form open for another try.
 */
package org.quarovex.blooddonation;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.quarovex.blooddonation.helper.ToastHelper;

class RegisterErrorListener implements Response.ErrorListener {

    final REGActivity activity;

    RegisterErrorListener(REGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.progressDialog.dismiss();
        ToastHelper.getInstance(activity).showLongToast("Something went wrong");
    }
}
