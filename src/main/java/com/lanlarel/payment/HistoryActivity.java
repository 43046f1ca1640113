/*
 * Shows a filterable transaction-history list: a date-range spinner, a status spinner, two date
 * pickers, a number field and pull-to-refresh each collect the current filters and call
 * fetchHistory, which posts them with the user id to the history endpoint and passes this activity
 * as the reply listener. onResponse closes the progress dialog and refresh indicator, then either
 * builds the list from the shared AppUtils.historyList or shows the empty-state image with an
 * alert. The two date text views are the shared state: each caller of fetchHistory reads their
 * text, and the end-date picker takes its lower bound from the start text. setupRecyclerView
 * rebuilds the adapter on each non-empty reply and rewires the search box to filter it locally.
 */
package com.lanlarel.payment;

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
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.config.InputValidator;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.ApiClient2;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen that lists transaction history filtered by a date range, a status and an optional number.
 * Every filter change ends in fetchHistory, and every reply is handled in onResponse.
 */
public class HistoryActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener3 {

    private static final String TAG = HistoryActivity.class.getSimpleName();
    private Context context;
    private Calendar calendar;
    /**
     * Last dates chosen in the pickers, seeded to today in onCreate; each picker opens on its own
     * triple. Months are zero-based as in Calendar, so January is 0.
     */
    private int startDay, startMonth, startYear, endDay, endMonth, endYear;
    private TextView startDateInput, endDateInput;
    private EditText numberInput;
    /**
     * Defaults equal the spinner labels the code compares against; "Select Status" acts as a
     * no-status sentinel that fetchHistory turns into an empty string.
     */
    private String dateFilter = "Today", statusFilter = "Select Status";
    private Spinner dateSpinner, statusSpinner;
    /**
     * Both listener fields point at this activity; listener goes to the adapter for
     * ActionListener3 callbacks and responseListener goes to ApiClient2 for replies.
     */
    private ActionListener3 listener;
    private LinearLayout searchBar;
    private EditText searchInput;
    private ResponseListener responseListener;
    private DatePickerDialog startDatePicker, endDatePicker;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds only the latest progress dialog so that onResponse, or the next fetch, can dismiss it.
     */
    private PopupDialog loadingDialog;
    private AppSession appSession;
    /**
     * Replaced on every non-empty reply; the search watcher always filters through whichever
     * adapter is current.
     */
    private HistoryAdapter recyclerHistoryAdapter;
    private AppCompatImageView searchAnimation;
    /**
     * Kept so setupRecyclerView can detach the previous instance before adding a new one and avoid
     * stacking touch listeners on the same RecyclerView.
     */
    private RecyclerTouchListener touchListener;
    private TextWatcher searchWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens; the same mode is restored after
        // the search box is closed or a search runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_history_mem);

