/*
 * Handles the close tap on a request card: it shows the adapter's progress dialog, sends the
 * cancel call for the donor's request id and removes the row locally at once, without waiting for
 * the reply.
 */
package org.quarovex.blooddonation.adapter;

import android.view.View;

import org.quarovex.blooddonation.model.DonorProfile;

class DonorDeleteListener implements View.OnClickListener {
    final DonorProfile donor;
    final DonorAdapter.DonorViewHolder holder;
    final DonorAdapter adapter;

    DonorDeleteListener(DonorAdapter donorAdapter, DonorProfile donor, DonorAdapter.DonorViewHolder holder) {
        this.adapter = donorAdapter;
        this.donor = donor;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.buildProgressDialog();
        this.adapter.progressDialog.show();
        this.adapter.api.cancelBloodRequest(this.donor.getRequestId());
        // Both position reads give the same index, because RecyclerView learns of the list change
        // only at notifyItemRemoved.
        this.adapter.donors.remove(this.holder.getAdapterPosition());
        this.adapter.notifyItemRemoved(this.holder.getAdapterPosition());
    }
}
