/*
 * Shows two swipeable tabs, one for donors and one for receivers, under a toolbar with up
 * navigation and a help entry. An inner adapter holds the tab fragments and their titles in two
 * parallel lists. onCreate fills the adapter and attaches it to the pager, then binds the tab
 * strip so that each tab takes its label from the adapter.
 */
package org.quarovex.blooddonation;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import org.quarovex.blooddonation.fragment.DonorTabFragment;
import org.quarovex.blooddonation.fragment.ReceiverTabFragment;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    private ViewPager viewPager;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Notification");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Insertion order sets tab order, so position 0 is donors and position 1 is receivers.
        // Both tabs are added before setAdapter because the adapter is never told about later
        // additions.
        tabPagerAdapter.addFragment(new DonorTabFragment(), "Blood Donor");
        tabPagerAdapter.addFragment(new ReceiverTabFragment(), "Blood Receiver");
        viewPager.setAdapter(tabPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // Binding after the adapter is set lets the tab strip build one tab per page, labelled
        // through getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
        }else if (id == android.R.id.home){
            onBackPressed();
        }

        // Items handled above still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The two lists stay the same length and index-aligned because addFragment is the only method
     * that adds to them. A position outside that range throws from List.get.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<android.support.v4.app.Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        void addFragment(android.support.v4.app.Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