        // This AppSession built on the activity only configures the window; the long-lived one
        // stored below uses the application context instead.
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());

        context = this;
        responseListener = HistoryActivity.this;
        listener = HistoryActivity.this;
        appSession = new AppSession(this.getApplicationContext());

        refreshLayout = findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.history));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        // The toolbar back arrow just closes the activity without any further cleanup.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        searchBar = findViewById(R.id.search_bar);
        searchInput = findViewById(R.id.search_field);

        // Read once here: both the start and end triples start on today, so the first picker
        // opened shows today.
        calendar = Calendar.getInstance();
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);
        startDateInput = findViewById(R.id.inputDate1);
        endDateInput = findViewById(R.id.inputDate2);
        searchAnimation = findViewById(R.id.search_anim);

        // Both text views start on today in AppConfig.DATE_FORMAT with English month names,
        // matching the parse done in showEndDatePicker.
        startDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        endDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        dateSpinner = findViewById(R.id.date);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Each selection first hides the custom date section; only the "Custom" branch
                // shows it again. A label that matches no branch changes nothing and fetches
                // nothing.
                try {
                    findViewById(R.id.date_section).setVisibility(View.GONE);
                    Calendar cal = Calendar.getInstance();
                    // cal holds the current instant and is shifted back per branch; the end date
                    // stays today except for "Yesterday", where both ends are the same shifted
                    // day.
                    cal.setTime(new Date(System.currentTimeMillis()));
                    dateFilter = dateSpinner.getSelectedItem().toString();
                    if (dateFilter.equals("Today")) {
                        startDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        endDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        // Forces the global progress flag on so a date-preset change always shows
                        // the loading dialog; the number filter is sent empty.
                        AppConfig.SHOW_PROGRESS = true;
                        fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", statusFilter, AppConfig.SHOW_PROGRESS);
                    } else if (dateFilter.equals("Yesterday")) {
                        cal.add(Calendar.DATE, -1);
                        startDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));
                        endDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));
                        AppConfig.SHOW_PROGRESS = true;
                        fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", statusFilter, AppConfig.SHOW_PROGRESS);
                    } else if (dateFilter.equals("Last 7 days")) {
                        // For example, "Last 7 days" gives a start of today minus 7 days and an
                        // end of today; the 30- and 60-day branches work the same way with their
                        // own offsets.
                        cal.add(Calendar.DATE, -7);
                        startDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));
                        endDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.SHOW_PROGRESS = true;
                        fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", statusFilter, AppConfig.SHOW_PROGRESS);
                    } else if (dateFilter.equals("Last 30 days")) {
                        cal.add(Calendar.DATE, -30);
                        startDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));
                        endDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.SHOW_PROGRESS = true;
                        fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", statusFilter, AppConfig.SHOW_PROGRESS);
                    } else if (dateFilter.equals("Last 60 days")) {
                        cal.add(Calendar.DATE, -60);
                        startDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(cal.getTime()));
                        endDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.SHOW_PROGRESS = true;
                        fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", statusFilter, AppConfig.SHOW_PROGRESS);
                    } else if (dateFilter.equals("Custom")) {
                        // Custom resets both ends to today and opens the start picker, which
                        // chains to the end picker; the fetch only happens once an end date is
                        // set, so cancelling either picker leaves the list as it was.
                        findViewById(R.id.date_section).setVisibility(View.VISIBLE);
                        startDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        endDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        showStartDatePicker();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        numberInput = findViewById(R.id.inputnumber);
        statusSpinner = findViewById(R.id.status);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // Choosing the "Select Status" entry stores the sentinel but triggers no
                    // fetch; the next fetch from another path will then send an empty status.
                    statusFilter = statusSpinner.getSelectedItem().toString();
                    if (!statusFilter.equals("Select Status")) {
                        // Uses whatever AppConfig.SHOW_PROGRESS currently holds instead of forcing
                        // it on as the date branches do.
                        fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", statusFilter, AppConfig.SHOW_PROGRESS);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        try {
            refreshLayout.setOnRefreshListener(() -> {
                // A refresh only fetches when both date texts pass validation; otherwise the
                // indicator is stopped here because no onResponse will arrive to stop it.
                if (validateStartDate() && validateEndDate()) {
                    fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", statusFilter, AppConfig.SHOW_PROGRESS);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Views are told apart by id; an exception anywhere in the handler is recorded to
        // Crashlytics and logcat and not rethrown.
        try {
            if (view.getId() == R.id.search_btn) {
                searchBar.setVisibility(View.VISIBLE);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            } else if (view.getId() == R.id.search_x) {
                searchBar.setVisibility(View.GONE);
                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
                // Failure to hide the keyboard is ignored so that the search bar still closes and
                // the text is still cleared.
                try {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Clearing the text fires the search watcher, if setupRecyclerView has installed
                // one, which refilters the adapter with an empty query.
                searchInput.setText("");
            } else if (view.getId() == R.id.date_icon1) {
                showStartDatePicker();
            } else if (view.getId() == R.id.date_icon2) {
                showEndDatePicker();
            } else if (view.getId() == R.id.icon_search) {
                try {
                    // The search icon is the only path that sends the number field's text; all
                    // other callers pass an empty number. The keyboard is hidden whether or not
                    // validation passed.
                    if (validateStartDate() && validateEndDate()) {
                        fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), numberInput.getText().toString().trim(), statusFilter, AppConfig.SHOW_PROGRESS);
                    }
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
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
     * Switches the window to keep the keyboard visible only when the view actually takes focus;
     * used by the validators to point at a bad date.
     */
    private void requestFocusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showStartDatePicker() {
        try {
            startDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
                    // The picker's zero-based month is raised by one and joined into
                    // month/day/year text for the legacy Date string parser; for example month 0,
                    // day 5 becomes "1/5/" followed by the year.
                    Date inputDate = new Date(month + 1 + "/" + day + "/" + year);
                    startDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(inputDate));
                    startYear = year;
                    startMonth = month;
                    startDay = day;
                    // choosing a start date moves on to the end date
                    showEndDatePicker();
                }
            }, startYear, startMonth, startDay);
            // The start date cannot be in the future.
            startDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            startDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void showEndDatePicker() {
        try {
            // Default lower bound is now; if the start text fails to parse, min and max are both
            // now, so only today can be picked as the end date.
            long mindate = System.currentTimeMillis();
            endDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
                    Date inputDate = new Date(month + 1 + "/" + day + "/" + year);
                    endDateInput.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(inputDate));
                    endYear = year;
                    endMonth = month;
                    endDay = day;
                    // Choosing an end date is what triggers the fetch on the custom path, using
                    // both displayed texts and an empty number.
                    if (validateStartDate() && validateEndDate()) {
                        fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", statusFilter, AppConfig.SHOW_PROGRESS);
                    }
                }
            }, endYear, endMonth, endDay);

            // the end date may not be earlier than the chosen start date
            try {
                String dateInput = startDateInput.getText().toString().trim();
                DateFormat inputFormat = new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH);
                Date date = inputFormat.parse(dateInput);
                mindate = date.getTime();
            } catch (ParseException e) {
                Log.e("Exception", " == " + e);
            }
            // setMinDate is applied after the dialog is built from endYear, endMonth and endDay,
            // so a stored end date earlier than the start is adjusted by the picker to the
            // minimum.
            endDatePicker.getDatePicker().setMinDate(mindate);
            endDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            endDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onAction(AppSession session, RechargeBean data, String serviceCode, String status, String message) {
        // Any action reported from the list reruns the query with the current dates and status,
        // ignoring every argument passed in, so the list reflects the change.
        fetchHistory(AppConfig.SERVICE_CODE, AppConfig.TYPE_CODE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", statusFilter, AppConfig.SHOW_PROGRESS);
    }


    @Override
    public void onResponse(String type, String result) {
        try {
            // Dismissing and stopping the refresh first means both indicators end on every reply
            // type, including errors.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            refreshLayout.setRefreshing(false);

            // The list content comes from the shared AppUtils.historyList, not from result;
            // "HISTORY" and "DMRHISTORY" are handled identically.
            if (type.equals("HISTORY")) {
                if (AppUtils.historyList.size() > 0) {
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    setupRecyclerView();
                    searchAnimation.setVisibility(View.GONE);
                    // The image is set while hidden so the next time it is shown before a search
                    // it shows the searching artwork.
                    searchAnimation.setImageResource(R.drawable.searching_data);

                } else {
                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    searchAnimation.setVisibility(View.VISIBLE);
                    searchAnimation.setImageResource(R.drawable.no_search_found);
                }
            } else if (type.equals("DMRHISTORY")) {
                if (AppUtils.historyList.size() > 0) {
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    setupRecyclerView();
                    searchAnimation.setVisibility(View.GONE);
                    searchAnimation.setImageResource(R.drawable.searching_data);

                } else {
                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    searchAnimation.setVisibility(View.VISIBLE);
                    searchAnimation.setImageResource(R.drawable.no_search_found);
                }
            } else if (type.equals("ERROR") || type.equals("ELSE")) {
                // A literal "[]" result is shown as the localized not-found text; any other error
                // text is shown to the user as received.
                if (result.equals("[]")) {
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.not_found));
                } else {
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), result);
                }
                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                searchAnimation.setVisibility(View.VISIBLE);
                searchAnimation.setImageResource(R.drawable.no_search_found);
            } else {
                // Any unrecognised reply type is treated as no data: not-found alert and
                // empty-state image.
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.not_found));
                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                searchAnimation.setVisibility(View.VISIBLE);
                searchAnimation.setImageResource(R.drawable.no_search_found);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private boolean validateStartDate() {
        // Empty or whitespace-only text fails before the format check; failing text turns red and
        // receives focus, passing text is reset to black.
        if (startDateInput.getText().toString().trim().length() < 1) {
            startDateInput.setTextColor(Color.RED);
            requestFocusAndShowKeyboard(startDateInput);
            return false;
        } else if (!InputValidator.Companion.isValidDate(startDateInput.getText().toString().trim())) {
            startDateInput.setTextColor(Color.RED);
            requestFocusAndShowKeyboard(startDateInput);
            return false;
        } else {
            startDateInput.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * Same rules as validateStartDate, applied to the end date view.
     */
    private boolean validateEndDate() {
        if (endDateInput.getText().toString().trim().length() < 1) {
            endDateInput.setTextColor(Color.RED);
            requestFocusAndShowKeyboard(endDateInput);
            return false;
        } else if (!InputValidator.Companion.isValidDate(endDateInput.getText().toString().trim())) {
            endDateInput.setTextColor(Color.RED);
            requestFocusAndShowKeyboard(endDateInput);
            return false;
        } else {
            endDateInput.setTextColor(Color.BLACK);
            return true;
        }
    }

    public void setupRecyclerView() {
        try {
            // Sets the global progress flag back on, so later status-spinner fetches show the
            // loading dialog too.
            AppConfig.SHOW_PROGRESS = true;
            RecyclerView recyclerView = findViewById(R.id.activity_listview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter gets a snapshot of the current dates, number and status at build time;
            // later edits to those fields do not reach it until the next reply rebuilds it.
            recyclerHistoryAdapter = new HistoryAdapter(HistoryActivity.this, AppUtils.historyList, listener, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), numberInput.getText().toString().trim(), statusFilter);
            recyclerView.setAdapter(recyclerHistoryAdapter);
            if (touchListener != null) {
                recyclerView.removeOnItemTouchListener(touchListener);
            }
            // Click and long-click handlers are empty, so this listener adds no behaviour beyond
            // being attached.
            touchListener = new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            });
            recyclerView.addOnItemTouchListener(touchListener);

            searchInput = findViewById(R.id.search_field);
            // The previous watcher is removed first; otherwise each reply would add another one
            // and a single keystroke would filter several adapters.
            if (searchWatcher != null) {
                searchInput.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filtering is local to the loaded list and lowercases the query with the
                    // device locale; no request is sent.
                    recyclerHistoryAdapter.filterHistory(searchInput.getText().toString().toLowerCase(Locale.getDefault()));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            searchInput.addTextChangedListener(searchWatcher);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void fetchHistory(String serviceCode, String type, String startdate, String enddate, String mobileNumber, String status, boolean showProgress) {
        try {
            // network not available
            if (!AppSession.NetworkChecker.isNetworkAvailable(context)) {
                refreshLayout.setRefreshing(false);
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
                return;
            }
            if (showProgress) {
                // Only the most recent dialog is kept in loadingDialog, and that one is what
                // onResponse dismisses.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Shown only when showProgress is true; callers that pass false rely on the swipe
                // indicator alone.
                loadingDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
            }
            // Converts the spinner's placeholder into an empty status so the request carries no
            // status filter.
            if (status.equals("Select Status")) {
                status = "";
            }
            // Every key is always sent, with empty strings for an unused number or status, along
            // with the user id from the session and the fixed history action.
            Map<String, String> parameterRequest = new HashMap<>();
            parameterRequest.put(AppConfig.KEY_USER_ID, appSession.getUserId());
            parameterRequest.put(AppConfig.SERVICE_KEY, serviceCode);
            parameterRequest.put(AppConfig.TYPE_KEY, type);
            parameterRequest.put(AppConfig.KEY_FROM_DATE, startdate);
            parameterRequest.put(AppConfig.KEY_TO_DATE, enddate);
            parameterRequest.put(AppConfig.KEY_NUMBER, mobileNumber);
            parameterRequest.put(AppConfig.KEY_STATUS, status);
            parameterRequest.put(AppConfig.ACTION_KEY, AppConfig.HISTORY_ACTION);
            // The reply comes back through responseListener, which is this activity, so onResponse
            // is where the dialog and list are handled.
            ApiClient2.getInstance(this).send(responseListener, AppConfig.API_HISTORY_URL, parameterRequest);
        } catch (Exception e) {
            // Any failure while building or sending the request is logged to Crashlytics and
            // logcat and swallowed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
