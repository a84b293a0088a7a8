/*
 * Collects a feedback form (name, email, message) and a five-star tap row, and sends the form to
 * the server. Tapping a star repaints the row and opens a RatingDialog built by showRatingDialog.
 * The submit handler validates the fields, shows the shared loading dialog and calls
 * BloodApi.sendFeedback. handleFeedbackResponse, reachable through the static instance, hides that
 * dialog and then either reports the error or clears the form. onCreate must run before the submit
 * handler is used, since it creates the API helper.
 */
package org.quarovex.blooddonation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONObject;
import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.DefaultPrefs;
import org.quarovex.blooddonation.helper.LoadingDialog;
import org.quarovex.blooddonation.helper.ToastHelper;
import com.codemybrainsout.ratingdialog.RatingDialog;
import common.validation.email.EmailValidator;
import util.view.input.text.StringBuilderFactory;

public class FeedbackFragment extends Fragment {

    /**
     * Set in onCreate to the most recently created fragment; it is null before that.
     */
    private static FeedbackFragment instance;

    /**
     * Server API helper Object
     */
    private BloodApi apiService;

    private EditText nameInput;
    private EditText emailInput;
    private EditText feedbackInput;
    private Button submitButton;
    /**
     * Each star shows ic_rate_us when unset and ic_rate_us_dark when set, and the click handlers
     * read the current drawable to tell which.
     */
    private ImageView rateStar1;
    private ImageView rateStar2;
    private ImageView rateStar3;
    private ImageView rateStar4;
    private ImageView rateStar5;


