/*
 * Shows a transaction history for the main wallet or, when launched with report type "dmr", for
 * the DMR wallet. The user can filter it by a date range, a status, a number and free text. Every
 * load goes through fetchReport, which builds a parameter map from the two date text views, the
 * status filter and the number. It sends that map to the history endpoint that matches reportType,
 * with this activity as the callback. onResponse then hides the progress dialog and the refresh
 * indicator, and either binds a fresh adapter through setupResultList or shows the no-results
 * image; the date text views are the shared state that the spinners, pickers, swipe refresh and
 * search icon write or read before each load.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlarel.R;
import com.lanlarel.adapter.DmrTransactionAdapter;
import com.lanlarel.adapter.TransactionAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.config.InputValidator;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.DmrApiRequest;
import com.lanlarel.request.RechargeHistoryRequest;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own click listener, its own response listener for history requests and the
 * action listener handed to the adapters, so every callback lands in this class.
 */
public class RechReportsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener3 {
    public static final String TAG = "RechReportsActivity";
    public AppCompatImageView searchAnimView;
    public TextView startDateText;
    public TextView endDateText;
    public EditText numberInput;
    public LinearLayout searchBar;
    public Spinner dateSpinner;
    public Spinner statusSpinner;
    /**
     * Held so each new load can dismiss the previous progress dialog before showing another, and
     * so onResponse can close it.
     */
    public PopupDialog progressDialog;

    /**
     * Day, zero-based month and year that seed the start and end pickers. onCreate replaces the
     * placeholder 1s with today's values, and each picker writes back its last choice so reopening
     * it starts on that date.
     */
    public int startDay = 1, startMonth = 1, startYear = 1;
    public int endDay = 1, endMonth = 1, endYear = 1;
    /**
     * dateRange mirrors the date spinner's text. statusFilter holds the status spinner's text,
     * where "Select Status" is the placeholder that fetchReport turns into an empty status.
     */
    public String dateRange = "Today", statusFilter = "Select Status";
    public EditText searchField;
    public SwipeRefreshLayout swipeRefresh;
    public Context context;
    public AppSession appSession;

    /**
     * Both point at this activity: sessionCallback receives request results and errorCallback is
     * passed to the adapters.
     */
    public ResponseListener sessionCallback;
    public ActionListener3 errorCallback;
    public Calendar calendar;

    public TransactionAdapter transactionAdapter;
    /**
     * "dmr" selects the DMR wallet title, endpoint, shared list and adapter; any other value uses
     * the main wallet ones.
     */
    public String reportType = "main";
    public DmrTransactionAdapter dmrAdapter;
    public DatePickerDialog startDatePicker;
    public DatePickerDialog endDatePicker;
    /**
     * Kept so setupResultList can remove the previous touch listener and text watcher before
     * adding new ones. Without that, each reload would stack another listener and filter the list
     * several times per keystroke.
     */
    private RecyclerTouchListener touchListener;
    private TextWatcher searchWatcher;

