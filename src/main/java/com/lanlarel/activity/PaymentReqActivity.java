/*
 * Shows PaymentRequestFragment and AllPaymentRequestFragment as two swipeable tabs in a ViewPager
 * linked to a TabLayout, beneath a toolbar whose back arrow just finishes the screen.
 * setupViewPager fills a TabPagerAdapter, which keeps fragments and titles in two parallel lists.
 * The TabLayout then takes its tab labels from that adapter.
 */
package com.lanlarel.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.fragment.AllPaymentRequestFragment;
import com.lanlarel.fragment.PaymentRequestFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class PaymentReqActivity extends AppCompatActivity {

    public static final String TAG = "PaymentReqActivity";
    public AppSession appSession;
    public Context context;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_and_list_tabs);
        new AppSession(PaymentReqActivity.this).setupWindow(getWindow(), getWindow().getDecorView());
        context = PaymentReqActivity.this;
        appSession = new AppSession(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.payment_request));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // A failure while finding or wiring the pager is logged to Crashlytics, and the screen
        // stays open without tabs.
        try {
            viewPager = findViewById(R.id.viewpager);
            // The adapter is set first, so setupWithViewPager can build both tabs from its page
            // titles straight away.
            setupViewPager(viewPager);

            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    public final void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls fixes the tab order: position 0 is "Payment Request"
        // and position 1 is "All Payment Request".
        pagerAdapter.addFragment(new PaymentRequestFragment(), "Payment Request");
        pagerAdapter.addFragment(new AllPaymentRequestFragment(), "All Payment Request");
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * Position i maps to fragments.get(i) and pageTitles.get(i). addFragment appends to both lists
     * together, which keeps them the same length.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> pageTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            // With this behaviour only the page on screen reaches the RESUMED state; the others
            // are held at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            pageTitles.add(title);
        }
    }
}
