/*
 * Dials the trimmed text of the bound row's mobileText with an ACTION_DIAL intent started from the
 * adapter's context. Because it reads the view and not a record, it depends on ReceiverAdapter
 * having set the full, unmasked number before attaching it.
 */
package org.quarovex.blooddonation.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ReceiverCallListener implements View.OnClickListener {
    final ReceiverAdapter.ReceiverViewHolder holder;
    final ReceiverAdapter adapter;

    ReceiverCallListener(ReceiverAdapter receiverAdapter, ReceiverAdapter.ReceiverViewHolder receiverViewHolder) {
        this.adapter = receiverAdapter;
        this.holder = receiverViewHolder;
    }

    public void onClick(View view) {
        Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.holder.mobileText.getText().toString().trim()));
        this.adapter.context.startActivity(call_intent);
    }
}
