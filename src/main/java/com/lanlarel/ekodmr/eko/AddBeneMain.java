/*
 * Shows a three-tab screen (beneficiaries, transactions, add bank account) for one customer and
 * fills it from two network requests. onCreate sends the transactions request first, then the
 * beneficiary request with a progress dialog, and links the tab strip to the pager. The pager
 * adapter is built only in onResponse, so the tabs stay empty until the beneficiary request
 * answers. transactionListener drops transaction answers that arrive before that and forwards
 * later ones to the same onResponse. updateBalance reads the shared AppUtils.transactionList and
 * runs at startup and whenever onAction is called.
 */
package com.lanlarel.ekodmr.eko;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ekodmr.ekofragment.AddBeneficiaryFragment;
import com.lanlarel.ekodmr.ekofragment.BeneficiaryFragment;
import com.lanlarel.ekodmr.ekofragment.TransactionFragment;
import com.lanlarel.ekodmr.ekorequestmanager.BeneficiaryRequestManager;
import com.lanlarel.ekodmr.ekorequestmanager.TransactionRequestManager;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Eko Beneficiary  Main
 **/

public class AddBeneMain extends AppCompatActivity implements ResponseListener, ActionListener3 {
    public Context context;
    public Bundle savedState;
    public ResponseListener responseListener;
    public ActionListener3 resultListener;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public static final String TAG = "AddBeneMain";
    public PopupDialog loadingDialog;
    public AppSession appSession;
    public TextView balanceText;
    /**
     * Tab opened after a rebuild when beneficiaries exist or the list request failed; index 0 is
     * the Beneficiary page, the first one added in setupViewPager.
     */
    public int defaultTabIndex = 0;
    /**
     * Tab opened when the list request succeeded with no beneficiaries; index 2 is the third page
     * added, the add-account form.
     */
    public int fallbackTabIndex = 2;
    public TextView ekoLimitText;
    /**
     * Set to true on the first onResponse call and never reset; it gates transactionListener.
     */
    private boolean beneficiariesLoaded;
    /**
     * Wraps the transactions callback so that an answer arriving before the beneficiary list is
     * discarded rather than building the tabs early.
     */
    private final ResponseListener transactionListener = new ResponseListener() {
        @Override
        public void onResponse(String statuscode, String message) {
            if (beneficiariesLoaded) {
                AddBeneMain.this.onResponse(statuscode, message);
            }
        }
    };

