/*
 * Shows a date-filtered list of fund transfers for the main wallet, or for the DMR wallet when the
 * screen is opened with report type "dmr". The date-range spinner, the two date pickers and
 * pull-to-refresh each fill the start and end date text views and then call sendFundRequest.
 * sendFundRequest posts the user name, paging values, both dates and the domain through
 * RequestManager2 to one of two URLs. Results come back in onResponse, which checks the shared
 * AppUtils.fundTransferList and, when it has items, rebuilds the list with populateList. The two
 * date text views hold the only copy of the range: requests, validation, the to picker's minimum
 * and the adapters all read them, so they must be set before a request goes out.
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
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlarel.R;
import com.lanlarel.adapter.TransferListAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.config.InputValidator;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.RequestManager2;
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
 * Acts as its own click handler, network response listener and item action listener; onCreate
 * stores itself in responseListener and itemListener, so requests and adapters call back into this
 * instance.
 */
public class FundTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener3 {
    private static final String TAG = FundTransferActivity.class.getSimpleName();
    /**
     * Only one of the two is built, chosen by mode: uAdapter for "dmr", adapter otherwise. The
     * search watcher uses the same split, so the two checks must stay in step.
     */
    private TransferListAdapter adapter, uAdapter;
    private Context context;
    private AppSession session;
    private ResponseListener responseListener;
    private ActionListener3 itemListener;
    private LinearLayout searchBar;
    private EditText searchField;
    /**
     * Starts as "main" and is replaced in onCreate by the report-type extra; any value other than
     * "dmr" selects the main wallet title and URL.
     */
    private String mode = "main";
    private DatePickerDialog fromDatePickerDialog;
    private TextView startDateView, endDateView;
    private SwipeRefreshLayout swipeRefresh;
    private Calendar calendar;
    private PopupDialog progressDialog;
    /**
     * Picker state, with the month zero-based as Calendar and DatePickerDialog use it. onCreate
     * sets these to today and each pick updates them, so a reopened picker starts on the last
     * chosen date.
     */
    private int fromDay = 1, fromMonth = 1, fromYear = 1, toDay = 1, toMonth = 1, toYear = 1;

    private DatePickerDialog toDatePickerDialog;
    private AppCompatImageView search_anim;

    /**
     * Holds the text of the selected spinner entry, which is compared with fixed English labels,
     * so the spinner entries must match those labels exactly.
     */
    private String filter = "Today";
    /**
     * This and searchWatcher are kept so populateList can remove the previous instance before
     * adding a new one; otherwise each response would stack another touch listener and text
     * watcher.
     */
    private RecyclerTouchListener touchListener;
    private TextWatcher searchWatcher;

