/*
 * Shows a scrolling list of blood banks built from a bundled raw JSON array. On create, the screen
 * reads the whole resource, maps each element to a BloodBank, and hands the list to
 * BloodBankAdapter. The action bar's home button acts as back.
 */
package org.quarovex.blooddonation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quarovex.blooddonation.adapter.BloodBankAdapter;
import org.quarovex.blooddonation.model.BloodBank;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Lists the blood banks shipped with the app in res/raw/blood_banks.json.
 */
public class BloodBankContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar may be absent under a theme without one, so it is set up only when
        // present.
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("  Blood Bank Contact");
            actionBar.setLogo(R.drawable.v_two_blood_drops);
        }
        // Inflates the layout before the RecyclerView lookup below, since findViewById needs it.
        setContentView(R.layout.activity_blood_bank_contact);

        RecyclerView bankList = (RecyclerView) findViewById(R.id.rcv_blood_bank);
        bankList.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that item changes do not resize it.
        bankList.setHasFixedSize(true);
        // The banks are read and parsed on the main thread before the adapter is set.
        bankList.setAdapter(new BloodBankAdapter(this, loadBanks()));
    }

    private ArrayList<BloodBank> loadBanks() {
        ArrayList<BloodBank> banks = new ArrayList<>();
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as a single token; an empty resource makes next() throw NoSuchElementException.
        String json = new Scanner(getResources().openRawResource(R.raw.blood_banks), "UTF-8").useDelimiter("\\A").next();
        try {
            JSONArray bankArray = new JSONArray(json);
            for (int i = 0; i < bankArray.length(); i++) {
                JSONObject bank = bankArray.optJSONObject(i);
                // optString returns "" for a missing key, so a bank without "mobile", for example,
                // shows an empty mobile field.
                banks.add(new BloodBank(bank.optString("name"), bank.optString("address"),
                        bank.optString("phone"), bank.optString("mobile")));
            }
        } catch (JSONException e) {
            // If the text is not a JSON array, the exception comes from the JSONArray constructor
            // and an empty list is returned.
            Log.e("BloodBanks", e.toString());
        }
        return banks;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // android.R.id.home is the up arrow that setDisplayHomeAsUpEnabled turns on.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
