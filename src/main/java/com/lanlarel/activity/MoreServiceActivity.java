/*
 * Shows a grid of service tiles and opens the matching screen when one is tapped. onCreate sets up
 * the window, the toolbar and back handling, then calls populateGrid. populateGrid asks
 * buildMenuItems for the tile list and binds it to the GridView through MenuGridAdapter.
 * buildMenuItems picks tiles from the AppSession feature flags, and the click listener rebuilds
 * that same list to read the tapped tile's id, name and type. The id selects the target screen,
 * usually OperatorsSelectActivity with a title and a type extra, unless the KYC check reroutes the
 * tap to openKycUpdate. Each step catches its own exceptions and reports them to Crashlytics and
 * Logcat rather than rethrowing.
 */
package com.lanlarel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.adapter.MenuGridAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.model.MenuTabBean;

import java.util.ArrayList;
import java.util.List;

public class MoreServiceActivity extends AppCompatActivity {

    /**
     * Every catch block in this class passes this text to Crashlytics as a log line before
     * recording the exception.
     */
    public static final String TAG = "MoreServiceActivity";

    /**
     * Holds this activity itself; the click code casts it back to Activity to start screens and
     * set transitions, so it must be an Activity and not the application context.
     */
    public Context context;
    /**
     * Source of the feature flags, user type, KYC status and domain read by buildMenuItems and the
     * click listener. If it were null, buildMenuItems would throw on its first read, catch it and
     * return an empty list, leaving the grid blank.
     */
    public AppSession session;
    /**
     * Looked up in onCreate just before populateGrid, which needs it to attach the adapter and
     * click listener.
     */
    public GridView gridView;
    /**
     * Created only when buildMenuItems returns at least one tile; otherwise it stays null and the
     * grid has no adapter.
     */
    public MenuGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks the window to keep the soft keyboard hidden when this screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreservice);
        // Applies the session's window setup to this activity's window and decor view, using a
        // separate AppSession that is not kept.
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());
        // Must be set before populateGrid runs, because the adapter, the click listener and
        // openKycUpdate all use it.
        context = MoreServiceActivity.this;
        session = new AppSession(getApplicationContext());
        // Registered before the grid is built, so back still closes the screen even if populating
        // the grid fails.
        registerBackHandler();
        // Replaces the application-context session created above; this activity-bound instance is
        // the one buildMenuItems and the click listener read.
        session = new AppSession(context);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Title comes from a string resource, so it follows the device language.
        toolbar.setTitle(getResources().getString(R.string.more));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        // The toolbar arrow and the system back action both end in finish(), so they leave the
        // screen the same way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A failure while finding or filling the grid is caught here, so the screen still opens
        // with its toolbar, just without tiles.
        try {
            gridView = findViewById(R.id.gridviewtab_more);
            populateGrid();
        } catch (Exception e) {
            // The tag is logged first so it appears as a breadcrumb alongside the recorded
            // exception in the Crashlytics report.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Adds an enabled back callback tied to this activity's lifecycle, so it is removed with the
     * activity and every back press while the screen is active closes it.
     */
    public final void registerBackHandler() {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    finish();
                }
            });
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            // Unlike the other catch blocks, this one writes the full stack trace to standard
            // error instead of a single Log.e line.
            e.printStackTrace();
        }
    }

    /**
     * Binds the tiles to the grid and installs the tap router; it does nothing visible when the
     * session enables no services.
     */
    public final void populateGrid() {
        try {
            // An empty list, including one cut short by an exception inside buildMenuItems, skips
            // both the adapter and the listener, so taps do nothing.
            if (!buildMenuItems().isEmpty()) {
                // Builds a fresh list for the adapter rather than reusing the one checked above;
                // the third argument is passed as an empty string.
                adapter = new MenuGridAdapter(context, buildMenuItems(), "");
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each tap rebuilds the list from the current session flags and indexes it
                        // by position, which lines up with the grid only while the flags give the
                        // same tiles in the same order. Example: with only DTH and gas enabled,
                        // the list is 102 then 205, so position 1 gives id 205.
                        int i = ((MenuTabBean) buildMenuItems().get(position)).getId();
                        // The tile's display name is used as the screen title only by the 102 and
                        // 103 branches; the others load a fixed title resource.
                        String TITLE=((MenuTabBean) buildMenuItems().get(position)).getName();
                        // The tile's type string is what the KYC check below looks up, not the id.
                        String KYCTYPE=((MenuTabBean) buildMenuItems().get(position)).getType();
                        // Services that need KYC lead to the KYC update screen until KYC is approved
                        if (!session.getKycStatus().equals("APPROVED")&&session.getKycRequired(KYCTYPE).equals("true")){
                            // 11000 is matched only by the last branch, so any tile whose type
                            // needs KYC opens openKycUpdate while the status is anything other
                            // than APPROVED. Example: status not approved and getKycRequired
                            // returning "true" turn a tap on id 204 into the KYC screen.
                            i=11000;
                        }
                        // Dispatch is by id alone; an id matching none of the branches does
                        // nothing on tap.
                        if (i==101){
                            // Mobile recharge opens its own screen with no extras.
                            Intent intent = new Intent(context, MobileRechActivity.class);
                            ((Activity) context).startActivity(intent);
                        } else if (i==102){
                            // Most branches open OperatorsSelectActivity and differ only in the
                            // title and the AppConfig type extra; EXTRA_INFO is always an empty
                            // string.
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, TITLE);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_DTH);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if (i==103){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, TITLE);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_DATACARD);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==104){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            // The title here is always the wallet resource, whichever label
                            // buildMenuItems gave tile 104 for this user type.
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_WALLET_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_WALLET);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==105){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_FASTAG_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_FASTAG);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==106){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_CABLETV_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_CABLETV);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if (i==107){
                            // Id 107 opens BbpsBillsActivity instead of the operator list, with a
                            // fixed biller id of "999" and the wallet type as its service type.
                            Intent intent1 = new Intent(context, BbpsBillsActivity.class);
                            intent1.putExtra(AppConfig.EXTRA_SERVICE_TYPE, AppConfig.TYPE_WALLET);
                            intent1.putExtra(AppConfig.EXTRA_BILLER_ID, "999");
                            // The biller name is built as URL_PREFIX, then the session domain,
                            // then BBPS_NAME, then URL_SUFFIX, joined in that order with no
                            // separators added.
                            intent1.putExtra(AppConfig.EXTRA_BILLER_NAME, AppConfig.URL_PREFIX + session.getDomain()+ AppConfig.BBPS_NAME+AppConfig.URL_SUFFIX);
                            intent1.putExtra(AppConfig.EXTRA_BILLER_CATEGORY, AppConfig.BBPS_NAME);
                            intent1.putExtra(AppConfig.EXTRA_TITLE, AppConfig.BBPS_NAME);
                            ((Activity) context).startActivity(intent1);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (i==201){
                            // Ids from 201 up repeat the same OperatorsSelectActivity pattern,
                            // each pairing a title resource with its own type constant.
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_POSTPAID_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_POSTPAID);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==202){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_LANDLINE_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_LANDLINE);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==203){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_BROADBAND_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_BROADBAND);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==204){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_ELECTRICITY);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==205){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_GAS_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_GAS);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==206){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_WATER_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_WATER);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==299){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_UTILITIES_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_UTILITIES);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==300){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_DTH_CONNECTION);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==301){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_PREMIUM_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_PREMIUM);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==302){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_TRAFFIC_CHALLAN_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_TRAFFIC_CHALLAN);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==303){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_LOAN_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_LOAN);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==304){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_CLUBS_ASSOCIATIONS);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==305){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_CREDIT_CARD);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==306){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_EDUCATION_FEES);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==307){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_HEALTH_INSURANCE);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==308){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_HOSPITAL);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==309){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_HOUSING_SOCIETY);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==310){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_LIFE_INSURANCE);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==311){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_LPGGAS_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_LPG_GAS);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==312){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_MUNICIPAL_SERVICES);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==313){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_MUNICIPAL_TAXES);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==314){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_MUTUAL_FUND);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==315){
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SUBSCRIPTION_FEES);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                        }else if(i==316){
                            // From 316 on, as in 107 and openKycUpdate, overridePendingTransition
                            // follows startActivity directly, which is when it must be called to
                            // animate that launch; the other branches use the default animation.
                            Intent intent2 = new Intent(context, OperatorsSelectActivity.class);
                            intent2.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.national_pension));
                            intent2.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_NATIONAL_PENSION);
                            intent2.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent2);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }else if(i==317){
                            Intent intent2 = new Intent(context, OperatorsSelectActivity.class);
                            intent2.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.ncmc_rech));
                            intent2.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_NCMC);
                            intent2.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent2);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }else if(i==318){
                            Intent intent2 = new Intent(context, OperatorsSelectActivity.class);
                            intent2.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.prepaid_meter));
                            intent2.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_PREPAID_METER);
                            intent2.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent2);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }else if(i==319){
                            Intent intent2 = new Intent(context, OperatorsSelectActivity.class);
                            intent2.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.recurring_deposit));
                            intent2.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_RECURRING_DEPOSIT);
                            intent2.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent2);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if(i==320){
                            Intent intent2 = new Intent(context, OperatorsSelectActivity.class);
                            intent2.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.rental));
                            intent2.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_RENTAL);
                            intent2.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent2);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if(i==321){
                            Intent intent2 = new Intent(context, OperatorsSelectActivity.class);
                            intent2.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.antivirus));
                            intent2.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_ANTIVIRUS);
                            intent2.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent2);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }else if (i==11000){
                            // Reached only through the KYC reroute above, since 11000 is not an id
                            // that buildMenuItems gives to any tile.
                            openKycUpdate();
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Covers only building and binding the grid; onItemClick runs later on each tap,
            // outside this try.
            Log.e("Exception", " == "+e);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Opens the KYC update screen with a slide transition; it is called from the click listener
     * when a tile needs KYC that is not yet approved.
     */
    public void openKycUpdate(){
        try {
            Intent intent = new Intent(context, KycUpdateActivity.class);
            // Passes the string "false" under the type key; KycUpdateActivity decides what that
            // value means.
            intent.putExtra(AppConfig.EXTRA_TYPE, "false");
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        }catch (Exception e){
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == "+e);
        }
    }
    /**
     * Returns the tiles as a raw List of MenuTabBean in the order of the checks below, which is
     * also the grid order. Each tile carries an id, an icon, a title, "false" and a type. Its id
     * must match a branch in the click listener for a tap to open anything.
     */
    public List buildMenuItems() {
        // A new list on every call, so the adapter and each tap get their own copy built from the
        // flags at that moment.
        List menuItems = new ArrayList<>();
        // If any session read throws, the tiles added so far are kept and returned. Example: if
        // isWalletEnabled threw after mobile and DTH were added, the list would hold just 101 and
        // 102.
        try {
            if (session.isMobileEnabled()) {
                menuItems.add(new MenuTabBean(101, R.drawable.mobile_recharge, getResources().getString(R.string.TITLE_MOBILE_HOME), "false", AppConfig.TYPE_PREPAID));
            }
            if (session.isDthEnabled() ) {
                menuItems.add(new MenuTabBean(102, R.drawable.dth_recharge, getResources().getString(R.string.TITLE_DTH_HOME), "false", AppConfig.TYPE_DTH));
            }
            if (session.isDataCardEnabled()) {
                menuItems.add(new MenuTabBean(103, R.drawable.datacrad_recharge, getResources().getString(R.string.TITLE_DATACARD_HOME), "false", AppConfig.TYPE_DATACARD));
            }
            if (session.isWalletEnabled()) {
                // A Member user sees the redeem code icon and title, but the tile keeps id 104 and
                // the wallet type, so a tap takes the same route as the wallet tile.
                if (session.getUserType().equals("Member")){
                    menuItems.add(new MenuTabBean(104, R.drawable.redeem_code, getResources().getString(R.string.TITLE_REDEEM_CODE), "false", AppConfig.TYPE_WALLET));
                }else {
                    menuItems.add(new MenuTabBean(104, R.drawable.wallet_recharge, getResources().getString(R.string.TITLE_WALLET_HOME), "false", AppConfig.TYPE_WALLET));
                }
            }
            if (session.isFastagEnabled()) {
                menuItems.add(new MenuTabBean(105, R.drawable.fastag_recharge, getResources().getString(R.string.TITLE_FASTAG_HOME), "false", AppConfig.TYPE_FASTAG));
            }

            if (session.isPostpaidEnabled()) {
                // Postpaid reuses the mobile recharge icon but has its own id 201 and postpaid
                // type.
                menuItems.add(new MenuTabBean(201, R.drawable.mobile_recharge, getResources().getString(R.string.TITLE_POSTPAID_HOME), "false", AppConfig.TYPE_POSTPAID));
            }
            if (session.isLandlineEnabled()){
                menuItems.add(new MenuTabBean(202, R.drawable.landline_bill, getResources().getString(R.string.TITLE_LANDLINE_HOME), "false", AppConfig.TYPE_LANDLINE));
            }
            if (session.isBroadbandEnabled()){
                menuItems.add(new MenuTabBean(203, R.drawable.broadband_bill, getResources().getString(R.string.TITLE_BROADBAND_HOME), "false", AppConfig.TYPE_BROADBAND));
            }
            if (session.isElectricityEnabled()){
                menuItems.add(new MenuTabBean(204, R.drawable.electricity_bill, getResources().getString(R.string.TITLE_ELECTRICITY_HOME), "false", AppConfig.TYPE_ELECTRICITY));
            }
            if (session.isGasEnabled()){
                menuItems.add(new MenuTabBean(205, R.drawable.gas_cylinder_bill, getResources().getString(R.string.TITLE_GAS_HOME), "false", AppConfig.TYPE_GAS));
            }
            if (session.isWaterEnabled()){
                menuItems.add(new MenuTabBean(206, R.drawable.water_bill, getResources().getString(R.string.TITLE_WATER_HOME), "false", AppConfig.TYPE_WATER));
            }
            if(session.isUtilitiesEnabled()){
                // From 299 on the tiles cover utility services; only 299, 300, 301 and 303 are
                // added here, each behind its own session flag.
                menuItems.add(new MenuTabBean(299, R.drawable.ic_utilities, getResources().getString(R.string.TITLE_UTILITIES_HOME), "false", AppConfig.TYPE_UTILITIES));
            }
            if(session.isDthConnectionEnabled()){
                menuItems.add(new MenuTabBean(300, R.drawable.dthconn_utility, getResources().getString(R.string.TITLE_DTH_CONN_HOME), "false", AppConfig.TYPE_DTH_CONNECTION));
            }
            if(session.isInsuranceEnabled()){
                // The insurance tile uses id 301, so a tap goes to the premium branch of the click
                // listener.
                menuItems.add(new MenuTabBean(301, R.drawable.insurance_utility, getResources().getString(R.string.TITLE_PREMIUM_HOME), "false", AppConfig.TYPE_LPG_GAS));
            }
            if(session.isLoanEnabled()){
                menuItems.add(new MenuTabBean(303, R.drawable.loan_repaymnent_utility, getResources().getString(R.string.TITLE_LOAN_HOME), "false", AppConfig.TYPE_LOAN));
            }

        } catch (Exception e) {
            Log.e("Exception", " == "+e);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Never null: the caller gets an empty list when nothing is enabled or the first read
        // fails.
        return menuItems;
    }

    @Override
    public void onDestroy() {
        // Only delegates to the superclass; the back callback is removed through the lifecycle it
        // was registered with.
        super.onDestroy();
    }
}