    static {
        // Lets vector drawables be loaded from resources on older platforms
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_fundtransfer);
        AppSession appSession = new AppSession(this);
        appSession.setupWindow(this.getWindow(), this.getWindow().getDecorView());
        context = FundTransferActivity.this;
        responseListener = this;
        itemListener = this;
        // This application-context session supplies the user name, wallet names and dialogs for
        // the rest of the screen.
        this.session = new AppSession(getApplicationContext());

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The report type decides the title, the request URL and which adapter field is
                // used.
                mode = (String) extras.get(AppConfig.EXTRA_REPORT_TYPE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);


        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title pairs the fund-transfer label with the wallet name that matches the mode.
        if (mode.equals("dmr")) {
            toolbar.setTitle(session.getDmrWalletName() + " " + getResources().getString(R.string.fund_transfer));
        } else {
            toolbar.setTitle(session.getMainWalletName() + " " + getResources().getString(R.string.fund_transfer));
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);
        calendar = Calendar.getInstance();
        // Both ends of the picker range start on today. Calendar.MONTH is zero-based, so in March
        // the month fields hold 2.
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);
        startDateView = (TextView) findViewById(R.id.inputDate1);
        endDateView = (TextView) findViewById(R.id.inputDate2);

        search_anim = (AppCompatImageView) findViewById(R.id.search_anim);

        // Both date views start on today. The English locale keeps the text the same on every
        // device, and showToDatePicker parses it back with the same pattern.
        startDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        endDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        Spinner spinner = (Spinner) findViewById(R.id.date);
        // onCreate sends no request itself; the first load comes from this listener, which Spinner
        // also calls for its initial selection.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                try {
                    // The custom date row is hidden by default; only "Custom" shows it again.
                    findViewById(R.id.date_section).setVisibility(View.GONE);
                    // c starts at the current time, and the preset ranges count back from it.
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(System.currentTimeMillis()));
                    filter = spinner.getSelectedItem().toString();
                    if (filter.equals("Today")) {

                        startDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        endDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        // This shared static flag makes sendFundRequest show a progress dialog.
                        // The refresh and picker paths also pass AppConfig.showProgress, so they
                        // use whatever value was set last.
                        AppConfig.showProgress = true;
                        sendFundRequest(AppConfig.START_INDEX, AppConfig.PAGE_SIZE, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.showProgress);

                    } else if (filter.equals("Yesterday")) {
                        c.add(Calendar.DATE, -1);
                        startDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        AppConfig.showProgress = true;
                        sendFundRequest(AppConfig.START_INDEX, AppConfig.PAGE_SIZE, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.showProgress);

                    } else if (filter.equals("Last 7 days")) {
                        // The start is seven days back and the end is today. For example, on the
                        // 10th the range runs from the 3rd to the 10th.
                        c.add(Calendar.DATE, -7);

                        startDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.showProgress = true;
                        sendFundRequest(AppConfig.START_INDEX, AppConfig.PAGE_SIZE, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.showProgress);

                    } else if (filter.equals("Last 30 days")) {
                        c.add(Calendar.DATE, -30);

                        startDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.showProgress = true;
                        sendFundRequest(AppConfig.START_INDEX, AppConfig.PAGE_SIZE, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.showProgress);

                    } else if (filter.equals("Last 60 days")) {
                        c.add(Calendar.DATE, -60);
                        startDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(c.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.showProgress = true;
                        sendFundRequest(AppConfig.START_INDEX, AppConfig.PAGE_SIZE, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.showProgress);

                    } else if (filter.equals("Custom")) {
                        // Custom shows both date fields, resets them to today and opens the from
                        // picker. No request is sent here; it follows once the chained to picker
                        // sets the end date.
                        findViewById(R.id.date_section).setVisibility(View.VISIBLE);
                        startDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        endDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        showFromDatePicker();
                    }
                } catch (Exception e) {
                    // Errors are logged and reported to Crashlytics, then swallowed, so a failed
                    // selection leaves the screen open.
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The calendar icons reopen either picker directly to adjust the custom range.
        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);

        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // A refresh re-sends the current range from the first page. If either date
                    // fails validation, nothing is sent.
                    if (isFromDateValid() && isToDateValid()) {
                        sendFundRequest(AppConfig.START_INDEX, AppConfig.PAGE_SIZE, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.showProgress);
                    } else {
                        // No request was sent, so no response will arrive to stop the refresh
                        // indicator; it is stopped here.
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });

        } catch (final Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Runs after each successful response and rebuilds the list from scratch. It sets a new layout
     * manager, animator and adapter over the shared AppUtils.fundTransferList, the current date
     * texts and the mode, then replaces the touch listener and the search watcher.
     */
    public void populateList() {
        try {
            // Resets the flag so the next refresh or picker request shows the progress dialog
            // again.
            AppConfig.showProgress = true;
            RecyclerView alerts_listview = (RecyclerView) findViewById(R.id.activity_listview);
            alerts_listview.setLayoutManager(new LinearLayoutManager(context));

            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();

            alerts_listview.setItemAnimator(itemAnimator);
            if (mode.equals("dmr")) {
                // The adapter receives the date texts as they are now; a later change of range
                // takes effect only when the next response rebuilds it.
                uAdapter = new TransferListAdapter(FundTransferActivity.this, AppUtils.fundTransferList, itemListener, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), mode);
                alerts_listview.setAdapter(uAdapter);

            } else {
                adapter = new TransferListAdapter(FundTransferActivity.this, AppUtils.fundTransferList, itemListener, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), mode);
                alerts_listview.setAdapter(adapter);
            }

            // The old listener is removed before a new one is added, since this method runs once
            // per response.
            if (touchListener != null) {
                alerts_listview.removeOnItemTouchListener(touchListener);
            }
            // Both callbacks are empty, so row taps and long presses do nothing in this activity.
            touchListener = new RecyclerTouchListener(context, alerts_listview, new RecyclerTouchListener.RecyclerClickListener() {
                @Override
                public void onClick(View view, final int position) {
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            });
            alerts_listview.addOnItemTouchListener(touchListener);

            searchField = (EditText) findViewById(R.id.search_field);
            // As with the touch listener, the previous watcher is removed so only one filter runs
            // per keystroke.
            if (searchWatcher != null) {
                searchField.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The adapter is filtered on every change with the whole field text
                    // lower-cased in the default locale. Clearing the field from the close button
                    // passes an empty string.
                    if (mode.equals("dmr")) {
                        uAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                    } else {
                        adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                    }

                }
            };
            searchField.addTextChangedListener(searchWatcher);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Item action callback handed to the adapters; it does nothing here.
     */
    @Override
    public void onAction(AppSession session, RechargeBean b, String tranType, String id, String srcReq) {

    }

    /**
     * Views are matched with an if chain on their ids; the annotation silences the lint check
     * about resource ids that are not constants.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(final View v) {
        try {

            // The search button hides itself and shows the search bar in its place.
            if (v.getId() == R.id.search_btn) {
                searchBar.setVisibility(View.VISIBLE);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            } else if (v.getId() == R.id.search_x) {
                // Closing search hides the bar, restores the button, hides the keyboard and clears
                // the text. The cleared text fires the watcher again with an empty query.
                searchBar.setVisibility(View.GONE);
                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // A failure while hiding the keyboard is ignored, so the field is still
                    // cleared afterwards.
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception e) {
                }
                // Restores the always-hidden mode, which focusAndShowKeyboard may have switched to
                // always-visible.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                searchField.setText("");
            } else if (v.getId() == R.id.date_icon1) {
                showFromDatePicker();
            } else if (v.getId() == R.id.date_icon2) {
                showToDatePicker();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * The from tag selects the branch: "FUND" is a normal result, "ERROR" and "ELSE" carry a
     * message in response, and any other tag counts as no data. Every branch first dismisses the
     * progress dialog and stops the refresh indicator.
     */
    @Override
    public void onResponse(String from, String response) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            swipeRefresh.setRefreshing(false);

            if (from.equals("FUND")) {

                // The FUND branch does not read the response text; it only checks whether the
                // shared list has entries. If the list is empty, it hides the list and shows the
                // no-result image.
                if (AppUtils.fundTransferList.size() > 0) {
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    populateList();
                    search_anim.setVisibility(View.GONE);
                    search_anim.setImageResource(R.drawable.searching_data);
                } else {

                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    search_anim.setVisibility(View.VISIBLE);
                    search_anim.setImageResource(R.drawable.no_search_found);
                }

            } else if (from.equals("ERROR") || from.equals("ELSE")) {

                // A body of exactly "[]" shows the standard not-found text; any other body is
                // shown as the message itself.
                if (response.equals("[]")) {
                    session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.not_found));
                } else {
                    session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), response);
                }

                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                search_anim.setVisibility(View.VISIBLE);
                search_anim.setImageResource(R.drawable.no_search_found);
            } else {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.not_found));
                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                search_anim.setVisibility(View.VISIBLE);
                search_anim.setImageResource(R.drawable.no_search_found);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * data1 is the start index, data2 the page size, data3 and data4 the start and end date texts,
     * and tag chooses whether to show a progress dialog. Every caller passes AppConfig.START_INDEX
     * and AppConfig.PAGE_SIZE, so each request asks for the first page.
     */
    private void sendFundRequest(String data1, int data2, String data3, String data4, boolean tag) {
        try {

            // When the network is unavailable, no request is made; the refresh indicator is
            // stopped and a no-internet alert is shown instead.
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                if (tag) {
                    // Kept in progressDialog so onResponse can dismiss it.
                    if (progressDialog != null) {
                        // Any earlier dialog is dismissed before its reference is overwritten;
                        // otherwise it would stay on screen with nothing left to close it.
                        progressDialog.dismiss();
                    }
                    progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                }

                // All values travel as strings; the dates go in the same DATE_FORMAT text shown on
                // screen.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.KEY_USERNAME, session.getUserName());
                params.put(AppConfig.KEY_START_INDEX, data1);
                params.put(AppConfig.KEY_PAGE_SIZE, String.valueOf(data2));
                params.put(AppConfig.KEY_FROM_DATE, data3);
                params.put(AppConfig.KEY_TO_DATE, data4);
                params.put(AppConfig.KEY_DOMAIN, AppConfig.DOMAIN_NAME);

                // The mode chooses the URL. Either way, the reply comes back to onResponse through
                // responseListener.
                if (mode.equals("dmr")) {
                    RequestManager2.getInstance(context).send(responseListener, AppConfig.DMR_FUND_TRANSFER_URL, params);
                } else {
                    RequestManager2.getInstance(context).send(responseListener, AppConfig.FUND_TRANSFER_URL, params);
                }

            } else {
                swipeRefresh.setRefreshing(false);
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The soft input mode changes only if the view actually takes focus; otherwise the keyboard
     * setting stays as it was.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Opens on the last chosen start date, with future days blocked. A pick writes the start text,
     * stores the fields and opens the to picker right away, so choosing a start date always leads
     * on to choosing an end date.
     */
    private void showFromDatePicker() {
        try {

            fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // monthOfYear is zero-based, so 1 is added before building the month/day/year
                    // text. For example, month 2, day 5 becomes "3/5/" followed by the year.
                    Date date = new Date(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);

                    startDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(date));
                    fromYear = year;
                    fromMonth = monthOfYear;
                    fromDay = dayOfMonth;
                    showToDatePicker();

                }
            }, fromYear, fromMonth, fromDay);
            // Dates after the current moment cannot be chosen.
            fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            fromDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Opens on the last chosen end date. The allowed range runs from the start date shown on
     * screen up to now, so the end can never come before the start.
     */
    private void showToDatePicker() {
        try {
            long timeInMilliseconds = System.currentTimeMillis();
            toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    Date date = new Date(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);

                    endDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(date));
                    toYear = year;
                    toMonth = monthOfYear;
                    toDay = dayOfMonth;
                    // A request is sent only when both date texts pass validation; a failing field
                    // is turned red instead.
                    if (isFromDateValid() && isToDateValid()) {
                        sendFundRequest(AppConfig.START_INDEX, AppConfig.PAGE_SIZE, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), AppConfig.showProgress);
                    }
                }
            }, toYear, toMonth, toDay);
            // The end date may not be earlier than the chosen start date
            try {
                // The minimum is read from the start text, which the preset filters also write, so
                // it follows whichever path set the range. If parsing fails, the minimum stays at
                // the current time, which leaves only today selectable.
                String dateString = startDateView.getText().toString().trim();
                SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH);
                Date mDate = sdf.parse(dateString);
                timeInMilliseconds = mDate.getTime();
            } catch (ParseException e) {
                Log.e("Exception", " == " + e);
            }
            toDatePickerDialog.getDatePicker().setMinDate(timeInMilliseconds);
            toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            toDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Returns false for an empty start text or one that InputValidator rejects; in that case it
     * colours the text red and tries to focus the field. A valid date resets the colour to black,
     * clearing an earlier red mark.
     */
    private boolean isFromDateValid() {
        boolean isValid;

        if (startDateView.getText().toString().trim().length() < 1) {

            startDateView.setTextColor(Color.RED);

            focusAndShowKeyboard(startDateView);
            isValid = false;
        } else if (!InputValidator.Companion.isValidDate(startDateView.getText().toString().trim())) {

            startDateView.setTextColor(Color.RED);

            focusAndShowKeyboard(startDateView);
            isValid = false;
        } else {

            startDateView.setTextColor(Color.BLACK);

            isValid = true;
        }

        return isValid;
    }

    /**
     * Applies the same checks and colouring to the end date. The order of the two dates is
     * enforced by the to picker's minimum, not by this method.
     */
    private boolean isToDateValid() {
        boolean isValid;
        if (endDateView.getText().toString().trim().length() < 1) {

            endDateView.setTextColor(Color.RED);

            focusAndShowKeyboard(endDateView);
            isValid = false;
        } else if (!InputValidator.Companion.isValidDate(endDateView.getText().toString().trim())) {

            endDateView.setTextColor(Color.RED);

            focusAndShowKeyboard(endDateView);
            isValid = false;
        } else {

            endDateView.setTextColor(Color.BLACK);

            isValid = true;
        }

        return isValid;
    }

}
