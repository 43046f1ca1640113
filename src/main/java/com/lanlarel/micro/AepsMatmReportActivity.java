/*
 * Shows a report of the type named by AppConfig.AEPS_REPORT or AppConfig.MATM_REPORT for a date
 * range the user picks. A spinner preset or a custom pair of date pickers fills the from and to
 * text views, and those texts go to fetchReport. fetchReport sends them through ReportApi with
 * this activity as the listener. onResponse then reads the rows from the shared
 * AppUtils.REPORT_LIST and either rebuilds the list through setupRecyclerView or shows an
 * empty-state image and an alert. Swipe-to-refresh re-sends the current range after validation,
 * and the search bar filters the rows the adapter already holds.
 */
package com.lanlarel.micro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.config.InputValidator;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AepsMatmReportActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Set in the static block and logged to Crashlytics before each recorded exception, so crash
     * reports show which screen failed.
     */
    public static final String LOG_TAG;
    public AppCompatImageView searchAnim;
    public Context context;
    public EditText searchField;
    public ReportAdapter reportAdapter;
    public AppSession appSession;
    /**
     * Always this activity, set in onCreate; it is handed to ReportApi so that results come back
     * through onResponse.
     */
    public ResponseListener listener;
    public Spinner dateSpinner;
    /**
     * Holds the spinner's selected text, which is compared with fixed labels such as "Today" and
     * "Custom", so the spinner items must use exactly these strings.
     */
    public String dateFilter = "Today";
    public TextView fromDateView, toDateView;
    public Calendar calendar;
    /**
     * These six fields seed the date pickers. Months are zero-based, as in Calendar.MONTH and
     * DatePicker, and onCreate replaces the initial 1s with today's date.
     */
    public int startDay = 1;
    public int startMonth = 1;
    public int startYear = 1;
    public int endDay = 1;
    public int endMonth = 1;
    public int endYear = 1;
    public LinearLayout searchBar;
    public SwipeRefreshLayout swipeRefresh;
    public DatePickerDialog startDatePicker, endDatePicker;
    /**
     * Overwritten in onCreate from the intent extra; it selects both the toolbar title and which
     * report constant fetchReport sends.
     */
    public String reportType = AppConfig.AEPS_REPORT;
    /**
     * Kept so setupRecyclerView can remove the previous touch listener and text watcher before
     * adding new ones. It runs after every successful response, and without the removal each
     * reload would stack another watcher.
     */
    private RecyclerTouchListener touchListener;
    private TextWatcher searchWatcher;

    static {
        LOG_TAG = AepsMatmReportActivity.class.getSimpleName();
        // Turns on AppCompat support for vector drawables loaded from resources for the whole
        // process, before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The keyboard mode changes only if the view actually took focus; the validators use this to
     * point the user at the date view they rejected.
     */
    private void focusWithKeyboard(View view) {
        // show the keyboard once the view has taken focus
        if (view.requestFocus())
            getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void showStartDatePicker() {
        try {

            startDatePicker = new DatePickerDialog(
                    this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view,
                                              int i, int i1, int i2) {
                            // DatePicker months are zero-based, so one is added to build
                            // month/day/year text for Date(String), which parses that order. For
                            // example, i1=0 and i2=5 give "1/5/" followed by the year. The result
                            // is reformatted into AppConfig.DATE_FORMAT, the same text fetchReport
                            // later sends.
                            Date d = new Date((i1 + 1) + "/" + i2 + "/" + i);
                            fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(d));
                            // Stored so that reopening the start picker begins at the last chosen
                            // day.
                            startYear = i;
                            startMonth = i1;
                            startDay = i2;

                            // Choosing a start date always opens the end picker at once; no
                            // request is made until an end date is chosen there.
                            showEndDatePicker();
                        }
                    }, startYear, startMonth, startDay);

            // Future days cannot be selected as a start.
            startDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            startDatePicker.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void showEndDatePicker() {

        try {
            // Falls back to now, so if the from text cannot be parsed, the end picker's minimum
            // becomes the current moment and only today can be chosen.
            long previousEndDay = System.currentTimeMillis();
            endDatePicker = new DatePickerDialog(
                    this,
                    new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view,
                                              int i, int i1, int i2) {

                            Date d = new Date((i1 + 1) + "/" + i2 + "/" + i);
                            toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(d));
                            endYear = i;
                            endMonth = i1;
                            endDay = i2;

                            // Both texts are checked before sending. Because of &&, the end date
                            // is not checked when the start date fails, and any failure leaves the
                            // field red with no request sent.
                            if (validateStartDate() && validateEndDate()) {
                                fetchReport(fromDateView.getText().toString().trim(),
                                        toDateView.getText().toString().trim());
                            }

                        }
                    }, endYear, endMonth, endDay);
            try {

                // The displayed start date is parsed back with the same format it was written in,
                // giving the millisecond value used as the end picker's lower bound.
                String str_date = fromDateView.getText().toString().trim();

                SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH);
                Date mDate = sdf.parse(str_date);
                previousEndDay = mDate.getTime();

            } catch (ParseException ex) {
                Log.e("Exception", " == " + ex);
            }

            // the end date cannot lie before the chosen start date
            endDatePicker.getDatePicker().setMinDate(previousEndDay);
            endDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

            endDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * An empty text or one that InputValidator rejects turns red, gets focus and returns false. A
     * valid text is reset to black, which clears any red left from an earlier failure.
     */
    private boolean validateStartDate() {
        if (fromDateView.getText().toString().trim().length() < 1) {
            fromDateView.setTextColor(Color.RED);
            focusWithKeyboard(fromDateView);
            return false;

        } else {
            if (!InputValidator.Companion.isValidDate(fromDateView.getText().toString().trim())) {
                fromDateView.setTextColor(Color.RED);
                focusWithKeyboard(fromDateView);
                return false;
            }
            fromDateView.setTextColor(Color.BLACK);
        }
        return true;
    }

    /**
     * Same rules as validateStartDate, applied to the to-date view.
     */
    private boolean validateEndDate() {

        if (toDateView.getText().toString().trim().length() < 1) {

            toDateView.setTextColor(Color.RED);
            focusWithKeyboard(toDateView);
            return false;

        } else {

            if (!InputValidator.Companion.isValidDate(toDateView.getText().toString().trim())) {
                toDateView.setTextColor(Color.RED);
                focusWithKeyboard(toDateView);
                return false;
            }
            toDateView.setTextColor(Color.BLACK);
        }
        return true;
    }

    @Override
    public void onResponse(String code, String body) {
        try {
            // The refresh spinner is stopped first, before any branch, so it never keeps spinning
            // whatever code arrives.
            swipeRefresh.setRefreshing(false);
            if (code.equals("A101")) {
                // The rows are read from the shared AppUtils.REPORT_LIST, not from body. A success
                // with no rows shows the empty-state image.
                if (!AppUtils.REPORT_LIST.isEmpty()) {
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    // The adapter is rebuilt from the shared list on every success, so a new range
                    // fully replaces the old rows.
                    setupRecyclerView();
                    searchAnim.setVisibility(View.GONE);
                    searchAnim.setImageResource(R.drawable.searching_data);

                } else {
                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    searchAnim.setVisibility(View.VISIBLE);
                    searchAnim.setImageResource(R.drawable.no_search_found);
                }


            } else if (code.equals("ERROR") || code.equals("ELSE")) {

                // A body of "[]" is an empty JSON array, so it is replaced with the not_found
                // message instead of showing the raw brackets.
                if (body.equals("[]")) {
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.not_found));

                } else {
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), body);
                }
                // Error codes leave the same empty state as a successful response with no rows.
                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                searchAnim.setVisibility(View.VISIBLE);
                searchAnim.setImageResource(R.drawable.no_search_found);

            } else {

                // Any code other than "A101", "ERROR" or "ELSE" falls here with a generic
                // not-found alert.
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.not_found));

                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                searchAnim.setVisibility(View.VISIBLE);
                searchAnim.setImageResource(R.drawable.no_search_found);


            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Builds the request map from the session user id, the two date texts exactly as displayed,
     * and the Android client type. It then passes the matching report constant to the ReportApi
     * singleton's send method. The answer arrives later in onResponse through listener.
     */
    public final void fetchReport(String fromDate, String toDate) {

        try {
            // Offline, the refresh spinner is stopped and an internet alert is shown, and nothing
            // is sent.
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {

                // The spinner stays visible until onResponse turns it off.
                swipeRefresh.setRefreshing(true);

                Map<String, String> reportMap = new HashMap<>();
                reportMap.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                reportMap.put(AppConfig.KEY_FROM_DATE, fromDate);
                reportMap.put(AppConfig.KEY_TO_DATE, toDate);
                reportMap.put(AppConfig.KEY_CLIENT_TYPE, AppConfig.CLIENT_TYPE_ANDROID);

                // A reportType matching neither constant sends no request.
                if (reportType.equals(AppConfig.AEPS_REPORT)) {
                    ReportApi.getInstance(getApplicationContext()).send(listener, AppConfig.AEPS_REPORT, reportMap);
                } else if (reportType.equals(AppConfig.MATM_REPORT)) {
                    ReportApi.getInstance(getApplicationContext()).send(listener, AppConfig.MATM_REPORT, reportMap);

                }

            } else {
                swipeRefresh.setRefreshing(false);
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Wires the list view to a new ReportAdapter over AppUtils.REPORT_LIST. The adapter also
     * receives the current range texts and reportType. The row touch listener and the search
     * watcher are then replaced so that only one of each is attached.
     */
    public void setupRecyclerView() {
        try {
            RecyclerView rv = (RecyclerView) findViewById(R.id.activity_listview);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setItemAnimator(new DefaultItemAnimator());
            reportAdapter = new ReportAdapter(this,
                    AppUtils.REPORT_LIST,
                    fromDateView.getText().toString().trim(),
                    toDateView.getText().toString().trim(),
                    reportType);
            rv.setAdapter(reportAdapter);

            if (touchListener != null) rv.removeOnItemTouchListener(touchListener);
            // Both click callbacks are empty, so tapping or long-pressing a row does nothing on
            // this screen.
            touchListener = new RecyclerTouchListener(context, rv, new RecyclerTouchListener.RecyclerClickListener() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            });
            rv.addOnItemTouchListener(touchListener);

            if (searchWatcher != null) searchField.removeTextChangedListener(searchWatcher);
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit refilters the current adapter with the whole field lowercased in
                    // the default locale, so matching ignores case only as far as the adapter's
                    // filter also lowercases its rows.
                    reportAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            };
            searchField.addTextChangedListener(searchWatcher);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Handles the search open and close buttons and the two calendar icons; any exception is
     * logged rather than crashing the screen.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.search_btn:
                    // Opening search swaps the search button for the bar; search_x reverses the
                    // swap.
                    searchBar.setVisibility(View.VISIBLE);

                    findViewById(R.id.search_btn).setVisibility(View.GONE);

                    break;

                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);

                    findViewById(R.id.search_btn).setVisibility(View.VISIBLE);

                    try {
                        // A failure to hide the keyboard is ignored so that closing the bar still
                        // completes.
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                    getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires afterTextChanged, so the adapter is filtered again
                    // with an empty string.
                    searchField.setText("");

                    break;

                case R.id.date_icon1:

                    showStartDatePicker();

                    break;

                case R.id.date_icon2:

                    // The second icon opens only the end picker, and choosing a date there
                    // validates both texts and fetches, keeping the current start date.
                    showEndDatePicker();

                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden because the screen opens on the report list, not on a text
        // field.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_aepsreport);
        // This AppSession uses the activity for window setup. The one kept in appSession uses the
        // application context for the user id and dialogs.
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        listener = this;
        appSession = new AppSession(getApplicationContext());

        swipeRefresh = findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(
                R.color.swipe_orange,
                R.color.swipe_green,
                R.color.swipe_blue);


        try {
            // Without extras the default AEPS report type is kept.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                reportType = (String) bundle.get(AppConfig.EXTRA_REPORT_TYPE);

            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        Toolbar toolbar = findViewById(R.id.toolbar);

        // The title follows the report type, with the literal "Report" for any other value.
        if (reportType.equals(AppConfig.AEPS_REPORT)) {
            toolbar.setTitle(getResources().getString(R.string.aeps_reports));
        } else if (reportType.equals(AppConfig.MATM_REPORT)) {
            toolbar.setTitle(getResources().getString(R.string.matm_report));
        } else {
            toolbar.setTitle("Report");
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

        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);

        /* Date Section */
        calendar = Calendar.getInstance();
        // Both pickers start at today, matching the initial text of the two date views below.
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);

        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);

        fromDateView = (TextView) findViewById(R.id.inputDate1);
        toDateView = (TextView) findViewById(R.id.inputDate2);
        searchAnim = (AppCompatImageView) findViewById(R.id.search_anim);

        // Both views start as today in AppConfig.DATE_FORMAT, which is the range the "Today"
        // preset requests.
        fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        /* Date Section Ends */

        dateSpinner = (Spinner) findViewById(R.id.date);

        // Android also delivers onItemSelected for the spinner's initial selection, so the first
        // report request normally comes from this listener.
        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {

                    // The custom date row is hidden for every choice, and only the "Custom" branch
                    // shows it again.
                    findViewById(R.id.date_section).setVisibility(View.GONE);
                    // A fresh local calendar shadows the field and starts at now, so each preset
                    // counts back from the moment of selection.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(System.currentTimeMillis()));
                    dateFilter = dateSpinner.getSelectedItem().toString();

                    if (dateFilter.equals("Today")) {

                        fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        // A static flag in AppConfig is set for each preset choice but not for
                        // "Custom".
                        AppConfig.DATE_FILTER_CHANGED = true;

                        fetchReport(fromDateView.getText().toString().trim(),
                                toDateView.getText().toString().trim());

                    }  else if (dateFilter.equals("Yesterday")) {

                        // "Yesterday" moves the calendar back one day and uses that single day as
                        // both ends of the range.
                        calendar.add(Calendar.DATE, -1);
                        fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(calendar.getTime()));
                        toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(calendar.getTime()));
                        AppConfig.DATE_FILTER_CHANGED = true;

                        fetchReport(fromDateView.getText().toString().trim(),
                                toDateView.getText().toString().trim());

                    } else if (dateFilter.equals("Last 7 days")) {

                        // Calendar.add rolls across month and year boundaries. For example, seven
                        // days before the 3rd of a month lands in the previous month; the to date
                        // stays today.
                        calendar.add(Calendar.DATE, -7);
                        fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(calendar.getTime()));
                        toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.DATE_FILTER_CHANGED = true;

                        fetchReport(fromDateView.getText().toString().trim(),
                                toDateView.getText().toString().trim());


                    } else if (dateFilter.equals("Last 30 days")) {
                        calendar.add(Calendar.DATE, -30);
                        fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(calendar.getTime()));
                        toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.DATE_FILTER_CHANGED = true;

                        fetchReport(fromDateView.getText().toString().trim(),
                                toDateView.getText().toString().trim());

                    } else if (dateFilter.equals("Last 60 days")) {
                        calendar.add(Calendar.DATE, -60);
                        fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(calendar.getTime()));
                        toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.DATE_FILTER_CHANGED = true;

                        fetchReport(fromDateView.getText().toString().trim(),
                                toDateView.getText().toString().trim());

                    } else if (dateFilter.equals("Custom")) {
                        // "Custom" shows the date row, resets both texts to today and opens the
                        // start picker; the request is sent only after the end picker's choice
                        // passes validation.
                        findViewById(R.id.date_section).setVisibility(View.VISIBLE);

                        fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

                        showStartDatePicker();
                    }

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(LOG_TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

        dateSpinner.setOnItemSelectedListener(itemSelectedListener);

        // The calendar icons route through onClick to reopen the start or end picker.
        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);

        /* Refresh */

        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {


                    // A pull re-sends the range currently shown; if either date fails validation,
                    // the spinner is stopped here because fetchReport is never called.
                    if (validateStartDate() && validateEndDate()) {

                        fetchReport(fromDateView.getText().toString().trim(),
                                toDateView.getText().toString().trim());
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