    public static FeedbackFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    /**
     * Configures the library's builder step by step and shows a new dialog on each call. Colors
     * are passed as resource ids. Both listeners have empty bodies, so nothing here reacts to the
     * chosen rating or the form text.
     */
    public void showRatingDialog(Context context){
        RatingDialog.Builder ratingDialog = new RatingDialog.Builder(context);
        ratingDialog.session(7);
        ratingDialog.threshold(3.0F);

        ratingDialog.title(context.getString(R.string.how_was_your_experience_with_us));

        ratingDialog.titleTextColor(R.color.colorPrimaryDark);
        ratingDialog.positiveButtonText(context.getString(R.string.not_now));
        ratingDialog.negativeButtonText(context.getString(R.string.never));
        ratingDialog.positiveButtonTextColor(R.color.colorPrimaryDark);

        ratingDialog.negativeButtonTextColor(R.color.colorPrimary);

        ratingDialog.formTitle(context.getString(R.string.submit_feedback));

        ratingDialog.formHint(context.getString(R.string.tell_us_where_we_can_improve));

        ratingDialog.formSubmitText(context.getString(R.string.submit));
        ratingDialog.formCancelText(context.getString(R.string.cancel));

        ratingDialog.ratingBarColor((R.color.colorAccent));
        // The store page address uses the package name of the given context, so it follows the
        // installed application id.
        ratingDialog.playstoreUrl("https://play.google.com/store/apps/details?id="+context.getPackageName());
        ratingDialog.onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
            @Override
            public void onRatingSelected(float rating, boolean thanksShown) {
            }
        });

        ratingDialog.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {

            }
        });
        ratingDialog.build().show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All views are found through the activity, so this must run after the fragment's layout
        // is attached.
        nameInput = (EditText) getActivity().findViewById(R.id.etx_name);
        emailInput = (EditText) getActivity().findViewById(R.id.etx_email);
        feedbackInput = (EditText) getActivity().findViewById(R.id.etx_feedback);
        submitButton = (Button) getActivity().findViewById(R.id.btn_feedback_submit);

        rateStar1 = (ImageView) getActivity().findViewById(R.id.img_rate_1);
        rateStar2 = (ImageView) getActivity().findViewById(R.id.img_rate_2);
        rateStar3 = (ImageView) getActivity().findViewById(R.id.img_rate_3);
        rateStar4 = (ImageView) getActivity().findViewById(R.id.img_rate_4);
        rateStar5 = (ImageView) getActivity().findViewById(R.id.img_rate_5);

        // The star handlers share one pattern. If the tapped star N is light, stars 1 to N turn
        // dark; if it is already dark, the stars after N turn light and stars 1 to N stay as they
        // are. For example, tapping star 3 while it is light darkens stars 1 to 3, and tapping it
        // again resets stars 4 and 5. Either way the rating dialog is shown.
        rateStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drawables are compared by constant state, because each getDrawable call returns
                // a separate object, and comparing the drawables themselves with == would not
                // match.
                if (rateStar1.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    rateStar1.setImageResource(R.drawable.ic_rate_us_dark);
                } else {
                    rateStar2.setImageResource(R.drawable.ic_rate_us);
                    rateStar3.setImageResource(R.drawable.ic_rate_us);
                    rateStar4.setImageResource(R.drawable.ic_rate_us);
                    rateStar5.setImageResource(R.drawable.ic_rate_us);
                }
                showRatingDialog(getActivity());
            }
        });

        rateStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping star 2 while it is light darkens stars 1 and 2; tapping it while dark
                // resets stars 3 to 5.
                if (rateStar2.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    rateStar1.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar2.setImageResource(R.drawable.ic_rate_us_dark);
                } else {
                    rateStar3.setImageResource(R.drawable.ic_rate_us);
                    rateStar4.setImageResource(R.drawable.ic_rate_us);
                    rateStar5.setImageResource(R.drawable.ic_rate_us);
                }
                showRatingDialog(getActivity());
            }
        });

        rateStar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rateStar3.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    rateStar1.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar2.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar3.setImageResource(R.drawable.ic_rate_us_dark);
                } else {
                    rateStar4.setImageResource(R.drawable.ic_rate_us);
                    rateStar5.setImageResource(R.drawable.ic_rate_us);
                }
                showRatingDialog(getActivity());
            }
        });

        rateStar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping star 4 while it is light darkens stars 1 to 4; tapping it while dark
                // resets only star 5.
                if (rateStar4.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    rateStar1.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar2.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar3.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar4.setImageResource(R.drawable.ic_rate_us_dark);
                } else {
                    rateStar5.setImageResource(R.drawable.ic_rate_us);
                }
                showRatingDialog(getActivity());
            }
        });

        // Star 5 has no else branch, so tapping it while dark changes nothing, since no stars come
        // after it.
        rateStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rateStar5.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_rate_us).getConstantState()) {
                    rateStar1.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar2.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar3.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar4.setImageResource(R.drawable.ic_rate_us_dark);
                    rateStar5.setImageResource(R.drawable.ic_rate_us_dark);
                }
                showRatingDialog(getActivity());
            }
        });

        // Checks run in a fixed order: empty name, empty email, empty feedback, then email format.
        // Only the first failure is reported by toast and focused. With an empty name and a
        // malformed email, only the name message appears.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // failed records the field to focus, and it is set in every branch that clears
                // valid.
                EditText failed = null;
                boolean valid = true;

                // The three values are read once before checking, so the same strings are both
                // validated and sent.
                String name = StringBuilderFactory.getText(nameInput);
                String email = StringBuilderFactory.getText(emailInput);
                String feedback = StringBuilderFactory.getText(feedbackInput);

                if (name.isEmpty()) {
                    valid = false;
                    failed = nameInput;
                    ToastHelper.getInstance(getActivity()).showShortToast("Name is empty!! Please provide valid name.");

                } else if (email.isEmpty()) {
                    valid = false;
                    failed = emailInput;
                    ToastHelper.getInstance(getActivity()).showShortToast("Email is empty!! Please provide valid email.");

                } else if (feedback.isEmpty()) {
                    valid = false;
                    failed = feedbackInput;
                    ToastHelper.getInstance(getActivity()).showShortToast("Feedback is empty!! Please provide valuable feedback.");

                } else if (!EmailValidator.isValid(email)) {
                    valid = false;
                    failed = emailInput;
                    ToastHelper.getInstance(getActivity()).showShortToast("Invalid Email!! Please provide valid email.");

                }
                // On success the shared loading dialog stays up until handleFeedbackResponse hides
                // it.
                if (valid) {
                    LoadingDialog.getInstance(getActivity()).setLoading(true);
                    apiService.sendFeedback(name, email, feedback);

                } else {
                    if (failed != null) {
                        failed.requestFocus();
                    }
                }


            }
        });

    }

    /**
     * Hides the loading dialog first, so it closes for every reply. A null reply does nothing
     * more. An error flag shows error_msg and keeps the typed text for another try; otherwise
     * response_msg is shown and the three fields are emptied.
     */
    public void handleFeedbackResponse(JSONObject response) {
        LoadingDialog.getInstance(getActivity()).setLoading(false);
        if (response != null) {
            if (response.optBoolean("error")) {
                ToastHelper.getInstance(getActivity()).showLongToast(response.optString("error_msg"));
            } else {
                ToastHelper.getInstance(getActivity()).showShortToast(response.optString("response_msg"));
                nameInput.setText("");
                emailInput.setText("");
                feedbackInput.setText("");
            }

        }
    }

    /**
     * Publishes this fragment through instance and creates the API helper before onActivityCreated
     * wires the submit button that uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        Context context = getActivity();

        /**
         * Setup apiService and Session helpers for making API calls
         */
        apiService = new BloodApi(context);
        DefaultPrefs session = new DefaultPrefs(context);

    }


}
