/*
 * Posts the profile update as a form body built from UpdateActivity's fields. Volley calls
 * getParams when it builds the body, so the values sent are those the update tap set just before
 * queueing. The private-number flag goes out as text, "1" or "-1".
 */
package org.quarovex.blooddonation;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class UpdateRequest extends StringRequest {

    final UpdateActivity activity;

    UpdateRequest(UpdateActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", activity.token);
        params.put("name", activity.name);
        params.put("phone", activity.phone);
        params.put("phone_number_private", String.valueOf(activity.phoneNumberPrivate));
        params.put("blood_group", activity.bloodGroupCode);
        params.put("last_donate_date", activity.lastDonateDate);
        params.put("country", activity.countryId);
        params.put("city", activity.cityId);
        params.put("area", activity.areaId);

        return params;
    }
}
