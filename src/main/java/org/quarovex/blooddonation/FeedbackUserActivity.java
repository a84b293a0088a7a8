/*
 * Collects a one-to-five star rating and a text message about another user, then sends them
 * through BloodApi together with the two ids read from the launching Intent. Five star-image
 * listeners keep rating in step with which stars are drawn dark. The submit button checks the
 * message, builds and shows a progress dialog, then calls sendUserFeedback. handleResponse closes
 * that dialog and shows the server's message, so it needs a submit to have created the dialog
 * first.
 */
package org.quarovex.blooddonation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONObject;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.ToastHelper;

public class FeedbackUserActivity extends AppCompatActivity {
    /**
     * rating stays 0 until a star is tapped, so 0 is what gets sent if the user submits without
     * touching the stars; both ids are filled in onCreate.
     */
    int userId, senderId, rating = 0;
    private ImageView ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5;

    EditText feedbackInput;
    /**
     * Holds the text captured at the most recent submit, not the live contents of the field.
     */
    String feedbackMessage = "";

    //network
    private BloodApi apiClient;
    private cn.pedant.SweetAlert.SweetAlertDialog loadingDialog;

    /**
     * Set to this in each onCreate and never cleared, so getInstance returns the most recently
     * created screen, or null before the first one.
     */
    private static FeedbackUserActivity instance;
    public FeedbackUserActivity() {
        // Required empty public constructor
    }

    public static FeedbackUserActivity getInstance(){
        return instance;
    }

    /**
     * Builds a new progress dialog on every call and overwrites loadingDialog, replacing any
     * earlier one; the caller has to call show() itself, as the submit handler does.
     */
    private void showLoading(){
        loadingDialog = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#860b17"));
        loadingDialog.setTitleText("Loading...");
    }

    /**
     * optBoolean gives false when "error" is missing, so a reply without that key counts as
     * success. On success the text field is emptied, but rating and the star images are left as
     * they were.
     */
    public void handleResponse(JSONObject response){
        loadingDialog.cancel();
        if (response.optBoolean("error")) {
            ToastHelper.getInstance(FeedbackUserActivity.this).showLongToast(response.optString("error_msg"));

        } else {
            ToastHelper.getInstance(FeedbackUserActivity.this).showShortToast(response.optString("response_msg"));
            feedbackInput.setText("");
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
            actionBar.setTitle(" User Feedback");
            actionBar.setLogo(R.drawable.v_two_blood_drops);
        }
        setContentView(R.layout.activity_feedback_user);

        instance = this;

        apiClient = new BloodApi(this);

        Intent userFeedback = getIntent();
        // getIntExtra returns the default 0 when an extra is missing, so both ids fall back to 0.
        userId = userFeedback.getIntExtra("id", 0);
        senderId = userFeedback.getIntExtra("sender_id", 0);
        Log.e("ID", "SE:" +senderId+ " U: " +userId);

        feedbackInput = (EditText) findViewById(R.id.etx_feedback);
        ratingStar1 = (ImageView) findViewById(R.id.img_rate_1);
        ratingStar2 = (ImageView) findViewById(R.id.img_rate_2);
        ratingStar3 = (ImageView) findViewById(R.id.img_rate_3);
        ratingStar4 = (ImageView) findViewById(R.id.img_rate_4);
        ratingStar5 = (ImageView) findViewById(R.id.img_rate_5);

        ratingStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A star's state is read from its current drawable: matching ConstantState against
                // a freshly loaded ic_rate_us means it still shows the light, unselected icon. If
                // it is light, only star 1 is darkened; if it is already dark, stars 2 to 5 are
                // reset to light, dropping the rating back to one.
                if(ratingStar1.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    ratingStar1.setImageResource(R.drawable.ic_rate_us_dark);
                    rating = 1;
                } else {
                    rating = 1;
                    ratingStar2.setImageResource(R.drawable.ic_rate_us);
                    ratingStar3.setImageResource(R.drawable.ic_rate_us);
                    ratingStar4.setImageResource(R.drawable.ic_rate_us);
                    ratingStar5.setImageResource(R.drawable.ic_rate_us);
                }
            }
        });

        ratingStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each star N follows the same pattern. A light star darkens stars 1 through N; a
                // dark star keeps its lower stars and lightens every star above N. Either way
                // rating becomes N. Example: with stars 1 to 4 dark, tapping star 2 sets rating to
                // 2 and lightens stars 3, 4 and 5.
                if(ratingStar2.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    ratingStar1.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar2.setImageResource(R.drawable.ic_rate_us_dark);
                    rating = 2;

                } else {
                    rating = 2;
                    ratingStar3.setImageResource(R.drawable.ic_rate_us);
                    ratingStar4.setImageResource(R.drawable.ic_rate_us);
                    ratingStar5.setImageResource(R.drawable.ic_rate_us);
                }
            }
        });

        ratingStar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ratingStar3.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    ratingStar1.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar2.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar3.setImageResource(R.drawable.ic_rate_us_dark);
                    rating = 3;
                } else {
                    rating = 3;
                    ratingStar4.setImageResource(R.drawable.ic_rate_us);
                    ratingStar5.setImageResource(R.drawable.ic_rate_us);
                }
            }
        });

        ratingStar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with stars 1 and 2 dark, tapping the light star 4 darkens stars 1 to 4
                // and sets rating to 4, and star 5 stays as it was.
                if(ratingStar4.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    ratingStar1.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar2.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar3.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar4.setImageResource(R.drawable.ic_rate_us_dark);
                    rating = 4;
                }
                else {
                    rating = 4;
                    ratingStar5.setImageResource(R.drawable.ic_rate_us);
                }
            }
        });

        ratingStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fifth star has only the darkening path, so tapping it when it is already
                // dark changes neither the images nor rating.
                if(ratingStar5.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    ratingStar1.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar2.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar3.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar4.setImageResource(R.drawable.ic_rate_us_dark);
                    ratingStar5.setImageResource(R.drawable.ic_rate_us_dark);
                    rating = 5;
                }
            }
        });

        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackMessage = feedbackInput.getText().toString();

                // Only an empty message is refused here. Whitespace-only text is not empty and is
                // sent, and a rating of 0 is not checked.
                if(feedbackMessage.isEmpty()) {
                    ToastHelper.getInstance(FeedbackUserActivity.this).showShortToast("Feedback details empty!!");
                    feedbackInput.requestFocus();
                } else {
                    // The dialog has to exist before the request goes out, because handleResponse
                    // cancels it.
                    showLoading();
                    loadingDialog.show();

                    apiClient.sendUserFeedback(userId, senderId, rating, feedbackMessage);

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The home/up arrow in the action bar behaves like the back key.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
