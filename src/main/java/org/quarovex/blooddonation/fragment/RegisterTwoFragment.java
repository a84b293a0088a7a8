/*
 * Runs the second registration step, which collects a donor's name, phone, phone-privacy choice,
 * blood group and last donation date. The email and password arrive in the fragment arguments.
 * onCreateView inflates rootView, and onActivityCreated, which the fragment lifecycle calls later,
 * looks up the views in it and wires their listeners. Blood group comes from a non-cancelable
 * dialog, and the date comes from a DatePickerDialog that writes into the shared calendar. On
 * Next, the inputs are checked in order and, only if every check passes, bundled with the email
 * and password and handed to RegThreeFragment through a back-stacked replace.
 */
package org.quarovex.blooddonation.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.helper.ToastHelper;
import util.validation.phone.PhoneValidator;
import util.view.input.text.StringBuilderFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegisterTwoFragment extends Fragment {

    /**
     * Set in onCreateView; every findViewById in onActivityCreated depends on it already holding
     * the inflated layout.
     */
    private View rootView;
    
    private EditText nameField,phoneField,bloodGroupField,lastDonateDateField;
    private Button nextButton;
    private CheckBox privatePhoneCheck, notDonatedYetCheck;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    
    /**
     * email and password come only from the arguments; the other four are overwritten from the
     * views on each Next click.
     */
    private String name,phone,bloodGroup,lastDonateDate,email,password;
    /**
     * 1 when the private-number box was checked at the last Next click, -1 otherwise, including
     * before any click.
     */
    private int phoneNumberPrivate;
    
    /**
     * Starts at the current time, so the first date picker opens on today; onDateSet overwrites
     * it, so reopening the picker shows the last chosen day.
     */
    final Calendar calendar = Calendar.getInstance();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init all views
        nameField = (EditText) rootView.findViewById(R.id.etx_name);
        phoneField = (EditText) rootView.findViewById(R.id.etx_phone_number);
        privatePhoneCheck = (CheckBox) rootView.findViewById(R.id.cb_private_number);
        notDonatedYetCheck = (CheckBox) rootView.findViewById(R.id.cb_not_donate_yet);
        bloodGroupField = (EditText) rootView.findViewById(R.id.etx_blood_group);
        lastDonateDateField = (EditText) rootView.findViewById(R.id.etx_last_donate_date);
        nextButton = (Button) rootView.findViewById(R.id.btn_two_next);

        // Reset each time the activity is created, so values from an earlier view are not carried
        // into the next step.
        name = "";
        phone = "";
        bloodGroup = "";
        lastDonateDate = "";
        phoneNumberPrivate = -1;

        // get previous data from bundle
        email = getArguments().getString("email");
        password = getArguments().getString("password");

        // display blood group dialog
        bloodGroupField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog with fresh listeners is built on every tap of the field.
                final Dialog bloodDialog = new Dialog(getActivity());
                bloodDialog.setContentView(R.layout.custom_blood_dialog);

                TextView aPositive = (TextView) bloodDialog.findViewById(R.id.txt_a_p);
                TextView aNegative = (TextView) bloodDialog.findViewById(R.id.txt_a_n);
                TextView bPositive = (TextView) bloodDialog.findViewById(R.id.txt_b_p);
                TextView bNegative = (TextView) bloodDialog.findViewById(R.id.txt_b_n);
                TextView oPositive = (TextView) bloodDialog.findViewById(R.id.txt_o_p);
                TextView oNegative = (TextView) bloodDialog.findViewById(R.id.txt_o_n);
                TextView abPositive = (TextView) bloodDialog.findViewById(R.id.txt_ab_p);
                TextView abNegative = (TextView) bloodDialog.findViewById(R.id.txt_ab_n);

                // This listener only shows a toast and does not dismiss; with setCancelable(false)
                // below, the dialog closes only when a group label is tapped.
                ImageView cancelButton = (ImageView) bloodDialog.findViewById(R.id.img_blood_group);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_blood_group));
                    }
                });

                // All eight labels share one pattern: pass the tapped label and bloodGroupField to
                // StringBuilderFactory.copyText, then dismiss; the group is read back from the
                // field on Next, not stored here.
                aPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(aPositive, bloodGroupField);
                        bloodDialog.dismiss();

                    }
                });

                aNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(aNegative, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                bPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(bPositive, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                bNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(bNegative, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                oPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(oPositive, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                oNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(oNegative, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                abPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(abPositive, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                abNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(abNegative, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                // Back and outside touches do not close the dialog.
                bloodDialog.setCancelable(false);
                // The animation style is set on the window before show so that it applies to this
                // showing.
                bloodDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                bloodDialog.show();

            }
        });

        // set date picker listener
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
                // without adjustment.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateField();
            }

        };

        // display datePicker dialog
        lastDonateDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on whatever day calendar currently holds.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Caps selection at the present moment, so a future donation date cannot be
                // chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        // goto next page
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // get input data from user
                name = StringBuilderFactory.getText(nameField);
                phone = StringBuilderFactory.getText(phoneField);
                bloodGroup = StringBuilderFactory.getText(bloodGroupField);
                if(!notDonatedYetCheck.isChecked()){
                    lastDonateDate = StringBuilderFactory.getText(lastDonateDateField);
                }else{
                    // With "not donated yet" checked, the typed date is ignored and a date 95 days
                    // before today is built instead, so the value is never empty on this branch.
                    Calendar mCalendar = Calendar.getInstance();
                    // Adding a negative day count rolls the month and year back as needed.
                    mCalendar.add(Calendar.DAY_OF_MONTH, -95);
                    // Built as month/day/year with no zero padding, unlike the yyyy-MM-dd text the
                    // picker writes; Calendar.MONTH 2 with day 5 gives "3/5/" followed by the
                    // year.
                    lastDonateDate = (mCalendar.get(Calendar.MONTH) + 1) + "/" + mCalendar.get(Calendar.DAY_OF_MONTH) + "/" + mCalendar.get(Calendar.YEAR);
                }
                if(privatePhoneCheck.isChecked()){
                    phoneNumberPrivate = 1;
                }else{
                    phoneNumberPrivate = -1;
                }

                // required validation
                if(name.equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_name));
                    nameField.requestFocus();
                }else if(phone.equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_phone));
                    phoneField.requestFocus();
                }else if(!PhoneValidator.isValid(phone)){
					ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_invalid_phone));
					phoneField.requestFocus();
				}else if(bloodGroup.equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_blood_group));
                    bloodGroupField.requestFocus();
                }else if(lastDonateDate.equals("") && !notDonatedYetCheck.isChecked()){
                    ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_last_donate_date));
                    lastDonateDateField.requestFocus();
                }else{
                    goToRegisterThree();
                }
            }
        });

    }

    private void updateDateField() {

        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits and separators fixed regardless of device locale; month index
        // 0 and day 7 format as "-01-07" after the year.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        lastDonateDateField.setText(sdf.format(calendar.getTime()));

    }

    // next fragment
    private void goToRegisterThree() {

        // These keys are what the next step receives, with phone_number_private as an int and the
        // rest as strings.
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("password", password);
        bundle.putString("name", name);
        bundle.putString("phone", phone);
        bundle.putInt("phone_number_private", phoneNumberPrivate);
        bundle.putString("blood_group", bloodGroup);
        bundle.putString("last_donate_date", lastDonateDate);

        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // The four animations apply to enter, exit, and the reverse enter and exit when the back
        // stack pops.
        transaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right);
        android.support.v4.app.Fragment  nextFragment = new RegThreeFragment();
        nextFragment.setArguments(bundle);
        // The new fragment replaces this one in layout_container; addToBackStack lets Back reverse
        // the transaction and return to this step.
        transaction.replace(R.id.layout_container,nextFragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_reg_two, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No setup of its own; all view work happens in onActivityCreated.
        super.onCreate(savedInstanceState);
    }
}
