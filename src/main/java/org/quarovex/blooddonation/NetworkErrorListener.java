/*
 * Shows a connection-problem toast on the registration screen whenever a request using this
 * listener fails, and changes no other state.
 */
package org.quarovex.blooddonation;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.quarovex.blooddonation.helper.ToastHelper;

class NetworkErrorListener implements Response.ErrorListener {

    final REGActivity activity;

    NetworkErrorListener(REGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastHelper.getInstance(activity).showLongToast("Something Wrong in the Internet Connection");
    }
}
