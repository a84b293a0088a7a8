/*
 * Final registration step: lets the user pick a city and then an area from lists loaded from the
 * server, and sends the registration using data carried in its arguments. Loading is asynchronous:
 * onActivityCreated shows the shared LoadingDialog and asks BloodApi for cities, and picking a
 * city asks for that city's areas. loadCities, loadAreas and onRegisterResponse each hide the
 * indicator, then fill the cities or areas list or store the new user. The static instance set in
 * onCreate lets code with no reference to the fragment reach those methods. Next converts the
 * blood group label and phone number, checks city and area, and calls register. A successful
 * response saves the user to preferences and opens MainActivity.
 */
package org.quarovex.blooddonation.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.quarovex.blooddonation.MainActivity;
import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.adapter.AreaAdapter;
import org.quarovex.blooddonation.adapter.CityAdapter;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.DefaultPrefs;
import org.quarovex.blooddonation.helper.FcmTokenStore;
import org.quarovex.blooddonation.helper.LoadingDialog;
import org.quarovex.blooddonation.helper.ToastHelper;
import org.quarovex.blooddonation.model.City;
import org.quarovex.blooddonation.model.DonorCode;
import org.quarovex.blooddonation.model.DonorSummary;

public class RegThreeFragment extends Fragment {
    /**
     * Holds the instance from the latest onCreate call; getInstance returns it, or null before any
     * instance was created.
     */
    private static RegThreeFragment regThreeFragment = null;

    private EditText areaET;
    private EditText cityET;
    private Button nextButton;

    /**
     * Seven of these come from the arguments, city and area hold the picked names, and the Next
     * click rewrites bloodGroup and phone in place.
     */
    private String email, password, name, phone, bloodGroup, lastDonateDate, country, city, area;
    /**
     * Code of the picked area as sent to register; it is 0 until an area is chosen in the list
     * dialog.
     */
    private int areaId;
    private int phoneNumberPrivate;

