/*
 * Binds BloodBank entries to RecyclerView rows showing name, address, phone and mobile, and hides
 * a number view when its value is the empty string. Each bind attaches new BloodBankPhoneListener
 * and BloodBankMobileListener objects that hold the current bank. Those listeners start the dialer
 * through this adapter's context field, which is why that field is package-visible.
 */
package org.quarovex.blooddonation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.model.BloodBank;

public class BloodBankAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<BloodBank> banks;

    public BloodBankAdapter(Context context, ArrayList<BloodBank> banks) {
        this.context = context;
        this.banks = banks;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blood_bank, parent, false);
        return new BloodBankViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BloodBankViewHolder donorViewHolder = (BloodBankViewHolder) holder;

        // getMobile and getPhone must not return null, since equals is called on them directly
        // below.
        BloodBank bank = banks.get(position);
        donorViewHolder.nameText.setText(bank.getName());
        donorViewHolder.addressText.setText(bank.getAddress());

        // Recycled rows may have been hidden before, so visibility is set both ways
        if (bank.getMobile().equals("")) {
            donorViewHolder.mobileText.setVisibility(View.GONE);
        } else {
            donorViewHolder.mobileText.setVisibility(View.VISIBLE);
        }

        if (bank.getPhone().equals("")) {
            donorViewHolder.phoneText.setVisibility(View.GONE);
        } else {
            donorViewHolder.phoneText.setVisibility(View.VISIBLE);
        }

        donorViewHolder.mobileText.setText(bank.getMobile());
        donorViewHolder.phoneText.setText(bank.getPhone());
        // New listeners are made on each bind, so a recycled row dials the bank now at this
        // position and not the one it showed before.
        donorViewHolder.phoneText.setOnClickListener(new BloodBankPhoneListener(this, bank));
        donorViewHolder.mobileText.setOnClickListener(new BloodBankMobileListener(this, bank));
    }


    @Override
    public int getItemCount() {
        return banks.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding only has to set their
     * content.
     */
    static class BloodBankViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, addressText, phoneText, mobileText;

        public BloodBankViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_blood_bank_name);
            this.addressText = (TextView) itemView.findViewById(R.id.tv_blood_bank_address);
            this.phoneText = (TextView) itemView.findViewById(R.id.tv_telephone);
            this.mobileText = (TextView) itemView.findViewById(R.id.tv_mobile);
        }
    }

}
