/*
 * First registration step: collects an email and a password typed twice, checks them locally, then
 * asks the server through BloodApi.checkRegistered whether that email is already registered while
 * a non-cancelable progress dialog is shown. The static instance stored in onCreate lets code with
 * no reference to the fragment reach handleCheckResponse. handleCheckResponse closes that dialog
 * and either tells the user to log in or moves on to RegisterTwoFragment with the email and
 * password as its arguments. The views are looked up in onActivityCreated, after onCreateView has
 * stored the inflated layout.
 */
package org.quarovex.blooddonation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;
import org.quarovex.blooddonation.LogInActivity;
import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.ToastHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.validation.email.EmailValidator;

public class RegOneFragment extends Fragment {
    /**
     * Holds the instance from the latest onCreate call; getInstance returns it, or null before any
     * instance was created.
     */
    private static RegOneFragment regOneFragment = null;

    private EditText memberEmailET;
    private EditText memberPasswordET;
    private EditText memberRePasswordET;
    private Button nextButton;
    private Button memberButton;

    /**
     * Filled from the inputs on each Next click and read again by handleCheckResponse, so the
     * values passed on are those of the latest click.
     */
    private String email;
    private String password;
    private String rePassword;

    private View layout;

    private BloodApi userService;
    SweetAlertDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regOneFragment = this;
        userService = new BloodApi(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reg_one, container, false);
        // Kept so onActivityCreated, which runs after this method, can find the child views.
        layout = rootView;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        memberEmailET = (EditText) layout.findViewById(R.id.etx_email1);
        memberPasswordET = (EditText) layout.findViewById(R.id.etx_password);
        memberRePasswordET = (EditText) layout.findViewById(R.id.etx_password_re_type);
        nextButton = (Button) layout.findViewById(R.id.btn_one_next);
        memberButton = (Button) layout.findViewById(R.id.btn_already_member);

        //initialize
        email = "";
        password = "";
        rePassword = "";

        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading...");
        // Not cancelable, so the user cannot dismiss it with back or an outside touch; only
        // handleCheckResponse closes it.
        pDialog.setCancelable(false);

        //onClick
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is trimmed and lowercased before it is validated and sent, so
                // mixed-case input with surrounding spaces comes out in one form; passwords are
                // only trimmed, so their case is kept.
                email = memberEmailET.getText().toString().trim().toLowerCase();
                password = memberPasswordET.getText().toString().trim();
                rePassword = memberRePasswordET.getText().toString().trim();
                // Checks run in order: empty email, email format, empty password, empty retype,
                // then equality. The first failure shows a toast, focuses the field to correct and
                // stops.
                if (email.equals("")) {
                    ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_email));
                    memberEmailET.requestFocus();
                } else if (!EmailValidator.isValid(email)) {
                    ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_invalid_email));
                    memberEmailET.requestFocus();
                } else {
                    if (password.equals("")) {
                        ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_password));
                        memberPasswordET.requestFocus();
                    } else {
                        if (rePassword.equals("")) {
                            ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_re_password));
                            memberRePasswordET.requestFocus();
                        } else if (rePassword.equals(password)) {
                            // The dialog is shown before the request so it covers the whole wait
                            // for the response.
                            pDialog.show();
                            userService.checkRegistered(email);

                        } else {
                            // On a mismatch, focus goes to the first password field, not the
                            // retype field.
                            ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_not_same_password));
                            memberPasswordET.requestFocus();
                        }
                    }
                }


            }
        });

        memberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LogInActivity.class));
            }
        });

    }

    public static RegOneFragment getInstance() {
        return regOneFragment;
    }

    /**
     * Closes the progress dialog first, then reads the response. An error flag shows error_msg.
     * Otherwise is_registered 1 means the email exists and only a toast is shown, and -1 means a
     * new user. Any other value, including a missing key that optInt reads as 0, does nothing
     * further.
     */
    public void handleCheckResponse(JSONObject jsonObject) {
        pDialog.cancel();
        boolean error = jsonObject.optBoolean("error");
        if (error) {
            String errorMsg = jsonObject.optString("error_msg");
            ToastHelper.getInstance(getActivity()).showLongToast(errorMsg);

        } else {

            int isRegistered = jsonObject.optInt("is_registered");
            if (isRegistered == 1) {
                ToastHelper.getInstance(getActivity()).showLongToast("You already registered. Please Login!!");
            } else if (isRegistered == -1) {
                ToastHelper.getInstance(getActivity()).showLongToast("Welcome!! You are new user. Let's get started.");
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                bundle.putString("password", password);
                android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The four animations are enter, exit, pop enter and pop exit, so going back
                // slides this step in from the left.
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                RegisterTwoFragment registerTwoFragment = new RegisterTwoFragment();
                registerTwoFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.layout_container, registerTwoFragment);
                // Adding the transaction to the back stack lets the back button return to this
                // step.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

        }
    }
}