    private View layout;
    private BloodApi userService;
    private DefaultPrefs preferenceStore;
    /**
     * Stays null when FcmTokenStore has no token, and is then passed to register as null.
     */
    String token;
    /**
     * Both lists grow only by appending in loadCities and loadAreas. Each dialog builds its
     * adapter over the list as it stands when the dialog is opened.
     */
    private ArrayList<City> cities;
    private ArrayList<DonorSummary> areas;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regThreeFragment = this;
        userService = new BloodApi(getActivity());
        preferenceStore = new DefaultPrefs(getActivity());
        cities = new ArrayList<>();
        areas = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reg_three, container, false);
        layout = rootView;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cityET = (EditText) layout.findViewById(R.id.etx_city);
        areaET = (EditText) layout.findViewById(R.id.etx_area);
        nextButton = (Button) layout.findViewById(R.id.btn_three_next);

        //initialize
        country = "";
        city = "";
        area = "";
        areaId = 0;

        LoadingDialog.getInstance(getActivity()).setLoading(true);
        // The loading indicator turned on here is turned off in loadCities.
        userService.loadCities(1, "org.quarovex.blooddonation.fragments.RegThreeFragment");


        if (FcmTokenStore.getInstance(getActivity()).getFcmToken() != null) {
            token = FcmTokenStore.getInstance(getActivity()).getFcmToken();
            Log.e("TOKEN", token);
        }


        //get data from bundle
        Bundle bundle = getArguments();
        // A missing phone_number_private reads as 0 here.
        email = bundle.getString("email");
        password = bundle.getString("password");
        name = bundle.getString("name");
        phone = bundle.getString("phone");
        phoneNumberPrivate = bundle.getInt("phone_number_private");
        bloodGroup = bundle.getString("blood_group");
        lastDonateDate = bundle.getString("last_donate_date");
        Log.e("LastDonateDate", lastDonateDate);


        //onClick listener
        cityET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new city makes the old area invalid. The area text and list are cleared before
                // the new areas are requested, so loadAreas appends to an empty list.
                areaET.setText("");
                areas.clear();
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_district_list_dialog);
                ListView listView = (ListView) dialog.findViewById(R.id.lv_district);
                listView.setAdapter(new CityAdapter(getActivity(), R.layout.item_city, cities));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        City city = cities.get(i);
                        cityET.setText(city.getName());
                        LoadingDialog.getInstance(getActivity()).setLoading(true);
                        // Areas are requested with the city's country code and id; loadAreas hides
                        // the indicator again.
                        userService.loadAreas(city.getCountry().getCode(), city.getId(),
                                "org.quarovex.blooddonation.fragments.RegThreeFragment");
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.windowAnimations = R.style.dialog_animation;
                dialog.show();
            }
        });
        areaET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Areas are only listed once a city is chosen, so the area list is refused while
                // the city field is empty.
                if (cityET.getText().toString().trim().isEmpty()) {
                    ToastHelper.getInstance(getActivity()).showLongToast(getActivity().getString(R.string.select_city));
                } else {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.custom_district_list_dialog);
                    ListView listView = (ListView) dialog.findViewById(R.id.lv_district);
                    listView.setAdapter(new AreaAdapter(getActivity(), R.layout.item_area, areas));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            DonorSummary area = areas.get(i);
                            areaET.setText(area.getLabel());
                            // The label is what the user sees, but the code is what register
                            // sends.
                            areaId = area.getCode();
                            dialog.dismiss();
                        }
                    });

                    dialog.setCancelable(true);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.windowAnimations = R.style.dialog_animation;
                    dialog.show();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //map the blood group label to its numeric code
                switch (bloodGroup) {
                    // The mapping overwrites the field. A later click therefore sees the numeric
                    // code, matches no case and leaves it as it is. A label outside these eight
                    // also passes through unchanged.
                    case "A+":
                        bloodGroup = "1";
                        break;
                    case "A-":
                        bloodGroup = "2";
                        break;
                    case "B+":
                        bloodGroup = "3";
                        break;
                    case "B-":
                        bloodGroup = "4";
                        break;
                    case "O+":
                        bloodGroup = "5";
                        break;
                    case "O-":
                        bloodGroup = "6";
                        break;
                    case "AB+":
                        bloodGroup = "7";
                        break;
                    case "AB-":
                        bloodGroup = "8";
                        break;
                }
                //strip the country code prefix from the phone number
                if (phone.length() == 14) {
                    // Both cuts leave 11 characters: a 14-character number loses its first 3 and a
                    // 13-character one its first 2. Any other length is sent unchanged. The result
                    // is stored back in phone, so a second click sees 11 characters and cuts
                    // nothing.
                    phone = phone.substring(3);
                } else if (phone.length() == 13) {
                    phone = phone.substring(2);
                }
                // The country is set to a fixed value here rather than read from the form.
                country = String.valueOf(1);

                city = cityET.getText().toString().trim();
                area = areaET.getText().toString().trim();
                if (country.equals("")) {
                    ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_country));
                } else if (city.equals("")) {
                    ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_city));
                } else {
                    if (area.equals("")) {
                        ToastHelper.getInstance(getActivity()).showLongToast(getString(R.string.toast_empty_area));
                    } else {
                        // The indicator turned on here is turned off in onRegisterResponse. areaId
                        // is sent, not the area text.
                        LoadingDialog.getInstance(getActivity()).setLoading(true);
                        userService.register(token, email, password, name, phone, phoneNumberPrivate,
                                bloodGroup, lastDonateDate, areaId);
                    }
                }
            }
        });
    }

    public static RegThreeFragment getInstance() {
        return regThreeFragment;
    }

    /**
     * Hides the indicator. A null response stops there, and an error flag shows error_msg.
     * Otherwise one DonorSummary per entry of the areas array is appended, built from id,
     * country_id, city_id and area.
     */
    public void loadAreas(JSONObject jsonObject) {
        LoadingDialog loadingDialog = LoadingDialog.getInstance(getActivity());
        loadingDialog.setLoading(false);
        if (jsonObject != null) {
            boolean error = jsonObject.optBoolean("error");
            if (error) {
                String errorMsg = jsonObject.optString("error_msg");
                ToastHelper.getInstance(getActivity()).showLongToast(errorMsg);
            } else {
                JSONArray jsonArray = jsonObject.optJSONArray("areas");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    int id = jsonObject1.optInt("id");
                    int countryId = jsonObject1.optInt("country_id");
                    int cityId = jsonObject1.optInt("city_id");
                    String areaName = jsonObject1.optString("area");
                    DonorSummary areaTemp = new DonorSummary(id, countryId, cityId, areaName);
                    areas.add(areaTemp);
                }
            }
        }
    }

    /**
     * Hides the indicator, then handles null and error like loadAreas. Each city gets a DonorCode
     * built from its country_id and a fixed country name, and the city picker later passes
     * getCountry().getCode() to loadAreas.
     */
    public void loadCities(JSONObject jsonObject) {
        LoadingDialog loadingDialog = LoadingDialog.getInstance(getActivity());
        loadingDialog.setLoading(false);
        if (jsonObject != null) {
            boolean error = jsonObject.optBoolean("error");
            if (error) {
                String errorMsg = jsonObject.optString("error_msg");
                ToastHelper.getInstance(getActivity()).showLongToast(errorMsg);
            } else {
                JSONArray jsonArray = jsonObject.optJSONArray("cities");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    int id = jsonObject1.optInt("id");
                    int countryId = jsonObject1.optInt("country_id");
                    String cityName = jsonObject1.optString("city_name");
                    DonorCode countryTemp = new DonorCode(countryId, "Bangladesh");
                    City cityTemp = new City(id, countryTemp, cityName);
                    cities.add(cityTemp);
                }
            }
        }
    }

    /**
     * On success, copies the returned user's fields into DefaultPrefs under the same keys and sets
     * feedback to true. It then starts MainActivity and finishes the host activity, so back does
     * not return to registration.
     */
    public void onRegisterResponse(JSONObject jsonObject) {
        LoadingDialog loadingDialog = LoadingDialog.getInstance(getActivity());
        loadingDialog.setLoading(false);
        if (jsonObject != null) {
            boolean error = jsonObject.optBoolean("error");
            if (error) {
                String errorMsg = jsonObject.optString("error_msg");
                ToastHelper.getInstance(getActivity()).showLongToast(errorMsg);
            } else {
                JSONObject user = jsonObject.optJSONObject("user");
                preferenceStore.putBoolean("feedback", true);
                preferenceStore.putInteger("id", user.optInt("id"));
                preferenceStore.putString("token", user.optString("token"));
                preferenceStore.putString("email", user.optString("email"));
                preferenceStore.putString("password", user.optString("password"));
                preferenceStore.putString("name", user.optString("name"));
                preferenceStore.putString("phone", user.optString("phone"));
                preferenceStore.putInteger("phone_number_private", user.optInt("phone_number_private"));
                preferenceStore.putInteger("blood_group", user.optInt("blood_group"));
                preferenceStore.putString("last_donate_date", user.optString("last_donate_date"));
                preferenceStore.putInteger("address", user.optInt("address"));
                ToastHelper.getInstance(getActivity()).showLongToast("Congratulation!! You registration is complete!!");
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        }
    }


}
