/*
 * Shows how many donors of each of eight blood groups exist for a chosen city or area, and opens
 * SendActivity to request blood from one group. onCreate builds the BloodApi client, the loading
 * dialog and two empty lists. onActivityCreated binds the views, sends a first donor query and a
 * city load, and wires the eight request buttons and two picker fields. The public parseDonors,
 * parseCities and parseAreas methods read JSON replies into the eight counters or the shared
 * lists. The selected city and area ids link the pickers, the donor query and the extras passed to
 * SendActivity.
 */
package org.quarovex.blooddonation.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.SendActivity;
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

public class HomeFragment extends android.support.v4.app.Fragment {

    EditText cityInput;
    EditText areaInput;
    /**
     * Each TextView shows one group's donor count. The request buttons compare this text with "0",
     * so these views are also the record of whether a group has any donors.
     */
    TextView aPosDonorView;
    TextView aNegDonorView;
    TextView bPosDonorView;
    TextView bNegDonorView;
    TextView oPosDonorView;
    TextView oNegDonorView;
    TextView abPosDonorView;
    TextView abNegDonorView;
    /**
     * Request buttons, each tied to a group code from "1" to "8" that is passed to
     * openSendActivity.
     */
    Button aPosButton;
    Button aNegButton;
    Button bPosButton;
    Button bNegButton;
    Button oPosButton;
    Button oNegButton;
    Button abPosButton;
    Button abNegButton;

    /**
     * Both ids start at 0, and that is what the first getDonors call in onActivityCreated sends.
     * Picking a city or an area resets both to 0 before one of them is set.
     */
    private int selectedCityId = 0;
    private int selectedAreaId = 0;
    /**
     * Set in onCreate and never cleared, so getInstance returns the most recently created fragment, or
     * null before any was created.
     */
    private static HomeFragment instance;
    private LoadingDialog loader;

    /**
     * Counters rebuilt from zero by every parseDonors call, then copied into the eight TextViews
     * by showDonorCounts.
     */
    int aPosCount, aNegCount, bPosCount, bNegCount, oPosCount, oNegCount, abPosCount, abNegCount;

    String cityName;

    private BloodApi requestManager;
    /**
     * Filled by parseAreas and emptied each time the city field is clicked. The area picker's
     * adapter and its click handler both index this same list, so their positions line up.
     */
    private ArrayList<DonorSummary> areas;
    /**
     * Refilled by parseCities. The city picker reads it when the dialog opens, so it stays empty
     * until a successful city reply has arrived.
     */
    private ArrayList<City> cities;

    public static HomeFragment getInstance() {
        return instance;
    }

