/*
 * Sends the registration as a form-encoded POST through Volley's StringRequest. Volley reads the
 * fields from the activity's donorRequest when it builds the body, so donorRequest must be filled
 * before the request is queued. The reply goes to the listener or error listener passed in.
 */
package org.quarovex.blooddonation;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RegisterRequest extends StringRequest {

    final REGActivity activity;

    RegisterRequest(REGActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        // Ten fields go out. A form body has no field order, so a HashMap is enough.
        Map<String, String> params = new HashMap<>();

        params.put("token", activity.donorRequest.getToken());
        params.put("name", activity.donorRequest.getName());
        params.put("phone", activity.donorRequest.getPhone());
        params.put("blood_group", activity.donorRequest.getBloodGroup());
        params.put("age", activity.donorRequest.getAge());
        params.put("weight", activity.donorRequest.getWeight());
        params.put("last_donate_date", activity.donorRequest.getLastDonateDate());
        params.put("country", activity.donorRequest.getCountry());
        params.put("city", activity.donorRequest.getCity());
        params.put("area", activity.donorRequest.getArea());

        return params;
    }
}
