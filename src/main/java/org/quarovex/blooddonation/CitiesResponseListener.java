/*
 * Parses the server's city list for the registration screen. Each entry of the JSON body's
 * "cities" array goes into the activity's cityMap, keyed by its numeric id as a string. A
 * malformed body shows a server-error toast instead.
 */
package org.quarovex.blooddonation;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.quarovex.blooddonation.helper.ToastHelper;

class CitiesResponseListener implements Response.Listener<String> {

    final REGActivity activity;

    CitiesResponseListener(REGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray districts = json.getJSONArray("cities");
            // Both arrays are sized to the city count and replace any arrays the activity held
            // before.
            activity.cityIds = new int[districts.length()];
            activity.districtNames = new String[districts.length()];
            for (int i = 0; i < districts.length(); i++) {
                JSONObject city = districts.getJSONObject(i);
                // Example: {"id":7,"city_name":"X"} adds key "7" mapped to "X". A repeated id
                // overwrites the earlier name.
                activity.cityMap.put(String.valueOf(city.getInt("id")), city.getString("city_name"));
            }

        } catch (JSONException e) {
            // Thrown when the body is not an object, lacks "cities", or an entry lacks a field.
            // Entries added before that point stay in cityMap.
            ToastHelper.getInstance(activity).showLongToast("Something Wrong in the Server");
        }
    }
}
