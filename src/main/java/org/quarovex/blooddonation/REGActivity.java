/*
 * Runs the donor registration form: it posts for the city list at start, then fills district,
 * area, blood group and last donation date from dialogs, and on submit posts the whole form.
 * District and area names shown to the user are turned back into ids by a reverse lookup in
 * cityMap and areaMap, which yields "0" for a name not found. Choosing a district clears the area
 * and calls loadAreas, whose reply fills areaMap only while that district is still the one chosen.
 * Submit reads every field, maps the blood group to a code, trims the phone, checks for empty
 * fields and a valid phone, and then queues the registration request.
 */
package org.quarovex.blooddonation;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.fragment.RegOneFragment;
import org.quarovex.blooddonation.helper.FcmTokenStore;
import org.quarovex.blooddonation.helper.LoginSession;
import org.quarovex.blooddonation.helper.ToastHelper;
import org.quarovex.blooddonation.model.RegistrationForm;
import org.quarovex.blooddonation.util.VolleyManager;

import util.validation.phone.PhoneValidator;
import util.view.input.text.StringBuilderFactory;

public class REGActivity extends AppCompatActivity {

    /**
     * cityName holds the district text last seen by the district watcher; the area dialog refuses
     * to open while it is empty, and loadAreas compares against it to drop replies for a former
     * district.
     */
    String cityName = "";
    String districtName = "";
    String areaName = "";
    /**
     * Both maps go from id string to display name, and lookups run in reverse through
     * findKeyByValue, so two ids with the same name resolve to whichever key the HashMap visits
     * first.
     */
    Map<String, String> cityMap = new HashMap<>();
    Map<String, String> areaMap = new HashMap<>();
    EditText nameField, phoneField, bloodGroupField, ageField, weightField, lastDonateField, districtField, areaField;
    Button submitButton;
    /**
     * Sorted snapshots of the map values, taken when a dialog opens; the dialogs' item positions
     * index into these arrays to find the chosen name.
     */
    String[] districtNames, areaNames;
    int[] cityIds;
    /**
     * These start as "" so the "fill all" check on submit can test for emptiness. fcmToken stays
     * null unless a push token is stored.
     */
    String name, phone, bloodGroupCode, age, weight, lastDonateDate, countryId, districtId, areaId, fcmToken;
    Dialog progressDialog;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    RegistrationForm donorRequest;
    LoginSession sessionHelper;


