/*
 * Lets a registered donor edit their profile on the registration layout, with the register button
 * swapped for an update button. The form starts from intent extras. Cities come from
 * LocationFetcher once, and the area list is fetched again whenever the city text changes. Tapping
 * update copies the form into the package-visible fields and checks them in a fixed order. If
 * every check passes, it posts an UpdateRequest that reads those same fields, and
 * UpdateResponseListener or UpdateErrorListener closes the progressDialog created on that tap.
 */
package org.quarovex.blooddonation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;

import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.FcmTokenStore;
import org.quarovex.blooddonation.helper.LocationFetcher;
import org.quarovex.blooddonation.helper.ToastHelper;
import org.quarovex.blooddonation.util.VolleyManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import util.validation.phone.PhoneValidator;

public class UpdateActivity extends AppCompatActivity {

    /**
     * Package-visible because UpdateRequest reads them when Volley builds the body. Every update
     * tap rewrites them, except token, which changes only when the token store has a value.
     */
    String name, phone, bloodGroupCode, lastDonateDate, countryId, cityId, areaId, token;
    /**
     * Starts at -1 and is set on each update tap: 1 when the checkbox is ticked, -1 when it is
     * not; the value is sent as is.
     */
    int phoneNumberPrivate;
    private EditText nameEditText, phoneEditText, bloodGroupEditText, lastDonateEditText, cityEditText, areaEditText;
    private CheckBox privateNumberCheckBox;
    /**
     * Sorted snapshots shown in the pick dialogs. A clicked item's list position indexes straight
     * into the same array.
     */
    private String[] cityNames, areaNames;
    /**
     * Set only by the city text watcher. The area dialog refuses to open while it is empty.
     */
    private String selectedCity = "";
    private String cityInput = "";
    private String areaInput = "";
    private Button registerButton, updateButton;
    LocationFetcher locationRepository;
    /**
     * Maps each id to its display name. findKeyByValue runs it in reverse to turn a picked name
     * back into an id.
     */
    private Map<String, String> cityIdByName = new HashMap<>();
    private Map<String, String> areaIdByName = new HashMap<>();
    /**
     * Created anew on each update tap and dismissed by the response and error listeners.
     */
    Dialog progressDialog;
    /**
     * Shared by the date picker and showSelectedDate. It starts at the current moment and
     * afterwards holds the last date picked.
     */
    final Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("  Update Profile");
            actionBar.setLogo(R.drawable.v_two_blood_drops);
        }
        setContentView(R.layout.activity_reg);

        // INITIALIZE THE VIEW VARIABLE

        nameEditText = findViewById(R.id.etx_name);
        phoneEditText = findViewById(R.id.etx_phone);
        privateNumberCheckBox = findViewById(R.id.cb_private_number);
        bloodGroupEditText = findViewById(R.id.etx_blood_group);
        final EditText ageEditText = findViewById(R.id.etx_age);
        final EditText weightEditText = findViewById(R.id.etx_weight);
        lastDonateEditText = findViewById(R.id.etx_last_donate);
        cityEditText = findViewById(R.id.etx_dist);
        areaEditText = findViewById(R.id.etx_area);
        updateButton = findViewById(R.id.btn_update);
        registerButton = findViewById(R.id.btn_reg);
        // Empty defaults, most of which the intent extras overwrite just below.
        name = phone = bloodGroupCode = lastDonateDate = countryId = cityId = areaId = "";
        phoneNumberPrivate = -1;

        // The registration layout holds both buttons, and only update is shown here.
        registerButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.VISIBLE);

        // Pre-fill the form from the intent extras

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        bloodGroupCode = intent.getStringExtra("blood_group");
        intent.getStringExtra("age");
        intent.getStringExtra("weight");
        lastDonateDate = intent.getStringExtra("last_donate_date");
        cityId = intent.getStringExtra("city");
        areaId = intent.getStringExtra("area");

        nameEditText.setText(name);
        phoneEditText.setText(phone);
        bloodGroupEditText.setText(bloodGroupCode);
        lastDonateEditText.setText(lastDonateDate);
        // Each tap overwrites the extras' city and area ids with lookups from these boxes, which
        // start empty. An empty box gives "0", so the update is refused until a city and an area
        // are picked again.
        cityEditText.setText("");
        areaEditText.setText("");

        // DISTRICTS

        locationRepository = new LocationFetcher(this);
        // Serves both the city dialog and the name-to-id lookup on tap.
        cityIdByName = locationRepository.fetchCities();

        cityEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt on every open so it holds the map's contents at that moment, sorted
                // alphabetically.
                cityNames = cityIdByName.values().toArray(new String[0]);
                Arrays.sort(cityNames);
                final Dialog dialog = new Dialog(UpdateActivity.this);
                dialog.setContentView(R.layout.custom_district_list_dialog);
                ListView l = dialog.findViewById(R.id.lv_district);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(UpdateActivity.this, R.layout.item_district_list, R.id.tv_district, cityNames);
                l.setAdapter(adapter);
                l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Setting the text fires the TextWatcher below, which loads the areas for
                        // this city.
                        cityEditText.setText(cityNames[position]);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            }

        });

        // Registered after the boxes were cleared above, so that first clear does not trigger an
        // area fetch.
        cityEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // A new city makes any chosen area stale, so the area text and map are cleared
                // before the new fetch.
                areaEditText.setText("");
                areaIdByName.clear();
                selectedCity = cityEditText.getText().toString();
                // Country id is fixed at "1". A name with no match in the city map sends "0" as
                // the city id.
                areaIdByName = locationRepository.fetchAreas(String.valueOf(1), (String) findKeyByValue(cityIdByName, selectedCity));
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // AREAS

        areaEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the area dialog closed until the watcher has recorded a city.
                if (selectedCity.equals("")) {
                    ToastHelper.getInstance(UpdateActivity.this).showLongToast("First Select City");
                } else {
                    // Read when the dialog opens, so it shows whatever fetchAreas has put in the
                    // map by then.
                    areaNames = areaIdByName.values().toArray(new String[0]);
                    Arrays.sort(areaNames);
                    final Dialog dialog = new Dialog(UpdateActivity.this);
                    dialog.setContentView(R.layout.custom_district_list_dialog);
                    ListView l = dialog.findViewById(R.id.lv_district);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(UpdateActivity.this, R.layout.item_district_list, R.id.tv_district, areaNames);
                    l.setAdapter(adapter);
                    l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            areaEditText.setText(areaNames[position]);
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();

                }
            }
        });

        // BLOOD GROUPS

        bloodGroupEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog selectBloodGroup = new Dialog(UpdateActivity.this);
                selectBloodGroup.setContentView(R.layout.custom_blood_dialog);
                // One label per blood group. Each click handler copies its own label's text into
                // the form and closes the dialog.
                final TextView btnAp = selectBloodGroup.findViewById(R.id.txt_a_p),
                        btnAn = selectBloodGroup.findViewById(R.id.txt_a_n),
                        btnBp = selectBloodGroup.findViewById(R.id.txt_b_p),
                        btnBn = selectBloodGroup.findViewById(R.id.txt_b_n),
                        btnOp = selectBloodGroup.findViewById(R.id.txt_o_p),
                        btnOn = selectBloodGroup.findViewById(R.id.txt_o_n),
                        btnABp = selectBloodGroup.findViewById(R.id.txt_ab_p),
                        btnABn = selectBloodGroup.findViewById(R.id.txt_ab_n);
                // The image is not a choice. Tapping it only reminds the user to pick a group.
                ImageView btnBlank = selectBloodGroup.findViewById(R.id.img_blood_group);

                btnBlank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastHelper.getInstance(UpdateActivity.this).showLongToast("SELECT YOUR BLOOD GROUP");
                    }
                });

                btnAp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bloodGroupEditText.setText(btnAp.getText().toString());
                        selectBloodGroup.dismiss();
                    }
                });

                btnAn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bloodGroupEditText.setText(btnAn.getText().toString());
                        selectBloodGroup.dismiss();
                    }
                });

                btnBp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bloodGroupEditText.setText(btnBp.getText().toString());
                        selectBloodGroup.dismiss();
                    }
                });

                btnBn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bloodGroupEditText.setText(btnBn.getText().toString());
                        selectBloodGroup.dismiss();
                    }
                });

                btnOp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bloodGroupEditText.setText(btnOp.getText().toString());
                        selectBloodGroup.dismiss();
                    }
                });
                btnOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bloodGroupEditText.setText(btnOn.getText().toString());
                        selectBloodGroup.dismiss();
                    }
                });
                btnABp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bloodGroupEditText.setText(btnABp.getText().toString());
                        selectBloodGroup.dismiss();
                    }
                });
                btnABn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bloodGroupEditText.setText(btnABn.getText().toString());
                        selectBloodGroup.dismiss();
                    }
                });
                // Not cancelable, so neither the back key nor an outside tap closes it; only
                // choosing a group does.
                selectBloodGroup.setCancelable(false);
                selectBloodGroup.show();

            }
        });

        // CALENDAR & LAST DONATION DATE

        final android.app.DatePickerDialog.OnDateSetListener date = new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // The picker gives the month zero-based, the same base Calendar.MONTH uses, so it
                // is stored unchanged.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                showSelectedDate();
            }
        };

        // Date Picker
        lastDonateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens at the date held in calendar: today the first time, then the last date
                // picked.
                android.app.DatePickerDialog lastDonateDatePicker = new android.app.DatePickerDialog(UpdateActivity.this, date,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Caps the picker at the present, so a last donation date cannot lie in the
                // future.
                lastDonateDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                lastDonateDatePicker.show();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                // Initialize progress dialog

                progressDialog = new Dialog(UpdateActivity.this);
                // Built before validation but shown only when every check passes.
                progressDialog.setContentView(R.layout.custom_progressdialog);
                ((TextView) progressDialog.findViewById(R.id.tv_title)).setText("Please Wait...");
                ((TextView) progressDialog.findViewById(R.id.tv_info)).setText("We are Inserting you DATA.");

                // When the store has no token, token keeps its previous value, which is null until
                // one has been found.
                if (FcmTokenStore.getInstance(UpdateActivity.this).getFcmToken()!=null){
                    token=FcmTokenStore.getInstance(UpdateActivity.this).getFcmToken();
                }

                // PARSE EDITTEXT

                switch (bloodGroupEditText.getText().toString()) {
                    case "A+":
                        bloodGroupCode = "1";
                        break;
                    case "A-":
                        bloodGroupCode = "2";
                        break;
                    case "B+":
                        bloodGroupCode = "3";
                        break;
                    case "B-":
                        bloodGroupCode = "4";
                        break;
                    case "O+":
                        bloodGroupCode = "5";
                        break;
                    case "O-":
                        bloodGroupCode = "6";
                        break;
                    case "AB+":
                        bloodGroupCode = "7";
                        break;
                    case "AB-":
                        bloodGroupCode = "8";
                        break;
                }
                name = nameEditText.getText().toString();
                // Keep only the last 11 digits when a prefix is present
                String phoneInput = phoneEditText.getText().toString();
                // Example: a 14-character entry (a three-character prefix plus 11 digits) keeps
                // everything from index 3 on, and a 13-character entry drops two characters. Any
                // other length reaches PhoneValidator unchanged.
                if (phoneInput.length() == 14) {
                    phoneInput = phoneInput.substring(3);
                } else if (phoneInput.length() == 13) {
                    phoneInput = phoneInput.substring(2);
                }
                phone = phoneInput;
                // Taken as shown, in the MM/dd/yyyy form that showSelectedDate writes.
                lastDonateDate = lastDonateEditText.getText().toString();
                // Fixed to the same "1" the area fetch uses.
                countryId = String.valueOf(1);

                cityInput = cityEditText.getText().toString();
                // When no name matches, the lookup returns "0", which the city and area checks
                // below refuse.
                cityId = (String) findKeyByValue(cityIdByName, cityInput);
                areaInput = areaEditText.getText().toString();
                // Same lookup as for the city. It gives "0" when the area box is empty or its text
                // is not in the current area map.
                areaId = (String) findKeyByValue(areaIdByName, areaInput);

                // Sent as "1" when ticked and "-1" otherwise.
                if (privateNumberCheckBox.isChecked()) {
                    phoneNumberPrivate = 1;
                } else {
                    phoneNumberPrivate = -1;
                }

                // INPUT VALIDATION
                if (countryId.equals("")) {
                    ToastHelper.getInstance(UpdateActivity.this).showLongToast(getString(R.string.toast_empty_country));
                } else if (cityId.equals("0")) {
                    ToastHelper.getInstance(UpdateActivity.this).showLongToast(getString(R.string.toast_empty_city));
                } else if (areaId.equals("0")) {
                    ToastHelper.getInstance(UpdateActivity.this).showLongToast(getString(R.string.toast_empty_area));
                } else if (name.equals("")) {
                    ToastHelper.getInstance(UpdateActivity.this).showLongToast(getString(R.string.toast_empty_name));
                    nameEditText.requestFocus();
                } else if (phone.equals("")) {
                    ToastHelper.getInstance(UpdateActivity.this).showLongToast(getString(R.string.toast_empty_phone));
                    phoneEditText.requestFocus();
                } else if (!PhoneValidator.isValid(phone)) {
                    ToastHelper.getInstance(UpdateActivity.this).showLongToast(getString(R.string.toast_invalid_phone));
                    phoneEditText.requestFocus();
                } else if (bloodGroupCode.equals("")) {
                    ToastHelper.getInstance(UpdateActivity.this).showLongToast(getString(R.string.toast_empty_blood_group));
                    bloodGroupEditText.requestFocus();
                } else if (lastDonateDate.equals("")) {
                    ToastHelper.getInstance(UpdateActivity.this).showLongToast(getString(R.string.toast_empty_last_donate_date));
                    lastDonateEditText.requestFocus();
                } else {

                    // Web request for the profile update using Volley

                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // The URL is the server base from BloodApi plus the update script path. Volley
                    // passes the reply body or the error to the two listeners.
                    UpdateRequest updateRequest = new UpdateRequest(UpdateActivity.this, Request.Method.POST,
                            BloodApi.serverUrl(UpdateActivity.this) + "blood_donation_app/updateUserData.php",
                            new UpdateResponseListener(UpdateActivity.this),
                            new UpdateErrorListener(UpdateActivity.this));
                    VolleyManager.getInstance(UpdateActivity.this).addToRequestQueue(updateRequest);
                }
            }
        });
    }

    /**
     * Scans the map's keys in iteration order and returns the first key whose value equals the
     * given one, so a duplicated name yields whichever key comes first. Returns "0" when nothing
     * matches, including for an empty map. Callers cast the result to String.
     */
    public static Object findKeyByValue(Map map, Object value) {
        for (Object o : map.keySet()) {
            if (map.get(o).equals(value)) {
                return o;
            }
        }
        return "0";
    }

    /**
     * Writes the calendar as month/day/four-digit year. Locale.US keeps the digits ASCII whatever
     * the device language.
     */
    private void showSelectedDate() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // ADD DATE TO EDITTEXT

        lastDonateEditText.setText(sdf.format(calendar.getTime()));

    }

    /**
     * Makes the action bar's up arrow act like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
