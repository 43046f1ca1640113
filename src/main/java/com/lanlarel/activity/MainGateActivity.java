/*
 * The app's main screen after sign-in. It refreshes account data from the server, restoring cached
 * values where it can, then sets up the navigation drawer header, a role-based drawer menu and the
 * home content. Each loader checks connectivity, sends the user id and client value through a
 * request singleton, and names either this activity or null as the callback. Only the calls that
 * name this activity report back to onResponse, which handles logout, success and failure results.
 * Other screens reach this instance through AppConfig.ACTION_LISTENER and onAction tags. The
 * location service is bound on demand in setupLocation, unbound in onStop and bound again in
 * onRestart.
 */
package com.lanlarel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.appupdate.AppUpdateManager;
import com.lanlarel.appupdate.AppUpdateState;
import com.lanlarel.appupdate.UpdateType;
import com.lanlarel.adapter.MenuGridAdapter;
import com.lanlarel.config.AppConfig;
import com.lanlarel.crop.ProfileImageLoader;
import com.lanlarel.fragment.DashboardFragment;
import com.lanlarel.fragment.HomeFragment;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.MenuTabBean;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.AccountRequest;
import com.lanlarel.request.BalanceRequest;
import com.lanlarel.request.ConfigRequest;
import com.lanlarel.request.DashboardRequest;
import com.lanlarel.request.LoginRequest;
import com.lanlarel.request.ProfileRequest;
import com.lanlarel.request.ReportRequest;
import com.lanlarel.request.StatusRequest;
import com.lanlarel.request.UserRequest;
import com.lanlarel.secure.ForgotMpinActivity;
import com.lanlarel.secure.PinEnableDisActivity;
import com.lanlarel.service.LocationUpdatesService;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainGateActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, ResponseListener, ActionListener3, AppUpdateManager.AppUpdateListener {

    /**
     * Passed to Crashlytics as a log line just before each recorded exception, so the report shows
     * which screen raised it.
     */
    private static final String logTag = "MainGateActivity";
    /**
     * Holds the bundle given to onCreate; null on a fresh start.
     */
    Bundle savedState = null;
    Context context;
    /**
     * Always this activity. Request calls that pass it deliver their results to onResponse; calls
     * that pass null get no callback here.
     */
    ResponseListener callbackListener;
    ActionListener3 eventListener;
    AppSession session;
    /**
     * Set only by loadLoginInfo and dismissed at the start of onResponse when not null.
     */
    PopupDialog progressDialog;
    private DrawerLayout drawerLayout;
    TextView outletNameText, versionText, appVersionText;
    ImageView profileImage;
    MenuGridAdapter menuAdapter;
    GridView menuGrid;
    View headerView;
    NavigationView navigationView;
    /**
     * Set when the user picks the app-update menu item, so that onUpdateStatus shows an "up to
     * date" toast once and then clears it.
     */
    boolean updateCheckRequested = false;
    /**
     * Static, so the time survives this instance and is shared by every MainGateActivity. At zero
     * the check 0 + 2000 > now is false, so the first press always shows the exit toast.
     */
    private static long lastBackPressTime = 0;
    /**
     * Assigned in onServiceConnected and cleared only in onServiceDisconnected. onStop leaves it
     * set, which is how onRestart tells that a bind had been made.
     */
    private LocationUpdatesService locationService = null;
    /**
     * True from onServiceConnected until onStop unbinds or the service disconnects, so onStop
     * calls unbindService at most once per bind.
     */
    private boolean serviceBound = false;
    /**
     * One connection object is used for every bindService call and for unbindService. Unbinding
     * needs the same instance that was bound.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the bound service returning its LocalBinder; any other binder
            // type would throw ClassCastException here.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            locationService = binder.getService();
            serviceBound = true;
            // setupLocation binds before the service is connected, so the updates it could not
            // request yet start here.
            if (hasLocationPermission() && AppSession.isLocationEnabled(context)) {
                locationService.requestLocationUpdates();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
            // Dropping the reference stops onRestart from binding again until setupLocation binds
            // afresh.
            serviceBound = false;
        }
    };
    /**
     * Request code for the fine-location permission prompt; onRequestPermissionsResult acts only
     * on this code.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 34;
    /**
     * The settings-resolution dialog in checkLocationSettings is started with the literal 100, so
     * its result reaches onActivityResult under this constant.
     */
    private static final int REQUEST_PERMISSION_SETTING = 100;
    /**
     * Given to AppUpdateManager.create and checked in onActivityResult to retry the update check
     * when the update flow is cancelled.
     */
    private static final int UPDATE_REQUEST_CODE = 1100;
    private AppUpdateManager appUpdateManager;
    private SettingsClient locationClient;
    private LocationSettingsRequest locationSettings;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources can be loaded through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /*=======================================================================================================*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the soft keyboard stays hidden when the
        // layout first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_main_home);
        savedState = savedInstanceState;

        // This short-lived session is built on the activity only to style the window. The field
        // session below is built on the application context and serves every later call.
        AppSession appSession = new AppSession(MainGateActivity.this);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        callbackListener = this;
        eventListener = this;
        // Registers this instance as the listener that the other screens send their events to.
        AppConfig.ACTION_LISTENER = this;
        session = new AppSession(getApplicationContext());
        int currentHour;

        // All setup shares this one try. If any step throws, every later step is skipped (drawer,
        // header, fragment, menu, back handling) and the exception is only logged.
        try {
            // Daily refresh: runs only when no forced refresh is pending, the hour is in
            // [startHour, endHour) and the next prompt time has passed. Example: start 9, end 21.
            // At hour 20 it may run; at hour 21 it does not.
            if (!session.isRefreshPending()) {
                currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                if (currentHour >= session.getStartHour() && currentHour < session.getEndHour()) {
                    if (System.currentTimeMillis() > session.getNextPromptTime()) {
                        // 20 * 60 * 60 * 1000 = 72,000,000 ms (20 hours). This fits in an int and
                        // is widened to long by the addition, so the next full reload waits at
                        // least 20 hours.
                        session.setNextPromptTime(System.currentTimeMillis() + (20 * 60 * 60 * 1000));
                        loadProfile();
                        loadConfig();
                        loadUserDetails();
                        loadLoginInfo();
                        loadDashboardStats();
                        loadBalanceDetails();
                        loadReports();
                    }
                }
            }

            // Per cached value: an empty value is fetched from the server, and a present one is
            // handed back to the session's restore method. Both this block and the daily block
            // above can run in the same onCreate.
            if (!session.isRefreshPending()) {
                if (session.getAuthToken().isEmpty())
                    loadProfile();
                else session.restoreAuthToken(session.getAuthToken());

                if (session.getPinToken().isEmpty())
                    loadConfig();
                else session.restorePinToken(session.getPinToken(), null);

                if (session.getAccessToken().isEmpty())
                    loadUserDetails();
                else session.restoreAccessToken(session.getAccessToken());

                // Members need only the device id (or a status fetch). Every other user type needs
                // the dealer code and subscription key instead.
                if (!session.getUserType().equals("Member")) {
                    if (session.getDealerCode().isEmpty())
                        loadBalanceDetails();
                    else session.restoreDealerCode(session.getDealerCode());

                    if (session.getSubscriptionKey().isEmpty())
                        loadReports();
                    else session.restoreSubscriptionKey(session.getSubscriptionKey());

                } else {
                    if (!session.getDeviceId().isEmpty())
                        session.restoreDeviceId(session.getDeviceId());
                    else
                        loadStatus();
                }
            } else {
                // The flag is cleared first, so the next launch takes the normal path. The prompt
                // timer is also reset, so the daily block waits another 20 hours after this full
                // reload.
                session.setRefreshPending(false);
                session.setNextPromptTime(System.currentTimeMillis() + (20 * 60 * 60 * 1000));
                loadLoginInfo();
                loadProfile();
                loadConfig();
                loadUserDetails();
                if (session.getUserType().equals("Member")) {
                    loadStatus();
                } else {
                    loadBalanceDetails();
                    loadReports();
                    loadDashboardStats();
                }
            }

            // Nothing is fetched when the pending id is empty; it is only restored when present.
            if (!session.getPendingId().isEmpty())
                session.restorePendingId(session.getPendingId());

            if (!session.getUserType().equals("Member")) {
                // The offers dialog opens only for non-members, and only when the stored flag is
                // exactly the lowercase string "true".
                if (session.getOffersEnabled().equals("true")) {
                    showOffersDialog();
                }
            }

            drawerLayout = findViewById(R.id.drawer_layout);
            // No toolbar is given, so the toggle only follows drawer state. syncState aligns its
            // indicator with whether the drawer is open.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view);
            // Everything the drawer shows is looked up inside this first header view, not in the
            // activity layout.
            headerView = navigationView.getHeaderView(0);
            outletNameText = headerView.findViewById(R.id.outletname);
            outletNameText.setText(session.getOutletName());
            versionText = headerView.findViewById(R.id.version);
            versionText.setText("App Version : 1.4");

            profileImage = headerView.findViewById(R.id.imgProfile);
            // A non-empty picture path is appended to the image base URL and loaded by Picasso,
            // with the default avatar shown while loading. An empty path shows the default avatar
            // directly.
            if (!session.getUserProfile().getProfilepicturepath().isEmpty()) {
                Picasso.get()
                        .load(session.getImageBaseUrl() + session.getUserProfile().getProfilepicturepath())
                        .placeholder(R.drawable.ic_young_man)
                        .into(profileImage);
            } else {
                ProfileImageLoader.load(profileImage, R.drawable.ic_young_man, true);
            }

            appVersionText = headerView.findViewById(R.id.appversion);

            try {
                // The version name comes from the installed package. A failure is caught here, so
                // it only leaves this label unset and the rest of setup still runs.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                appVersionText.setText("App Version: " + version);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(logTag);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
            menuGrid = headerView.findViewById(R.id.gridviewmenu);

            // The three header buttons are routed to onClick by view id.
            headerView.findViewById(R.id.btn_edit).setOnClickListener(this);
            headerView.findViewById(R.id.btn_tc).setOnClickListener(this);
            headerView.findViewById(R.id.btn_pp).setOnClickListener(this);

            // Members get HomeFragment and every other user type gets DashboardFragment. The
            // HOME_PAGE tag in onAction makes the same choice.
            if (session.getUserType().equals("Member")) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.rootLayout, HomeFragment.newInstance());
                fragmentTransaction.commit();
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.rootLayout, DashboardFragment.newInstance());
                fragmentTransaction.commit();
            }

            // Notification permission is only needed from API level 33 (TIRAMISU)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Code 100 equals REQUEST_PERMISSION_SETTING, but permission results arrive in
                // onRequestPermissionsResult, which acts only on code 34. This result is therefore
                // not handled there.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
            }
            // Non-members with PIN enabled who still need to set it are sent to the PIN screen on
            // top of this one; this activity stays underneath.
            if (session.isPinEnabled() && session.isPinSetupRequired() && !session.getUserType().equals("Member")) {
                Intent intent = new Intent(context, ForgotMpinActivity.class);
                ((Activity) context).startActivity(intent);
            }
            // The menu is built before the optional update check, so the drawer has items even if
            // the update flow takes over the screen.
            populateMenu();
            if (session.shouldCheckAppUpdate())
                startInAppUpdate();

            // Second back press within two seconds closes the app
            setBackPressedAction(() -> {
                try {
                    // Example: a first press at t = 10,000 ms stores that time. A second press at
                    // 11,500 finishes, since 12,000 > 11,500. A press at 12,500 shows the toast
                    // again and restarts the window.
                    if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                        MainGateActivity.this.finish();
                    } else {
                        Toast.makeText(context, getString(R.string.exit), Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                        // The drawer is looked up again before closing it, rather than relying on
                        // the field set in onCreate.
                        drawerLayout = findViewById(R.id.drawer_layout);
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(logTag);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The config request passes a null listener, so its result is not sent to onResponse. When
     * offline, an alert is shown and nothing is sent; the other loaders follow the same pattern.
     */
    private void loadConfig() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);
                ConfigRequest request = ConfigRequest.getInstance(context);
                request.send(null, AppConfig.URL_CONFIG, params);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void loadLoginInfo() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // The progress dialog shown here is the one onResponse dismisses when any result
                // for this activity arrives.
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                HashMap<String, String> params = new HashMap<>();
                LoginRequest myRequest = LoginRequest.getInstance(getApplicationContext());
                // Sent with an empty parameter map; the "1" argument is passed to LoginRequest as
                // given.
                myRequest.send(callbackListener, "1", AppConfig.URL_LOGIN, params);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        try {
            menuItem.getItemId();
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return false;
    }

    @Override
    public void onAction(AppSession appSession, RechargeBean object, String tag1, String tag2, String tag3) {

        try {
            if (tag1.equals("Menu")) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.START);
                populateMenu();
            } else if (tag1.equals("AUTO")) {
                // AUTO reloads only login info and config. REFRESH below reloads six data sets,
                // the same set as menu item 2100.
                loadLoginInfo();
                loadConfig();
            } else if (tag1.equals("REFRESH")) {
                loadConfig();
                loadUserDetails();
                loadDashboardStats();
                loadBalanceDetails();
                loadReports();
                loadLoginInfo();
            } else if (tag1.equals("PROVIDER_TYPE")) {
                loadUserDetails();
            } else if (tag1.equals("HOME_PAGE")) {
                if (session.getUserType().equals("Member")) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.rootLayout, HomeFragment.newInstance());
                    fragmentTransaction.commit();
                } else {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.rootLayout, DashboardFragment.newInstance());
                    fragmentTransaction.commit();
                }
            } else if (tag1.equals("log")) {
                fetchLogs(false);
            } else if (tag1.equals("logall")) {
                fetchLogs(true);
            } else if (tag1.equals("1") && tag2.equals("2")) {
                if (AppConfig.HOME_LISTENER != null) {
                    AppConfig.HOME_LISTENER.onAction(null, null, "LAST10_CALL", "", "");
                }
            }

            // A separate if rather than part of the chain; since "loc" matches none of the earlier
            // tags, only setupLocation runs for it.
            if (tag1.equals("loc")) {
                setupLocation();
            }


        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onUpdateStatus(AppUpdateState updateState) {
        if (updateCheckRequested) {
            Toast.makeText(context, "Application is up to date.", Toast.LENGTH_LONG).show();
            updateCheckRequested = false;
        }

        if (updateState.isUpdateAvailable()) {
            appUpdateManager.completeUpdate();
        }
    }

    /**
     * Each call creates a new manager and replaces the field, with this activity as listener. The
     * immediate update is started and then a check is run. Errors go only to logcat, not
     * Crashlytics.
     */
    private void startInAppUpdate() {
        try {
            appUpdateManager = AppUpdateManager.create(this, UPDATE_REQUEST_CODE)
                    .setCancelable(true)
                    .setListener(this);
            appUpdateManager.startUpdate(UpdateType.IMMEDIATE);
            appUpdateManager.checkForUpdate();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends the delete request with this activity as listener, so the server's reply is handled by
     * onResponse.
     */
    public void deleteAccount() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUserId());
                params.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);
                AccountRequest request = AccountRequest.getInstance(context);
                request.send(callbackListener, AppConfig.URL_DELETE_ACCOUNT, params);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onUpdateError(int errorCode, @Nullable Throwable throwable) {
        // The throwable may be null, in which case the toast text reads "null" after the code.
        Toast.makeText(context, "InAppUpdateError : " + errorCode + " " + throwable, Toast.LENGTH_LONG).show();
    }

    public void setupLocation() {

        try {
            Intent intent = new Intent(this, LocationUpdatesService.class);
            // Each call binds to the location service. locationService is only set later, in
            // onServiceConnected, so right after this call it can still be null; the last branch
            // then leaves the request to onServiceConnected.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // The dialog explains the need first. Its positive button checks permission again: if
            // it is missing the system prompt is shown, and if granted but location is off the
            // settings check runs. The negative button only closes it.
            if (!hasLocationPermission()) {
                PopupDialog.create(this)
                        .setType(DialogType.STANDARD)
                        .setTitle(getString(R.string.location_permission))
                        .setMessage(getString(R.string.location_des))
                        .setIcon(R.drawable.per_location)
                        .setPositiveButton(getResources().getString(R.string.positive))
                        .setNegativeButton(getResources().getString(R.string.negative))
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                super.onNegativeClick(dialog);
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);

                                if (!hasLocationPermission()) {
                                    requestLocationPermission();
                                } else if (!AppSession.isLocationEnabled(context)) {
                                    checkLocationSettings();
                                }
                            }
                        });
            } else if (!AppSession.isLocationEnabled(context)) {
                checkLocationSettings();
            } else if (locationService != null) {
                locationService.requestLocationUpdates();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only fine location counts. A coarse-only grant reads as no permission here.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        // The same request with code 34 is made whether or not a rationale should be shown. The
        // answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION_PERMISSION);
        }
    }

    private void checkLocationSettings() {
        // Both the client and the built settings request are rebuilt and stored on every call.
        locationClient = LocationServices.getSettingsClient(context);

        LocationRequest locationRequest = new LocationRequest();
        // 10,000 ms interval, 5,000 ms fastest, high accuracy. This request is used only to ask
        // whether device settings satisfy it; the service's own updates start through
        // requestLocationUpdates.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettings = builder.build();

        try {
            Task<LocationSettingsResponse> task =
                    locationClient.checkLocationSettings(locationSettings);
            // Listeners registered with the activity are removed when it stops, so a result
            // arriving after onStop is not delivered here.
            task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    // Settings of device are satisfied and we can start location updates
                    locationService.requestLocationUpdates();
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // The failure is cast to ApiException to read its status. Only
                    // RESOLUTION_REQUIRED opens the system dialog; every other status is left
                    // without action.
                    int statusCode = ((ApiException) e).getStatusCode();
                    if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;

                            // The system location dialog's answer returns to onActivityResult with
                            // code 100, where OK starts updates and cancel re-checks.
                            resolvable.startResolutionForResult(MainGateActivity.this, 100);
                        } catch (IntentSender.SendIntentException sendIntentException) {
                            // ignored: the settings dialog could not be started
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(String action, String results) {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();

            if (action.equals("LOGOUT")) {
                // The stored session is cleared before opening the login screen; this activity is
                // then finished and the server's message shown as a toast.
                session.clearSession(AppSession.PREFS);
                startActivity(new Intent(context, LoginPageActivity.class));
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(context, "" + results, Toast.LENGTH_LONG).show();

            } else if (action.equals("SUCCESS")) {
                // Success refreshes the header name and label, rebuilds the menu from the updated
                // session, and asks the registered home listener, if any, to redraw.
                outletNameText.setText(session.getOutletName());
                versionText.setText("App Version : 1.4");
                populateMenu();
                if (AppConfig.HOME_LISTENER != null) {
                    AppConfig.HOME_LISTENER.onAction(null, null, "HOME", "", "");
                }
            } else if (action.equalsIgnoreCase("FAILED") && results.equalsIgnoreCase("LOGIN FAILED")) {
                session.clearSession(AppSession.PREFS);
                startActivity(new Intent(context, LoginPageActivity.class));
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(context, "" + results, Toast.LENGTH_LONG).show();
            } else {
                // Any other action becomes a non-cancelable alert, with the action as title and
                // the result text as message.
                PopupDialog.create(context)
                        .setType(DialogType.ALERT)
                        .setTitle(action)
                        .setMessage(results)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onDismiss(Dialog dialog) {
                                super.onDismiss(dialog);
                            }
                        });
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends the user id and client value to the full or single address, with this activity as
     * listener. Menu items 19 and 20, whose labels come from the logout strings, call this, as do
     * the log and logall tags in onAction.
     */
    public void fetchLogs(boolean fullLog) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUserId());
                params.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);

                if (fullLog) {
                    AccountRequest request = AccountRequest.getInstance(context);
                    request.send(callbackListener, AppConfig.URL_LOGS_ALL, params);
                } else {
                    AccountRequest request = AccountRequest.getInstance(context);
                    request.send(callbackListener, AppConfig.URL_LOGS, params);
                }
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Binds the drawer grid to a freshly built tab list and routes clicks by tab id. It is called
     * again after a successful response and when the Menu tag opens the drawer.
     */
    public void populateMenu() {
        try {
            // buildMenuTabs adds the refresh entry first, so the list is empty only when building
            // that first entry throws; the grid is then left as it was.
            if (buildMenuTabs().isEmpty()) return;

            menuAdapter = new MenuGridAdapter(context, buildMenuTabs(), "");
            menuGrid.setAdapter(menuAdapter);

            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // The list is rebuilt on each click and indexed by the clicked position, so
                    // the id comes from the current session state.
                    int filterId = ((MenuTabBean) buildMenuTabs().get(position)).getId();

                    // Ids map to screens or actions. Ids not listed, such as 24, do nothing.
                    if (filterId == 1) {
                        Intent intent = new Intent(context, TransactionNumberActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 2) {
                        Intent intent = new Intent(context, AllReportsActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 3) {
                        Intent intent = new Intent(context, CommListViewActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 4) {
                        Intent intent = new Intent(context, KycUpdateActivity.class);
                        // KYC is opened with the flow type "false" and a slide transition.
                        intent.putExtra(AppConfig.EXTRA_FLOW_TYPE,"false");
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (filterId == 5) {
                        Intent intent = new Intent(context, PaymentReqActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 6) {
                        Intent intent = new Intent(context, BankAccountDetailsActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 7) {
                        Intent intent = new Intent(context, HelplineActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 8) {
                        Intent intent = new Intent(context, UpdatePasswordActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 9) {
                        Intent intent = new Intent(context, ForgotMpinActivity.class);
                        ((Activity) context).startActivity(intent);
                        drawerLayout.closeDrawer(Gravity.START);
                    } else if (filterId == 21) {
                        Intent intent = new Intent(context, PinEnableDisActivity.class);
                        ((Activity) context).startActivity(intent);
                        drawerLayout.closeDrawer(Gravity.START);
                    } else if (filterId == 10) {
                        Intent intent = new Intent(context, LoginDeviceHistoryActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 11) {
                        Intent intent = new Intent(context, AboutCompanyActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 12) {
                        Intent intent = new Intent(context, ContactDetailsActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 13) {
                        Intent intent = new Intent(context, AppPolicyActivity.class);
                        intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_term));
                        intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL + "/terms-conditions");
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 14) {
                        Intent intent = new Intent(context, AppPolicyActivity.class);
                        intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_privacy_policy));
                        intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL + "/privacy-policy");
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 15) {
                        Intent intent = new Intent(context, AppPolicyActivity.class);
                        intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_refund_policy));
                        intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL + "/refund-policy");
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 16) {
                        Intent intent = new Intent(context, ReferActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 17) {
                        // Settings replaces this screen: it is started and this activity is
                        // finished.
                        Intent intent = new Intent(context, AppSettingActivity.class);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                    }else if (filterId == 18) {
                        Intent intent = new Intent(context, AppPolicyActivity.class);
                        intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_delete_policy));
                        intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL + "/deletemyaccount");
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 19) {
                        fetchLogs(false);
                    } else if (filterId == 20) {
                        fetchLogs(true);
                    } else if (filterId == 22) {
                        // A manual update check. The flag is set after the flow starts, so
                        // onUpdateStatus can report "up to date".
                        startInAppUpdate();
                        updateCheckRequested = true;
                    } else if (filterId == 23) {
                        // Account deletion needs confirmation; only the positive button calls
                        // deleteAccount.
                        PopupDialog.create(context)
                                .setType(DialogType.STANDARD)
                                .setTitle(getString(R.string.delete_ac_title))
                                .setMessage(getString(R.string.delete_ac_msg))
                                .setIcon(R.drawable.deleted)
                                .setCancelable(false)
                                .setListener(new PopupDialogListener() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        super.onNegativeClick(dialog);
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        super.onPositiveClick(dialog);
                                        deleteAccount();
                                    }
                                });
                    } else if (filterId == 24) {

                    } else if (filterId == 100) {
                        Intent intent = new Intent(context, CreateAccountActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 101) {
                        Intent intent = new Intent(context, BalanceTransferActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 103) {
                        // Items 103 to 105 open the same user list, differing only in the user
                        // type string passed: MDealer, Dealer or Vendor.
                        Intent intent = new Intent(context, UsersListActivity.class);
                        intent.putExtra(AppConfig.EXTRA_USER_TYPE, "MDealer");
                        startActivity(intent);
                    } else if (filterId == 104) {
                        Intent intent = new Intent(context, UsersListActivity.class);
                        intent.putExtra(AppConfig.EXTRA_USER_TYPE, "Dealer");
                        startActivity(intent);
                    } else if (filterId == 105) {
                        Intent intent = new Intent(context, UsersListActivity.class);
                        intent.putExtra(AppConfig.EXTRA_USER_TYPE, "Vendor");
                        startActivity(intent);
                    } else if (filterId == 106) {
                        Intent intent = new Intent(context, UserPaymentRequestActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 107) {
                        Intent intent = new Intent(context, DownLineUsersActivity.class);
                        ((Activity) context).startActivity(intent);
                    } else if (filterId == 2100) {
                        // Same six reloads as the REFRESH tag in onAction.
                        loadConfig();
                        loadUserDetails();
                        loadDashboardStats();
                        loadBalanceDetails();
                        loadReports();
                        loadLoginInfo();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows the offers title and stored HTML in a borderless dialog with a transparent background.
     * The dialog is not made non-cancelable, so the user can dismiss it.
     */
    public void showOffersDialog() {
        try {
            final Dialog nagDialog = new Dialog(context);
            nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(nagDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            nagDialog.setContentView(R.layout.offers);

            TextView text = nagDialog.findViewById(R.id.title);
            text.setText(session.getOffersTitle());

            WebView  webView = nagDialog.findViewById(R.id.content);
            // The stored HTML is loaded directly, declared as text/html in UTF-8.
            webView.loadData(session.getOffersHtml(), "text/html", "UTF-8");

            nagDialog.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the update flow runs the check again, which can bring the update back.
        if (requestCode == UPDATE_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            appUpdateManager.checkForUpdate();
        }

        // Code 100 is the location settings dialog from checkLocationSettings. OK starts updates
        // on the bound service; cancel re-runs the check while location is still off, which shows
        // the dialog again.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // All required changes were successfully made. Start Location Updates
                    locationService.requestLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    if (!AppSession.isLocationEnabled(context))
                        checkLocationSettings();
                    break;
                default:
                    break;
            }
        }

        // super is called last so fragments still receive the result after the activity's own
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_edit) {
                drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(Gravity.START);
                Intent intent = new Intent(context, UserProfileActivity.class);
                ((Activity) context).startActivity(intent);
            } else if (v.getId() == R.id.btn_tc) {
                Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_term));
                intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL + "/terms-conditions");
                ((Activity) context).startActivity(intent);
            } else if (v.getId() == R.id.btn_pp) {
                Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_privacy_policy));
                intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL + "/privacy-policy");
                ((Activity) context).startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the location permission code is acted on below; other request codes, including the
        // notification prompt's 100, are ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (AppConfig.DEBUG) Log.e(logTag, "onRequestPermissionResult");

        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            // If user interaction was interrupted, the permission request
            // is cancelled and you receive empty arrays.
            if (grantResults.length <= 0) {
                if (AppConfig.DEBUG) Log.e(logTag, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!AppSession.isLocationEnabled(context))
                    checkLocationSettings();
            } else {
                // Denied: the app details settings screen opens for the package name written in
                // the URI, as a new task.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", "com.lanlarel", null);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Unbinds only if connected. locationService keeps its reference so onRestart can tell
        // that a bind had been made.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A service that setupLocation had bound before onStop is bound again.
        if (!serviceBound && locationService != null)
            bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Builds the drawer entries for the current user type and session flags. Members get a fixed
     * list and return early; the three dealer types get role entries followed by the common list;
     * any other type gets only the common list. The fourth argument is "true" on exactly the
     * entries whose icon is an R.raw resource.
     */
    public List buildMenuTabs() {
        List menuArrayList = new ArrayList<>();
        try {
            // Refresh (id 2100) is added first for every user type, before anything that reads the
            // session.
            menuArrayList.add(new MenuTabBean(2100, R.drawable.refresh, getResources().getString(R.string.application_refresh), "false"));

            // The member list is complete here and returns, so no common entries below are added
            // for members.
            if (session.getUserType().equals("Member")) {

                menuArrayList.add(new MenuTabBean(3, R.drawable.menu_commission, getResources().getString(R.string.recharge_commision), "false"));
                menuArrayList.add(new MenuTabBean(10, R.raw.menu_security, getResources().getString(R.string.last_login), "true"));
                menuArrayList.add(new MenuTabBean(12, R.raw.cont_female_customer, getResources().getString(R.string.contactus), "true"));
                menuArrayList.add(new MenuTabBean(16, R.drawable.refer_a_friend, getResources().getString(R.string.refer_friends), "false"));
                menuArrayList.add(new MenuTabBean(13, R.drawable.menu_terms, getResources().getString(R.string.terms), "false"));
                menuArrayList.add(new MenuTabBean(14, R.drawable.menu_terms, getResources().getString(R.string.privacy_policy), "false"));
                menuArrayList.add(new MenuTabBean(15, R.drawable.menu_terms, getResources().getString(R.string.refund_policy), "false"));
                 menuArrayList.add(new MenuTabBean(18, R.drawable.menu_terms, getResources().getString(R.string.delete_policy), "false"));
                menuArrayList.add(new MenuTabBean(17, R.raw.menu_settings, getResources().getString(R.string.allsettings), "true"));
                menuArrayList.add(new MenuTabBean(22, R.drawable.play_store, getResources().getString(R.string.app_update), "false"));
                menuArrayList.add(new MenuTabBean(19, R.drawable.menu_logout, getResources().getString(R.string.logout) + Build.MANUFACTURER, "false"));
                menuArrayList.add(new MenuTabBean(20, R.drawable.menu_logoutsingle, getResources().getString(R.string.logoutall), "false"));
                menuArrayList.add(new MenuTabBean(23, R.drawable.deleted, getResources().getString(R.string.delete_account), "false"));
                return menuArrayList;
            } else if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer")
                    || session.getUserType().equals("Dealer")) {

                // Add-users is shown to all three dealer types. The entries after it depend on the
                // user type and on session flags.
                menuArrayList.add(new MenuTabBean(100, R.raw.businessman, getResources().getString(R.string.add_users), "true"));

                if (session.isBalanceTransferEnabled()) {
                    // Id 101 is the same either way; only the label changes, between
                    // credit-and-debit and credit only.
                    if (session.isCrDrMode()) {
                        menuArrayList.add(new MenuTabBean(101, R.drawable.cr_dr_balance, getResources().getString(R.string.CR_DR), "false"));
                    } else {
                        menuArrayList.add(new MenuTabBean(101, R.drawable.cr_dr_balance, getResources().getString(R.string.CR), "false"));
                    }
                }

                // Id 103 appears only for SDealer, 104 for SDealer or MDealer, and 105 for all
                // three, each only when its list flag is on.
                if (session.getUserType().equals("SDealer")) {
                    if (session.isMDealerListEnabled())
                        menuArrayList.add(new MenuTabBean(103, R.drawable.user_list, getResources().getString(R.string.MDEALER_LIST), "false"));
                }

                if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer")) {
                    if (session.isDealerListEnabled())
                        menuArrayList.add(new MenuTabBean(104, R.drawable.user_list, getResources().getString(R.string.DEALER_LIST), "false"));
                }

                if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer")
                        || session.getUserType().equals("Dealer")) {
                    if (session.isVendorListEnabled())
                        menuArrayList.add(new MenuTabBean(105, R.drawable.user_list, getResources().getString(R.string.VENDOR_LIST), "false"));
                }

                if (session.isPaymentRequestEnabled())
                    menuArrayList.add(new MenuTabBean(106, R.drawable.rupees_file, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "false"));

                if (session.isDownlineHistoryEnabled()) {
                    menuArrayList.add(new MenuTabBean(107, R.raw.man_checking, getResources().getString(R.string.R_DOWNLINE_HISTORY), "true"));
                }
            }

            // The common list starts here for non-members. Items 1, 2 and 3 are always added,
            // while 5 and 9 depend on session flags.
            menuArrayList.add(new MenuTabBean(1, R.drawable.menu_transaction, getResources().getString(R.string.search_trans), "false"));
            menuArrayList.add(new MenuTabBean(2, R.drawable.menu_report, getResources().getString(R.string.reports), "false"));
            menuArrayList.add(new MenuTabBean(3, R.drawable.menu_commission, getResources().getString(R.string.recharge_commision), "false"));

            if (session.isPaymentRequestMenuEnabled())
                menuArrayList.add(new MenuTabBean(5, R.drawable.menu_paymentrequest, getResources().getString(R.string.payment_request), "false"));

            if (!session.getUserType().equals("Member")) {
                menuArrayList.add(new MenuTabBean(6, R.drawable.menu_bank, getResources().getString(R.string.bank_details), "false"));
            }

            menuArrayList.add(new MenuTabBean(7, R.drawable.menu_dth, getResources().getString(R.string.dth_tollfree), "false"));


            menuArrayList.add(new MenuTabBean(8, R.drawable.menu_password, getResources().getString(R.string.change_password), "false"));
            menuArrayList.add(new MenuTabBean(21, R.drawable.menu_pin, getResources().getString(R.string.pin_lock), "false"));
            // Forgot-PIN (id 9) is listed only while PIN is enabled; the PIN lock toggle (id 21)
            // is always listed.
            if (session.isPinEnabled())
                menuArrayList.add(new MenuTabBean(9, R.drawable.menu_pin, getResources().getString(R.string.forgot_pin), "false"));

            menuArrayList.add(new MenuTabBean(10, R.raw.menu_security, getResources().getString(R.string.last_login), "true"));
            menuArrayList.add(new MenuTabBean(11, R.drawable.menu_about_us, getResources().getString(R.string.aboutus), "false"));
            menuArrayList.add(new MenuTabBean(12, R.raw.cont_female_customer, getResources().getString(R.string.contactus), "true"));
            menuArrayList.add(new MenuTabBean(16, R.drawable.refer_a_friend, getResources().getString(R.string.refer_friends), "false"));
            menuArrayList.add(new MenuTabBean(13, R.drawable.menu_terms, getResources().getString(R.string.terms), "false"));
            menuArrayList.add(new MenuTabBean(14, R.drawable.menu_terms, getResources().getString(R.string.privacy_policy), "false"));
            menuArrayList.add(new MenuTabBean(15, R.drawable.menu_terms, getResources().getString(R.string.refund_policy), "false"));
            menuArrayList.add(new MenuTabBean(18, R.drawable.menu_terms, getResources().getString(R.string.delete_policy), "false"));
            menuArrayList.add(new MenuTabBean(17, R.raw.menu_settings, getResources().getString(R.string.allsettings), "true"));

            menuArrayList.add(new MenuTabBean(22, R.drawable.play_store, getResources().getString(R.string.app_update), "false"));
            // The device manufacturer name is appended to this label.
            menuArrayList.add(new MenuTabBean(19, R.drawable.menu_logout, getResources().getString(R.string.logout) + Build.MANUFACTURER, "false"));
            menuArrayList.add(new MenuTabBean(20, R.drawable.menu_logoutsingle, getResources().getString(R.string.logoutall), "false"));
            menuArrayList.add(new MenuTabBean(23, R.drawable.deleted, getResources().getString(R.string.delete_account), "false"));
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // If a step throws, the entries added so far are returned, so the menu can come back
        // shorter.
        return menuArrayList;
    }

    /**
     * The network check here uses the application context; the result reaches onResponse through
     * this activity.
     */
    public void loadProfile() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUserId());
                params.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);

                ProfileRequest myRequest = ProfileRequest.getInstance(getApplicationContext());
                myRequest.send(callbackListener, AppConfig.URL_PROFILE, params);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    /**
     * Balance details are requested with no listener, so onResponse is not called for this
     * request.
     */
    public void loadBalanceDetails() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUserId());
                params.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);

                BalanceRequest myRequest = BalanceRequest.getInstance(context);
                myRequest.send(null, AppConfig.URL_BALANCE_DETAILS, params);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Reports are requested with no listener, so no result reaches onResponse from here.
     */
    public void loadReports() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUserId());
                params.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);

                ReportRequest myRequest = ReportRequest.getInstance(context);
                myRequest.send(null, AppConfig.URL_REPORTS, params);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    /**
     * Fetched for members when no device id is cached, and on a forced refresh. It is sent with no
     * listener.
     */
    public void loadStatus() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUserId());
                params.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);
                StatusRequest myRequest = StatusRequest.getInstance(context);
                myRequest.send(null, AppConfig.URL_STATUS, params);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Each call adds another enabled callback tied to this activity's lifecycle. The latest
     * callback added runs first, and while one is enabled the default back action does not run.
     */
    public void setBackPressedAction(Runnable action) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    action.run();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * User details report to onResponse. This loader runs on startup, on REFRESH and
     * PROVIDER_TYPE, and from menu item 2100.
     */
    private void loadUserDetails() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUserId());
                params.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);
                UserRequest myRequest = UserRequest.getInstance(context);
                myRequest.send(callbackListener, AppConfig.URL_USER_DETAILS, params);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Dashboard stats use the application context for the request singleton and report to this
     * activity's onResponse.
     */
    private void loadDashboardStats() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUserId());
                params.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);
                DashboardRequest myRequest = DashboardRequest.getInstance(getApplicationContext());
                myRequest.send(callbackListener, AppConfig.URL_DASHBOARD, params);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
