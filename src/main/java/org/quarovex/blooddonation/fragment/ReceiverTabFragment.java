/*
 * Lists the blood requests of the logged-in user in a RecyclerView with swipe-to-refresh, plus a
 * manage button that sends a second query. onCreate creates the API client, preferences and
 * loader, and stores the instance for the static getInstance. onActivityCreated reads the stored
 * user id: when it is 0 it opens LogInActivity, otherwise it loads the requests. parseRequests
 * rebuilds the shared requests list from a reply, and handleResponse empties it after a success;
 * both then rebind the list through refreshAdapter.
 */
package org.quarovex.blooddonation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.quarovex.blooddonation.LogInActivity;
import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.adapter.ReceiverAdapter;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.DefaultPrefs;
import org.quarovex.blooddonation.helper.LoadingDialog;
import org.quarovex.blooddonation.helper.ToastHelper;
import org.quarovex.blooddonation.model.DonationRecord;

public class ReceiverTabFragment extends android.support.v4.app.Fragment {

    private SwipeRefreshLayout refreshLayout;
    private DefaultPrefs preferences;
    private BloodApi requestManager;
    private static ReceiverTabFragment instance;
    private LoadingDialog loader;
    /**
     * A value of 0 means no stored user, and onActivityCreated then redirects to login instead of
     * loading.
     */
    private int userId = 0;

    /**
     * Shared by parseRequests, handleResponse and the adapter; each refresh builds a new adapter
     * over this same list.
     */
    ArrayList<DonationRecord> requests;
    ReceiverAdapter requestAdapter;
    RecyclerView requestList;
    Button manageButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                                          Bundle savedInstanceState) {

        return layoutInflater.inflate(R.layout.fragment_receiver_tab, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requests = new ArrayList<>();
        requestList = getActivity().findViewById(R.id.rcv_blood_receiver);
        manageButton = getActivity().findViewById(R.id.btn_receiver_manage);
        refreshLayout = getActivity().findViewById(R.id.swipeToRefresh_receiver_tab);
        requestList.setLayoutManager(new LinearLayoutManager(getActivity()));
        requestList.setHasFixedSize(true);

        // preferences is set in onCreate, which runs before this method.
        userId = preferences.getInteger("id");

        // On the login path the method returns before any listener is set and disables
        // swipe-to-refresh, so the list stays empty and the manage button has no click handler.
        if (userId == 0)
        {
            ToastHelper.getInstance(getActivity()).showLongToast(getResources().getString(R.string.log_in_again));
            Intent loginIntent = new Intent(getActivity(), LogInActivity.class);
            startActivity(loginIntent);
            refreshLayout.setEnabled(false);
            return;
        }
        else
            {
            loader.setLoading(true);
            requestManager.getReceiverRequestData(userId);
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh does not show the loader; parseRequests stops the refresh
                // spinner when the reply arrives.
                requestManager.getReceiverRequestData(userId);
            }
        });

        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareReload();
                loader.setLoading(true);
                requestManager.getManagedBloodRequests(userId);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        requestManager = new BloodApi(getActivity());
        preferences = new DefaultPrefs(getActivity());
        loader = new LoadingDialog(getActivity());
    }

    public void parseRequests(JSONObject response)
    {
        // The list is cleared before the error check, so after an error reply refreshAdapter shows
        // an empty list.
        requests.clear();
        loader.setLoading(false);
        refreshLayout.setRefreshing(false);

        boolean error = response.optBoolean("error");

        if (error)
        {
            String errorMessage = response.optString("error_msg");
            ToastHelper.getInstance(getActivity()).showLongToast(errorMessage);
        }
        else
            {
            JSONArray requestData = response.optJSONArray("requested_data");

            for (int i = 0; i < requestData.length(); i++)
            {
                JSONObject data = requestData.optJSONObject(i);

                int requestId = data.optInt("id");
                int receiverId = data.optInt("user_id");
                int donorId = data.optInt("sender_id");
                String bloodGroup = data.optString("blood_group");
                String donorName = data.optString("name");
                String donorPhone = data.optString("phone");
                String donorCity = data.optString("city_name");
                String donorArea = data.optString("area");
                // The flag is read from is_phone_private (1 private, -1 public) and negated, under the name
                // isPublic.
                int isPublic = -data.optInt("is_phone_private");
                String timeStamp = data.optString("created_date");
                int status = data.optInt("status");

                // Example: area "Uptown" and city "Rivertown" give "Uptown, Rivertown".
                String donorLocation = donorArea + ", " + donorCity;
                DonationRecord tempRequest = new DonationRecord(requestId, receiverId, donorId, bloodGroup,
                        donorName, donorPhone, donorLocation, 1, isPublic, timeStamp, status);

                requests.add(tempRequest);
            }
        }
        refreshAdapter();
    }

    public void handleResponse(JSONObject response)
    {
        loader.setLoading(false);
        boolean error = response.optBoolean("error");

        if (error)
        {
            String errorMessage = response.optString("error_msg");
            ToastHelper.getInstance(getActivity()).showLongToast(errorMessage);
        }
        else
            {
            // On success the list is emptied and shown empty rather than reloaded.
            requests.clear();
            refreshAdapter();
            String successMessage = response.optString("response");
            ToastHelper.getInstance(getActivity()).showShortToast(successMessage);
        }
    }

    private void prepareReload()
    {
    }

    /**
     * A new adapter is created on every call, so notifyDataSetChanged acts only on the fresh
     * adapter that setAdapter has just bound.
     */
    private void refreshAdapter()
    {
        requestAdapter = new ReceiverAdapter(getActivity(), requests);
        requestList.setAdapter(requestAdapter);
        requestAdapter.notifyDataSetChanged();
    }

    public static ReceiverTabFragment getInstance()
    {
        return instance;
    }
}
