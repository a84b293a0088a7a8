/*
 * Signs a user in with e-mail and password through BloodApi, passing along the FCM token kept by
 * FcmTokenStore. On success it copies the returned user profile into DefaultPrefs and opens
 * MainActivity. The login button checks the input, turns on the shared LoadingDialog and sends the
 * request. handleResponse turns the dialog off again and either shows error_msg or stores the
 * profile and finishes this screen. Two links open ForgetPasswordActivity and RegisterActivity.
 */
package org.quarovex.blooddonation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import common.validation.email.EmailValidator;

import org.json.JSONObject;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.DefaultPrefs;
import org.quarovex.blooddonation.helper.FcmTokenStore;
import org.quarovex.blooddonation.helper.LoadingDialog;
import org.quarovex.blooddonation.helper.LoginSession;
import org.quarovex.blooddonation.helper.ToastHelper;

public class LogInActivity extends AppCompatActivity {

    private EditText emailInput;
    private EditText passwordInput;
    private Button loginButton;
    private Button signUpButton;
    private TextView resetLink;
    private DefaultPrefs userPrefs;
    private String email = "", password="";

    //network
    private BloodApi apiClient;

    private static LogInActivity instance;

    /**
     * Starts as an empty string and is replaced only when the store holds a non-null token, so
     * login sends "" rather than null when no token has been saved yet.
     */
    private String savedToken = "";

    public LogInActivity() {
    }

    public static LogInActivity getInstance(){
        return instance;
    }
    /**
     * The loading indicator is switched off first, so it clears even when response is null; a null
     * response then does nothing more and the user stays on this screen.
     */
    public void handleResponse(JSONObject response){
        LoadingDialog.getInstance(LogInActivity.this).setLoading(false);
        if(response != null) {
            if (response.optBoolean("error")) {
                String errorMessage = response.optString("error_msg");
                ToastHelper.getInstance(LogInActivity.this).showLongToast(errorMessage);
            }
            else {
                // Fields are read with optInt and optString, so a missing key is stored as 0 or as
                // an empty string rather than failing.
                JSONObject user = response.optJSONObject("user");

                // The feedback flag is set to true on every successful login.
                userPrefs.putBoolean("feedback", true);
                userPrefs.putInteger("id", user.optInt("id"));
                userPrefs.putString("token", user.optString("token"));
                userPrefs.putString("email", user.optString("email"));
                userPrefs.putString("password", user.optString("password"));
                userPrefs.putString("name", user.optString("name"));
                userPrefs.putString("phone", user.optString("phone"));
                userPrefs.putInteger("phone_number_private", user.optInt("phone_number_private"));
                userPrefs.putInteger("blood_group", user.optInt("blood_group"));
                userPrefs.putString("last_donate_date", user.optString("last_donate_date"));
                userPrefs.putInteger("address", user.optInt("address"));


                ToastHelper.getInstance(LogInActivity.this).showLongToast("Welcome Back!! Login successfully!!");
                // finish removes this screen from the back stack, so pressing back in MainActivity
                // does not return to the login form.
                startActivity(new Intent(LogInActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_login);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        instance = LogInActivity.this;
        apiClient = new BloodApi(this);
        userPrefs = new DefaultPrefs(this);


        emailInput = (EditText) findViewById(R.id.etx_email1);
        passwordInput = (EditText)findViewById(R.id.etx_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        resetLink = (TextView) findViewById(R.id.tv_reset);
        signUpButton = (Button) findViewById(R.id.btn_not_a_member);

        LoginSession loginSession = new LoginSession(this);

        // The store is read twice; the first read only decides whether the second one replaces the
        // empty default.
        if (FcmTokenStore.getInstance(this).getFcmToken() != null) {
            savedToken = FcmTokenStore.getInstance(this).getFcmToken();
        }


        resetLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogInActivity.this, ForgetPasswordActivity.class));
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogInActivity.this, RegisterActivity.class));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailInput.getText().toString();
                password = passwordInput.getText().toString();

                // Checks run in order: empty e-mail, then empty password, then e-mail format, and
                // the request is sent only when all three pass. Example: an empty e-mail with a
                // filled password shows the empty-email toast and focuses the e-mail field without
                // looking at the password.
                if(email.equals("")){
                    ToastHelper.getInstance(LogInActivity.this).showLongToast(getString(R.string.toast_empty_email));
                    emailInput.requestFocus();
                }else if(password.equals("")) {
                    ToastHelper.getInstance(LogInActivity.this).showLongToast(getString(R.string.toast_empty_password));
                }else {
                    if (EmailValidator.isValid(email)) {
                        // Loading is switched on just before the call; handleResponse is the place
                        // that switches it off.
                        LoadingDialog.getInstance(LogInActivity.this).setLoading(true);
                        apiClient.login(savedToken, email, password);

                    } else {
                        ToastHelper.getInstance(LogInActivity.this).showLongToast(getString(R.string.toast_invalid_email));
                        emailInput.requestFocus();
                    }
                }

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

    @Override
    protected void onResume() {
        super.onResume();
    }

}
