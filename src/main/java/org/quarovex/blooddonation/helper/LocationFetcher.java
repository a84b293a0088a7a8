/*
 * Loads city and area lists from the server with Volley POST requests and turns each JSON response
 * into a map from id, as a string, to name. Each method returns its map at once, and the response
 * listener fills that same map later. Callers therefore see an empty map until the response
 * arrives. A parse error or network failure shows a toast via ToastHelper and leaves the map empty
 * or partly filled.
 */
package org.quarovex.blooddonation.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.util.VolleyManager;

public class LocationFetcher {
    private Context context;

    public LocationFetcher(Context context) {
        this.context = context;
    }

    // The returned map is filled asynchronously once the response arrives.
    public Map<String, String> fetchCities() {
        // Declared final so the anonymous listener can capture it; this same object is returned
        // and filled later.
        final Map<String, String> cities = new HashMap<>();
        // The URL is the BloodApi server base plus the script path. getParams is not overridden,
        // so no form fields are sent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BloodApi.serverUrl(context) + "blood_donation_app/getCities.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray data = jsonObject.getJSONArray("cities");
                            // For example, {"cities":[{"id":3,"city_name":"X"}]} adds "3" -> "X".
                            // A repeated id overwrites the earlier entry.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject city = data.getJSONObject(i);
                                cities.put(String.valueOf(city.getInt("id")), city.getString("city_name"));
                            }
                        } catch (JSONException e) {
                            // A JSONException partway through the loop keeps the entries already
                            // added, so the map can be partial.
                            ToastHelper.getInstance(context).showLongToast("Something Wrong in the Server");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs on a connection failure or an error status; the map stays empty.
                        ToastHelper.getInstance(context).showLongToast("Something Wrong in the Internet Connection");
                    }
                });
        VolleyManager.getInstance(context).addToRequestQueue(stringRequest);
        // Returned before the request completes.
        return cities;
    }

    // The returned map is filled asynchronously once the response arrives.
    public Map<String, String> fetchAreas( final String country, final String city) {
        final Map<String, String> areas = new HashMap<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BloodApi.serverUrl(context) + "blood_donation_app/getAreaByCity.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray data = jsonObject.getJSONArray("areas");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject area = data.getJSONObject(i);
                                // The key comes from "id" and the value from "area". A missing
                                // field throws JSONException and ends the loop.
                                areas.put(String.valueOf(area.getInt("id")), area.getString("area"));
                            }
                        } catch (JSONException e) {
                            ToastHelper.getInstance(context).showLongToast("Something Wrong in the Server");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastHelper.getInstance(context).showLongToast("Something Wrong in the Internet Connection");
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // getParams supplies the form-encoded POST body; country and city are the final
                // arguments captured by this anonymous subclass.
                Map<String, String> params = new HashMap<>();
                params.put("country", country);
                params.put("city", city);
                return params;
            }
        };
        VolleyManager.getInstance(context).addToRequestQueue(stringRequest);
        // Like fetchCities, this map is still empty when returned.
        return areas;
    }
}
