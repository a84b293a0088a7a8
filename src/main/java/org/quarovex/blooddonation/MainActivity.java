/*
 * Main screen after login: a toolbar, a navigation drawer whose header shows the name and e-mail
 * stored in DefaultPrefs, and a fragment area that starts with the first menu entry.
 * onNavigationItemSelected either swaps a new HomeFragment into layout_fragment, or starts another
 * activity, passing InfoContainerActivity an intent_service extra that picks its tab. It can also
 * clear the default shared preferences and return to LogInActivity. Each branch ends with the
 * drawer closed. The overflow menu opens the same info pages.
 */
package org.quarovex.blooddonation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.quarovex.blooddonation.fragment.HomeFragment;
import org.quarovex.blooddonation.helper.DefaultPrefs;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DefaultPrefs userPrefs;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;

    /**
     * Every path closes the drawer and returns true, which marks the tapped item as selected in
     * the NavigationView.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent intent;

        if (id == R.id.nav_home) {
            // A new HomeFragment replaces whatever is in layout_fragment each time Home is chosen.
            // The transaction is not added to the back stack, so back does not undo it.
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            HomeFragment homeFragment = new HomeFragment();
            fragmentTransaction.replace(R.id.layout_fragment, homeFragment);
            fragmentTransaction.commit();

        } else if (id == R.id.nav_profile) {
            intent = new Intent(MainActivity.this, ProfileActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            // The extra must be one of the strings InfoContainerActivity compares against (help,
            // faq, about_us, feedback) for a tab to be selected.
            intent = new Intent(MainActivity.this, InfoContainerActivity.class).putExtra("intent_service", "about_us");
            startActivity(intent);
        } else if (id == R.id.nav_blood_bank_contact) {
            intent = new Intent(MainActivity.this, BloodBankContactActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
        } else if (id == R.id.nav_feedback) {
            intent = new Intent(MainActivity.this, InfoContainerActivity.class).putExtra("intent_service", "feedback");
            startActivity(intent);
        }  else if (id == R.id.nav_notification) {
            intent = new Intent(MainActivity.this, NotificationActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
            // commit writes the cleared preferences synchronously before the login screen starts,
            // and finish drops this activity from the stack.
            PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
            startActivity(new Intent(MainActivity.this, LogInActivity.class));
            finish();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Blood Donation");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState makes the
        // icon match the drawer's current open or closed state.
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        userPrefs = new DefaultPrefs(this);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        View header = navigationView.getHeaderView(0);
        TextView navUserName = (TextView) header.findViewById(R.id.tv_user_name);
        TextView navUserEmail = (TextView) header.findViewById(R.id.tv_user_email);

        // Header text comes from the values LogInActivity wrote to DefaultPrefs after a successful
        // login.
        navUserName.setText(userPrefs.getString("name"));
        navUserEmail.setText(userPrefs.getString("email"));

        // Checks the first menu item and calls its handler directly, so the screen opens with that
        // entry's content and the handler's drawer close also runs here; the listener itself is
        // registered only afterwards.
        navigationView.getMenu().getItem(0).setChecked(true);
        onNavigationItemSelected(navigationView.getMenu().getItem(0));

        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        // These items map to InfoContainerActivity tabs the same way the drawer entries do; every
        // item, handled or not, still falls through to super.
        if (id == R.id.action_help) {
            intent = new Intent(MainActivity.this, InfoContainerActivity.class).putExtra("intent_service", "help");
            startActivity(intent);

        } else if (id == R.id.action_faq) {
            intent = new Intent(MainActivity.this, InfoContainerActivity.class).putExtra("intent_service", "faq");
            startActivity(intent);

        } else if (id == R.id.action_about) {
            intent = new Intent(MainActivity.this, InfoContainerActivity.class).putExtra("intent_service", "about_us");
            startActivity(intent);
        } else if (id == R.id.action_feedback) {
            intent = new Intent(MainActivity.this, InfoContainerActivity.class).putExtra("intent_service", "feedback");
            startActivity(intent);
        } else if(id == R.id.action_notification) {
            intent = new Intent(MainActivity.this, NotificationActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
