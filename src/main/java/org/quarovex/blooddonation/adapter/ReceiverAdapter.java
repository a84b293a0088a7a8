/*
 * Binds DonationRecord entries to RecyclerView cards with blood group, name, location and a phone
 * line whose form depends on the record's public flag. A public number gets a call icon and a
 * ReceiverCallListener that dials the text shown; any other number is masked, gets a lock icon and
 * loses its click listener. Every card's feedback button opens the feedback screen through
 * FeedbackClickListener, and both listener types reach context through this adapter.
 */
package org.quarovex.blooddonation.adapter;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.helper.BloodGroupMapper;
import org.quarovex.blooddonation.model.DonationRecord;

/**
 * RecyclerView adapter listing donation records; the full phone number is shown only when it is
 * public (1).
 */
public class ReceiverAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so the listeners in this package can start activities with it.
     */
    Context context;
    private ArrayList<DonationRecord> receivers;

    public ReceiverAdapter(Context context, ArrayList<DonationRecord> receivers) {
        this.context = context;
        this.receivers = receivers;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receiver_tab, parent, false);
        return new ReceiverViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReceiverViewHolder receiverViewHolder = (ReceiverViewHolder) holder;
        DonationRecord receiver = receivers.get(position);
        String bloodGroupLabel = BloodGroupMapper.getBloodGroupLabel(receiver.getBloodGroup());
        receiverViewHolder.bloodGroupText.setText(bloodGroupLabel + " Blood");
        receiverViewHolder.nameText.setText(receiver.getName());
        // In the masked branch below, the phone must have at least three characters or substring
        // throws; "5551234" shows as "555XXXXXXXX", always with eight X's whatever the length.
        receiverViewHolder.addressText.setText(receiver.getLocation());
        // Any value other than 1, including 0, takes the masked branch.
        if (receiver.getIsPublic() == 1) {
            receiverViewHolder.mobileText.setText(receiver.getPhone());
            receiverViewHolder.mobileText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_call, 0);
            // ReceiverCallListener reads mobileText at tap time, and in this branch that text is
            // the full number just set.
            receiverViewHolder.mobileText.setOnClickListener(new ReceiverCallListener(this, receiverViewHolder));
        } else {
            // Only the first three digits are shown; the rest of the number stays hidden
            receiverViewHolder.mobileText.setText(receiver.getPhone().substring(0, 3) + "XXXXXXXX");
            // A masked number does not dial, also when the row was bound to an open one before.
            receiverViewHolder.mobileText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_phone_locked, 0);
            receiverViewHolder.mobileText.setOnClickListener(null);
        }

        // A new listener on each bind carries this record's ids, so a recycled card opens feedback
        // for the record it now shows.
        receiverViewHolder.feedbackButton.setOnClickListener(new FeedbackClickListener(this, receiver));
    }


    @Override
    public int getItemCount() {
        return receivers.size();
    }


    /**
     * Finds the row's views once at creation, including the FloatingActionButton used for
     * feedback.
     */
    static class ReceiverViewHolder extends RecyclerView.ViewHolder {
        TextView bloodGroupText, nameText, mobileText, addressText;
        FloatingActionButton feedbackButton;

        public ReceiverViewHolder(View itemView) {
            super(itemView);
            this.bloodGroupText = (TextView) itemView.findViewById(R.id.tv_title);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.mobileText = (TextView) itemView.findViewById(R.id.tv_mobile);
            this.addressText = (TextView) itemView.findViewById(R.id.tv_address);
            this.feedbackButton = (FloatingActionButton) itemView.findViewById(R.id.btn_feedback);
        }
    }

}