    /**
     * The soft keyboard mode is switched to always visible only when the view actually takes
     * focus; the date validators use this to point at a bad field.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the layout has editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_history);
        // This session is built from the activity and only sets up the window. The one stored in
        // appSession uses the application context for user data and dialogs.
        AppSession appSession1 = new AppSession(this);
        appSession1.setupWindow(getWindow(), getWindow().getDecorView());

        context = RechReportsActivity.this;
        sessionCallback = RechReportsActivity.this;
        errorCallback = RechReportsActivity.this;
        appSession = new AppSession(getApplicationContext());

        swipeRefresh = findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        try {
            // The report type comes from the launch extras. If reading or casting it throws, the
            // exception is sent to Crashlytics and reportType keeps "main".
            Bundle tranID = this.getIntent().getExtras();
            if (tranID != null) {
                reportType = (String) tranID.get(AppConfig.EXTRA_REPORT_TYPE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (reportType.equals("dmr")) {
            toolbar.setTitle(appSession.getDmrWalletName() + " " + getResources().getString(R.string.trans_report));
        } else {
            toolbar.setTitle(appSession.getMainWalletName() + " " + getResources().getString(R.string.trans_report));
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);

        // Start and end both begin at today so the first picker opens on the current date;
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses.
        calendar = Calendar.getInstance();
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);

        startDateText = findViewById(R.id.inputDate1);
        endDateText = findViewById(R.id.inputDate2);

        searchAnimView = findViewById(R.id.search_anim);

        // Both fields show today in AppConfig.DATE_FORMAT until a spinner choice or a picker
        // replaces them.
        startDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        endDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        dateSpinner = findViewById(R.id.date);
        // A Spinner reports its initial selection once after layout, so this listener also
        // triggers the first load when the screen opens.
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The manual date section is hidden for every preset and shown again only for
                    // "Custom".
                    findViewById(R.id.date_section).setVisibility(View.GONE);
                    Calendar c = Calendar.getInstance();
                    Date d;
                    d = new Date(System.currentTimeMillis());
                    c.setTime(d);
                    // Each branch compares the selected item's text with a fixed English label, so
                    // a label not listed here changes nothing and loads nothing.
                    dateRange = getDateSpinner(RechReportsActivity.this).getSelectedItem().toString();
                    if (dateRange.equals("Today")) {
                        getStartDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        getEndDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        // Presets force the shared progress flag on, so the load shows a dialog.
                        AppConfig.SHOW_PROGRESS = true;
                        loadReport(RechReportsActivity.this, AppConfig.PRO_ID, AppConfig.SUB_ID, getStartDateText(RechReportsActivity.this).getText().toString().trim(), getEndDateText(RechReportsActivity.this).getText().toString().trim(), "", getStatusFilter(RechReportsActivity.this), AppConfig.SHOW_PROGRESS);
                    } else if (dateRange.equals("Yesterday")) {
                        // Yesterday uses the same day for both start and end.
                        c.add(Calendar.DATE, -1);
                        getStartDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        getEndDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        AppConfig.SHOW_PROGRESS = true;
                        loadReport(RechReportsActivity.this, AppConfig.PRO_ID, AppConfig.SUB_ID, getStartDateText(RechReportsActivity.this).getText().toString().trim(), getEndDateText(RechReportsActivity.this).getText().toString().trim(), "", getStatusFilter(RechReportsActivity.this), AppConfig.SHOW_PROGRESS);
                    } else if (dateRange.equals("Last 7 days")) {
                        // Start is seven days before today and end is today, so the range covers
                        // eight calendar days counting both ends. The 30 and 60 day branches
                        // follow the same pattern.
                        c.add(Calendar.DATE, -7);
                        getStartDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        getEndDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.SHOW_PROGRESS = true;
                        loadReport(RechReportsActivity.this, AppConfig.PRO_ID, AppConfig.SUB_ID, getStartDateText(RechReportsActivity.this).getText().toString().trim(), getEndDateText(RechReportsActivity.this).getText().toString().trim(), "", getStatusFilter(RechReportsActivity.this), AppConfig.SHOW_PROGRESS);
                    } else if (dateRange.equals("Last 30 days")) {
                        c.add(Calendar.DATE, -30);
                        getStartDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        getEndDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.SHOW_PROGRESS = true;
                        loadReport(RechReportsActivity.this, AppConfig.PRO_ID, AppConfig.SUB_ID, getStartDateText(RechReportsActivity.this).getText().toString().trim(), getEndDateText(RechReportsActivity.this).getText().toString().trim(), "", getStatusFilter(RechReportsActivity.this), AppConfig.SHOW_PROGRESS);
                    } else if (dateRange.equals("Last 60 days")) {
                        c.add(Calendar.DATE, -60);
                        getStartDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        getEndDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.SHOW_PROGRESS = true;
                        loadReport(RechReportsActivity.this, AppConfig.PRO_ID, AppConfig.SUB_ID, getStartDateText(RechReportsActivity.this).getText().toString().trim(), getEndDateText(RechReportsActivity.this).getText().toString().trim(), "", getStatusFilter(RechReportsActivity.this), AppConfig.SHOW_PROGRESS);
                    } else if (dateRange.equals("Custom")) {
                        // Custom resets both dates to today and opens the start picker at once.
                        // That picker's handler opens the end picker, and only the end handler
                        // loads data.
                        findViewById(R.id.date_section).setVisibility(View.VISIBLE);
                        getStartDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        getEndDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

                        promptStartDate(RechReportsActivity.this);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        numberInput = findViewById(R.id.inputnumber);

        statusSpinner = findViewById(R.id.status);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The choice is stored first so fetchReport and the adapters read it. The
                    // placeholder does not trigger a load, so no request is sent when the initial
                    // selection is the placeholder.
                    setStatusFilter(RechReportsActivity.this, getStatusSpinner(RechReportsActivity.this).getSelectedItem().toString());
                    if (!getStatusFilter(RechReportsActivity.this).equals("Select Status"))
                        loadReport(RechReportsActivity.this, AppConfig.PRO_ID, AppConfig.SUB_ID, getStartDateText(RechReportsActivity.this).getText().toString().trim(), getEndDateText(RechReportsActivity.this).getText().toString().trim(), "", getStatusFilter(RechReportsActivity.this), AppConfig.SHOW_PROGRESS);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both calendar icons and the search icon are handled in onClick.
        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh reloads only when both date fields pass validation. Otherwise the
                    // indicator is stopped here, because no response will arrive to stop it.
                    if (checkStartDate() && checkEndDate()) {
                        loadReport(RechReportsActivity.this, AppConfig.PRO_ID, AppConfig.SUB_ID, getStartDateText(RechReportsActivity.this).getText().toString().trim(), getEndDateText(RechReportsActivity.this).getText().toString().trim(), "", getStatusFilter(RechReportsActivity.this), AppConfig.SHOW_PROGRESS);
                    } else swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends one history request, and the result comes back asynchronously to onResponse through
     * sessionCallback. dateFilter only decides whether a progress dialog is shown, and amount is
     * sent under the number key. When the device is offline nothing is sent and an alert is shown
     * instead.
     */
    public final void fetchReport(String proId, String subId, String startDate, String endDate, String amount, String status, boolean dateFilter) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                if (dateFilter) {
                    // Dismissing the old dialog first keeps only one progress dialog on screen
                    // when loads overlap.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                }

                // The placeholder spinner entry means no status filter
                if (status.equals("Select Status")) {
                    status = "";
                }

                // The map is passed to the request as its parameter set. The user id comes from
                // the session, and the client key carries a fixed AppConfig value.
                Map<String, String> headers = new HashMap<>();
                headers.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                headers.put(AppConfig.KEY_PRO_ID, proId);
                headers.put(AppConfig.KEY_SUB_ID, subId);
                headers.put(AppConfig.KEY_FROM_DATE, startDate);
                headers.put(AppConfig.KEY_TO_DATE, endDate);
                headers.put(AppConfig.KEY_NUMBER, amount);
                headers.put(AppConfig.KEY_STATUS, status);
                headers.put(AppConfig.KEY_CLIENT, AppConfig.VALUE_CLIENT);
                // The endpoint and request class follow reportType, and both answer through this
                // activity's onResponse.
                if (reportType.equals("dmr")) {
                    DmrApiRequest.getInstance(this).send(sessionCallback, AppConfig.DMR_HISTORY_URL, headers);
                } else {
                    RechargeHistoryRequest.getInstance(this).send(sessionCallback, AppConfig.RECHARGE_HISTORY_URL, headers);
                }
            } else {
                // Stops the pull-to-refresh indicator, since no request will end it.
                swipeRefresh.setRefreshing(false);
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The adapters call this through errorCallback. It reloads with the current dates and status
     * but with an empty number filter.
     */
    @Override
    public void onAction(AppSession appSession, RechargeBean rechargeBean, String failuremsg, String type, String bal) {
        fetchReport(AppConfig.PRO_ID, AppConfig.SUB_ID, getStartDateText(this).getText().toString().trim(), getEndDateText(this).getText().toString().trim(), "", getStatusFilter(this), AppConfig.SHOW_PROGRESS);
    }

    /**
     * flagValue names the outcome. "HISTORY" and "DMRHISTORY" read their matching shared list in
     * AppUtils, "ERROR" and "ELSE" show the result text, and any other flag shows a generic
     * not-found alert.
     */
    @Override
    public void onResponse(String flagValue, String result) {

        try {
            // The dialog and the refresh indicator are cleared first so they stop whatever the
            // outcome.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            swipeRefresh.setRefreshing(false);
            if (flagValue.equals("HISTORY")) {
                // A non-empty list rebuilds the adapter; an empty one hides the list and shows the
                // no-results image instead.
                if (AppUtils.rechargeHistoryList.size() > 0) {
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    setupResultList();
                    searchAnimView.setVisibility(View.GONE);
                    searchAnimView.setImageResource(R.drawable.searching_data);
                } else {
                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    searchAnimView.setVisibility(View.VISIBLE);
                    searchAnimView.setImageResource(R.drawable.no_search_found);
                }
            } else if (flagValue.equals("DMRHISTORY")) {
                if (AppUtils.dmrHistoryList.size() > 0) {
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    setupResultList();
                    searchAnimView.setVisibility(View.GONE);
                    searchAnimView.setImageResource(R.drawable.searching_data);
                } else {
                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    searchAnimView.setVisibility(View.VISIBLE);
                    searchAnimView.setImageResource(R.drawable.no_search_found);
                }
            } else if (flagValue.equals("ERROR") || flagValue.equals("ELSE")) {
                // When the error text is the empty JSON array "[]", the not-found message is shown
                // instead of the raw text.
                if (result.equals("[]")) {
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                            getString(R.string.not_found));
                } else {
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), result);
                }
                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                searchAnimView.setVisibility(View.VISIBLE);
                searchAnimView.setImageResource(R.drawable.no_search_found);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.not_found));
                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                searchAnimView.setVisibility(View.VISIBLE);
                searchAnimView.setImageResource(R.drawable.no_search_found);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Runs on each successful non-empty response. It builds a new adapter over the shared list for
     * the current report type, passing it the filters used for the load, then replaces the touch
     * listener and the search watcher.
     */
    public void setupResultList() {
        try {
            // SHOW_PROGRESS is a shared AppConfig flag. Setting it here makes the following loads
            // show the progress dialog.
            AppConfig.SHOW_PROGRESS = true;

            // The layout manager and animator are set again on every call, replacing the previous
            // ones.
            RecyclerView recyclerView = findViewById(R.id.activity_listview);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The number and status are passed to the adapter along with the dates, and
            // errorCallback lets an item action trigger onAction.
            if (reportType.equals("dmr")) {
                dmrAdapter = new DmrTransactionAdapter(this, AppUtils.dmrHistoryList,
                        errorCallback, getStartDateText(this).getText().toString().trim(),
                        getEndDateText(this).getText().toString().trim(),
                        numberInput.getText().toString().trim(), getStatusFilter(this));
                recyclerView.setAdapter(dmrAdapter);
            } else {
                transactionAdapter = new TransactionAdapter(this, AppUtils.rechargeHistoryList,
                        errorCallback, getStartDateText(this).getText().toString().trim(),
                        getEndDateText(this).getText().toString().trim(),
                        numberInput.getText().toString().trim(), getStatusFilter(this));
                recyclerView.setAdapter(transactionAdapter);
            }

            // Removing before adding keeps only the newest touch listener attached.
            if (touchListener != null) {
                recyclerView.removeOnItemTouchListener(touchListener);
            }
            touchListener = new RecyclerTouchListener(context, recyclerView,
                    new RecyclerTouchListener.RecyclerClickListener() {
                        @Override
                        public void onClick(View view, int position) {

                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    });
            recyclerView.addOnItemTouchListener(touchListener);
            searchField = findViewById(R.id.search_field);
            if (searchWatcher != null) {
                searchField.removeTextChangedListener(searchWatcher);
            }
            // After every edit the watcher filters with the text lowercased in the default locale.
            // It picks the adapter matching reportType at the time of the edit.
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (getReportType(RechReportsActivity.this).equals("dmr")) {
                        getDmrAdapter(RechReportsActivity.this).filter(getSearchField(RechReportsActivity.this).getText()
                                .toString().toLowerCase(Locale.getDefault()));
                    } else {
                        getTransactionAdapter(RechReportsActivity.this).filter(getSearchField(RechReportsActivity.this).getText()
                                .toString().toLowerCase(Locale.getDefault()));
                    }
                }
            };
            // The watcher is installed only after the first successful response, so typing before
            // any result filters nothing.
            searchField.addTextChangedListener(searchWatcher);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * One handler serves the search toggle, the search close button, both calendar icons and the
     * search icon.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            // Opening the search bar hides the search button, and closing the bar shows it again.
            if (v.getId() == R.id.search_btn) {
                searchBar.setVisibility(View.VISIBLE);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            } else if (v.getId() == R.id.search_x) {
                searchBar.setVisibility(View.GONE);
                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception e) {
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Clearing the text fires the watcher, if one is installed, which then filters
                // with an empty query.
                searchField.setText("");
            } else if (v.getId() == R.id.date_icon1) {
                // The calendar icons open the pickers directly, without going through the date
                // spinner.
                showStartDatePicker();
            } else if (v.getId() == R.id.date_icon2) {
                showEndDatePicker();
            } else if (v.getId() == R.id.icon_search) {
                try {
                    // The search icon is the only path that sends the typed number. The stored
                    // statusFilter is sent as it is, and fetchReport maps the placeholder to an
                    // empty status. The keyboard is hidden whether or not validation passed.
                    if (checkStartDate() && checkEndDate())
                        fetchReport(AppConfig.PRO_ID, AppConfig.SUB_ID, startDateText.getText().toString().trim(), endDateText.getText().toString().trim(), numberInput.getText().toString().trim(), statusFilter, AppConfig.SHOW_PROGRESS);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Opens on the stored start date and allows no date after today. Choosing a date rewrites the
     * start field, stores the picked values and immediately opens the end picker.
     */
    private void showStartDatePicker() {
        try {
            startDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are zero-based, so the month is shifted by one and joined
                    // as month/day/year for the Date(String) parser. For example, month 2 and day
                    // 5 become "3/5/" followed by the year. That date is then reformatted into
                    // AppConfig.DATE_FORMAT.
                    String date = (month + 1) + "" + "/" + day + "/" + year;
                    Date selectedDate = new Date(date);
                    getStartDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(selectedDate));
                    setStartYear(RechReportsActivity.this, year);
                    setStartMonth(RechReportsActivity.this, month);
                    setStartDay(RechReportsActivity.this, day);
                    promptEndDate(RechReportsActivity.this);
                }
            }, startYear, startMonth, startDay);
            startDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            startDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Opens on the stored end date and allows only dates from the chosen start date through today.
     * A chosen date is stored, and if both fields validate the report loads.
     */
    private void showEndDatePicker() {
        try {
            // The minimum defaults to now and stays there if the start field cannot be parsed,
            // which leaves today as the only selectable day.
            long l = System.currentTimeMillis();
            endDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    String date = (month + 1) + "" + "/" + day + "/" + year;
                    Date selectedDate = new Date(date);
                    getEndDateText(RechReportsActivity.this).setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(selectedDate));
                    setEndYear(RechReportsActivity.this, year);
                    setEndMonth(RechReportsActivity.this, month);
                    setEndDay(RechReportsActivity.this, day);
                    if (checkStartDate(RechReportsActivity.this) && checkEndDate(RechReportsActivity.this)) {
                        loadReport(RechReportsActivity.this, AppConfig.PRO_ID, AppConfig.SUB_ID, getStartDateText(RechReportsActivity.this).getText().toString().trim(), getEndDateText(RechReportsActivity.this).getText().toString().trim(), "", getStatusFilter(RechReportsActivity.this), AppConfig.SHOW_PROGRESS);
                    }
                }
            }, endYear, endMonth, endDay);
            // The end date cannot lie before the chosen start date
            try {
                String date = startDateText.getText().toString().trim();
                Date date1 = new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).parse(date);

                // The parsed start date becomes the earliest selectable day in the end picker.
                l = date1.getTime();
            } catch (ParseException e) {
                Log.e("Exception", " == " + e);
            }

            endDatePicker.getDatePicker().setMinDate(l);
            endDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            endDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * An empty value, or one InputValidator rejects, turns the text red and focuses the field. A
     * valid date turns the text black again, which clears an earlier error mark.
     */
    private boolean checkStartDate() {
        if (startDateText.getText().toString().trim().length() < 1) {
            startDateText.setTextColor(Color.RED);
            focusAndShowKeyboard(startDateText);
            return false;
        } else if (!InputValidator.Companion.isValidDate(startDateText.getText().toString().trim())) {
            startDateText.setTextColor(Color.RED);
            focusAndShowKeyboard(startDateText);
            return false;
        } else {
            startDateText.setTextColor(Color.BLACK);
        }
        return true;
    }

    /**
     * Same rules as for the start date. Callers check the start date first, and && skips this
     * check when that fails, so only the first bad field is marked.
     */
    private boolean checkEndDate() {
        if (endDateText.getText().toString().trim().length() < 1) {
            endDateText.setTextColor(Color.RED);
            focusAndShowKeyboard(endDateText);
            return false;
        } else if (!InputValidator.Companion.isValidDate(endDateText.getText().toString().trim())) {
            endDateText.setTextColor(Color.RED);
            focusAndShowKeyboard(endDateText);
            return false;
        } else {
            endDateText.setTextColor(Color.BLACK);
        }
        return true;
    }

    /**
     * Static getters and setters that take the activity as an argument; the anonymous listeners
     * above mostly reach activity state through them.
     */
    public static String getReportType(RechReportsActivity activity) {
        return activity.reportType;
    }

    public static EditText getSearchField(RechReportsActivity activity) {
        return activity.searchField;
    }

    public static TransactionAdapter getTransactionAdapter(RechReportsActivity activity) {
        return activity.transactionAdapter;
    }

    public static Spinner getDateSpinner(RechReportsActivity activity) {
        return activity.dateSpinner;
    }

    public static DmrTransactionAdapter getDmrAdapter(RechReportsActivity activity) {
        return activity.dmrAdapter;
    }

    public static TextView getStartDateText(RechReportsActivity activity) {
        return activity.startDateText;
    }

    public static TextView getEndDateText(RechReportsActivity activity) {
        return activity.endDateText;
    }

    public static String getDateRange(RechReportsActivity activity) {
        return activity.dateRange;
    }

    public static String getStatusFilter(RechReportsActivity activity) {
        return activity.statusFilter;
    }

    public static Spinner getStatusSpinner(RechReportsActivity activity) {
        return activity.statusSpinner;
    }

    public static SwipeRefreshLayout getSwipeRefresh(RechReportsActivity activity) {
        return activity.swipeRefresh;
    }

    /**
     * These setters store the picker's values, with the month zero-based, so the next opening of
     * the matching picker starts there.
     */
    public static void setStartDay(RechReportsActivity activity, int day) {
        activity.startDay = day;
    }

    public static void setEndDay(RechReportsActivity activity, int day) {
        activity.endDay = day;
    }

    public static void setStartMonth(RechReportsActivity activity, int month) {
        activity.startMonth = month;
    }

    public static void setEndMonth(RechReportsActivity activity, int month) {
        activity.endMonth = month;
    }

    public static void setStartYear(RechReportsActivity activity, int year) {
        activity.startYear = year;
    }

    public static void setEndYear(RechReportsActivity activity, int year) {
        activity.endYear = year;
    }

    public static void setDateRange(RechReportsActivity activity, String dateRange) {
        activity.dateRange = dateRange;
    }

    public static void setStatusFilter(RechReportsActivity activity, String statusFilter) {
        activity.statusFilter = statusFilter;
    }

    /**
     * Forwards its arguments in order to fetchReport, so tranType and statusType arrive there as
     * proId and subId.
     */
    public static void loadReport(RechReportsActivity activity, String tranType, String statusType,
                                  String fromDate, String toDate, String amount, String status,
                                  boolean dateFilter) {
        activity.fetchReport(tranType, statusType, fromDate, toDate,
                amount, status, dateFilter);
    }

    /**
     * Lets listener code open either picker; the start picker chains to the end picker on its own.
     */
    public static void promptStartDate(RechReportsActivity activity) {
        activity.showStartDatePicker();
    }

    public static void promptEndDate(RechReportsActivity activity) {
        activity.showEndDatePicker();
    }

    /**
     * Static entry points to the validators, which also recolor and focus an invalid field.
     */
    public static boolean checkStartDate(RechReportsActivity activity) {
        return activity.checkStartDate();
    }

    public static boolean checkEndDate(RechReportsActivity activity) {
        return activity.checkEndDate();
    }
}
