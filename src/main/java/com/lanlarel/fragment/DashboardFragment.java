/*
 * Builds the home screen from the session and the shared AppUtils lists, and routes taps to other
 * activities. onCreate creates the session and registers this fragment as callbackListener,
 * eventListener and the static HOME_LISTENER; onCreateView inflates the layout and runs initViews,
 * which fills the views and fires the balance, notification-count and last-ten requests. Each
 * request reports back to onResponse with a response-type string, while refresh events arrive in
 * onAction keyed by name. Tiles in the service and social grids carry ids that decide which screen
 * a tap opens, and the inner LastTenAdapter draws the horizontal row of recent transactions.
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
import com.lanlarel.activity.BbpsBillsActivity;
import com.lanlarel.activity.CommListViewActivity;
import com.lanlarel.activity.KycUpdateActivity;
import com.lanlarel.activity.LoginPageActivity;
import com.lanlarel.activity.MenuProfileActivity;
import com.lanlarel.activity.MobileRechActivity;
import com.lanlarel.activity.MoreServiceActivity;
import com.lanlarel.activity.NotificationActivity;
import com.lanlarel.activity.OperatorsSelectActivity;
import com.lanlarel.activity.ReferActivity;
import com.lanlarel.adapter.MenuGridAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.BannerModel;
import com.lanlarel.model.LastTenBean;
import com.lanlarel.model.MenuTabBean;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.payment.HistoryActivity;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.ApiSender;
import com.lanlarel.request.ReportRequest;
import com.lanlarel.request.StatusRequest;
import com.lanlarel.request.WalletRequest;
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
 * Home screen: wallet balance, notice bar, banners, service and social grids, the unread badge and
 * the last transactions. This fragment also receives network results and refresh events for
 * itself.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener, ResponseListener, ActionListener3 {
    /**
     * Sent as a Crashlytics log line ahead of most recorded exceptions in this fragment, so those
     * reports carry it.
     */
    public static final String TAG = "b";


    /**
     * Both point at this fragment once onCreate has run; the request senders are given
     * callbackListener, which is how every network result reaches onResponse.
     */
    public ActionListener3 eventListener;
    public ResponseListener callbackListener;

    /**
     * Holds the dialog from the latest call-back request so that the next result in onResponse can
     * close it.
     */
    public PopupDialog progressDialog;

    public GridView rechGrid, socialGrid;
    public NotificationBadge badge;
    /**
     * Reassigned by each grid setup; after initViews it holds the social grid's adapter, because
     * setupSocialGrid runs after setupRechGrid.
     */
    public MenuGridAdapter menuAdapter;
    public RecyclerView lastTenRecycler;
    /**
     * Replaced, not updated, whenever new last-ten data is shown.
     */
    public LastTenAdapter lastTenAdapter;
    public TextView mainText, mainBalance, outletName, userIdText, marqueeText;

    /**
     * Set in onCreateView before initViews runs; every view lookup in this class goes through it,
     * so a method that finds views throws inside its own catch if called before inflation.
     */
    public View rootView;
    /**
     * Created in onCreate from the host activity and read by every request, grid builder and row
     * binder.
     */
    public AppSession appSession;
    public BannerSlider bannerSlider;
    public ScrollView scrollView;

    /**
     * No arguments are set; all state comes from the session in onCreate.
     */
    public static DashboardFragment newInstance(){
        DashboardFragment fragment = new DashboardFragment();
        return fragment;
    }


    /**
     * Binds every view, registers listeners and starts the balance, notification and last-ten
     * requests. All steps share one try block, so an exception at any step silently skips the
     * steps after it. The "HOME" refresh runs this again, which re-finds the views and re-sends
     * all three requests.
     */
    public void initViews() {
        try{

            scrollView = (ScrollView)rootView.findViewById(R.id.scroll);
            outletName = (TextView)rootView.findViewById(R.id.outlet_name);
            // The outlet name is shown exactly as the session stores it.
            outletName.setText(appSession.getOutletName());

            userIdText = (TextView)rootView.findViewById(R.id.userid);
            // Only the first six characters are masked; "1234567890" shows as "XXXXXX7890". An id
            // shorter than six characters throws here, and the catch below then skips every later
            // step of initViews.
            userIdText.setText("XXXXXX"+appSession.getUserId().substring(6));

            // Shows the balance already stored in the session straight away; the balance request
            // below answers with "SUCCESS", and onResponse then calls updateBalance again to
            // re-read the session.
            updateBalance();
            badge = (NotificationBadge)rootView.findViewById(R.id.badge);
            // The badge stays hidden until an "ND" result carries a non-zero count.
            badge.setVisibility(View.INVISIBLE);
            // This and the two fetches below each show their own alert when offline, so a missing
            // connection raises up to three alerts.
            fetchDashboardData();
            // The bell opens NotificationActivity on the host activity; the badge is not changed
            // here, only by a "READ" action or a later "ND" result.
            rootView.findViewById(R.id.notification).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(requireActivity(), NotificationActivity.class);
                    requireActivity().startActivity(intent);
                }
            });

            bannerSlider = (BannerSlider)rootView.findViewById(R.id.banner_slider3);
            // Reads AppUtils.bannerList as it stands at this moment; a later "BAN3" action runs
            // setBanners again to pick up a changed list.
            setBanners();
            fetchNotifications();
            fetchLastTenTransactions();
            marqueeText = (TextView)rootView.findViewById(R.id.marqueetext);
            // Only a notice of two or more characters is shown; a one-character notice hides the
            // bar like an empty one.
            if(appSession.getNotice().length()>1 && !appSession.getNotice().isEmpty()){
                rootView.findViewById(R.id.notice).setVisibility(View.VISIBLE);
                // The notice is parsed as legacy HTML, so markup such as bold tags is rendered
                // rather than shown as text.
                marqueeText.setText(Html.fromHtml(appSession.getNotice(), Html.FROM_HTML_MODE_LEGACY));
                // A TextView only runs a marquee while it is single-line and selected, so both
                // calls are needed for the notice to scroll.
                marqueeText.setSingleLine(true);
                marqueeText.setSelected(true);
            }else{
                rootView.findViewById(R.id.notice).setVisibility(View.GONE);
            }
            // btn2 opens ReferActivity with no extras.
            rootView.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ReferActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            rechGrid = (GridView)rootView.findViewById(R.id.gridviewtab_rech);
            // The grids are built after the session-backed views, because buildServiceTabs reads
            // the session's enabled flags.
            setupRechGrid();
            socialGrid = (GridView)rootView.findViewById(R.id.gridviewtab_soical);
            setupSocialGrid();

            // The saved value is re-applied only when one exists.
            if(!appSession.getPendingId().isEmpty()) {
                appSession.restorePendingId(appSession.getPendingId());
            }

            lastTenRecycler = (RecyclerView) rootView.findViewById(R.id.lastten_horizontal_recycler_view);
            // The adapter keeps the list it is given, not a copy. New last-ten results are shown
            // by building a new adapter, as the "LAST" and "LAST_10_FCM" branches do.
            lastTenAdapter = new LastTenAdapter(AppUtils.lastTenList);
            // Horizontal and not reversed, so the first list item sits at the left edge.
            LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
            lastTenRecycler.setLayoutManager(layoutManagers);
            lastTenRecycler.setAdapter(lastTenAdapter);
            // All five bottom-bar views share this fragment's onClick, which tells them apart by
            // view id.
            rootView.findViewById(R.id.side_menu).setOnClickListener(this);
            rootView.findViewById(R.id.home).setOnClickListener(this);
            rootView.findViewById(R.id.report).setOnClickListener(this);
            rootView.findViewById(R.id.margin).setOnClickListener(this);
            rootView.findViewById(R.id.settings).setOnClickListener(this);
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
    /**
     * Builds a RemoteBanner for each entry of AppUtils.bannerList, in list order, and replaces
     * what the slider shows. Every entry must be a BannerModel; a failed cast throws inside the
     * loop, before setBanners, so the slider keeps its old banners.
     */
    public final void setBanners() {
        try {
            List<bannerslider.banners.Banner> remoteBanners = new ArrayList<>();

            if(!AppUtils.bannerList.isEmpty()){
                for (int i = 0; i < AppUtils.bannerList.size(); i++) {
                    // Spaces are percent-encoded so the URL can be loaded; "my banner.png" becomes
                    // "my%20banner.png". No other characters are encoded.
                    remoteBanners.add(new bannerslider.banners.RemoteBanner(((BannerModel) AppUtils.bannerList.get(i)).getBannerurl().replaceAll(" ", "%20")));
                }
            }
            // With an empty bannerList this passes an empty list, leaving the slider with no
            // banners.
            bannerSlider.setBanners(remoteBanners);
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Hides the whole service section when no tabs could be built.
     */
    private void setupRechGrid() {
        try {
            // buildServiceTabs() builds a new list on every call, and the click handler below
            // indexes a fresh list by position. The enabled flags and the order of tabs must not
            // change between building the adapter and a click, or a tap opens a different service.
            // The "more" tab is always added, so this list is empty only when building failed
            // before the first tab was added.
            if(!buildServiceTabs().isEmpty()) {

                // Another list is built for the adapter itself; clicks later resolve ids from yet
                // another fresh list, not from this one.
                menuAdapter = new MenuGridAdapter(getActivity(), buildServiceTabs(), "");
                rechGrid.setAdapter(menuAdapter);

                rechGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int gID = ((MenuTabBean) buildServiceTabs().get(position)).getId();
                        String title = ((MenuTabBean) buildServiceTabs().get(position)).getName();
                        // role is the tab's type string and is the key passed to getKycRequired;
                        // tab 101, for example, carries AppConfig.TYPE_MOBILE, so the session's
                        // answer for that type decides the redirect.
                        String role = ((MenuTabBean) buildServiceTabs().get(position)).getType();

                            // When KYC is not APPROVED and the session says this tab's type
                            // requires KYC, the id is replaced with the 11000 sentinel. The chain
                            // below then routes that id to openKycUpdate() instead of the service.
                            if(!getAppSession(DashboardFragment.this).getKycStatus().equals("APPROVED")){
                                // Both string checks are exact and case-sensitive: a status of
                                // "approved" counts as not approved, and a required flag of "TRUE"
                                // does not trigger the redirect.
                                if(getAppSession(DashboardFragment.this).getKycRequired(role).equals("true")){
                                    gID = 11000;
                                }
                            }

                        // Ids are matched in this order, and an id with no branch does nothing on
                        // tap.
                        if(gID==101){
                            // The mobile tile opens MobileRechActivity with no extras, unlike the
                            // operator tiles below.
                            Intent intent = new Intent(getActivity(), MobileRechActivity.class);
                            requireActivity().startActivity(intent);
                        }
                        else if(gID == 102){
                            // Operator tiles all open OperatorsSelectActivity with the tab name as
                            // title, a type constant and an empty info extra; only the type
                            // constant differs between these branches.
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_DTH);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);

                        }
                        else if(gID == 103){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_103);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);

                        }
                        else if(gID == 104){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_104);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 105){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_105);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }
                        else if(gID == 106){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_ELECTRICITY);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 107){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_GAS);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);

                        }
                        else if(gID == 108){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_WATER);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 109){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_PREMIUM);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 110){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_WALLET);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 111){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_BROADBAND);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 112){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_112);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 113){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_113);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 114){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_FASTAG);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 115){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_SERVICE_115);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 116){
                            // The BBPS tile gets its icon URL as the base URL, then the session
                            // icon path, then BBPS_NAME, then the extension. BBPS_NAME is also
                            // used for the name and the title.
                            Intent intent = new Intent(getActivity(), BbpsBillsActivity.class);
                            intent.putExtra(AppConfig.EXTRA_SERVICE_TYPE, AppConfig.TYPE_WALLET);
                            // This tile sends a fixed biller id of "999" and TYPE_WALLET as the
                            // service type, whatever the tab's own type is.
                            intent.putExtra(AppConfig.EXTRA_BILLER_ID, "999");
                            intent.putExtra(AppConfig.EXTRA_BILLER_NAME, AppConfig.ICON_BASE_URL+getAppSession(DashboardFragment.this).getIconPath()+ AppConfig.BBPS_NAME+AppConfig.ICON_EXTENSION);
                            intent.putExtra(AppConfig.EXTRA_BILLER_CATEGORY, AppConfig.BBPS_NAME);
                            intent.putExtra(AppConfig.EXTRA_TITLE, AppConfig.BBPS_NAME);
                            requireActivity().startActivity(intent);
                            // The slide animation is applied to the switch into BbpsBillsActivity
                            // that was just started.
                            requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }

                        else if (gID == 301) {
                            Intent  intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            // Unlike the other tiles, the title comes from a string resource
                            // rather than from the tab's name.
                            intent.putExtra(AppConfig.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_PREMIUM_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_PREMIUM);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            getActivity().startActivity(intent);

                        }else if (gID == 311) {
                            // Like 301, the LPG tile takes its title from a string resource rather
                            // than from the tab's name.
                            Intent  intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, getActivity().getResources().getString(R.string.TITLE_LPGGAS_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_LPG_GAS);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            getActivity().startActivity(intent);

                        }

                        else if(gID == 117){
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, title);
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_FASTAG);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            requireActivity().startActivity(intent);
                        }

                        else if(gID == 11000){
                            // KYC not approved for a service that requires it
                            openKycUpdate();
                        }



                        else if(gID == 9999){
                            // The more tab's type is "0", so the KYC redirect applies to it only
                            // if the session marks type "0" as requiring KYC.
                            Intent intent = new Intent(getActivity(), MoreServiceActivity.class);
                            requireActivity().startActivity(intent);


                        }


                    }
                });
            }else{
                // Hides the whole services_tab_rech section, not only the grid, so no empty header
                // is left behind.
                rootView.findViewById(R.id.services_tab_rech).setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Hides the social section when no tabs could be built.
     */
    private void setupSocialGrid() {
        try {
            if(!buildSocialTabs().isEmpty()){
                // menuAdapter is overwritten here, so the field ends up holding the social
                // adapter.
                menuAdapter = new MenuGridAdapter(getActivity(), buildSocialTabs(), "");
                socialGrid.setAdapter(menuAdapter);

                socialGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions are looked up in a freshly built list, which is safe here
                        // because the social tabs never depend on session flags.
                        int gID = ((MenuTabBean) buildSocialTabs().get(position)).getId();
                        ((MenuTabBean) buildSocialTabs().get(position)).getName();

                        if(gID==803){
                            // Goes through the static reloadProfile so the anonymous listener
                            // reaches the private requestProfileInfo.
                            reloadProfile(DashboardFragment.this);
                        }
                        else if(gID == 801){
                            // Every "TEXT" placeholder in the URL is replaced with the session's
                            // WhatsApp number as-is, without URL encoding.
                            Uri mUri = Uri.parse(AppConfig.WHATSAPP_URL.replace("TEXT",getAppSession(DashboardFragment.this).getWhatsappNumber()));
                            // The link is opened with ACTION_VIEW, so the system picks whichever
                            // app handles that URI.
                            Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,mUri);
                            startActivity(mIntent);

                        }
                        else if(gID == 800){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConfig.SOCIAL_PAGE_URL));
                            startActivity(intent);

                        }

                        else if(gID == 802){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConfig.SOCIAL_GROUP_URL));
                            startActivity(intent);

                        }


                        else if(gID == 804){
                            // Unlike the 11000 redirect in the service grid, this tab opens KYC
                            // whatever the current KYC status is.
                            openKycUpdate();
                        }


                    }
                });
            }else{
                // Hides the services_tab_social section when the social list comes back empty.
                rootView.findViewById(R.id.services_tab_social).setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Looks the views up again on every call, so it works whether or not the fields were assigned
     * before, including on the "BAL_UPDATE" refresh.
     */
    public void updateBalance() {
        try{
            mainText = (TextView)rootView.findViewById(R.id.main_text);
            // The wallet label and the balance are both session strings shown as stored, with no
            // number formatting here.
            mainText.setText(appSession.getMainWalletName());
            mainBalance = (TextView)rootView.findViewById(R.id.main_bal);
            mainBalance.setText(appSession.getMainBalance());
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Opens KycUpdateActivity with EXTRA_TYPE set to the string "true" and the same slide
     * animation as the BBPS tile; both the 11000 redirect and social tab 804 come here.
     */
    public void openKycUpdate(){
        try {
            Intent intent = new Intent(getActivity(), KycUpdateActivity.class);
            intent.putExtra(AppConfig.EXTRA_TYPE, "true");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The order of the adds here is the order of the grid. The "more" tab (9999) is always last
     * and is always present unless an earlier step throws.
     */
    public List buildServiceTabs() {
        // Tabs are added in a fixed order, skipping disabled ones. With only mobile and
        // electricity enabled the list is [101, 106, 9999], so position 1 is electricity and
        // position 2 is the more tab.
        List list = new ArrayList();
        try{
                if(appSession.isMobileEnabled())
                    list.add(new MenuTabBean(101, R.drawable.mobile_recharge, getResources().getString(R.string.TITLE_MOBILE_HOME), "false", AppConfig.TYPE_MOBILE));
                if(appSession.isDthEnabled())
                    list.add(new MenuTabBean(102, R.drawable.dth_recharge, getResources().getString(R.string.TITLE_DTH_HOME), "false", AppConfig.TYPE_DTH));
                if(appSession.isRedeemCodeEnabled())
                    list.add(new MenuTabBean(110, R.drawable.redeem_code, getResources().getString(R.string.TITLE_REDEEM_CODE), "false", AppConfig.TYPE_WALLET));
                if(appSession.isElectricityEnabled())
                    list.add(new MenuTabBean(106, R.drawable.electricity_bill, getResources().getString(R.string.TITLE_ELECTRICITY_HOME), "false", AppConfig.TYPE_ELECTRICITY));
                if(appSession.isLpgGasEnabled())
                    list.add(new MenuTabBean(311, R.drawable.gas_pipeline, getResources().getString(R.string.TITLE_LPGGAS_HOME), "false", AppConfig.TYPE_LPG_GAS));
                if(appSession.isPremiumEnabled())
                    list.add(new MenuTabBean(301, R.drawable.insurance_utility, getResources().getString(R.string.TITLE_PREMIUM_HOME), "false", AppConfig.TYPE_LPG_GAS));
                if(appSession.isFastagEnabled())
                    list.add(new MenuTabBean(114, R.drawable.fastag_recharge, getResources().getString(R.string.TITLE_FASTAG_HOME), "false", AppConfig.TYPE_FASTAG));

                // The "more" tab is added regardless of the enabled flags above, so the service
                // section stays visible even when every service is disabled.
                list.add(new MenuTabBean(9999, R.drawable.more_option, getResources().getString(R.string.more), "false", "0"));

        }
        catch (Exception e){
            // Tabs added before the exception are still returned, so a failure midway yields a
            // shorter list rather than an empty one.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * The ids here must match the branches in setupSocialGrid's click handler: 801 opens the
     * WhatsApp link, 803 requests a call-back, and 804 opens KYC.
     */
    public List buildSocialTabs() {
        List list = new ArrayList();
        try{
            // The order of these adds fixes the positions: 0 is 801, 1 is 803 and 2 is 804, so a
            // tap at position 1 requests a call-back.
            list.add(new MenuTabBean(801, R.drawable.ic_whatsapp, getResources().getString(R.string.whatsapp), "false"));
            list.add(new MenuTabBean(803, R.drawable.with_support, getResources().getString(R.string.call_me), "false"));
            list.add(new MenuTabBean(804, R.drawable.ic_fingerprint_green, getResources().getString(R.string.kyc_verification), "false"));
        }
        catch (Exception e){
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Each call builds new MenuTabBean objects; callers that index by position depend on this
        // order staying the same.
        return list;
    }

    /**
     * The unread count arrives in onResponse as response type "ND", through
     * callbackListener, which is this fragment.
     */
    private void fetchNotifications() {
        try {
            if(AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                // All three dashboard fetches send the same two-field body, the auth token and
                // DEFAULT_FORMAT, and differ only in sender class and URL.
                Map<String, String> body = new HashMap<>();
                body.put(AppConfig.PARAM_AUTH_TOKEN, appSession.getAuthToken());
                body.put(AppConfig.PARAM_FORMAT, AppConfig.DEFAULT_FORMAT);

                ReportRequest.getInstance(getActivity()).send(callbackListener, AppConfig.NOTIFICATION_COUNT_URL, body);
            }
            else {
                appSession.showDialog(getActivity(),
                        DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        }
        catch (Exception e){
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * The result is handled in onResponse under the "LAST" branch.
     */
    private void fetchLastTenTransactions() {
        try {
            if(AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                Map<String, String> body = new HashMap<>();
                body.put(AppConfig.PARAM_AUTH_TOKEN, appSession.getAuthToken());
                body.put(AppConfig.PARAM_FORMAT, AppConfig.DEFAULT_FORMAT);
                ApiSender.getInstance(getActivity()).send(callbackListener, AppConfig.LAST_TEN_URL, body);
            }
            else {
                appSession.showDialog(getActivity(),
                        DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The balance result reaches onResponse, where "SUCCESS" refreshes the wallet text.
     */
    private void fetchDashboardData() {
        try {
            if(AppSession.NetworkChecker.isNetworkAvailable(getActivity())){
                Map<String, String> body = new HashMap<>();
                body.put(AppConfig.PARAM_AUTH_TOKEN, appSession.getAuthToken());
                body.put(AppConfig.PARAM_FORMAT, AppConfig.DEFAULT_FORMAT);

                WalletRequest.getInstance(getActivity()).send(callbackListener, AppConfig.BALANCE_URL, body);
            }
            else {
                appSession.showDialog(getActivity(),
                        DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }

        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Posts the call-back request to CALL_REQUEST_URL; a "CALL" result then shows the returned
     * message in a success dialog, and any result closes the progress dialog.
     */
    private void requestProfileInfo() {
        try {
            if(AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                // The dialog is shown before the request and closed when the first result arrives
                // in onResponse. When offline, no dialog is shown.
                progressDialog = appSession.showDialog(getActivity(),
                        DialogType.PROGRESS, 0, false);
                Map<String, String> body = new HashMap<>();
                body.put(AppConfig.PARAM_AUTH_TOKEN, appSession.getAuthToken());
                body.put(AppConfig.PARAM_FORMAT, AppConfig.DEFAULT_FORMAT);

                // The result comes back through callbackListener, so it reaches this fragment's
                // onResponse like the other fetches.
                StatusRequest.getInstance(requireActivity()).send(callbackListener, AppConfig.CALL_REQUEST_URL, body);
            }
            else {
                appSession.showDialog(getActivity(),
                        DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * progressDialog is assigned only in requestProfileInfo, yet every result calls this method,
     * so the field may still be null.
     */
    private void dismissProgress() {
        // The field is not cleared after dismissing, so each later result calls dismiss on the
        // same dialog again.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * whichOne selects the action. "HOME" re-runs initViews, and "LAST10_CALL" re-requests both
     * the notification count and the last ten. Unknown keys do nothing.
     */
    @Override
    public void onAction(AppSession appSession, RechargeBean rechargeBean, String whichOne, String responseType, String operatorType) {
        try {
            // Only whichOne is read, matched exactly and case-sensitively; the passed session and
            // the other arguments are ignored in favour of this fragment's own state. A null
            // whichOne throws inside the try and is only recorded.
            if(whichOne.equals("READ"))
                badge.setVisibility(View.INVISIBLE);
            else if(whichOne.equals("HOME"))
                initViews();
            else if(whichOne.equals("BAN3"))
                setBanners();
            else if(whichOne.equals("LAST10_CALL")) {
                // When offline each of these two shows its own alert, so this refresh can raise
                // two alerts.
                fetchNotifications();
                fetchLastTenTransactions();
            }
            else if(whichOne.equals("BAL_UPDATE"))
                updateBalance();
            else if(whichOne.equals("LAST_10_FCM")) {
                // A new adapter and layout manager replace the old ones, so the recycler rebinds
                // every row from AppUtils.lastTenList.
                lastTenAdapter = new LastTenAdapter(AppUtils.lastTenList);
                LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                lastTenRecycler.setLayoutManager(layoutManagers);
                lastTenRecycler.setAdapter(lastTenAdapter);
            }

        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    public void onResponse(String responseType, String result) {
        // Branches are tried in order on responseType, except the LOGOUT_MESSAGE check, which
        // tests result and so runs only for response types not matched before it.
        try {
            // Every response dismisses the dialog, not only the profile response. The null check
            // in dismissProgress covers responses that arrive before any dialog was shown.
            dismissProgress();
            // A count of "0" or an empty result hides the badge; "5" shows 5. A result that is not
            // an integer throws from parseInt, and the catch below leaves the badge as it was.
            if(responseType.equals("ND")){
                if(result.equals("0"))
                    badge.setVisibility(View.INVISIBLE);
                else if(!result.isEmpty()){
                    // The count is shown as parsed; "12" shows the badge with 12.
                    int number = Integer.parseInt(result);
                    badge.setVisibility(View.VISIBLE);
                    badge.setNumber(number);
                }
                else
                    badge.setVisibility(View.INVISIBLE);
            }
            else if(responseType.equals("LAST")){
                // Same rebuild as the "LAST_10_FCM" refresh: the whole row set is rebound from
                // AppUtils.lastTenList.
                lastTenAdapter = new LastTenAdapter(AppUtils.lastTenList);
                LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                lastTenRecycler.setLayoutManager(layoutManagers);
                lastTenRecycler.setAdapter(lastTenAdapter);
            }
            else if(responseType.equals("SUCCESS"))
                updateBalance();

            else if(responseType.equalsIgnoreCase("FAILED") && result.equalsIgnoreCase("LOGIN FAILED")) {
                 /*logout*/
                appSession.setLoggedIn(false);
                // Login failure clears the logged-in flag, opens the login screen, finishes the
                // host activity and then toasts the server text; both comparisons ignore case, so
                // "failed" with "login failed" matches too.
                startActivity(new Intent(getActivity(), LoginPageActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(getActivity(), "" + result, Toast.LENGTH_LONG).show();

            }
            else if (result.equalsIgnoreCase(AppConfig.LOGOUT_MESSAGE)) {

                /*logout*/
                appSession.setLoggedIn(false);
                // Reached only for response types not handled above it, so an "ND", "LAST" or
                // "SUCCESS" response never logs out even when its text equals LOGOUT_MESSAGE.
                startActivity(new Intent(getActivity(), LoginPageActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(getActivity(), "" + result, Toast.LENGTH_LONG).show();

            }

            else if(responseType.equals("101")){

                // A "101" response shows its text with the same alert as the fallback branch at
                // the end.
                PopupDialog.create(getActivity())
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops))
                        .setMessage(result)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            // The listener only defers to the default positive-click behaviour.
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);

                            }
                        });
            }
            else if(responseType.equals("CALL")){
                // A "CALL" response is the result of requestProfileInfo and shows its text as a
                // success dialog.
                PopupDialog.create(getActivity())
                        .setType(DialogType.SUCCESS)
                        .setTitle(getString(R.string.success))
                        .setMessage(result)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);


                            }
                        });
            }
            else {
                // Any response type not handled above shows its result text as an alert.
                PopupDialog.create(getActivity())
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops))
                        .setMessage(result)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                            }
                        });
            }
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    @Override
    public void onClick(View v) {

        try {


        if(v.getId() == R.id.side_menu){
            // Each bottom-bar branch has its own try, so a failure opening one screen is only
            // written to the log and is not sent to Crashlytics.
            try {
                // ACTION_LISTENER is static and may be unset, so a tap then does nothing.
                ActionListener3 listener = AppConfig.ACTION_LISTENER;
                // The host listener receives the key "Menu" with this fragment's session; what
                // happens then depends on that listener.
                if (listener != null)
                    listener.onAction(appSession, null, "Menu", "", "");
            }
            catch (Exception e){
                Log.e("Exception", " == " + e);
            }

        }else
            if(v.getId() == R.id.home) {
                try {
                    // A new DashboardFragment is built on every home tap rather than reusing this
                    // instance.
                    FragmentTransaction firstFragTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
                    // Replaces whatever sits in R.id.rootLayout of the host; the transaction is
                    // not added to the back stack, so Back does not return to the old instance.
                    firstFragTransaction.replace(R.id.rootLayout, DashboardFragment.newInstance());
                    firstFragTransaction.commit();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            }else if(v.getId() == R.id.report) {
                try {
                    // Report, margin and settings each open an activity with no extras.
                    Intent  intent = new Intent(requireActivity(), HistoryActivity.class);
                    requireActivity().startActivity(intent);
                }
                catch (Exception e){
                    Log.e("Exception", " == " + e);
                }

            }  else if(v.getId() == R.id.margin) {
                try {
                    Intent  intent = new Intent(requireActivity(), CommListViewActivity.class);
                    requireActivity().startActivity(intent);
                }
                catch (Exception e){
                    Log.e("Exception", " == " + e);
                }
            }

            else if(v.getId() == R.id.settings) {
                try {
                    Intent  intent = new Intent(requireActivity(), MenuProfileActivity.class);
                    requireActivity().startActivity(intent);
                }
                catch (Exception e){
                    Log.e("Exception", " == " + e);
                }
            }

        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft keyboard stays hidden while this screen is shown. The host activity is
        // available here because onCreate runs after attach.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Created before any view work, because onCreateView and initViews read it.
        appSession = new AppSession(getActivity());
        callbackListener = this;
        eventListener = this;
        // The static HOME_LISTENER holds this fragment; each new instance overwrites it with
        // itself.
        AppConfig.HOME_LISTENER = this;
    }

    @Override
    public void onDestroy() {
        // The static listener is cleared only while it still points at this instance, so a newer
        // dashboard that has already registered itself keeps its registration.
        if (AppConfig.HOME_LISTENER == this) AppConfig.HOME_LISTENER = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
        // initViews reads rootView, so it must run after the inflate.
        initViews();
        // The view is returned even when initViews failed partway, leaving later views unbound.
        return rootView;
    }



    /**
     * Static accessors let the anonymous listeners and the inner adapter reach this fragment's
     * session and profile request.
     */
    public static AppSession getAppSession(DashboardFragment activity){
        // Returns the field directly; it is null until onCreate has run.
        return activity.appSession;
    }

    /**
     * Runs the call-back request on the given fragment, with that fragment's session and listener.
     */
    public static void reloadProfile(DashboardFragment activity){
        activity.requestProfileInfo();
    }

    /**
     * Rows for the last transactions, shown in a horizontal list; items must hold LastTenBean
     * objects.
     */
    public class LastTenAdapter extends RecyclerView.Adapter {

        public List items;

        /**
         * items must not be null, since getItemCount calls size on it.
         */
        public LastTenAdapter(List items) {
            this.items = items;
        }

        @Override
        public LastTenViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // One row layout, hori_view_last, is used for every item; the view type argument is
            // ignored.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hori_view_last, viewGroup, false);
            return new LastTenViewHolder(view);
        }


        @Override
        public int getItemCount() {
            // A size of zero leaves the row empty, and bindItem is then never called.
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever returns LastTenViewHolder.
            bindItem((LastTenViewHolder) viewHolder, position);
        }

        /**
         * The five status branches differ only in the loading bar, which is visible for PENDING
         * only, and in the status colour. Any status that is not listed is drawn in black.
         */
        public void bindItem(LastTenViewHolder holder, int postion) {
            try {
                if (!items.isEmpty()) {
                    // Status is compared exactly against the AppConfig constants, so a status in a
                    // different letter case falls through to the black default branch.
                    if (((LastTenBean) items.get(postion)).getStatus().equals(AppConfig.STATUS_SUCCESS)) {
                        // Every branch sets the loading bar's visibility, because a recycled row
                        // may still show the PENDING state of an earlier item.
                        holder.loadingBar.setVisibility(View.GONE);
                        // The amount is shown through Double's toString, so an amount of 10 shows
                        // as "10.0".
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(postion)).getAmt()).toString());
                        holder.mnText.setText(((LastTenBean) items.get(postion)).getMn());
                        holder.statusText.setText(((LastTenBean) items.get(postion)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_SUCCESS));
                        holder.providerText.setText(((LastTenBean) items.get(postion)).getProvidername());
                        // The icon URL is the base URL, then the icon path, then the provider name
                        // as given, then the extension. The provider name is not encoded.
                        String imageUrl = getAppSession(DashboardFragment.this).getBaseUrl() + getAppSession(DashboardFragment.this).getIconPath() + ((LastTenBean) items.get(postion)).getProvidername() + AppConfig.ICON_EXTENSION;
                        // Picasso loads the icon in the background and cancels any earlier load
                        // into the same recycled view.
                        Picasso.get().load(imageUrl).into(holder.providerIcon);
                        try {
                            // A NOT_AVAILABLE value is shown raw. A timestamp that fails to
                            // parse also falls back to the raw string, so a bad date never hides
                            // the row.
                            if (!((LastTenBean) items.get(postion)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date dd = DateUtils.parseDate(((LastTenBean) items.get(postion)).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(dd));
                            } else
                                holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else if (((LastTenBean) items.get(postion)).getStatus().equals(AppConfig.STATUS_PENDING)) {
                        // Only PENDING shows the loading bar; the rest of the row is filled the
                        // same way as in the other branches.
                        holder.loadingBar.setVisibility(View.VISIBLE);
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(postion)).getAmt()).toString());
                        holder.mnText.setText(((LastTenBean) items.get(postion)).getMn());
                        holder.statusText.setText(((LastTenBean) items.get(postion)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_PENDING));
                        holder.providerText.setText(((LastTenBean) items.get(postion)).getProvidername());
                        String imageUrl = getAppSession(DashboardFragment.this).getBaseUrl() + getAppSession(DashboardFragment.this).getIconPath() + ((LastTenBean) items.get(postion)).getProvidername() + AppConfig.ICON_EXTENSION;
                        Picasso.get().load(imageUrl).into(holder.providerIcon);
                        try {
                            if (!((LastTenBean) items.get(postion)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date dd = DateUtils.parseDate(((LastTenBean) items.get(postion)).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(dd));
                            } else
                                holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else if (((LastTenBean) items.get(postion)).getStatus().equals(AppConfig.STATUS_REVERSED)) {
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.mnText.setText(((LastTenBean) items.get(postion)).getMn());
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(postion)).getAmt()).toString());
                        holder.statusText.setText(((LastTenBean) items.get(postion)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_REVERSED));
                        holder.providerText.setText(((LastTenBean) items.get(postion)).getProvidername());
                        String imageUrl = getAppSession(DashboardFragment.this).getBaseUrl() + getAppSession(DashboardFragment.this).getIconPath() + ((LastTenBean) items.get(postion)).getProvidername() + AppConfig.ICON_EXTENSION;
                        Picasso.get().load(imageUrl).into(holder.providerIcon);
                        try {
                            if (!((LastTenBean) items.get(postion)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date dd = DateUtils.parseDate(((LastTenBean) items.get(postion)).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(dd));
                            } else
                                holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else if (((LastTenBean) items.get(postion)).getStatus().equals(AppConfig.STATUS_FAILED)) {
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.mnText.setText(((LastTenBean) items.get(postion)).getMn());
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(postion)).getAmt()).toString());
                        holder.statusText.setText(((LastTenBean) items.get(postion)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_FAILED));
                        holder.providerText.setText(((LastTenBean) items.get(postion)).getProvidername());
                        String imageUrl = getAppSession(DashboardFragment.this).getBaseUrl() + getAppSession(DashboardFragment.this).getIconPath() + ((LastTenBean) items.get(postion)).getProvidername() + AppConfig.ICON_EXTENSION;
                        Picasso.get().load(imageUrl).into(holder.providerIcon);
                        try {
                            if (!((LastTenBean) items.get(postion)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date dd = DateUtils.parseDate(((LastTenBean) items.get(postion)).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(dd));
                            } else
                                holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else {
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(postion)).getAmt()).toString());
                        holder.mnText.setText(((LastTenBean) items.get(postion)).getMn());
                        holder.statusText.setText(((LastTenBean) items.get(postion)).getStatus());
                        // Statuses outside the four constants are still shown as text, only in
                        // black.
                        holder.statusText.setTextColor(Color.BLACK);
                        holder.providerText.setText(((LastTenBean) items.get(postion)).getProvidername());
                        String imageUrl = getAppSession(DashboardFragment.this).getBaseUrl() + getAppSession(DashboardFragment.this).getIconPath() + ((LastTenBean) items.get(postion)).getProvidername() + AppConfig.ICON_EXTENSION;
                        Picasso.get().load(imageUrl).into(holder.providerIcon);
                        try {
                            if (!((LastTenBean) items.get(postion)).getTimestamp().equals(AppConfig.NOT_AVAILABLE)) {
                                Date dd = DateUtils.parseDate(((LastTenBean) items.get(postion)).getTimestamp());
                                holder.timeText.setText(DateUtils.formatDate(dd));
                            } else
                                holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timeText.setText(((LastTenBean) items.get(postion)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
            } catch (Exception e){
                // A failure anywhere in the row keeps whatever was already set, which may be text
                // from an earlier item in a recycled view.
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

        /**
         * Looks up the seven row views once per inflated row, so binding does not search the view
         * tree each time.
         */
        public class LastTenViewHolder extends RecyclerView.ViewHolder {

            public TextView mnText;
            public TextView amountText;
            public TextView providerText;
            public TextView statusText;
            public TextView timeText;
            public ImageView providerIcon;
            public ProgressBar loadingBar;

            public LastTenViewHolder(View view) {
                super(view);

                loadingBar = (ProgressBar)view.findViewById(R.id.loading);
                mnText = (TextView)view.findViewById(R.id.mn);
                amountText = (TextView)view.findViewById(R.id.amt);
                statusText = (TextView)view.findViewById(R.id.status_first);
                providerIcon = (ImageView)view.findViewById(R.id.provider_icon);
                providerText = (TextView)view.findViewById(R.id.provider);
                timeText = (TextView)view.findViewById(R.id.time);
            }
        }
    }
}