    /**
     * Builds a fresh adapter with new fragment instances on every call. The order of the
     * addFragment calls fixes the tab indexes used by defaultTabIndex and fallbackTabIndex, so
     * reordering them changes which page each index opens.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BeneficiaryFragment(), "Beneficiary");
        adapter.addFragment(new TransactionFragment(), "Transactions");
        adapter.addFragment(new AddBeneficiaryFragment(), "Bank A/C (+)");
        viewPager.setAdapter(adapter);
    }

    /**
     * Requests the beneficiary list for the session's user and customer, and the answer comes back
     * through responseListener (this activity). The progress dialog kept in loadingDialog is
     * dismissed in onResponse. With no network it shows an alert and sends nothing, so the tabs
     * are not built.
     */
    public void loadBeneficiaries() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                loadingDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> headers = new HashMap<>();
                headers.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                headers.put(AppConfig.KEY_MOBILE, appSession.getCustomerId());
                headers.put(AppConfig.KEY_REQUEST_TYPE, AppConfig.REQUEST_TYPE_VALUE);
                BeneficiaryRequestManager beneficiaryRequestManager = BeneficiaryRequestManager.getInstance(getApplicationContext());
                beneficiaryRequestManager.send(responseListener, AppConfig.URL_BENEFICIARY_LIST, headers);

            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }

    /**
     * This result reaches onResponse and rebuilds the tabs only once the beneficiary list has
     * answered. No progress dialog is opened for it.
     */
    public void loadTransactions() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // Unlike the beneficiary request, this one sends no customer number header.
                Map<String, String> headers = new HashMap<>();
                headers.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                headers.put(AppConfig.KEY_REQUEST_TYPE, AppConfig.REQUEST_TYPE_VALUE);
                TransactionRequestManager transactionRequestManager = TransactionRequestManager.getInstance(getApplicationContext());
                transactionRequestManager.send(transactionListener, AppConfig.URL_TRANSACTION_LIST, headers);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }


    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static only while it still points to this instance, so a newer
        // instance that has registered itself is not unset.
        if (AppConfig.CURRENT_ACTIVITY == this) {
            AppConfig.CURRENT_ACTIVITY = null;
        }
        super.onDestroy();
    }

    // Sums the amounts of transactions with status "1", stores the total and shows the balance
    public final void updateBalance(AppSession appSession) {
        try {
            // An empty list leaves both the stored total and the label unchanged.
            if (!AppUtils.transactionList.isEmpty()) {
                double totalAmount = 0.0;
                for (int i = 0; i < AppUtils.transactionList.size(); i++) {
                    // For statuses 1, 0, 1 with amounts "100", "50", "25.5", the loop adds 100 and
                    // 25.5 and stores "125.5". An amount that is not a number throws, and the
                    // catch then skips both the save and the label update.
                    if (AppUtils.transactionList.get(i).getStatus().equals("1")) {
                        totalAmount += Double.parseDouble(AppUtils.transactionList.get(i).getAmt());
                    }
                }
                appSession.setTotalAmount(Double.toString(totalAmount));
                // The label text comes from appSession.getBalance(), which must parse as a double,
                // or Double.valueOf throws into the catch.
                ekoLimitText.setText(AppConfig.BALANCE_LABEL + "  " + Double.valueOf(appSession.getBalance()).toString());
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before super.onCreate so the keyboard stays hidden when the
        // screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_addben_benlist_tabs);
        // A session built on the activity context styles the window; the one kept in appSession
        // uses the application context.
        AppSession appSession1 = new AppSession(this);
        Window window = getWindow();
        appSession1.setupWindow(window, window.getDecorView());
        context = this;
        savedState = savedInstanceState;
        // The beneficiary request reports back to this activity through this field; the
        // transactions request goes through transactionListener.
        responseListener = this;
        resultListener = this;
        AppConfig.CURRENT_ACTIVITY = this;
        appSession = new AppSession(getApplicationContext());
        balanceText = (TextView) findViewById(R.id.text);
        balanceText.setText(AppConfig.BENEFICIARY_TITLE);
        ekoLimitText = (TextView) findViewById(R.id.ekolimit);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // Transactions are requested before beneficiaries; any transaction answer that comes
            // first is dropped by transactionListener, because beneficiariesLoaded is still false.
            loadTransactions();
            loadBeneficiaries();
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            // This only links the tab strip to the pager; pages appear once onResponse sets an
            // adapter.
            tabLayout.setupWithViewPager(viewPager);
            // Uses whatever AppUtils.transactionList holds at this point.
            updateBalance(appSession);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    public void onResponse(String statuscode, String message) {
        // Set before the status check so that, from now on, transaction answers also reach this
        // method and rebuild the tabs.
        beneficiariesLoaded = true;
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // Example: status "0" with an empty beneficiary list opens tab 2, the add-account
            // form. Any other status still builds the tabs and opens tab 0.
            if (statuscode.equals("0")) {
                setupViewPager(viewPager);
                if (!AppUtils.beneficiaryList.isEmpty()) {
                    viewPager.setCurrentItem(defaultTabIndex);
                } else {
                    viewPager.setCurrentItem(fallbackTabIndex);
                }
            } else {
                setupViewPager(viewPager);
                viewPager.setCurrentItem(defaultTabIndex);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Called through ActionListener3; refreshes the balance with the given session, or with the
     * activity's own session when it is null.
     */
    @Override
    public void onAction(AppSession appSession, RechargeBean bean, String orderId, String mobile, String message) {
        if (appSession != null) {
            updateBalance(appSession);
        } else {
            updateBalance(this.appSession);
        }
    }

    /**
     * Pager adapter backed by two parallel lists, where the fragment and the title at the same
     * index make up one tab. addFragment appends to both so their sizes stay equal, and getCount
     * reads the fragment list.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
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

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
