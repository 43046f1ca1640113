/*
 * Shows a remitter's tabs: the toolbar shows the remitter's mobile and a line shows the remitter
 * limit from the session. A ViewPager holds three pages: the IPay beneficiaries, the IPay
 * transfers and the add-beneficiary form. It reuses the Eko screen's pager adapter and fragments,
 * passing them the IPay provider constant. The first page shown is the static
 * AppConfig.tabPosition, so a caller sets it before starting this screen.
 */
package com.lanlarel.ipaydmr.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ekodmr.eko.AddBeneMain;
import com.lanlarel.ekodmr.ekofragment.BeneficiaryFragment;
import com.lanlarel.ekodmr.ekofragment.TransactionFragment;
import com.lanlarel.ipaydmr.ipayfragment.IPayCreateBeneFragment;

/**
 * The remitter's screen after the lookup: the beneficiaries (a tap sends money), the transfers made, and the tab
 * to add a beneficiary. It opens on AppConfig.tabPosition.
 */
public class IPayTabsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_tabs);
        AppSession session = new AppSession(this);
        session.setupWindow(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(session.getRemitterMobile());
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.remitter)).setText(getString(R.string.remitter_limit, AppConfig.CURRENCY,
                session.getValue(AppSession.REMITTER_LIMIT)));

        // Tabs follow the order of addFragment: 0 is beneficiaries, 1 is transfers, 2 is add
        // beneficiary, so a tabPosition of 2 opens the form.
        AddBeneMain.TabPagerAdapter adapter = new AddBeneMain.TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(BeneficiaryFragment.forProvider(BeneficiaryFragment.IPAY), getString(R.string.tab_beneficiaries));
        // The transfers fragment also takes BeneficiaryFragment's IPAY constant as its provider.
        adapter.addFragment(TransactionFragment.forProvider(BeneficiaryFragment.IPAY), getString(R.string.tab_transfers));
        adapter.addFragment(new IPayCreateBeneFragment(), getString(R.string.tab_add_beneficiary));
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // This runs after the tabs are linked so the tab strip follows. ViewPager clamps an index
        // outside 0..2 to the nearest page.
        viewPager.setCurrentItem(AppConfig.tabPosition);
    }
}
