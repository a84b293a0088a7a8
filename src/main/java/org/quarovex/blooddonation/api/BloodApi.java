/*
 * Each public method names a server page, the screen handler that takes the reply, and the form
 * fields as alternating name and value strings. post turns these into a Volley POST and queues it.
 * The chosen handler is looked up through that screen's getInstance() only when the reply arrives,
 * so the reply reaches whichever instance is current then.
 */
package org.quarovex.blooddonation.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.quarovex.blooddonation.ForgetPasswordActivity;
import org.quarovex.blooddonation.FeedbackUserActivity;
import org.quarovex.blooddonation.LogInActivity;
import org.quarovex.blooddonation.ProfileActivity;
import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.SendActivity;
import org.quarovex.blooddonation.adapter.DonorAdapter;
import org.quarovex.blooddonation.fragment.DonorTabFragment;
import org.quarovex.blooddonation.fragment.FeedbackFragment;
import org.quarovex.blooddonation.fragment.HomeFragment;
import org.quarovex.blooddonation.fragment.ReceiverTabFragment;
import org.quarovex.blooddonation.fragment.RegOneFragment;
import org.quarovex.blooddonation.fragment.RegThreeFragment;
import org.quarovex.blooddonation.util.VolleyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the app's form requests to the server and hands each reply, parsed as JSON, to the
 * screen that asked for it. A network error or a reply that is not JSON reaches the same
 * callback as {"error":true,"error_msg":<volley_net_error>}.
 */
public class BloodApi {

    /**
     * loadCities and loadAreas compare their tag with this value: a match sends the reply to
     * HomeFragment, and any other tag sends it to RegThreeFragment.
     */
    private static final String HOME_TAG = "org.quarovex.blooddonation.home";

    /**
     * The single method lets each request pass its handler as a lambda that takes the parsed reply
     * or the built error object.
     */
    private interface Callback {
        void onReply(JSONObject reply);
    }

    private final Context context;

    public BloodApi(Context context) {
        this.context = context;
    }

    /**
     * The server's address: the value "server_url" of the preferences file "server", which a
     * logout leaves, or the default server.
     */
    public static String serverUrl(Context context) {
        // Uses the default server when the key is missing or holds an empty string.
        String url = context.getSharedPreferences("server", Context.MODE_PRIVATE).getString("server_url", "");
        // The stored value is joined directly to "blood_donation_app/" in post, so it must end
        // with a slash.
        return url.isEmpty() ? "https://donation-site.example/" : url;
    }

    public void login(String token, String email, String password) {
        // getInstance() runs inside the lambda, when the reply comes in, not when login is called.
        post("login", r -> LogInActivity.getInstance().handleResponse(r), "token", token, "email", email, "password", password);
    }

    public void forgetPassword(String email) {
        post("forgetPassword", r -> ForgetPasswordActivity.getInstance().handleResponse(r), "email", email);
    }

    public void checkRegistered(String email) {
        post("checkRegistered", r -> RegOneFragment.getInstance().handleCheckResponse(r), "email", email);
    }

    public void register(String token, String email, String password, String name, String phone, int phoneNumberPrivate,
                         String bloodGroup, String lastDonateDate, int areaId) {
        // Numbers go through String.valueOf because form parameters are strings. The area id is
        // sent under the name "area".
        post("register", r -> RegThreeFragment.getInstance().onRegisterResponse(r), "token", token, "email", email,
                "password", password, "name", name, "phone", phone, "phone_number_private", String.valueOf(phoneNumberPrivate),
                "blood_group", bloodGroup, "last_donate_date", lastDonateDate, "area", String.valueOf(areaId));
    }

    public void loadCities(int countryId, String tag) {
        // The handler is chosen when the call is made. A null tag throws NullPointerException
        // here, before anything is sent.
        post("getCities", tag.equals(HOME_TAG) ? r -> HomeFragment.getInstance().parseCities(r)
                : r -> RegThreeFragment.getInstance().loadCities(r), "country", String.valueOf(countryId));
    }

    public void loadAreas(int countryId, int cityId, String tag) {
        post("getAreaByCity", tag.equals(HOME_TAG) ? r -> HomeFragment.getInstance().parseAreas(r)
                : r -> RegThreeFragment.getInstance().loadAreas(r), "country", String.valueOf(countryId), "city", String.valueOf(cityId));
    }

    public void getDonors(int cityId, int areaId) {
        post("getDonors", r -> HomeFragment.getInstance().parseDonors(r), "city", String.valueOf(cityId), "area", String.valueOf(areaId));
    }

    public void sendBloodRequest(int userId, String token, String bloodGroup, int cityId, int areaId, String name, String phone,
                                 String hospital, String hospitalAddress) {
        post("sendBloodRequest", r -> SendActivity.getInstance().onSendResult(r), "user_id", String.valueOf(userId), "token", token,
                "blood_group", bloodGroup, "city", String.valueOf(cityId), "area", String.valueOf(areaId), "name", name,
                "phone", phone, "hospital", hospital, "hospital_address", hospitalAddress);
    }

    public void getDonorRequestData(int userId) {
        post("getDonorRequestData", r -> DonorTabFragment.getInstance().handleDonorResponse(r), "user_id", String.valueOf(userId));
    }

    public void cancelBloodRequest(int id) {
        post("cancelBloodRequest", r -> DonorAdapter.getInstance().handleResponse(r), "id", String.valueOf(id));
    }

    public void getReceiverRequestData(int userId) {
        post("getReceiverRequestData", r -> ReceiverTabFragment.getInstance().parseRequests(r), "user_id", String.valueOf(userId));
    }

    public void getManagedBloodRequests(int userId) {
        // Same reply handler as getReceiverRequestData; only the server page differs.
        post("getManagedBloodRequests", r -> ReceiverTabFragment.getInstance().parseRequests(r), "user_id", String.valueOf(userId));
    }

    public void sendFeedback(String name, String email, String feedback) {
        post("sendFeedback", r -> FeedbackFragment.getInstance().handleFeedbackResponse(r), "name", name, "email", email, "feedback", feedback);
    }

    public void sendUserFeedback(int userId, int senderId, int rating, String message) {
        post("sendUserFeedback", r -> FeedbackUserActivity.getInstance().handleResponse(r), "user_id", String.valueOf(userId),
                "sender_id", String.valueOf(senderId), "rating", String.valueOf(rating), "message", message);
    }

    public void getUserInfo(String token) {
        post("getUserInfo", r -> ProfileActivity.getInstance().showProfile(r), "token", token);
    }

    /**
     * POSTs the name/value pairs in fields to blood_donation_app/page.php.
     */
    private void post(String page, final Callback callback, final String... fields) {
        // For example, page "login" with stored server URL S posts to S +
        // "blood_donation_app/login.php".
        StringRequest request = new StringRequest(Request.Method.POST, serverUrl(context) + "blood_donation_app/" + page + ".php",
                body -> callback.onReply(parse(body)), error -> callback.onReply(netError())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < fields.length; i += 2) {
                    params.put(fields[i], fields[i + 1]);
                }
                return params;
            }
        };
        // The request is sent from the queue that VolleyManager keeps for this context.
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }

    private JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            // A body that is not a JSON object is reported the same way as a network failure.
            return netError();
        }
    }

    private JSONObject netError() {
        Map<String, Object> reply = new HashMap<>();
        reply.put("error", true);
        reply.put("error_msg", context.getString(R.string.volley_net_error));
        // Builds the reply from a map, so "error" holds a boolean and "error_msg" the localized
        // network-error text.
        return new JSONObject(reply);
    }
}
