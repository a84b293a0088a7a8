/*
 * Handles a failed profile update. It closes the progress dialog the update tap opened, shows the
 * network-error string and leaves the form in place for another try.
 */
package org.quarovex.blooddonation;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.quarovex.blooddonation.helper.ToastHelper;

class UpdateErrorListener implements Response.ErrorListener {

    final UpdateActivity activity;

    UpdateErrorListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.progressDialog.dismiss();
        ToastHelper.getInstance(activity).showLongToast(activity.getString(R.string.volley_net_error));
    }
}