    /**
     * Only inflates the layout. Views are looked up later in onActivityCreated through
     * getActivity().findViewById.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                                          Bundle savedInstanceState) {

        return layoutInflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {}

    /**
     * Runs after onCreate, so requestManager, loader and both lists already exist when the first requests
     * go out here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EditText fields for selected City and Area
        cityInput = getActivity().findViewById(R.id.etx_city);
        areaInput = getActivity().findViewById(R.id.etx_area);
        //Donor counts
        aPosDonorView = getActivity().findViewById(R.id.tv_a_p_donor);
        aNegDonorView = getActivity().findViewById(R.id.tv_a_n_donor);
        bPosDonorView = getActivity().findViewById(R.id.tv_b_p_donor);
        bNegDonorView = getActivity().findViewById(R.id.tv_b_n_donor);
        oPosDonorView = getActivity().findViewById(R.id.tv_o_p_donor);
        oNegDonorView = getActivity().findViewById(R.id.tv_o_n_donor);
        abPosDonorView = getActivity().findViewById(R.id.tv_ab_p_donor);
        abNegDonorView = getActivity().findViewById(R.id.tv_ab_n_donor);
        // Blood request buttons
        aPosButton = getActivity().findViewById(R.id.btn_a_p);
        aNegButton = getActivity().findViewById(R.id.btn_a_n);
        bPosButton = getActivity().findViewById(R.id.btn_b_p);
        bNegButton = getActivity().findViewById(R.id.btn_b_n);
        oPosButton = getActivity().findViewById(R.id.btn_o_p);
        oNegButton = getActivity().findViewById(R.id.btn_o_n);
        abPosButton = getActivity().findViewById(R.id.btn_ab_p);
        abNegButton = getActivity().findViewById(R.id.btn_ab_n);

        String token = FcmTokenStore.getInstance(getActivity()).getFcmToken();

        if (token != null)
            token = FcmTokenStore.getInstance(getActivity()).getFcmToken();

        // One loader is shown for the two requests that follow. Each parse method hides it when
        // its own reply comes in.
        loader.setLoading(true);

        // With both ids still 0, this first donor query carries no selected city or area.
        requestManager.getDonors(selectedCityId, selectedAreaId);

        requestManager.loadCities(1 , "org.quarovex.blooddonation.home");

        // All eight listeners follow the same rule. An empty city field shows the select-city
        // toast, a count view reading "0" shows the no-donor toast, and otherwise openSendActivity
        // is called with the group's code. The codes match the blood_group values counted in
        // parseDonors; for example, the A-negative button sends "2", the same code that raises
        // aNegCount.
        aPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = cityInput.getText().toString();
                if(cityInput.getText().toString().equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast( getResources().getString(R.string.select_city));
                }else {
                    // The check reads the displayed text, so it reflects the last parseDonors
                    // reply rather than a fresh query.
                    if (aPosDonorView.getText().toString().equals("0"))
                    {
                        ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.no_donor));
                    }else {
                        openSendActivity("1");
                    }
                }
            }
        });

        aNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = cityInput.getText().toString();
                // Unlike the area field's check, this text is not trimmed, so a city field holding
                // only spaces passes this test.
                if(cityInput.getText().toString().equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast( getResources().getString(R.string.select_city));
                }else {
                    if (aNegDonorView.getText().toString().equals("0"))
                    {
                        ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.no_donor));
                    }else {
                        openSendActivity("2");
                    }
                }
            }
        });

        bPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = cityInput.getText().toString();
                if(cityInput.getText().toString().equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast( getResources().getString(R.string.select_city));
                }else {
                    if (bPosDonorView.getText().toString().equals("0"))
                    {
                        ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.no_donor));
                    }else {
                        openSendActivity("3");
                    }
                }

            }
        });

        bNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = cityInput.getText().toString();
                if(cityInput.getText().toString().equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast( getResources().getString(R.string.select_city));
                }else {
                    if (bNegDonorView.getText().toString().equals("0"))
                    {
                        ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.no_donor));
                    }else {
                        openSendActivity("4");
                    }
                }
            }
        });

        oPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = cityInput.getText().toString();
                if(cityInput.getText().toString().equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast( getResources().getString(R.string.select_city));
                }else {
                    if (oPosDonorView.getText().toString().equals("0"))
                    {
                        ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.no_donor));
                    }else{
                        openSendActivity("5");
                    }
                }
            }
        });

        oNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = cityInput.getText().toString();
                if(cityInput.getText().toString().equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast( getResources().getString(R.string.select_city));
                }else {
                    if (oNegDonorView.getText().toString().equals("0"))
                    {
                        ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.no_donor));
                    }else {
                        openSendActivity("6");
                    }
                }
            }
        });

        abPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = cityInput.getText().toString();
                if(cityInput.getText().toString().equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast( getResources().getString(R.string.select_city));
                }else {
                    if (abPosDonorView.getText().toString().equals("0"))
                    {
                        ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.no_donor));
                    }else {
                        openSendActivity("7");
                    }
                }
            }
        });

        abNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = cityInput.getText().toString();
                if(cityInput.getText().toString().equals("")){
                    ToastHelper.getInstance(getActivity()).showLongToast( getResources().getString(R.string.select_city));
                }else {
                    if (abNegDonorView.getText().toString().equals("0"))
                    {
                        ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.no_donor));
                    }else{
                        // Code "8" pairs with the abNegCount case in parseDonors.
                        openSendActivity("8");
                    }
                }
            }
        });

        // Opening the city picker first clears the area field and the area list. Areas from an
        // earlier city then cannot be picked after the city changes, and parseAreas appends the
        // new city's areas.
        cityInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                areaInput.setText("");
                areas.clear();
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_district_list_dialog);

                ListView districtList = dialog.findViewById(R.id.lv_district);

                // The adapter is built over the cities list, so the dialog shows whatever
                // parseCities has stored by the time it opens.
                districtList.setAdapter(new CityAdapter(getActivity(), R.layout.item_city, cities));

                districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Both ids are zeroed before the new city id is set, so an area picked for
                        // the old city is not carried into getDonors or the intent extras.
                        selectedCityId = 0;
                        selectedAreaId = 0;
                        City iCity = cities.get(position);
                        cityInput.setText(iCity.getName());
                        selectedCityId = iCity.getId();
                        onLocationChanged();
                        loader.setLoading(true);
                        // Two requests go out under one loader: the area list comes back through
                        // parseAreas and the counts through parseDonors. For example, picking a
                        // city with id 5 sends getDonors(5, 0).
                        requestManager.loadAreas(iCity.getCountry().getCode(), selectedCityId, "org.quarovex.blooddonation.home");
                        requestManager.getDonors(selectedCityId, selectedAreaId);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                // The animation is set on the window's layout attributes before show, so it
                // applies when this dialog opens.
                dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                dialog.show();
            }
        });
        areaInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is trimmed here, unlike in the request buttons, so a field of only
                // spaces also counts as no city.
                if (cityInput.getText().toString().trim().isEmpty()) {
                    ToastHelper.getInstance(getActivity()).showLongToast(
                            getActivity().getString(R.string.select_city));
                } else {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.custom_district_list_dialog);
                    ListView districtList = dialog.findViewById(R.id.lv_district);
                    // Uses the same dialog layout as the city picker, filled from the areas loaded
                    // for the current city.
                    districtList.setAdapter(new AreaAdapter(getActivity(), R.layout.item_city, areas));

                    districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {

                            selectedAreaId = 0;
                            selectedCityId = 0;
                            // The position indexes the areas list directly, which works because
                            // the adapter was built over that same list.
                            DonorSummary iArea = areas.get(position);
                            areaInput.setText(iArea.getLabel());
                            // The area's code becomes selectedAreaId, while selectedCityId stays 0
                            // from the reset above. getDonors and openSendActivity therefore
                            // receive city 0 together with this area.
                            selectedAreaId = iArea.getCode();
                            onLocationChanged();
                            loader.setLoading(true);
                            requestManager.getDonors(selectedCityId, selectedAreaId);

                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    dialog.show();
                }
            }
        });
    }

    /**
     * Creates helpers before onActivityCreated(Bundle) uses them; DefaultPrefs is built but not kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        requestManager = new BloodApi(getActivity());
        loader = new LoadingDialog(getActivity());
        new DefaultPrefs(getActivity());

        cities = new ArrayList<>();
        areas = new ArrayList<>();
    }

    private void onLocationChanged() {}

    /**
     * Counts donors per group from the "donors" array by their blood_group code, "1" to "8"; any
     * other code matches no case and is skipped. The counters are reset first, so an error reply
     * writes zeros to all eight views before the error toast. Example: donors with groups "1", "1"
     * and "6" give aPosCount 2, oNegCount 1 and 0 for the rest.
     */
    public void parseDonors(JSONObject response)
    {
        aPosCount = 0;
        aNegCount = 0;
        bPosCount = 0;
        bNegCount = 0;
        oPosCount = 0;
        oNegCount = 0;
        abPosCount = 0;
        abNegCount = 0;

        // The loader is hidden before the null check, so a null reply still ends the loading state
        // but leaves the old counts on screen.
        loader.setLoading(false);

        if (response != null)
        {
            boolean error = response.optBoolean("error");

            if (error)
            {
                showDonorCounts();
                String errorMessage = response.optString("error_msg");
                ToastHelper.getInstance(getActivity()).showLongToast(errorMessage);
            }
            else
            {
                JSONArray donors = response.optJSONArray("donors");

                for (int i = 0; i < donors.length(); i++)
                {
                    JSONObject jsonObject = donors.optJSONObject(i);
                    String bloodGroup = jsonObject.optString("blood_group");

                    switch (bloodGroup) {
                        case "1":
                            aPosCount = aPosCount + 1;
                            break;
                        case "2":
                            aNegCount = aNegCount + 1;
                            break;
                        case "3":
                            bPosCount = bPosCount + 1;
                            break;
                        case "4":
                            bNegCount = bNegCount + 1;
                            break;
                        case "5":
                            oPosCount = oPosCount + 1;
                            break;
                        case "6":
                            oNegCount = oNegCount + 1;
                            break;
                        case "7":
                            abPosCount = abPosCount + 1;
                            break;
                        case "8":
                            abNegCount = abNegCount + 1;
                            break;
                    }
                }
                showDonorCounts();
            }
        }
    }

