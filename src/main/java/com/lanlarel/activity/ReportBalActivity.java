/*
 * Shows a balance report for a chosen date range, with one section for the main account and one
 * for the DMR account. On create, both date labels are set to today and the main report is
 * requested at once. The two date pickers rewrite the labels and their stored day, month and year
 * fields, and the View button requests the main report again. Replies arrive in onResponse. Type
 * RPM fills the main section from AppUtils.mainReport and, when DMR is enabled, chains a DMR
 * request with the same date labels. Type RPD fills the DMR section from AppUtils.dmrReport.
 */
package com.lanlarel.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.crop.ProfileImageLoader;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.MainBalanceRequest;
import com.lanlarel.request.DmrBalanceRequest;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportBalActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Each catch block below passes this to Crashlytics as a log line before recording the
     * exception, so reports can be traced to this screen.
     */
    public static final String TAG = ReportBalActivity.class.getSimpleName();

    static {
        // The static initializer runs once when the class loads, before any instance exists, and
        // lets compat views draw vector drawable resources.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The context and responseListener fields both point at this activity. onCreate sets them
     * before the first fetch, and the fetch methods rely on them.
     */
    public Context context;
    public ResponseListener responseListener;
    public AppSession appSession;
    /**
     * Holds the progress dialog from the latest fetch that found a network. Each such fetch
     * replaces it, and onResponse dismisses whichever one is current. It stays null until the
     * first such fetch.
     */
    public PopupDialog progressDialog;
    /**
     * Used only in onCreate, as a snapshot of the current date to seed the picker fields.
     */
    public Calendar calendar;
    public DatePickerDialog fromDatePicker, toDatePicker;
    public TextView fromDateText, toDateText;
    /**
     * The value 1 is replaced in onCreate. Months are 0-based, as Calendar.MONTH and
     * DatePickerDialog use them.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 1;
    /**
     * Kept apart from the from fields, so each picker reopens on its own last choice.
     */
    public int toDay = 1, toMonth = 1, toYear = 1;

    // Profile
    public AppCompatImageView profileImage;
    public TextView userName;

    // Main account
    public LinearLayout mainAccountLayout;
    public TextView mainTitle, mainOpeningBal, mainClosingBal, mainAddBal, mainBalTransfer,
            mainTotalRecharge, mainAddOldRefund, mainCommission, mainSurcharge;

    // DMR account
    public LinearLayout dmrAccountLayout;
    public TextView dmrTitle, dmrOpeningBal, dmrClosingBal, dmrAddBal, dmrBalTransfer,
            dmrTotalRecharge, dmrAddOldRefund, dmrCommission, dmrSurcharge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_report);
        AppSession session = new AppSession(this);
        session.setupWindow(getWindow(), getWindow().getDecorView());

        context = ReportBalActivity.this;
        responseListener = this;
        // The application-context session supplies the user id, profile, user name, dialogs and
        // the DMR flag for the rest of the screen.
        appSession = new AppSession(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.APP_TITLE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Current date
        calendar = Calendar.getInstance();
        // Seeding both dates with today makes each picker open on the same day that the labels
        // below show.
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);
        fromDateText = findViewById(R.id.dt1);
        toDateText = findViewById(R.id.dt2);

        userName = findViewById(R.id.user);
        profileImage = findViewById(R.id.user_pic);
        // A non-empty picture path is appended to the session's image base URL and loaded with
        // Picasso, with the default avatar as placeholder. An empty path loads the default avatar
        // directly.
        if (appSession.getUserProfile().getProfilepicturepath().length() > 0) {
            Picasso.get().load(appSession.getImageBaseUrl() + appSession.getUserProfile().getProfilepicturepath())
                    .placeholder(R.drawable.ic_young_man).into(profileImage);
        } else {
            ProfileImageLoader.load(profileImage, R.drawable.ic_young_man, true);
        }

        mainAccountLayout = findViewById(R.id.account_main);
        mainTitle = findViewById(R.id.main);
        // The main title and the DMR title both show the app title followed by the session user
        // name in parentheses.
        mainTitle.setText(AppConfig.APP_TITLE + " ( " + appSession.getUserName() + " )");
        mainOpeningBal = findViewById(R.id.main_openingbal);
        mainClosingBal = findViewById(R.id.main_closingbalance);
        mainAddBal = findViewById(R.id.main_addbalance);
        mainBalTransfer = findViewById(R.id.main_baltransfer);
        mainTotalRecharge = findViewById(R.id.main_totalrecharge);
        mainAddOldRefund = findViewById(R.id.main_addoldrefund);
        mainCommission = findViewById(R.id.main_commission);
        mainSurcharge = findViewById(R.id.main_surcharge);

        dmrAccountLayout = findViewById(R.id.account_dmr);
        dmrTitle = findViewById(R.id.dmr);
        dmrTitle.setText(AppConfig.APP_TITLE + " ( " + appSession.getUserName() + " )");
        dmrOpeningBal = findViewById(R.id.dmr_openingbal);
        dmrClosingBal = findViewById(R.id.dmr_closingbalance);
        dmrAddBal = findViewById(R.id.dmr_addbalance);
        dmrBalTransfer = findViewById(R.id.dmr_baltransfer);
        dmrTotalRecharge = findViewById(R.id.dmr_totalrecharge);
        dmrAddOldRefund = findViewById(R.id.dmr_addoldrefund);
        dmrCommission = findViewById(R.id.dmr_commission);
        dmrSurcharge = findViewById(R.id.dmr_surcharge);

        // The requests send these label strings as given, in AppConfig.DATE_FORMAT with the
        // English locale, so the first request covers today only.
        fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        findViewById(R.id.btn_view).setOnClickListener(this);

        // Only the main report is fetched here. The DMR request is started later from onResponse.
        fetchMainReport(fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
    }

    /**
     * Builds a new dialog on each call and opens it on the stored from fields.
     */
    private void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(
                    ReportBalActivity.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The picker month is 0-based, so it is raised by one to build a
                            // month/day/year string. For example, monthOfYear 0 and dayOfMonth 5
                            // give "1/5/" followed by the year. That string is parsed and then
                            // reformatted with DATE_FORMAT.
                            Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                            fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(date));
                            // Storing the pick makes the next opening of this picker start on it.
                            fromYear = year;fromMonth = monthOfYear;fromDay = dayOfMonth;
                        }
                    }, fromYear, fromMonth, fromDay);
            // Setting Max Date to today date
            fromDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            fromDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Mirrors showFromDatePicker for the end date. Its result goes only into the to label and the
     * to fields.
     */
    private void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(
                    ReportBalActivity.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The same 0-based month conversion as the from picker.
                            Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                            toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(date));
                            toYear = year;toMonth = monthOfYear;toDay = dayOfMonth;
                        }
                    }, toYear, toMonth, toDay);
            // Setting Max Date to today date
            toDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            toDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * With a network, shows a progress dialog and sends the user id, both dates and a request type
     * to the main balance URL, with this activity as listener. The reply comes back through
     * onResponse. Without a network, an alert with the oops and internet strings is shown, no
     * request is sent and progressDialog is left unchanged.
     */
    public final void fetchMainReport(String fromDate, String toDate) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                params.put(AppConfig.KEY_FROM_DATE, fromDate);
                params.put(AppConfig.KEY_TO_DATE, toDate);
                params.put(AppConfig.KEY_REQUEST_TYPE, AppConfig.REPORT_TYPE_MAIN);
                MainBalanceRequest.getInstance(context).send(responseListener, AppConfig.URL_MAIN_BALANCE, params);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Same shape as fetchMainReport, but sent through DmrBalanceRequest to the DMR balance URL.
     * Here it is called only from onResponse, after an RPM reply when DMR is enabled.
     */
    public final void fetchDmrReport(String fromDate, String toDate) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                params.put(AppConfig.KEY_FROM_DATE, fromDate);
                params.put(AppConfig.KEY_TO_DATE, toDate);
                params.put(AppConfig.KEY_REQUEST_TYPE, AppConfig.REPORT_TYPE_MAIN);
                DmrBalanceRequest.getInstance(context).send(responseListener, AppConfig.URL_DMR_BALANCE, params);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Makes the DMR section visible and copies the eight balance values from AppUtils.dmrReport.
     * If a getter throws, the exception is logged, and views set before it keep their new text
     * while later ones keep their old text.
     */
    public final void showDmrBalances() {
        try {
            dmrAccountLayout.setVisibility(View.VISIBLE);
            dmrOpeningBal.setText(AppUtils.dmrReport.getOpeningbal());
            dmrClosingBal.setText(AppUtils.dmrReport.getClosingbalance());
            dmrAddBal.setText(AppUtils.dmrReport.getAddbalance());
            dmrBalTransfer.setText(AppUtils.dmrReport.getBaltransfer());
            dmrTotalRecharge.setText(AppUtils.dmrReport.getTotalrecharge());
            dmrAddOldRefund.setText(AppUtils.dmrReport.getAddoldrefund());
            dmrCommission.setText(AppUtils.dmrReport.getCommission());
            dmrSurcharge.setText(AppUtils.dmrReport.getSurcharge());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Like showDmrBalances for the main section, and it also writes the user name from the report
     * over the profile name view.
     */
    public final void showMainBalances() {
        try {
            mainAccountLayout.setVisibility(View.VISIBLE);
            userName.setText(AppUtils.mainReport.getUser());
            mainOpeningBal.setText(AppUtils.mainReport.getOpeningbal());
            mainClosingBal.setText(AppUtils.mainReport.getClosingbalance());
            mainAddBal.setText(AppUtils.mainReport.getAddbalance());
            mainBalTransfer.setText(AppUtils.mainReport.getBaltransfer());
            mainTotalRecharge.setText(AppUtils.mainReport.getTotalrecharge());
            mainAddOldRefund.setText(AppUtils.mainReport.getAddoldrefund());
            mainCommission.setText(AppUtils.mainReport.getCommission());
            mainSurcharge.setText(AppUtils.mainReport.getSurcharge());

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResponse(String type, String message) {
        try {
            // Dismissing first matters because the RPM branch may start a DMR fetch, which shows a
            // new dialog and puts it in progressDialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (type.equals("RPM")) {
                showMainBalances();

                // Handling DMR balance
                if (appSession.isDmrEnabled()) {
                    // The DMR request reuses the current date labels. The section is made visible
                    // at once, before its data arrives, and keeps its old values until an RPD
                    // reply fills it.
                    fetchDmrReport(fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    dmrAccountLayout.setVisibility(View.VISIBLE);
                } else {
                    // With DMR disabled, the DMR section is hidden and no DMR request is made.
                    dmrAccountLayout.setVisibility(View.GONE);
                }
            }
            else if (type.equals("RPD")) {
                showDmrBalances();
            }
            else if (type.equals("ERROR")) {
                appSession.showDialog(context, DialogType.ALERT, type, message);
            } else {
                appSession.showDialog(context, DialogType.ALERT, type, message);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Date1 opens the from picker, date2 opens the to picker, and btn_view starts a new
            // fetch.
            if (view.getId() == R.id.date1) {
                showFromDatePicker();
            } else if (view.getId() == R.id.date2) {
                showToDatePicker();
            } else if (view.getId() == R.id.btn_view) {
                // Re-runs the main fetch with the current labels. Any DMR refresh then follows
                // through onResponse.
                fetchMainReport(fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
