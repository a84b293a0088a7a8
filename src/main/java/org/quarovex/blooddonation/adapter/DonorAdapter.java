/*
 * Shows a user's open blood requests as RecyclerView cards, each with a blood group title,
 * requester name, phone and hospital address. Tapping a card's close image runs
 * DonorDeleteListener, which builds and shows this adapter's progress dialog, asks BloodApi to
 * cancel the request and removes the row. handleResponse closes that dialog and turns a JSON reply
 * into a toast. The api, donors and progressDialog fields are package-visible so the listener can
 * reach them.
 */
package org.quarovex.blooddonation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.api.BloodApi;
import org.quarovex.blooddonation.helper.BloodGroupMapper;
import org.quarovex.blooddonation.helper.ToastHelper;
import org.quarovex.blooddonation.model.DonorProfile;

public class DonorAdapter extends RecyclerView.Adapter {
    private static DonorAdapter instance;
    cn.pedant.SweetAlert.SweetAlertDialog progressDialog;
    BloodApi api;
    ArrayList<DonorProfile> donors;
    private Context context;

    public DonorAdapter(Context context, ArrayList<DonorProfile> donors) {
        // Each construction overwrites instance, so getInstance returns the latest adapter, or
        // null before any has been made.
        instance = this;
        this.context = context;
        this.donors = donors;
        this.api = new BloodApi(context);
    }

    public static DonorAdapter getInstance() {
        return instance;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donor_tab, parent, false);
        return new DonorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DonorViewHolder donorViewHolder = (DonorViewHolder) holder;
        DonorProfile donor = donors.get(position);
        String bloodGroupLabel = BloodGroupMapper.getBloodGroupLabel(donor.getBloodGroup());
        donorViewHolder.titleText.setText(bloodGroupLabel + "Blood Needed");
        donorViewHolder.nameText.setText(donor.getName());
        donorViewHolder.mobileText.setText(donor.getPhone());
        donorViewHolder.addressText.setText(donor.getHospital() + ", " + donor.getHospitalAddress());

        // The listener keeps the holder rather than this position, so it can look up the row's
        // current adapter position when tapped.
        donorViewHolder.closeImage.setOnClickListener(new DonorDeleteListener(this, donor, donorViewHolder));
    }


    /**
     * A new dialog is made on each call and is not cancelable, so back-press cannot dismiss it;
     * handleResponse cancels it.
     */
    final void buildProgressDialog() {
        this.progressDialog = new cn.pedant.SweetAlert.SweetAlertDialog(this.context, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
        this.progressDialog.getProgressHelper().setBarColor(Color.parseColor("#860b17"));
        this.progressDialog.setTitleText("Loading...");
        this.progressDialog.setCancelable(false);
    }


    @Override
    public int getItemCount() {
        return donors.size();
    }


    /**
     * Expects buildProgressDialog to have run first, or progressDialog is null and cancel throws.
     */
    public void handleResponse(JSONObject response) {
        progressDialog.cancel();
        // optBoolean gives false when "error" is missing, so a reply without that key takes the
        // success branch and shows its "response" string, or an empty string if that key is absent
        // too.
        if (response.optBoolean("error")) {
            ToastHelper.getInstance(context).showLongToast(response.optString("error_msg"));
        } else {
            ToastHelper.getInstance(context).showShortToast(response.optString("response"));
        }
    }


    protected class DonorViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, nameText, mobileText, addressText;
        ImageView closeImage;

        public DonorViewHolder(View itemView) {
            super(itemView);
            closeImage = (ImageView) itemView.findViewById(R.id.img_close);
            titleText = (TextView) itemView.findViewById(R.id.tv_n_donor_title);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_n_donor_name);
            this.mobileText = (TextView) itemView.findViewById(R.id.tv_n_donor_mobile);
            this.addressText = (TextView) itemView.findViewById(R.id.tv_n_donor_address);
            // The listener is set once per holder and reads the view's text at click time, so
            // after rebinding it dials whichever donor's phone the row shows now.
            mobileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileText.getText().toString().trim()));
                    context.startActivity(call_intent);
                }
            });
        }
    }
}
