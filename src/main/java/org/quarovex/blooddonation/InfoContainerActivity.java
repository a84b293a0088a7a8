/*
 * Hosts four pages (help, FAQ, about and feedback) in a ViewPager tied to a TabLayout, and opens
 * on the page named by the "intent_service" extra. setupViewPager fills a SectionsPagerAdapter
 * whose fragment and title lists run side by side. The tab indexes 0 to 3 chosen in onCreate
 * depend on the order in which the fragments are added there.
 */
package org.quarovex.blooddonation;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.quarovex.blooddonation.fragment.AboutUsFragment;
import org.quarovex.blooddonation.fragment.FaqFragment;
import org.quarovex.blooddonation.fragment.FeedbackFragment;
import org.quarovex.blooddonation.fragment.HelpFragment;

public class InfoContainerActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        String intentService = intent.getStringExtra("intent_service");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set before setupWithViewPager, so the tabs are built from its page count
        // and getPageTitle labels.
        viewPager.setAdapter(setupViewPager(viewPager));

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Example: "faq" selects tab 1, the second fragment added in setupViewPager. Any other
        // value leaves the pager on its first page, Help.
        if (intentService.equals("help"))
            tabLayout.getTabAt(0).select();
        else if (intentService.equals("faq"))
            tabLayout.getTabAt(1).select();
        else if (intentService.equals("about_us"))
            tabLayout.getTabAt(2).select();
        else if (intentService.equals("feedback"))
            tabLayout.getTabAt(3).select();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment fills together, so index i in one
     * matches index i in the other; getCount is taken from the fragment list.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Appending to both lists in one call keeps them the same length, which getPageTitle
         * relies on for every position that getCount reports.
         */
        void addFragment(Fragment f, String s) {
            fragments.add(f);
            titles.add(s);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * The order of the addFragment calls fixes each page's position and so the tab index that
     * onCreate selects for each intent_service value.
     */
    private SectionsPagerAdapter setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HelpFragment(), "Help");
        adapter.addFragment(new FaqFragment(), "Faq");
        adapter.addFragment(new AboutUsFragment(), "About Blood Donation");
        adapter.addFragment(new FeedbackFragment(), "Feedback Us");
        return adapter;
    }
}
