/*
 * Fetches the signed-in user's donor request records and shows them in a swipe-to-refresh list.
 * onCreate builds the API, preferences and loading-dialog helpers and publishes the fragment
 * through a static field. onActivityCreated runs after onCreate, wires the list, and then either
 * sends the user to log in or starts the first fetch. handleDonorResponse turns the JSON reply
 * into DonorProfile rows and rebinds the list, and a pull-to-refresh repeats the same fetch for
 * the stored user id.
 */
package org.quarovex.blooddonation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.quarovex.blooddonation.LogInActivity;
import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.adapter.DonorAdapter;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.DefaultPrefs;
import org.quarovex.blooddonation.helper.LoadingDialog;
import org.quarovex.blooddonation.helper.ToastHelper;
import org.quarovex.blooddonation.model.DonorProfile;

public class DonorTabFragment extends Fragment {

    /**
     * Set in onCreate to the most recently created fragment; it stays null until one is created.
     */
    private static DonorTabFragment instance;

    private BloodApi apiService;
    private LoadingDialog progressHelper;
    private DefaultPrefs session;
    RecyclerView donorList;
    DonorAdapter donorAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private ArrayList<DonorProfile> donors;
    /**
     * 0 means no logged-in user; onActivityCreated sends the user to log in in that case.
     */
    private int userId = 0;

    /**
     * Stops both the loading dialog and the refresh spinner, because either the first fetch or a
     * pull-to-refresh may be pending. The list is cleared first, so an error reply leaves an empty
     * list bound. Missing fields fall back to 0 or the empty string through optInt and optString.
     * For example, a requested_data array of two objects yields two rows in array order.
     */
    public void handleDonorResponse(JSONObject response) {
        donors.clear();
        progressHelper.setLoading(false);
        swipeRefresh.setRefreshing(false);
        if (response.optBoolean("error")) {
            ToastHelper.getInstance(getActivity()).showLongToast(response.optString("error_msg"));
        } else {

            JSONArray jsonArray = response.optJSONArray("requested_data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                int id = obj.optInt("id");
                String blood_group = obj.optString("blood_group");
                String name = obj.optString("name");
                String mobile = obj.optString("mobile");
                String hospital = obj.optString("hospital");
                String hosp_address = obj.optString("hospital_address");
                String date = obj.optString("created_date");
                int status = obj.optInt("status");
                DonorProfile donor = new DonorProfile(id, blood_group, name, mobile, hospital, hosp_address, date, status);
                donors.add(donor);
            }
        }

        donorAdapter = new DonorAdapter(getActivity(), donors);
        donorList.setAdapter(donorAdapter);
        donorAdapter.notifyDataSetChanged();


    }

    public static DonorTabFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donor_tab, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        donors=new ArrayList<>();

        swipeRefresh = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipeToRefresh_donor_tab);
        donorList = (RecyclerView) getActivity().findViewById(R.id.rcv_donor_tab);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        donorList.setLayoutManager(layoutManager);
        donorList.setHasFixedSize(true);

        //userId from session service
        userId = session.getInteger("id");

        // An id of zero from preferences shows a toast and opens the login screen. Any other id
        // shows the loading dialog and requests that user's data.
        if (userId == 0) {
            ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.log_in_again));
            startActivity(new Intent(getActivity(), LogInActivity.class));
        } else {
            progressHelper.setLoading(true);
            apiService.getDonorRequestData(userId);
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh skips the loading dialog; the swipe spinner shows progress until
                // handleDonorResponse stops it.
                apiService.getDonorRequestData(userId);

            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        apiService = new BloodApi(getActivity());
        session = new DefaultPrefs(getActivity());
        progressHelper=new LoadingDialog(getActivity());
    }

}