    /**
     * Shared by the date picker and updateDateLabel: it keeps the last picked date, so reopening
     * the picker starts there, and before any pick it holds the time the activity was created.
     */
    final Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is configured only when the theme supplies one; the up arrow it enables
        // is handled in onOptionsItemSelected.
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayUseLogoEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("  Blood Registration");
            ab.setLogo(R.drawable.v_two_blood_drops);
        }
        setContentView(R.layout.activity_reg);

        nameField = (EditText) findViewById(R.id.etx_name);
        phoneField = (EditText) findViewById(R.id.etx_phone);
        bloodGroupField = (EditText) findViewById(R.id.etx_blood_group);
        ageField = (EditText) findViewById(R.id.etx_age);
        weightField = (EditText) findViewById(R.id.etx_weight);
        lastDonateField = (EditText) findViewById(R.id.etx_last_donate);
        districtField = (EditText) findViewById(R.id.etx_dist);
        areaField = (EditText) findViewById(R.id.etx_area);
        submitButton = (Button) findViewById(R.id.btn_reg);
        final Button updateButton = (Button) findViewById(R.id.btn_update);


        name = "";
        phone = "";
        bloodGroupCode = "";
        age = "";
        weight = "";
        lastDonateDate = "";
        countryId = "";
        districtId = "";
        areaId = "";

        fragmentManager = this.getSupportFragmentManager();
        // On a recreate the fragment manager restores the fragment already in the container.
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            RegOneFragment regOneFragment = new RegOneFragment();

            fragmentTransaction.replace(R.id.layout_reg_container, regOneFragment);
            fragmentTransaction.commit();
        }

        // A caller may pass a phone number under the "phone" extra to prefill the field; without
        // extras the field keeps what the layout gives it.
        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();
            phoneField.setText(intent.getStringExtra("phone"));
        }
        sessionHelper = new LoginSession(REGActivity.this);
        // cityMap starts empty, so a district dialog opened before it has entries shows an empty
        // list.
        StringRequest cityRequest = new StringRequest(Request.Method.POST, BloodApi.serverUrl(REGActivity.this) + "blood_donation_app/getCities.php", new CitiesResponseListener(REGActivity.this),
                new NetworkErrorListener(REGActivity.this));
        VolleyManager.getInstance(REGActivity.this).addToRequestQueue(cityRequest);

        districtField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read and sorted on every click, so the list matches cityMap at that
                // moment; the chosen name is written into districtField, which fires the text
                // watcher below.
                districtNames = cityMap.values().toArray(new String[0]);
                Arrays.sort(districtNames);

                final Dialog openDialog = new Dialog(REGActivity.this);
                openDialog.setContentView(R.layout.custom_district_list_dialog);

                ListView districtListView = (ListView) openDialog.findViewById(R.id.lv_district);
                districtListView.setAdapter(new ArrayAdapter<>(REGActivity.this,
                        R.layout.item_district_list, R.id.tv_district, districtNames));
                districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        districtField.setText(districtNames[position]);
                        openDialog.dismiss();
                    }
                });

                openDialog.setCancelable(true);
                openDialog.show();
            }
        });

        districtField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change of district text, including one set from the dialog, clears the area
                // choice and its map so an area from the former district cannot be submitted;
                // clearing areaField does not reach this watcher, which watches districtField
                // only.
                areaField.setText("");
                areaMap.clear();
                cityName = StringBuilderFactory.getText(districtField);
                // The country id is fixed at "1", here and in the submit handler. A district name
                // not found in cityMap gives the key "0", and loadAreas is still called with it.
                String areaCountry = String.valueOf(1);
                String areaCity = (String) findKeyByValue(cityMap, cityName);
                loadAreas(areaCountry, areaCity);
            }
        });

        areaField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityName is set only by the district watcher, so this guard keeps the area list
                // closed until some district text has been entered.
                if(cityName.equals("")){
                    ToastHelper.getInstance(REGActivity.this).showLongToast("First Select City");
                }
                else{
                    areaNames = areaMap.values().toArray(new String[0]);
                    Arrays.sort(areaNames);

                    final Dialog openDialog = new Dialog(REGActivity.this);
                    openDialog.setContentView(R.layout.custom_district_list_dialog);

                    ListView areaListView = (ListView) openDialog.findViewById(R.id.lv_district);
                    areaListView.setAdapter(new ArrayAdapter<>(REGActivity.this, R.layout.item_district_list,
                            R.id.tv_district, areaNames));
                    areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            areaField.setText(areaNames[position]);
                            openDialog.dismiss();
                        }
                    });

                    openDialog.setCancelable(true);
                    openDialog.show();
                }

            }
        });

        bloodGroupField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built anew on each click and set non-cancelable, so the dialog closes only after
                // one of the eight labels is tapped; each label handler passes its label and
                // bloodGroupField to copyText, and submit later matches the field text against
                // "A+" through "AB-".
                final Dialog bloodDialog = new Dialog(REGActivity.this);
                bloodDialog.setContentView(R.layout.custom_blood_dialog);
                final TextView a_p = (TextView) bloodDialog.findViewById(R.id.txt_a_p);
                final TextView a_n = (TextView) bloodDialog.findViewById(R.id.txt_a_n);
                final TextView b_p = (TextView) bloodDialog.findViewById(R.id.txt_b_p);
                final TextView b_n = (TextView) bloodDialog.findViewById(R.id.txt_b_n);
                final TextView o_p = (TextView) bloodDialog.findViewById(R.id.txt_o_p);
                final TextView o_n = (TextView) bloodDialog.findViewById(R.id.txt_o_n);
                final TextView ab_p = (TextView) bloodDialog.findViewById(R.id.txt_ab_p);
                final TextView ab_n = (TextView) bloodDialog.findViewById(R.id.txt_ab_n);
                ImageView bloodImage = (ImageView) bloodDialog.findViewById(R.id.img_blood_group);
                bloodImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastHelper.getInstance(REGActivity.this).showLongToast("SELECT YOUR BLOOD GROUP");
                    }
                });

                a_p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(a_p, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });
                a_n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(a_n, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });
                b_p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(b_p, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                b_n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(b_n, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });
                o_p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(o_p, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                o_n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(o_n, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });
                ab_p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(ab_p, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                ab_n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilderFactory.copyText(ab_n, bloodGroupField);
                        bloodDialog.dismiss();
                    }
                });

                bloodDialog.setCancelable(false);
                bloodDialog.show();

            }
        });

        // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
        // unchanged; updateDateLabel then writes the formatted date into lastDonateField.
        final DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateLabel();
            }
        };
        lastDonateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog lastDonateDialog = new DatePickerDialog(REGActivity.this, datePicker, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Caps the picker at the current moment so a last donation date cannot lie in the
                // future.
                lastDonateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                lastDonateDialog.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The progress dialog is built on every tap but shown only after all checks pass,
                // and then as non-cancelable so the user cannot leave it while the request runs.
                progressDialog = new Dialog(REGActivity.this);
                progressDialog.setContentView(R.layout.custom_progressdialog);
                TextView progressTitle = (TextView) progressDialog.findViewById(R.id.tv_title);
                progressTitle.setText("Please Wait...");
                TextView progressInfo = (TextView) progressDialog.findViewById(R.id.tv_info);
                progressInfo.setText("We are Inserting you DATA.");
                // If no token is stored, fcmToken keeps its previous value, which starts as null.
                String token = FcmTokenStore.getInstance(REGActivity.this).getFcmToken();
                if (token != null) {
                    fcmToken = FcmTokenStore.getInstance(REGActivity.this).getFcmToken();
                }
                // The switch maps the eight labels to codes "1" to "8", e.g. "AB+" gives "7". Any
                // other text hits default and leaves bloodGroupCode at its earlier value, which is
                // "" until a valid group was once chosen, so the fill-all check then fails.
                String getBloodGroup = StringBuilderFactory.getText(bloodGroupField);
                switch (getBloodGroup) {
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
                    default:
                        break;
                }
                name = StringBuilderFactory.getText(nameField);
                // For example, a 14-character entry loses its first 3 characters and a
                // 13-character one its first 2, both leaving 11; any other length is kept as
                // typed.
                String mPhone = StringBuilderFactory.getText(phoneField);
                // Strip a leading country code so only the local number remains
                if (mPhone.length() == 14)
                    phone = mPhone.substring(3);
                else if (mPhone.length() == 13)
                    phone = mPhone.substring(2);
                else
                    phone = mPhone;
                age = StringBuilderFactory.getText(ageField);
                weight = StringBuilderFactory.getText(weightField);
                lastDonateDate = StringBuilderFactory.getText(lastDonateField);
                countryId = String.valueOf(1);

                // districtId and areaId come from the reverse lookups and become "0" when the text
                // matches no map value; the check below tests only the names, so such ids are
                // still sent.
                districtName = StringBuilderFactory.getText(districtField);
                districtId = (String) findKeyByValue(cityMap, districtName);
                areaName = StringBuilderFactory.getText(areaField);
                areaId = (String) findKeyByValue(areaMap, areaName);
                if (!name.equals("") && !phone.equals("") && !bloodGroupCode.equals("") && !age.equals("") && !weight.equals("") &&
                        !lastDonateDate.equals("") && !districtName.equals("") && !areaName.equals("")) {
                    // The phone is validated after trimming and after the emptiness check, so an
                    // empty field reports the fill-all message rather than an invalid number.
                    if (PhoneValidator.isValid(phone)) {
                        progressDialog.setCancelable(false);
                        progressDialog.show();


                        // fcmToken may still be null here when no token was ever stored.
                        donorRequest = new RegistrationForm(fcmToken, name, phone, bloodGroupCode, age, weight, lastDonateDate, countryId, districtId, areaId);

                        RegisterRequest regRequest = new RegisterRequest(REGActivity.this, Request.Method.POST, BloodApi.serverUrl(REGActivity.this) + "blood/saveUserData.php",
                                new RegisterResponseListener(REGActivity.this), new RegisterErrorListener(REGActivity.this));

                        VolleyManager.getInstance(REGActivity.this).addToRequestQueue(regRequest);

                    } else {
                        ToastHelper.getInstance(REGActivity.this).showLongToast("Invalid Phone Number");
                        phoneField.requestFocus();
                    }
                } else {
                    ToastHelper.getInstance(REGActivity.this).showLongToast("Please Fill All Your Information");
                    nameField.requestFocus();
                }

            }
        });
    }

    /**
     * Scans the keys one by one and compares each value with equals, returning the first match in
     * HashMap iteration order or "0" when none matches, so an empty map always gives "0". The
     * return type is Object, so callers cast it to String.
     */
    public static Object findKeyByValue(Map map, Object value) {
        for (Object key : map.keySet()) {
            if (map.get(key).equals(value))
                return key;
        }
        return "0";
    }



    /**
     * The second argument is sent as "city" and carries the district key, not a name.
     */
    private void loadAreas(final String countryId, final String cityId) {
        StringRequest areaRequest = new StringRequest(Request.Method.POST, BloodApi.serverUrl(REGActivity.this) + "blood_donation_app/getAreaByCity.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                // A reply for a district that is no longer picked is dropped.
                if (!cityId.equals(findKeyByValue(cityMap, cityName))) {
                    return;
                }
                try {
                    // The reply must be an object with an "areas" array whose items carry an int
                    // "id" and a string "area"; ids are stored as strings, so id 12 becomes key
                    // "12". On a parse error the toast shows and entries already put stay in
                    // areaMap.
                    JSONObject loadAreaObj = new JSONObject(jsonStr);
                    JSONArray areaObjs = loadAreaObj.getJSONArray("areas");
                    areaNames = new String[areaObjs.length()];
                    for (int i = 0; i < areaObjs.length(); i++) {
                        JSONObject areaDetails = areaObjs.getJSONObject(i);
                        areaMap.put(String.valueOf(areaDetails.getInt("id")),
                                areaDetails.getString("area"));

                    }
                } catch (JSONException e) {
                    ToastHelper.getInstance(REGActivity.this).showLongToast("Something Wrong in the Server");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastHelper.getInstance(REGActivity.this).showLongToast("Something Wrong in the Internet Connection");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these as form parameters in the POST body.
                Map<String, String> areaParams = new HashMap<>();
                areaParams.put("country", countryId);
                areaParams.put("city", cityId);
                return areaParams;
            }
        };

        VolleyManager.getInstance(REGActivity.this).addToRequestQueue(areaRequest);
    }



    /**
     * A US locale keeps digits and separators independent of the device locale; month and day are
     * zero-padded, so the seventh day of the third month reads "03/07/" followed by the four-digit
     * year.
     */
    private void updateDateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lastDonateField.setText(sdf.format(calendar.getTime()));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts as back; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
