/*
 * Runs the main dashboard: cached wallet balances, outlet name and masked user id, a notice
 * marquee, two banner carousels, a service tile grid, a social tile grid and a strip of recent
 * transactions. onCreate creates the AppSession and makes this fragment both the reply listener
 * and AppConfig.HOME_LISTENER. onCreateView inflates the layout, and initViews fills it from the
 * session and the shared AppUtils lists, then sends balance, report and notification requests.
 * Replies reach onResponse and pushed commands reach onAction; both redraw parts of the screen,
 * and onResponse also ends the session on a login failure. Tile taps map numeric ids to screens,
 * behind a KYC gate.
 */
package com.lanlarel.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bannerslider.views.BannerSlider;

import com.lanlarel.R;
import com.lanlarel.activity.AllReportsActivity;
import com.lanlarel.activity.BbpsBillsActivity;
import com.lanlarel.activity.CommListViewActivity;
import com.lanlarel.activity.GetDmtHistActivity;
import com.lanlarel.activity.KycUpdateActivity;
import com.lanlarel.activity.LoginPageActivity;
import com.lanlarel.activity.MenuProfileActivity;
import com.lanlarel.activity.MobileRechActivity;
import com.lanlarel.activity.MoreServiceActivity;
import com.lanlarel.activity.NotificationActivity;
import com.lanlarel.activity.OperatorsSelectActivity;
import com.lanlarel.activity.ScanPayNormalActivity;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.adapter.MenuGridAdapter;
import com.lanlarel.adapter.TabAdapter;
import com.lanlarel.codeupi.AcceptPaymentActivity;
import com.lanlarel.ekodmr.eko.CreateCustomerActivity;
import com.lanlarel.ipaydmr.activity.MoneyIPayActivity;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.Banner2Model;
import com.lanlarel.model.BannerModel;
import com.lanlarel.model.LastTenBean;
import com.lanlarel.model.MenuTabBean;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.model.TabBean;
import com.lanlarel.payu.LoadMoneyPActivity;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.NotificationSyncRequest;
import com.lanlarel.request.ReportRequest;
import com.lanlarel.request.StatusRequest;
import com.lanlarel.request.WalletRequest;
import com.lanlarel.request.ApiSender;
import com.lanlarel.usingupi.activity.AcceptPaymentPayuActivity;
import com.lanlarel.usingupi.activity.UsingMobRobIntentUPIActivity;
import com.lanlarel.usingupi.activity.UsingMobRobUPIActivity;
import com.lanlarel.usingupi.activity.UsingTazUPIActivity;
import com.lanlarel.usingupi.activity.UsingUPIActivity;
import com.lanlarel.usingupi.activity.UsingUPICashfreeActivity;
import com.lanlarel.usingupi.activity.UsingUPIPaytmActivity;
import com.lanlarel.usingupi.activity.UsingUPIPayuActivity;
import com.lanlarel.utils.AppUtils;
import com.lanlarel.utils.DateUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nex3z.notificationbadge.NotificationBadge;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main dashboard Fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ResponseListener, ActionListener3 {

    /**
     * Server replies come back through onResponse, and other components push updates through
     * onAction by way of AppConfig.HOME_LISTENER.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Holds the layout inflated in onCreateView. Every view lookup in initViews, updateBalance,
     * onAction and onResponse goes through it, so those calls depend on onCreateView having run
     * first. Before that the field is null, the lookups throw, and the surrounding catch blocks
     * only log the failure.
     */
    public View rootView;
    /**
     * Created in onCreate from the host activity. It supplies the cached balances, feature flags,
     * session id and KYC state that decide what the screen shows. getAppSession exposes it to the
     * anonymous click handlers and to the row adapter.
     */
    public AppSession appSession;
    /**
     * Set only by fetchDashboardData. onResponse calls dismissProgress at the start of every
     * reply, whichever request that reply belongs to.
     */
    public PopupDialog progressDialog;
    /**
     * Points at this fragment once onCreate has run. It is passed to ApiSender, WalletRequest,
     * ReportRequest and StatusRequest, so their replies arrive in onResponse.
     */
    public ResponseListener callbackListener;
    public ActionListener3 eventListener;

    // Banners
    public BannerSlider bannerSlider1, bannerSlider2;

    // Balance UI
    public TextView mainText, mainBalance, dmrText, dmrBalance;
    /**
     * Filled once in initViews: the outlet name as stored, the user id with its first six
     * characters masked, and the notice text shown as a scrolling single line.
     */
    public TextView outletName, userIdText, marqueeText;

    // Tabs & Grids
    public GridView rechGrid, socialGrid;
    /**
     * Both grid setups use this one field. buildServiceTabs assigns it first and buildSocialTabs
     * then overwrites it, so after initViews it refers to the social grid's adapter. Each grid
     * still keeps its own adapter through setAdapter.
     */
    public MenuGridAdapter menuAdapter;

    // Notifications
    public NotificationBadge badge;

    // Scroll
    public ScrollView scrollView;
    /**
     * Rebuilt from AppUtils.lastTenList in initViews, on a LAST reply and on a LAST_10_FCM action.
     * Each time a new adapter and a new layout manager are created rather than notifying the old
     * adapter of a change.
     */
    public LastTenAdapter lastTenAdapter;
    public RecyclerView lastTenRecycler;
    // =================== LIFECYCLE ===================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and relies on getActivity(), which is available because
        // onCreate follows attachment. It keeps the soft keyboard hidden while the dashboard is
        // shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        appSession = new AppSession(getActivity());
        // Both listener fields point at this instance. The static HOME_LISTENER assignment lets
        // other components reach onAction while this fragment lives, and a HomeFragment created
        // later replaces it.
        callbackListener = this;
        eventListener = this;
        AppConfig.HOME_LISTENER = this;
    }

    @Override
    public void onDestroy() {
        // The field is cleared only when it still points at this instance, so a replacement stays
        // registered. Example: tapping home creates a new HomeFragment whose onCreate registers
        // itself. If the old one is destroyed first, it clears the field and the new one then sets
        // it. If the old one is destroyed later, it sees a different instance and leaves the field
        // alone. Either way the field ends up holding the new fragment.
        if (AppConfig.HOME_LISTENER == this) AppConfig.HOME_LISTENER = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching because the container adds it. initViews must
        // run after rootView is assigned, since all of its lookups go through that field.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        return rootView;
    }

    // =================== INITIALIZATION ===================
    public void initViews() {
        // All setup steps share this one try. An exception in any step, such as a missing view id
        // or a null session value, skips every step after it, including the grid setup and the
        // menu click listeners, and is only logged. onAction with HOME calls this method again,
        // which repeats every request below.
        try {
            scrollView = rootView.findViewById(R.id.scroll);

            // User Info
            outletName = rootView.findViewById(R.id.outlet_name);
            outletName.setText(appSession.getOutletName());

            userIdText = rootView.findViewById(R.id.userid);
            // Masks the first six characters of the user id and shows the rest. For example,
            // "1234567890" becomes "XXXXXX7890". The id needs at least six characters. A shorter
            // one throws StringIndexOutOfBoundsException, and the catch below ends the setup at
            // this point.
            userIdText.setText("XXXXXX" + appSession.getUserId().substring(6));

            // Balance
            updateBalance();

            // Notification badge
            badge = rootView.findViewById(R.id.badge);
            // Stays hidden until an ND reply with a non-zero count reaches onResponse.
            badge.setVisibility(View.INVISIBLE);

            // updateBalance above has already drawn the cached balances. This request asks the
            // server for fresh ones, and the SUCCESS branch of onResponse redraws them from the
            // session.
            fetchBalance();

            // Notification click
            rootView.findViewById(R.id.notification).setOnClickListener(v -> {
                // requireActivity throws if the fragment is detached when the tap arrives, instead
                // of passing null into the Intent.
                Intent intent = new Intent(requireActivity(), NotificationActivity.class);
                requireActivity().startActivity(intent);
            });

            // Banners
            bannerSlider1 = rootView.findViewById(R.id.banner_slider1);
            // Builds the first carousel from AppUtils.bannerList as it stands now. onAction with
            // BAN1 rebuilds it after that list changes.
            setBanners1();

            bannerSlider2 = rootView.findViewById(R.id.banner_slider2);
            setBanners2();

            // onAction repeats this request pair for LAST10_CALL. Both replies arrive later in
            // onResponse, after initViews has returned.
            fetchProfileInfo();

            fetchNotifications();

            // Marquee
            marqueeText = rootView.findViewById(R.id.marqueetext);
            // The notice strip appears only when the stored notice has at least two characters; an
            // empty or one-character notice hides it. The text is parsed as legacy-mode HTML.
            // Single-line mode plus the selected state lets the TextView scroll it as a marquee,
            // since marquee scrolling runs only while the view is selected.
            if (appSession.getNotice().length() > 1 && !appSession.getNotice().isEmpty()) {
                rootView.findViewById(R.id.notice).setVisibility(View.VISIBLE);
                marqueeText.setText(Html.fromHtml(appSession.getNotice(), Html.FROM_HTML_MODE_LEGACY));
                marqueeText.setSingleLine(true);
                marqueeText.setSelected(true);
            } else {
                rootView.findViewById(R.id.notice).setVisibility(View.GONE);
            }

            // Add Money button
            rootView.findViewById(R.id.add_money).setOnClickListener(v -> {
                // The payment dialog opens only when the UPI group flag or the Paytm PG flag is
                // on. With both off, a toast asks the user to enable a gateway, even though
                // showPaymentModes checks PayU on its own gateway flag alone.
                if (!appSession.isUpiEnabled() && !appSession.isPaytmPgEnabled()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.pls_enable_gateway), Toast.LENGTH_LONG).show();
                } else {
                    // First sends a notification sync with no listener, so its reply never reaches
                    // onResponse. Then the payment choices open in a dialog.
                    fetchNotificationDataStatic(HomeFragment.this);
                    showPaymentDialog(HomeFragment.this);
                }
            });

            // Recharge Tabs
            rechGrid = rootView.findViewById(R.id.gridviewtab_rech);
            // rechGrid must be found before this call, because the adapter and the click listener
            // are attached to it.
            buildServiceTabs();

            // Social Tabs
            socialGrid = rootView.findViewById(R.id.gridviewtab_soical);
            buildSocialTabs();

            // A non-empty pending id stored in the session is passed back to restorePendingId each
            // time the dashboard is built.
            if (!appSession.getPendingId().isEmpty()) appSession.restorePendingId(appSession.getPendingId());

            // Last 10 transactions horizontal recycler
            lastTenRecycler = rootView.findViewById(R.id.lastten_horizontal_recycler_view);
            // The adapter keeps the list object that AppUtils.lastTenList refers to at this
            // moment. If that static field is later pointed at a new list, the strip keeps showing
            // the old one until onResponse or onAction builds another adapter.
            lastTenAdapter = new LastTenAdapter(AppUtils.lastTenList);
            // A horizontal, non-reversed layout lays out the recent transactions as a sideways
            // strip.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            lastTenRecycler.setLayoutManager(horizontalLayoutManager);
            lastTenRecycler.setAdapter(lastTenAdapter);

            // Menu items click
            rootView.findViewById(R.id.side_menu).setOnClickListener(this);
            // All bottom menu items share onClick, which tells them apart by view id.
            rootView.findViewById(R.id.home).setOnClickListener(this);
            rootView.findViewById(R.id.report).setOnClickListener(this);
            rootView.findViewById(R.id.margin).setOnClickListener(this);
            rootView.findViewById(R.id.settings).setOnClickListener(this);

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    /**
     * Redraws the wallet names and balances from the session cache without a network call. A
     * SUCCESS reply and a BAL_UPDATE action both call it after the cache changes. Each balance is
     * AppConfig.CURRENCY followed by the stored value, so a stored main balance of "250.50" shows
     * as CURRENCY then "250.50". The views are looked up again on every call.
     */
    public void updateBalance() {
        try {
            mainText = rootView.findViewById(R.id.main_text);
            mainText.setText(appSession.getMainWalletName() + " Balance");

            mainBalance = rootView.findViewById(R.id.main_bal);
            mainBalance.setText(AppConfig.CURRENCY + appSession.getMainBalance());

            // The second wallet row is hidden when DMR is off, but its labels below are still
            // filled. Turning the flag on later therefore only needs this visibility change.
            if (appSession.isDmrEnabled()) rootView.findViewById(R.id.dmr_hide).setVisibility(View.VISIBLE);
            else rootView.findViewById(R.id.dmr_hide).setVisibility(View.GONE);

            dmrText = rootView.findViewById(R.id.dmr_text);
            dmrText.setText(appSession.getDmrWalletName() + " Balance");

            dmrBalance = rootView.findViewById(R.id.dmr_bal);
            dmrBalance.setText(AppConfig.CURRENCY + appSession.getDmrBalance());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    /**
     * Opens the KYC screen with EXTRA_TYPE set to the string "false" and a slide-in animation.
     * Service tiles reach it through the 11000 id that the KYC gate assigns.
     */
    public void openKycUpdate() {
        try {
            Intent intent = new Intent(getActivity(), KycUpdateActivity.class);
            intent.putExtra(AppConfig.EXTRA_TYPE, "false");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    // =================== TABS ===================
    private void buildServiceTabs() {
        // buildServiceList runs again here, again for the adapter, and again inside every tap. The
        // adapter and the click handler therefore each work on a freshly built list. Scan and More
        // are added unconditionally, so the list comes back empty, and the section is hidden, only
        // when building fails before those two entries.
        try {
            if (!buildServiceList().isEmpty()) {
                menuAdapter = new MenuGridAdapter(getActivity(), buildServiceList(), "");
                rechGrid.setAdapter(menuAdapter);
                rechGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each getter call rebuilds the whole list. The position comes from the
                        // grid, so it indexes the same order the adapter displayed as long as the
                        // session flags have not changed in between.
                        int specialId = ((MenuTabBean) buildServiceList().get(position)).getId();
                        String name = ((MenuTabBean) buildServiceList().get(position)).getName();
                        String serviceType = ((MenuTabBean) buildServiceList().get(position)).getType();
                        // Services that need KYC open the KYC screen until KYC is approved
                        if(!getAppSession(HomeFragment.this).getKycStatus().equals("APPROVED") && getAppSession(HomeFragment.this).getKycRequired(serviceType).equals("true")){
                            // Overriding the id sends any gated tile to openKycUpdate. Example: a
                            // DTH tile (id 102, type TYPE_DTH) with KYC status "PENDING", where
                            // getKycRequired returns "true", opens the KYC screen instead of the
                            // operator list. The status comparison is exact and case-sensitive, so
                            // any value other than "APPROVED" counts as not approved.
                            specialId=11000;
                        }
                        // Id 101 opens its own recharge screen with no extras. Ids 102 to 115 and
                        // 117 all open the operator list and differ only in the title and
                        // EXTRA_TYPE they pass; EXTRA_INFO is always an empty string.
                        if (specialId == 101) {
                            Intent intent = new Intent(getActivity(), MobileRechActivity.class);
                            requireActivity().startActivity(intent);
                        } else if (specialId == 102) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_DTH);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 103) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_103);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 104) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_104);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 105) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_105);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 106) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_ELECTRICITY);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 107) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_GAS);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 108) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_WATER);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 109) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_109);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 110) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_WALLET);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 111) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_BROADBAND);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 112) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_112);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 113) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_113);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 114) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_114);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 115) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_115);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }else if (specialId == 116) {
                            // Id 116 skips the operator list and opens the bill screen directly
                            // with the fixed biller id "999". Its EXTRA_BILLER_NAME extra carries
                            // an icon URL joined from BASE_URL, the session icon path, BBPS_NAME
                            // and ICON_EXTENSION.
                            Intent intent = new Intent(getActivity(), BbpsBillsActivity.class);
                            intent.putExtra(AppConfig.EXTRA_SERVICE_TYPE, AppConfig.TYPE_WALLET);
                            intent.putExtra(AppConfig.EXTRA_BILLER_ID, "999");
                            intent.putExtra(AppConfig.EXTRA_BILLER_NAME, AppConfig.BASE_URL + getAppSession(HomeFragment.this).getIconPath() + AppConfig.BBPS_NAME + AppConfig.ICON_EXTENSION);
                            intent.putExtra(AppConfig.EXTRA_BILLER_CATEGORY, AppConfig.BBPS_NAME);
                            intent.putExtra(AppConfig.EXTRA_TITLE, AppConfig.BBPS_NAME);
                            requireActivity().startActivity(intent);
                            requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }else if (specialId == 117) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, name);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_114);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        } else if (specialId == 904) {
                            // Ids 904, 907, 906 and 905 each start their own screen with no
                            // extras; only 905 also applies the slide animation.
                            Intent intent = new Intent(getActivity(), MoneyIPayActivity.class);
                            requireActivity().startActivity(intent);
                        } else if (specialId == 907) {
                            Intent intent = new Intent(getActivity(), CreateCustomerActivity.class);
                            requireActivity().startActivity(intent);
                        } else if (specialId == 906) {
                            Intent intent = new Intent(getActivity(), ScanPayNormalActivity.class);
                            requireActivity().startActivity(intent);
                        } else if (specialId == 905) {
                            Intent intent = new Intent(getActivity(), GetDmtHistActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }else if (specialId == 11000) {
                            // No list entry carries 11000. This branch is reached only through the
                            // KYC override above.
                            openKycUpdate();
                        } else if (specialId == 9999) {
                            // 9999 is the More tile. An id with no matching branch does nothing
                            // when tapped.
                            Intent intent = new Intent(getActivity(), MoreServiceActivity.class);
                            requireActivity().startActivity(intent);
                        }
                    }
                });
            } else {
                // Hides the whole service section rather than leaving an empty grid on screen.
                rootView.findViewById(R.id.services_tab_rech).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * This builds the service entries in display order, one per enabled session flag, then scan
     * and pay, with More (9999, type "0") always last. The click handler indexes this list by position, so the order
     * must stay the same between calls.
     */
    public List buildServiceList() {
        // Each MenuTabBean carries an id, an icon, a title, a "false" flag and a service type. The
        // type is what the KYC gate passes to getKycRequired; the transfer, scan and More entries
        // use "0". Example: with only mobile and DTH enabled, the list is 101, 102, 906, 9999, so
        // position 2 maps to scan and pay.
        List mList = new ArrayList();
        try {
            if(appSession.isMobileEnabled()) mList.add(new MenuTabBean(101, R.drawable.mobile_recharge, getResources().getString(R.string.TITLE_MOBILE_HOME), "false",AppConfig.TYPE_MOBILE));
            if(appSession.isDthEnabled()) mList.add(new MenuTabBean(102, R.drawable.dth_recharge, getResources().getString(R.string.TITLE_DTH_HOME), "false",AppConfig.TYPE_DTH));
            if(appSession.isWalletEnabled()) mList.add(new MenuTabBean(110, R.drawable.wallet_recharge, getResources().getString(R.string.TITLE_WALLET_HOME), "false",AppConfig.TYPE_WALLET));
            if(appSession.isElectricityEnabled()) mList.add(new MenuTabBean(106, R.drawable.electricity_bill, getResources().getString(R.string.TITLE_ELECTRICITY_HOME), "false",AppConfig.TYPE_ELECTRICITY));
            if(appSession.isGasEnabled()) mList.add(new MenuTabBean(107, R.drawable.gas_cylinder_bill, getResources().getString(R.string.TITLE_GAS_HOME), "false",AppConfig.TYPE_GAS));
            if(appSession.isWaterEnabled()) mList.add(new MenuTabBean(108, R.drawable.water_bill, getResources().getString(R.string.TITLE_WATER_HOME), "false",AppConfig.TYPE_WATER));
            if(appSession.isBroadbandEnabled()) mList.add(new MenuTabBean(111, R.drawable.broadband_bill, getResources().getString(R.string.TITLE_BROADBAND_HOME), "false",AppConfig.TYPE_BROADBAND));
            // A single 904 entry covers both the first and the second transfer flags, so enabling
            // both still gives only one tile.
            if(appSession.isDmtOneEnabled() || appSession.isDmtTwoEnabled()) mList.add(new MenuTabBean(904, R.drawable.money_transfer, getResources().getString(R.string.TITLE_DMT_HOME), "false","0"));
            if(appSession.isDmtThreeEnabled()) mList.add(new MenuTabBean(907, R.drawable.money_transfer, getResources().getString(R.string.TITLE_DMT_THREE_HOME), "false","0"));
            mList.add(new MenuTabBean(906, R.drawable.qr_scan, getResources().getString(R.string.qr_scan), "false","0"));
            mList.add(new MenuTabBean(9999, R.drawable.more_option, getResources().getString(R.string.more), "false","0"));
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return mList;
    }

    /**
     * Follows the same pattern as the service grid: the list is rebuilt for the emptiness check,
     * for the adapter and for each tap, and an empty list hides the social section.
     */
    public final void buildSocialTabs() {
        try {
            if (!buildSocialList().isEmpty()) {
                menuAdapter = new MenuGridAdapter(getActivity(), buildSocialList(), "");
                socialGrid.setAdapter(menuAdapter);
                socialGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes a fresh list from buildSocialList. Its two entries
                        // come in a fixed order, so position 0 is 801 and position 1 is 803.
                        int specialId = ((MenuTabBean) buildSocialList().get(position)).getId();
                        String name = ((MenuTabBean) buildSocialList().get(position)).getName();

                        if (specialId == 800) {
                            // External links are opened with ACTION_VIEW, so the system picks
                            // whichever installed app handles the URL.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConfig.FACEBOOK_URL));
                            startActivity(intent);
                        } else if (specialId == 801) {
                            // Every occurrence of the literal TEXT in WHATSAPP_URL is replaced
                            // with the stored WhatsApp number before the link is parsed and
                            // opened.
                            String link = AppConfig.WHATSAPP_URL.replace("TEXT", getAppSession(HomeFragment.this).getWhatsappNumber());
                            Uri uri = Uri.parse(link);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else if (specialId == 802) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConfig.YOUTUBE_URL));
                            startActivity(intent);
                        } else if (specialId == 803) {
                            // 803 opens no link. It sends the status request through
                            // fetchDashboardData, which shows a progress dialog until onResponse
                            // closes it; a CALL reply then shows a success popup.
                            fetchDashboardDataStatic(HomeFragment.this);
                        }
                    }
                });
            } else {
                rootView.findViewById(R.id.services_tab_social).setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Returns two entries, WhatsApp (801) and then call me (803), built with the MenuTabBean
     * constructor that takes no service type.
     */
    public List buildSocialList() {
        List mList = new ArrayList();
        try {
            mList.add(new MenuTabBean(801, R.drawable.ic_whatsapp, getResources().getString(R.string.whatsapp), "false"));
            mList.add(new MenuTabBean(803, R.drawable.with_support, getResources().getString(R.string.call_me), "false"));
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return mList;
    }

    // =================== NOTIFICATIONS ===================
    private void fetchNotifications() {
        // Asks for the unread notification count; an ND reply in onResponse then sets or hides the
        // badge. Without a network connection, an alert is shown and nothing is sent. Every fetch
        // method in this class handles being offline the same way.
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                // Each request in this class carries the same two parameters: the session id and
                // the fixed channel value.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.KEY_CHANNEL, AppConfig.CHANNEL);
                ApiSender.getInstance(getActivity()).send(callbackListener, AppConfig.NOTIFICATION_URL, params);
            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    /**
     * Unlike fetchNotifications, this sends to NOTIFICATION_SYNC_URL with a null listener, so no
     * reply is delivered to this fragment. In this class only the Add Money button triggers it.
     */
    public final void fetchNotificationData() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.KEY_CHANNEL, AppConfig.CHANNEL);
                NotificationSyncRequest.getInstance(getActivity()).send(null, AppConfig.NOTIFICATION_SYNC_URL, params);
            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    // =================== BALANCE ===================
    public final void fetchBalance() {
        // Requests fresh wallet balances; the SUCCESS branch of onResponse redraws them from the
        // session. When offline, only the alert is shown and the cached values stay on screen.
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.KEY_CHANNEL, AppConfig.CHANNEL);
                WalletRequest.getInstance(getActivity()).send(callbackListener, AppConfig.BALANCE_URL, params);
            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    // =================== PAYMENT ===================
    public final void showPaymentModes() {
        // The dialog lists only gateways whose group flag (UPI or PG) and individual flag are both
        // on. Only ids 13, 4, 12 and 3 are added here, so the other id branches run only if such tabs
        // are added. Any tap closes the dialog after the chosen screen starts.
        try {
            // A plain Dialog with no title and a transparent window background, so the pay_alert
            // layout supplies the whole visible card. Because it is cancelable, the back button
            // closes it without a choice being made.
            final Dialog dialog = new Dialog(requireActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.pay_alert);

            GridView gridView = (GridView) dialog.findViewById(R.id.gridview);
            // Tabs are added in a fixed order. With all four gateways active, the grid shows 13,
            // 4, 12 and then 3.
            final List tabs = new ArrayList();

            if (appSession.isUpiEnabled() && appSession.isGatewayActive("tezupi")) {
                tabs.add(new TabBean(13L, R.drawable.upi_money_transfer, appSession.getTezUpiTitle(), appSession.getTezUpiDescription(), "#eef5ff"));
            }
            if (appSession.isUpiEnabled() && appSession.isGatewayActive("mrobo")) {
                tabs.add(new TabBean(4L, R.drawable.upi_money_transfer, appSession.getMobRoboTitle(), appSession.getMobRoboDescription(), "#eef5ff"));
            }
            if (appSession.isPaytmPgEnabled() && appSession.isGatewayActive("paytmpg")) {
                tabs.add(new TabBean(12L, R.drawable.upi_money_transfer, appSession.getPaytmPgTitle(), appSession.getPaytmPgDescription(), "#eef5ff"));
            }
            // PayU is listed on its own gateway flag alone, without checking either group flag.
            if (appSession.isGatewayActive("payu")) {
                tabs.add(new TabBean(3L, R.drawable.upi_money_transfer, appSession.getPayuTitle(), appSession.getPayuDescription(), "#eef5ff"));
            }

            TabAdapter tabAdapter = new TabAdapter(getActivity(), tabs, "0");
            tabAdapter.notifyDataSetChanged();
            gridView.setAdapter(tabAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ids are longs here, so the comparisons below widen the int literals to long
                    // before comparing.
                    long specialId = ((TabBean) tabs.get(position)).getId();
                    if (specialId == 1) {
                        Intent intent = new Intent(getActivity(), UsingUPIActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 2) {
                        Intent intent = new Intent(getActivity(), UsingUPIPaytmActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 3) {
                        Intent intent = new Intent(getActivity(), LoadMoneyPActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 4) {
                        Intent intent = new Intent(getActivity(), UsingMobRobUPIActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 5) {
                        Intent intent = new Intent(getActivity(), UsingMobRobIntentUPIActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 6) {
                        Intent intent = new Intent(getActivity(), UsingUPICashfreeActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 7) {
                        Intent intent = new Intent(getActivity(), UsingUPIPayuActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 8) {
                        Intent intent = new Intent(getActivity(), AcceptPaymentActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 9) {
                        Intent intent = new Intent(getActivity(), AcceptPaymentPayuActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 10) {
                    } else if (specialId == 12) {
                        Intent intent = new Intent(getActivity(), UsingUPIPaytmActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (specialId == 13) {
                        Intent intent = new Intent(getActivity(), UsingTazUPIActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    /**
     * The progress dialog is stored before the request goes out, so dismissProgress in onResponse
     * can close it. When offline, no dialog is created. Unlike the other fetches, this one passes
     * requireActivity to the sender and prints the stack trace instead of writing to the log.
     */
    public final void fetchDashboardData() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                progressDialog = appSession.showDialog(getActivity(), DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.KEY_CHANNEL, AppConfig.CHANNEL);
                StatusRequest.getInstance(requireActivity()).send(callbackListener, AppConfig.STATUS_URL, params);
            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * An inner, non-static adapter for the recent-transaction strip. It reads the session through
     * the enclosing fragment to build icon URLs, so each instance holds a reference to the
     * fragment that created it. Each row shows the amount, number, status, provider name, provider
     * icon and time.
     */
    public class LastTenAdapter extends RecyclerView.Adapter {

        public List items;

        public LastTenAdapter(List items) {
            // Stores the given list itself, not a copy, so changes made to that same list object
            // appear on the next bind.
            this.items = items;
        }

        @Override
        public HomeFragment.LastTenAdapter.LastTenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from hori_view_last without attaching, because RecyclerView
            // attaches them itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hori_view_last, parent, false);
            LastTenViewHolder vh = new LastTenViewHolder(view);
            return vh;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever returns LastTenViewHolder.
            bindRow((HomeFragment.LastTenAdapter.LastTenViewHolder) holder, position);
        }

        /**
         * Chooses the status color and spinner visibility by exact match against SUCCESS, PENDING,
         * REFUND and FAILED; any other status is drawn in black. Every branch sets every view.
         * That matters because RecyclerView reuses holders, and a view left unset would keep the
         * previous row's value.
         */
        public void bindRow(final HomeFragment.LastTenAdapter.LastTenViewHolder elements, final int position) {
            try {
                if (!items.isEmpty()) {
                    // getStatus must return a non-null value. A null status throws, and the outer
                    // catch leaves the row as the reused holder last showed it.
                    if (((LastTenBean) items.get(position)).getStatus().equals(AppConfig.STATUS_SUCCESS)) {
                        String convertedString = "";
                        elements.progressBar.setVisibility(View.GONE);
                        // The amount string is parsed and printed back through Double.toString, so
                        // "100" shows as "100.0" and "99.5" stays "99.5". A non-numeric amount
                        // throws NumberFormatException, which the outer handler catches, leaving
                        // the rest of the row unset.
                        Double valueDouble = Double.valueOf(((LastTenBean) items.get(position)).getAmt());
                        convertedString = valueDouble.toString();
                        elements.amountText.setText(convertedString);
                        elements.mobileText.setText((((LastTenBean) items.get(position)).getMn()));
                        elements.statusText.setText((((LastTenBean) items.get(position)).getStatus()));
                        elements.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                        elements.providerText.setText((((LastTenBean) items.get(position)).getProvidername()));

                        // The icon URL joins the base URL, the icon path, the provider name and
                        // ICON_EXTENSION exactly as they are, so the provider name must match the
                        // icon's file name on the server.
                        String iconUrl = getAppSession(HomeFragment.this).getBaseUrl() + getAppSession(HomeFragment.this).getIconPath() + ((LastTenBean) items.get(position)).getProvidername() + AppConfig.ICON_EXTENSION;
                        Picasso.get().load(iconUrl)
                                .into(elements.iconView);
                        // A timestamp equal to NOT_AVAILABLE is shown as it is. Any other
                        // timestamp is parsed and reformatted by DateUtils. If parsing fails, the
                        // raw string is shown instead, so the row still displays a time.
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date date = DateUtils.parseDate((((LastTenBean) items.get(position)).getTimestamp()));
                                String formattedDate = DateUtils.formatDate(date);
                                elements.timeText.setText(formattedDate);
                            } else {
                                elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            }
                        } catch (Exception ex) {
                            Log.e("Exception", " == " + ex);
                            elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConfig.STATUS_PENDING)) {
                        String convertedString = "";
                        // Only pending rows show the spinner; every other branch hides it.
                        elements.progressBar.setVisibility(View.VISIBLE);
                        Double valueDouble = Double.valueOf(((LastTenBean) items.get(position)).getAmt());
                        convertedString = valueDouble.toString();
                        elements.amountText.setText(convertedString);
                        elements.mobileText.setText((((LastTenBean) items.get(position)).getMn()));
                        elements.statusText.setText((((LastTenBean) items.get(position)).getStatus()));
                        elements.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_PENDING));
                        elements.providerText.setText((((LastTenBean) items.get(position)).getProvidername()));

                        String iconUrl = getAppSession(HomeFragment.this).getBaseUrl() + getAppSession(HomeFragment.this).getIconPath() + ((LastTenBean) items.get(position)).getProvidername() + AppConfig.ICON_EXTENSION;
                        Picasso.get().load(iconUrl)
                                .into(elements.iconView);
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date date = DateUtils.parseDate((((LastTenBean) items.get(position)).getTimestamp()));
                                String formattedDate = DateUtils.formatDate(date);
                                elements.timeText.setText(formattedDate);
                            } else {
                                elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            }
                        } catch (Exception ex) {
                            Log.e("Exception", " == " + ex);
                            elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConfig.STATUS_REFUND)) {
                        String convertedString = "";
                        elements.progressBar.setVisibility(View.GONE);
                        elements.mobileText.setText((((LastTenBean) items.get(position)).getMn()));
                        Double valueDouble = Double.valueOf(((LastTenBean) items.get(position)).getAmt());
                        convertedString = valueDouble.toString();
                        elements.amountText.setText(convertedString);
                        elements.statusText.setText((((LastTenBean) items.get(position)).getStatus()));
                        // The refund and failed branches differ from the success branch only in
                        // the color constant and the order in which the texts are set.
                        elements.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_REFUND));
                        elements.providerText.setText((((LastTenBean) items.get(position)).getProvidername()));

                        String iconUrl = getAppSession(HomeFragment.this).getBaseUrl() + getAppSession(HomeFragment.this).getIconPath() + ((LastTenBean) items.get(position)).getProvidername() + AppConfig.ICON_EXTENSION;
                        Picasso.get().load(iconUrl)
                                .into(elements.iconView);

                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date date = DateUtils.parseDate((((LastTenBean) items.get(position)).getTimestamp()));
                                String formattedDate = DateUtils.formatDate(date);
                                elements.timeText.setText(formattedDate);
                            } else {
                                elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            }
                        } catch (Exception ex) {
                            Log.e("Exception", " == " + ex);
                            elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConfig.STATUS_FAILED)) {
                        String convertedString = "";
                        elements.progressBar.setVisibility(View.GONE);
                        elements.mobileText.setText((((LastTenBean) items.get(position)).getMn()));
                        Double valueDouble = Double.valueOf(((LastTenBean) items.get(position)).getAmt());
                        convertedString = valueDouble.toString();
                        elements.amountText.setText(convertedString);
                        elements.statusText.setText((((LastTenBean) items.get(position)).getStatus()));
                        elements.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_FAILED));
                        elements.providerText.setText((((LastTenBean) items.get(position)).getProvidername()));

                        String iconUrl = getAppSession(HomeFragment.this).getBaseUrl() + getAppSession(HomeFragment.this).getIconPath() + ((LastTenBean) items.get(position)).getProvidername() + AppConfig.ICON_EXTENSION;
                        Picasso.get().load(iconUrl)
                                .into(elements.iconView);

                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date date = DateUtils.parseDate((((LastTenBean) items.get(position)).getTimestamp()));
                                String formattedDate = DateUtils.formatDate(date);
                                elements.timeText.setText(formattedDate);
                            } else {
                                elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            }
                        } catch (Exception ex) {
                            Log.e("Exception", " == " + ex);
                            elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    } else {
                        String convertedString = "";
                        elements.progressBar.setVisibility(View.GONE);
                        Double valueDouble = Double.valueOf(((LastTenBean) items.get(position)).getAmt());
                        convertedString = valueDouble.toString();
                        elements.amountText.setText(convertedString);
                        elements.mobileText.setText((((LastTenBean) items.get(position)).getMn()));
                        elements.statusText.setText((((LastTenBean) items.get(position)).getStatus()));
                        // An unknown status still shows its own text, only in black.
                        elements.statusText.setTextColor(Color.BLACK);
                        elements.providerText.setText((((LastTenBean) items.get(position)).getProvidername()));

                        String iconUrl = getAppSession(HomeFragment.this).getBaseUrl() + getAppSession(HomeFragment.this).getIconPath() + ((LastTenBean) items.get(position)).getProvidername() + AppConfig.ICON_EXTENSION;
                        Picasso.get().load(iconUrl)
                                .into(elements.iconView);

                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date date = DateUtils.parseDate((((LastTenBean) items.get(position)).getTimestamp()));
                                String formattedDate = DateUtils.formatDate(date);
                                elements.timeText.setText(formattedDate);
                            } else {
                                elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            }
                        } catch (Exception ex) {
                            Log.e("Exception", " == " + ex);
                            elements.timeText.setText((((LastTenBean) items.get(position)).getTimestamp()));
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("Exception", " == " + ex);
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        /**
         * Looks up the row's views once, when the row is inflated, so bindRow only has to set
         * values.
         */
        public class LastTenViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            public TextView amountText, mobileText, statusText, providerText, timeText;
            public ImageView iconView;

            public LastTenViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
                mobileText = (TextView) itemView.findViewById(R.id.mn);
                amountText = (TextView) itemView.findViewById(R.id.amt);
                statusText = (TextView) itemView.findViewById(R.id.status_first);
                iconView = (ImageView) itemView.findViewById(R.id.provider_icon);
                providerText = (TextView) itemView.findViewById(R.id.provider);
                timeText = (TextView) itemView.findViewById(R.id.time);
            }
        }
    }

    /**
     * This sends to REPORT_URL, and the reply arrives in onResponse. onAction calls it for
     * "LAST10_CALL".
     */
    public final void fetchProfileInfo() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.KEY_CHANNEL, AppConfig.CHANNEL);
                ReportRequest.getInstance(getActivity()).send(callbackListener, AppConfig.REPORT_URL, params);
            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * The where string is matched exactly. READ hides the badge; HOME reruns initViews; BAN1 and
     * BAN2 rebuild one carousel each; LAST10_CALL refetches the report and notifications;
     * BAL_UPDATE redraws balances from the cache; LAST_10_FCM rebuilds the strip. The other
     * parameters are not read, and an unknown value does nothing. A null where throws, and the
     * catch records it to Crashlytics without writing to the log.
     */
    @Override
    public void onAction(AppSession mAppSession, RechargeBean noti, String where, String mobileNum, String statusRec) {
        try {
            if (where.equals("READ")) {
                badge.setVisibility(View.INVISIBLE);
            } else if (where.equals("HOME")) {
                // initViews looks up and wires every view again and resends the balance, report
                // and notification requests, so this costs up to three network calls.
                initViews();
            } else if (where.equals("BAN1")) {
                setBanners1();
            } else if (where.equals("BAN2")) {
                setBanners2();
            } else if (where.equals("LAST10_CALL")) {
                fetchProfileInfo();
                fetchNotifications();
            } else if (where.equals("BAL_UPDATE")) {
                updateBalance();
            } else if (where.equals("LAST_10_FCM")) {
                // Performs the same rebuild as the LAST branch of onResponse. A new adapter is
                // attached rather than notifying the old one, so the strip uses whatever list
                // AppUtils.lastTenList holds now.
                lastTenAdapter = new LastTenAdapter(AppUtils.lastTenList);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                lastTenRecycler.setLayoutManager(horizontalLayoutManager);
                lastTenRecycler.setAdapter(lastTenAdapter);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Dispatches on the reply type in this order: ND, LAST, SUCCESS, login failure, logout
     * message, 101, CALL, and anything else as an alert. The order matters: a message equal to
     * LOGOUT_MESSAGE ends the session whatever its type, unless an earlier branch matched first.
     * Every reply first closes the dashboard progress dialog if one was opened.
     */
    @Override
    public void onResponse(String resType, String message) {
        try {
            dismissProgress();
            if (resType.equals("ND")) {
                // Badge count handling: "0" or an empty string hides the badge, and "3" shows 3. A
                // non-numeric count throws in parseInt, and the catch leaves the badge as it was.
                if (message.equals("0")) {
                    badge.setVisibility(View.INVISIBLE);
                } else if (!message.isEmpty()) {
                    int number_of_notification = Integer.parseInt(message);
                    badge.setVisibility(View.VISIBLE);
                    badge.setNumber(number_of_notification);
                } else {
                    badge.setVisibility(View.INVISIBLE);
                }

            } else if (resType.equals("LAST")) {
                lastTenAdapter = new LastTenAdapter(AppUtils.lastTenList);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                lastTenRecycler.setLayoutManager(horizontalLayoutManager);
                lastTenRecycler.setAdapter(lastTenAdapter);
            } else if (resType.equals("SUCCESS")) {
                updateBalance();
            } else if (resType.equalsIgnoreCase("FAILED") && message.equalsIgnoreCase("LOGIN FAILED")) {
                // The session is marked logged out before the login screen starts. Finishing the
                // host activity removes the dashboard, so back navigation does not return to it.
                appSession.setLoggedIn(false);
                startActivity(new Intent(getActivity(), LoginPageActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
            } else if (message.equalsIgnoreCase(AppConfig.LOGOUT_MESSAGE)) {
                appSession.setLoggedIn(false);
                startActivity(new Intent(getActivity(), LoginPageActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
            } else if (resType.equals("101")) {
                // Type 101 and the final fallback both build a non-cancelable alert carrying the
                // server message; CALL builds a success dialog instead. Each positive-click
                // listener only runs the default handling.
                PopupDialog.create(getActivity())
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                            }
                        });
            } else if (resType.equals("CALL")) {
                PopupDialog.create(getActivity())
                        .setType(DialogType.SUCCESS)
                        .setTitle(getString(R.string.success))
                        .setMessage(message)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                            }
                        });
            } else {
                PopupDialog.create(getActivity())
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                            }
                        });
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    /**
     * One handler serves the five bottom menu items, matched by view id, and each branch has its
     * own try so a failed navigation is only logged. Home replaces the content of rootLayout with
     * a fresh HomeFragment, which rebuilds the whole dashboard and resends its requests. Report,
     * margin and settings each start an activity with no extras.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.side_menu) {
                try {
                    if (AppConfig.ACTION_LISTENER != null) {
                        // The side menu is handled by whichever component registered
                        // AppConfig.ACTION_LISTENER, using where "Menu". Nothing happens if none is
                        // registered.
                        AppConfig.ACTION_LISTENER.onAction(appSession, null, "Menu", "", "");
                    }
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (v.getId() == R.id.home) {
                try {
                    FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
                    // A brand-new instance is used rather than this one, so its onCreate takes
                    // over AppConfig.HOME_LISTENER, and onDestroy here leaves that registration in
                    // place.
                    fragmentTransaction.replace(R.id.rootLayout, HomeFragment.newInstance());
                    fragmentTransaction.commit();
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (v.getId() == R.id.report) {
                try {
                    Intent intent = new Intent(requireActivity(), AllReportsActivity.class);
                    requireActivity().startActivity(intent);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (v.getId() == R.id.margin) {
                try {
                    Intent intent = new Intent(requireActivity(), CommListViewActivity.class);
                    requireActivity().startActivity(intent);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            } else if (v.getId() == R.id.settings) {
                try {
                    Intent intent = new Intent(requireActivity(), MenuProfileActivity.class);
                    requireActivity().startActivity(intent);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    private void dismissProgress() {
        // Null until fetchDashboardData opens a dialog. After that, every reply calls dismiss on
        // the last dialog that was opened.
        if (progressDialog != null) progressDialog.dismiss();
    }

    public static HomeFragment newInstance() {
        // Creates an instance with no arguments bundle; all of its state comes from AppSession and
        // AppUtils when its view is created.
        return new HomeFragment();
    }

    /**
     * Turns each BannerModel URL into a remote banner. An empty list still calls setBanners,
     * passing no banners. Taps on banners are received but do nothing.
     */
    public final void setBanners1() {
        try {
            List<bannerslider.banners.Banner> remoteBanners1 = new ArrayList<>();
            if (!AppUtils.bannerList.isEmpty()) {
                for (int i = 0; i < AppUtils.bannerList.size(); i++) {
                    // replaceAll with a single-space pattern changes only literal spaces, so
                    // "promo one.png" becomes "promo%20one.png" and other characters stay as they
                    // are.
                    String url = ((BannerModel) AppUtils.bannerList.get(i)).getBannerurl().replaceAll(" ", "%20");
                    remoteBanners1.add(new bannerslider.banners.RemoteBanner(url));
                }
            }
            bannerSlider1.setBanners(remoteBanners1);
            bannerSlider1.setOnBannerClickListener(new bannerslider.events.OnBannerClickListener() {
                @Override
                public void onClick(int position) {
                }
            });
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    /**
     * Works like setBanners1 for the second carousel, reading Banner2Model entries from
     * AppUtils.banner2List. onAction with BAN2 calls it.
     */
    public final void setBanners2() {
        try {
            List<bannerslider.banners.Banner> remoteBanners2 = new ArrayList<>();
            if (!AppUtils.banner2List.isEmpty()) {
                for (int i = 0; i < AppUtils.banner2List.size(); i++) {
                    String url = ((Banner2Model) AppUtils.banner2List.get(i)).getBannerurl().replaceAll(" ", "%20");
                    remoteBanners2.add(new bannerslider.banners.RemoteBanner(url));
                }
            }
            bannerSlider2.setBanners(remoteBanners2);
            bannerSlider2.setOnBannerClickListener(new bannerslider.events.OnBannerClickListener() {
                @Override
                public void onClick(int position) {
                }
            });
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("Exception", " == " + ex);
        }
    }

    /**
     * A static accessor used by the anonymous click handlers and by LastTenAdapter to reach this
     * fragment's session.
     */
    public static AppSession getAppSession(HomeFragment homeFragment) {
        return homeFragment.appSession;
    }

    /**
     * These static wrappers let the anonymous listeners call instance methods on the fragment
     * passed in; each one only forwards the call.
     */
    public static void showPaymentDialog(HomeFragment fragment) {
        fragment.showPaymentModes();
    }

    public static void fetchDashboardDataStatic(HomeFragment fragment) {
        fragment.fetchDashboardData();
    }

    /**
     * Forwards to fetchNotificationData, whose reply is not delivered to this fragment.
     */
    public static void fetchNotificationDataStatic(HomeFragment fragment) {
        fragment.fetchNotificationData();
    }
}
