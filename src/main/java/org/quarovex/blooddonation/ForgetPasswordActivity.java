/*
 * Sends a password-reset request for the typed e-mail through BloodApi and reports the server's
 * reply. The reset button creates and shows a progress dialog, then calls forgetPassword.
 * handleResponse cancels that dialog and shows either error_msg or response_msg, so a button press
 * must have created the dialog before a reply is handled.
 */
package org.quarovex.blooddonation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.ToastHelper;

public class ForgetPasswordActivity extends AppCompatActivity {
    EditText emailInput;
    Button resetButton;
    private String email;

    //network
    private BloodApi apiClient;
    private cn.pedant.SweetAlert.SweetAlertDialog loadingDialog;

    private static ForgetPasswordActivity instance;
    public ForgetPasswordActivity() {
        // Required empty public constructor
    }

    /**
     * Returns the activity stored by the latest onCreate, or null if none has run.
     */
    public static ForgetPasswordActivity getInstance(){
        return instance;
    }

    /**
     * Creates a fresh dialog on each call and overwrites loadingDialog; the click handler shows it
     * right after.
     */
    private void showLoading(){
        loadingDialog = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#860b17"));
        loadingDialog.setTitleText("Loading...");
    }

    public void handleResponse(JSONObject response){
        loadingDialog.cancel();
        // optBoolean returns false when "error" is absent, so such a reply is treated as success
        // and response_msg is shown.
        if (response.optBoolean("error")) {
            ToastHelper.getInstance(ForgetPasswordActivity.this).showLongToast(response.optString("error_msg"));

        } else {
            ToastHelper.getInstance(ForgetPasswordActivity.this).showShortToast(response.optString("response_msg"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(" Forget Password");
            actionBar.setLogo(R.drawable.v_two_blood_drops);
        }
        setContentView(R.layout.activity_forget_password);

        instance = this;

        apiClient = new BloodApi(this);

        resetButton = (Button) findViewById(R.id.btn_forget_password);
        emailInput = (EditText) findViewById(R.id.etx_forget_email);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No emptiness or format check is made here, so whatever is in the field,
                // including an empty string, is sent.
                email = emailInput.getText().toString();

                showLoading();
                loadingDialog.show();

                apiClient.forgetPassword(email);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