    /**
     * Appends each entry of "areas" to the areas list as a DonorSummary built from id, country_id,
     * city_id and the area name. The list is not cleared here; it is emptied when the city field
     * is clicked.
     */
    public void parseAreas(JSONObject response)
    {
        loader.setLoading(false);
        if (response != null)
        {
            boolean error = response.optBoolean("error");

            if (error)
            {
                String errorMessage = response.optString("error_msg");
                ToastHelper.getInstance(getActivity()).showLongToast(errorMessage);
            }

            else
                {
                JSONArray areaList = response.optJSONArray("areas");

                for (int i = 0; i < areaList.length(); i++)
                {
                    JSONObject iArea = areaList.optJSONObject(i);

                    // optInt returns 0 for a missing or non-numeric field, so such an entry gets 0
                    // for that value.
                    int id = iArea.optInt("id");
                    int country_id = iArea.optInt("country_id");
                    int city_id = iArea.optInt("city_id");
                    String area_name = iArea.optString("area");
                    DonorSummary area = new DonorSummary(id, country_id, city_id, area_name);
                    areas.add(area);
                }
            }
        }
    }

    /**
     * Callback for loadCities; a successful reply replaces the cities in the picker.
     */
    public void parseCities(JSONObject response)
    {
        loader.setLoading(false);
        if (response != null)
        {
            boolean error = response.optBoolean("error");

            if (error)
            {
                String errorMessage = response.optString("error_msg");
                ToastHelper.getInstance(getActivity()).showLongToast(errorMessage);
            }
            else
            {
                JSONArray cityList = response.optJSONArray("cities");
                // Cleared only on a successful reply, so an error keeps the previous cities in the
                // picker.
                cities.clear();

                for (int i = 0; i < cityList.length(); i++)
                {
                    JSONObject iCity = cityList.optJSONObject(i);

                    int id = iCity.optInt("id");
                    int country_id = iCity.optInt("country_id");
                    String city_name = iCity.optString("city_name");
                    // Every city gets the same fixed country name; only country_id comes from the
                    // reply.
                    DonorCode ca = new DonorCode(country_id, "Bangladesh");
                    City city = new City(id, ca, city_name);
                    cities.add(city);
                }
            }
        }
    }

    /**
     * Copies the eight counters into their views. The request buttons later read these texts to
     * decide whether a group has any donor.
     */
    private void showDonorCounts()
    {
        aPosDonorView.setText(String.valueOf(aPosCount));
        aNegDonorView.setText(String.valueOf(aNegCount));
        bPosDonorView.setText(String.valueOf(bPosCount));
        bNegDonorView.setText(String.valueOf(bNegCount));
        oPosDonorView.setText(String.valueOf(oPosCount));
        oNegDonorView.setText(String.valueOf(oNegCount));
        abPosDonorView.setText(String.valueOf(abPosCount));
        abNegDonorView.setText(String.valueOf(abNegCount));
    }
    /**
     * Starts SendActivity with the group code as the "blood" extra, and the current city and area
     * ids as int extras "city" and "area". After an area pick the "city" extra is 0.
     */
    private void openSendActivity(String bloodGroup)
    {
        Intent intentCall = new Intent(getActivity(), SendActivity.class);
        intentCall.putExtra("blood", bloodGroup);
        intentCall.putExtra("city", selectedCityId);
        intentCall.putExtra("area", selectedAreaId);
        startActivity(intentCall);
    }
}
