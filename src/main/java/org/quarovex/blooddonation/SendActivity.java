/*
 * Collects a requester's name, phone, hospital and hospital address for a blood request whose
 * blood group, city and area arrive as intent extras. It checks the fields and passes them to
 * BloodApi.sendBloodRequest, together with the stored user id and the token from FcmTokenStore. A
 * blocking progress dialog stays up while the request is outstanding. onSendResult closes the
 * dialog, shows a toast based on the response's success count and returns to MainActivity. A
 * static instance field, set in onCreate, lets other code reach the live activity through
 * getInstance.
 */
package org.quarovex.blooddonation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;
import org.quarovex.blooddonation.helper.ToastHelper;

import util.validation.phone.PhoneValidator;

public class SendActivity extends AppCompatActivity {

    EditText nameField, mobileField, hospitalField, hospitalAddressField;
    private cn.pedant.SweetAlert.SweetAlertDialog progressDialog;
    Button sendButton;
    private org.quarovex.blooddonation.api.BloodApi requestSender;
    private org.quarovex.blooddonation.helper.DefaultPrefs preferences;
    /**
     * Static, so it outlives any one activity; each new instance overwrites it in onCreate.
     */
    private static SendActivity instance;

    /**
     * name, phone, hospital and hospitalAddress are read again from the fields on every click;
     * userToken and blood are set once in onCreate.
     */
    String userToken, blood, name, phone, hospital, hospitalAddress;

    int city, area;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setLogo(R.drawable.v_two_blood_drops);
        }

        setContentView(R.layout.activity_send);

        instance = SendActivity.this;
        requestSender = new org.quarovex.blooddonation.api.BloodApi(this);
        preferences = new org.quarovex.blooddonation.helper.DefaultPrefs(this);

        userToken = org.quarovex.blooddonation.helper.FcmTokenStore.getInstance(this).getFcmToken();

        // Built once and reused: it is shown when a request goes out and cancelled in
        // onSendResult, and setCancelable(false) keeps the user from dismissing it while waiting.
        progressDialog = new cn.pedant.SweetAlert.SweetAlertDialog(SendActivity.this, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#860b17"));
        progressDialog.setTitleText("Loading...");
        progressDialog.setCancelable(false);

        // Missing extras give null for blood and 0 for city and area, and these values are passed
        // unchanged to sendBloodRequest.
        Intent intent = getIntent();
        blood = intent.getStringExtra("blood");
        city = intent.getIntExtra("city", 0);
        area = intent.getIntExtra("area", 0);

        Log.e("TEST_INTENT", "City: " + city + " AREA: " + area);

        actionBar.setTitle("  Send " + org.quarovex.blooddonation.helper.BloodGroupMapper.getBloodGroupName(blood) + " Blood Request");

        nameField = (EditText) findViewById(R.id.etx_name);
        mobileField = (EditText) findViewById(R.id.etx_mobile);
        hospitalField = (EditText) findViewById(R.id.etx_hospital);
        hospitalAddressField = (EditText) findViewById(R.id.etx_hospital_address);

        sendButton = (Button) findViewById(R.id.btn_send);

        // Start empty so these fields hold strings rather than null before the first click.
        name = "";
        phone = "";
        hospital = "";
        hospitalAddress = "";

        Log.e("UserID", String.valueOf(preferences.getInteger("id")));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = nameField.getText().toString();
                hospital = hospitalField.getText().toString();
                hospitalAddress = hospitalAddressField.getText().toString();

                phone = mobileField.getText().toString();
                // strip the country code prefix from the number
                if (phone.length() == 14) {
                    // Both branches keep the last 11 characters: a 14-character entry loses 3 and
                    // a 13-character one loses 2. Any other length, such as an 11-digit number, is
                    // kept unchanged.
                    phone = phone.substring(3);
                } else if (phone.length() == 13) {
                    phone = phone.substring(2);
                }

                // Every rejecting branch below sets this, so the requestFocus call after the chain
                // always has a field to focus.
                EditText currentEtxr;

                // Checks run in field order and stop at the first failure, so one click shows at
                // most one toast; the phone format check comes last and sees the already stripped
                // number.
                if (name.equals("")) {
                    org.quarovex.blooddonation.helper.ToastHelper.getInstance(SendActivity.this).showLongToast(getResources().getString(R.string.toast_empty_name));
                    currentEtxr = nameField;
                } else if (phone.equals("")) {
                    org.quarovex.blooddonation.helper.ToastHelper.getInstance(SendActivity.this).showLongToast(getResources().getString(R.string.toast_empty_phone));
                    currentEtxr = mobileField;
                } else if (hospital.equals("")) {
                    org.quarovex.blooddonation.helper.ToastHelper.getInstance(SendActivity.this).showLongToast(getResources().getString(R.string.toast_empty_hospital));
                    currentEtxr = hospitalField;
                } else if (hospitalAddress.equals("")) {
                    org.quarovex.blooddonation.helper.ToastHelper.getInstance(SendActivity.this).showLongToast(getResources().getString(R.string.toast_empty_hospital_address));
                    currentEtxr = hospitalAddressField;
                } else if (!PhoneValidator.isValid(phone)) {
                    org.quarovex.blooddonation.helper.ToastHelper.getInstance(SendActivity.this).showLongToast(getResources().getString(R.string.toast_invalid_phone));
                    currentEtxr = mobileField;
                } else {
                    // All checks passed: show the blocking dialog, send, and return early so no
                    // field is focused.
                    progressDialog.show();
                    // The user id is read from preferences at click time, not cached in onCreate.
                    requestSender.sendBloodRequest(preferences.getInteger("id"), userToken, blood, city, area, name, phone, hospital, hospitalAddress);
                    return;
                }
                currentEtxr.requestFocus();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns whichever activity last ran onCreate, or null if none has; the reference is not
     * cleared when that activity finishes.
     */
    public static SendActivity getInstance() {
        return instance;
    }

    /**
     * optInt falls back to 0 when a key is absent, so a response without a success count is
     * handled as a failure.
     */
    public void onSendResult(JSONObject response) {

        progressDialog.cancel();

        String multicastIs = response.optString("multicast_id");
        int success = response.optInt("success");
        int failure = response.optInt("failure");

        Intent intent;

        ToastHelper toast = ToastHelper.getInstance(this);

        // Any positive success count counts as delivered, even when failure is nonzero; for
        // example, success 1 and failure 2 still shows the success toast.
        if (success > 0) {
            toast.showLongToast("Send Blood request Successfully");
            intent = new Intent(this, MainActivity.class);
        } else {
            toast.showLongToast("Blood request sent fail!! Please try again");
            intent = new Intent(this, MainActivity.class);
        }

        // Both outcomes open MainActivity, and finish removes this form from the back stack.
        startActivity(intent);
        finish();

    }

}
