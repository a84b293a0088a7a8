/*
 * Shows the registration screen with its own toolbar as the action bar, places RegOneFragment into
 * layout_container with a slide-in animation, and treats the up arrow as back.
 */
package org.quarovex.blooddonation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.quarovex.blooddonation.fragment.RegOneFragment;

public class RegisterActivity extends AppCompatActivity {
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_register);
        setSupportActionBar(toolbar);


        // getSupportActionBar is non-null here because the toolbar was installed just before; the
        // empty title leaves only the up arrow visible.
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fragmentManager = this.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Custom animations apply only to operations added after this call, so this must precede
        // replace.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);

        RegOneFragment regOneFragment = new RegOneFragment();
        fragmentTransaction.replace(R.id.layout_container, regOneFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen as back would; other items get default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
