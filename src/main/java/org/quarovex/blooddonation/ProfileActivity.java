/*
 * Shows the signed-in user's profile as fetched from the server and lets the user open an edit
 * screen with those values. onCreate binds the views and sets every cached field to an empty
 * string. When a push token is stored, it then shows a loading dialog and asks the API client for
 * the user's info with that token. showProfile takes a JSON reply, hides the dialog and fills the
 * fields and views. The floating button opens the update screen only after a name has been loaded.
 */
package org.quarovex.blooddonation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Set in onCreate and returned by getInstance, so code outside this class can reach the most
     * recently created profile screen. It holds null until the first onCreate.
     */
    private static ProfileActivity instance;


    private String name,
                   email,
                   bloodGroup,
                   phone,
                   location,
                   lastDonateDate,
                   status,
                   activeText;

    private org.quarovex.blooddonation.api.BloodApi apiClient;
    private org.quarovex.blooddonation.helper.LoadingDialog progressDialog;

    TextView nameView, emailView,
             bloodGroupView,
             phoneView,
             statusView,
             locationView,
             lastDonateDateView,
             donateTimeView,
             profileNameView,
             profileEmailView;


    public void showProfile(JSONObject jsonObject) {
        // The dialog is turned off before branching, so it closes on both the error path and the
        // success path.
        progressDialog.setLoading(false);
        // A true error flag shows the server's error_msg as a toast and leaves every field and
        // view unchanged.
        if (jsonObject.optBoolean("error")){
            org.quarovex.blooddonation.helper.ToastHelper.getInstance(this).showLongToast(jsonObject.optString("error_msg"));
        }else {
            JSONObject userInfo = jsonObject.optJSONObject("user_info");
            name = userInfo.optString("name");
            email = userInfo.optString("email");
            bloodGroup = userInfo.optString("blood_group");
            phone = userInfo.optString("phone");
            String cityName = userInfo.optString("city_name");
            String area = userInfo.optString("area");
            // For example, area North and city Springfield become North, Springfield.
            location = area + ", " + cityName;
            lastDonateDate = userInfo.optString("last_donate_date");
            status = userInfo.optString("status");
            int is_active = userInfo.optInt("is_active");
            // Only the value 1 counts as active; 0, any other number, or a missing key (read as 0)
            // gives Deactivate.
            activeText = (is_active == 1)? "Active" : "Deactivate";
            nameView.setText(name);
            emailView.setText(email);
            bloodGroupView.setText(org.quarovex.blooddonation.helper.BloodGroupMapper.getBloodGroupName(bloodGroup));
            phoneView.setText(phone);
            locationView.setText(location);
            lastDonateDateView.setText(lastDonateDate);
            donateTimeView.setText(status);
            statusView.setText(activeText);
            // The header shows only the first whitespace-separated word, so Jane Q Doe appears as
            // Jane.
            String[] names = name.split("\\s+");
            profileNameView.setText(names[0]);
            profileEmailView.setText(email);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //singleton
        instance = this;
        //Api for get profile info
        apiClient = new org.quarovex.blooddonation.api.BloodApi(this);

        //loading dialog
        progressDialog = new org.quarovex.blooddonation.helper.LoadingDialog(this);

        //getting textView
        nameView = findViewById(R.id.tv_p_name);
        emailView = findViewById(R.id.tv_p_email);
        bloodGroupView = findViewById(R.id.tv_p_blood_group);
        phoneView = findViewById(R.id.tv_p_phone);
        locationView = findViewById(R.id.tv_p_location);
        lastDonateDateView = findViewById(R.id.tv_p_last_donate_date);
        donateTimeView = findViewById(R.id.tv_p_donate_time);
        statusView = findViewById(R.id.tv_p_status);
        profileNameView = findViewById(R.id.tv_profile_name);
        profileEmailView = findViewById(R.id.tv_profile_email);


        //initial value
        name = "";
        email = "";
        bloodGroup = "";
        phone = "";
        location = "";
        lastDonateDate = "";
        status = "";
        activeText = "";

        // Without a stored token no request is made and no dialog is shown, so the fields keep
        // their empty values.
        if (org.quarovex.blooddonation.helper.FcmTokenStore.getInstance(this).getFcmToken() != null) {

            String fcm_token = org.quarovex.blooddonation.helper.FcmTokenStore.getInstance(this).getFcmToken();

            //show loading dialog
            progressDialog.setLoading(true);
            Log.e("token", "fcm token found");
            //send fcm token to server using api
            apiClient.getUserInfo(fcm_token);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name means no profile has loaded, because onCreate starts it as an
                // empty string and only the success path of showProfile changes it.
                if (!name.equals("")){
                    Intent intent = new Intent(ProfileActivity.this, UpdateActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    // The blood group is sent after mapping through BloodGroupMapper, in the same
                    // form as the profile view, rather than as the raw server value.
                    intent.putExtra("blood_group", org.quarovex.blooddonation.helper.BloodGroupMapper.getBloodGroupName(bloodGroup));
                    intent.putExtra("last_donate_date", lastDonateDate);
                    startActivity(intent);
                }else {
                    org.quarovex.blooddonation.helper.ToastHelper.getInstance(ProfileActivity.this).showLongToast("Profile Information Not Found Something wrong in the Server or Internet Connection");
                }
            }
        });

    }

    public static ProfileActivity getInstance() {
        return instance;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
