/*
 * On click, opens the dialer prefilled with "tel:" plus the bank's mobile value; ACTION_DIAL shows
 * the number without placing the call, and the adapter is held only for its context.
 */
package org.quarovex.blooddonation.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.quarovex.blooddonation.model.BloodBank;

class BloodBankMobileListener implements View.OnClickListener {
    final BloodBank bank;
    final BloodBankAdapter adapter;

    BloodBankMobileListener(BloodBankAdapter bloodBankAdapter, BloodBank bank) {
        this.adapter = bloodBankAdapter;
        this.bank = bank;
    }

    public void onClick(View view) {
        Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.bank.getMobile()));
        this.adapter.context.startActivity(call_intent);
    }
}
