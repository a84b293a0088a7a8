/*
 * Opens FeedbackUserActivity for a donation record and passes the record's user id and sender id
 * as extras, starting it from the owning ReceiverAdapter's context. The record is captured when
 * the row is bound, so a tap uses that binding's values.
 */
package org.quarovex.blooddonation.adapter;

import android.content.Intent;
import android.view.View;

import org.quarovex.blooddonation.FeedbackUserActivity;
import org.quarovex.blooddonation.model.DonationRecord;

class FeedbackClickListener implements View.OnClickListener {
    final DonationRecord receiver;
    final ReceiverAdapter adapter;

    FeedbackClickListener(ReceiverAdapter receiverAdapter, DonationRecord receiver) {
        this.adapter = receiverAdapter;
        this.receiver = receiver;
    }

    public void onClick(View view) {
        // The receiving screen reads both extras by these keys.
        adapter.context.startActivity(new Intent(adapter.context, FeedbackUserActivity.class).putExtra("id", receiver.getUserId()).putExtra("sender_id", receiver.getSenderId()));
    }
}
