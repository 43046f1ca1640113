/*
 * Shows the funds received into either the main or the DMR wallet over a chosen date range, with a
 * searchable list. The mode extra read in onCreate picks the toolbar title, the request URL and
 * which adapter field is used. Date choices from the spinner, the pickers or a swipe refresh fill
 * inputDate1 and inputDate2 and then call requestFunds. requestFunds sends the session id, amounts
 * and dates through ApiRequestManager with this activity as the listener. onResponse reads the
 * result rows from the shared AppUtils.fundList and calls setupList, which rebuilds the adapter,
 * touch listener and search watcher on each successful load.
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
import com.lanlarel.request.ApiRequestManager;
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

@SuppressWarnings("deprecation")
public class FundRecActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener3 {
    /**
     * Used as the Crashlytics log message in every catch block of this class.
     */
    public static final String TAG = "FundRecActivity";
    /**
     * Only one of the two is assigned on a given screen, chosen by mode in setupList; the search
     * watcher filters through the same one.
     */
    public TransferListAdapter dmrAdapter, adapter;
    public AppSession appSession;
    public LinearLayout searchBar;
    public EditText searchField;
    /**
     * selectedDate holds the spinner's item text. mode starts as "main" and may be replaced by the
     * intent extra; any value other than "dmr" takes the main-wallet branches.
     */
    public String selectedDate = "Today", mode = "main";

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables can be
        // loaded from resources by the compat widgets on this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Context appContext;
    public ResponseListener rechargeListener;
    public ActionListener3 resultListener;
    public PopupDialog progressDialog;
    public Calendar calendar;
    public SwipeRefreshLayout swipeLayout;
    public Spinner date;

    public TextView inputDate1, inputDate2;
    public DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * Seed values for the two date pickers. The months are zero-based as Calendar.MONTH gives
     * them, so March is held as 2. onCreate overwrites all six with today's date.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 1, toDay = 1, toMonth = 1, toYear = 1;
    public AppCompatImageView searchAnim;
    /**
     * Kept so that setupList can remove the previous listener before adding a new one.
     */
    private RecyclerTouchListener touchListener;
    /**
     * Kept for the same reason as touchListener, so that repeated setupList runs leave one watcher
     * on the field.
     */
    private TextWatcher searchWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden on open. focusAndShowKeyboard switches this to visible, and
        // closing the search bar switches it back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_fundtransfer);
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());

        // These self-references are what ApiRequestManager and FundListAdapter receive as
        // callbacks. onResponse arrives through rechargeListener.
        FundRecActivity.this.appContext = FundRecActivity.this;
        FundRecActivity.this.rechargeListener = FundRecActivity.this;
        FundRecActivity.this.resultListener = FundRecActivity.this;

        // Built on the application context and used for wallet names, the session id and every
        // alert or progress dialog.
        appSession = new AppSession(getApplicationContext());

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A value of "dmr" selects the DMR wallet title, URL and adapter everywhere mode
                // is checked.
                mode = (String) bundle.get(AppConfig.EXTRA_REPORT_TYPE);
            }
        } catch (Exception e) {
            // If reading the extra throws, the failure is logged and mode stays at "main".
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        swipeLayout = findViewById(R.id.swirefersh);
        swipeLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green,
                R.color.swipe_blue);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title joins the wallet name for the mode with the fund receive label.
        if (mode.equals("dmr")) {
            toolbar.setTitle(appSession.getDmrWalletName() + " " + getResources().getString(R.string.fund_receive));
        } else {
            toolbar.setTitle(appSession.getMainWalletName() + " " + getResources().getString(R.string.fund_receive));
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
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);

        // Both picker seeds start at today, so the first picker opened shows the current date.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        inputDate1 = findViewById(R.id.inputDate1);
        inputDate2 = findViewById(R.id.inputDate2);

        searchAnim = findViewById(R.id.search_anim);

        // Both fields start with today's date. onCreate makes no request itself; the first load
        // comes through the spinner listener when it reports its selection.
        inputDate1.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        inputDate2.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        date = findViewById(R.id.date);
        date.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        try {
                            // The custom date row is hidden for every selection; only the Custom
                            // branch shows it again.
                            findViewById(R.id.date_section).setVisibility(View.GONE);

                            // A fresh Calendar on each selection makes every offset count back
                            // from the current moment.
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date(System.currentTimeMillis()));
                            // The item text is matched against literal labels, so spinner entries
                            // must match these strings exactly. A label matching none of them does
                            // nothing.
                            selectedDate = date.getSelectedItem().toString();
                            if (selectedDate.equals("Today")) {
                                inputDate1.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                                inputDate2.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                                // Sets the shared static flag so that requestFunds shows a
                                // progress dialog. Swipe refresh and custom picks reuse whatever
                                // value this flag holds.
                                AppConfig.showLoader = true;
                                requestFunds(AppConfig.FROM_AMOUNT, AppConfig.TO_AMOUNT, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), AppConfig.showLoader);
                            } else if (selectedDate.equals("Yesterday")) {
                                // Yesterday puts the same day in both fields, one day back from
                                // today.
                                cal.add(Calendar.DATE, -1);
                                inputDate1.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(cal.getTime()));
                                inputDate2.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(cal.getTime()));
                                AppConfig.showLoader = true;
                                requestFunds(AppConfig.FROM_AMOUNT, AppConfig.TO_AMOUNT, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), AppConfig.showLoader);
                            } else if (selectedDate.equals("Last 7 days")) {
                                // Only the start moves back. On the 10th of a month, the range
                                // becomes the 3rd to the 10th.
                                cal.add(Calendar.DATE, -7);
                                inputDate1.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(cal.getTime()));
                                inputDate2.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                                AppConfig.showLoader = true;
                                requestFunds(AppConfig.FROM_AMOUNT, AppConfig.TO_AMOUNT, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), AppConfig.showLoader);
                            } else if (selectedDate.equals("Last 30 days")) {
                                cal.add(Calendar.DATE, -30);
                                inputDate1.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(cal.getTime()));
                                inputDate2.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                                AppConfig.showLoader = true;
                                requestFunds(AppConfig.FROM_AMOUNT, AppConfig.TO_AMOUNT, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), AppConfig.showLoader);
                            } else if (selectedDate.equals("Last 60 days")) {
                                cal.add(Calendar.DATE, -60);
                                inputDate1.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(cal.getTime()));
                                inputDate2.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                                AppConfig.showLoader = true;
                                requestFunds(AppConfig.FROM_AMOUNT, AppConfig.TO_AMOUNT, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), AppConfig.showLoader);
                            } else if (selectedDate.equals("Custom")) {
                                // Custom resets both fields to today and opens the from picker. No
                                // request is sent until the to picker's OK is pressed.
                                findViewById(R.id.date_section).setVisibility(View.VISIBLE);
                                inputDate1.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                                inputDate2.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                        Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                                showFromDatePickerDialog();
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e("Exception", " == " + e);
                        }
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

        // Each icon reopens its own picker. The to picker's lower bound always comes from the
        // current text of inputDate1.
        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);

        try {
            swipeLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Refreshing data on server
                            if (isFromDateValid() && isToDateValid()) {
                                requestFunds(AppConfig.FROM_AMOUNT, AppConfig.TO_AMOUNT, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), AppConfig.showLoader);
                            } else {
                                swipeLayout.setRefreshing(false);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The soft input mode changes only if the view actually takes focus. A view that cannot take
     * focus leaves the keyboard as it was.
     */
    private void focusAndShowKeyboard(final View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Showing Date Picker Dialog on click of Date Edit Text
    private void showFromDatePickerDialog() {
        try {
            // The picker opens on the last from date chosen, or today. On OK it writes inputDate1
            // and stores the zero-based fields, then opens the to picker, so a from choice always
            // leads into a to choice.
            fromDatePickerDialog = new DatePickerDialog(FundRecActivity.this, new
                    DatePickerDialog.OnDateSetListener() {

                        // Click listener for "OK" Button
                        @Override
                        public void onDateSet(DatePicker datepicker, int selectedYear,
                                              int selectedMonth, int selectedDay) {

                            // Creating Date Objects
                            Date oldDate = new Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);

                            // Setting the formatted Old Date in Text View
                            inputDate1.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                    Locale.ENGLISH).format(oldDate));

                            // Variables used for Creating Old Date Object
                            fromYear = selectedYear;
                            // selectedMonth stays zero-based here so the picker can reopen on it.
                            // The +1 above is only for the month/day/year text: March arrives as 2
                            // and the text starts with "3/".
                            fromMonth = selectedMonth;
                            fromDay = selectedDay;
                            // Continues straight on to the end date, whose lower bound is read
                            // from the inputDate1 text just written.
                            showToDatePickerDialog();
                        }
                    }, fromYear, fromMonth, fromDay);

            // Setting Maximum selectable Date to today
            fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            // The max date set just above keeps the start date from being later than today.
            fromDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    // Showing Date Picker Dialog on click of Date Edit Text
    private void showToDatePickerDialog() {
        try {
            // Default lower bound. If inputDate1 cannot be parsed, the bound stays at now, and
            // with the max also at now only today can be chosen.
            long minDate = System.currentTimeMillis();
            toDatePickerDialog = new DatePickerDialog(FundRecActivity.this, new
                    DatePickerDialog.OnDateSetListener() {

                        // Click listener for "OK" Button
                        @Override
                        public void onDateSet(DatePicker datepicker, int selectedYear,
                                              int selectedMonth, int selectedDay) {

                            // Creating Date Objects
                            Date newDate = new Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);

                            // Setting the formatted New Date in Text View
                            inputDate2.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                    Locale.ENGLISH).format(newDate));

                            // Variables used for Creating New Date Object
                            toYear = selectedYear;
                            // Stored zero-based, like the from fields, so that reopening the
                            // picker starts on this date.
                            toMonth = selectedMonth;
                            toDay = selectedDay;

                            // A request is sent only after OK on the to picker and with both
                            // fields valid. The loader shows according to the shared
                            // AppConfig.showLoader.
                            if (isFromDateValid() && isToDateValid()) {
                                requestFunds(AppConfig.FROM_AMOUNT, AppConfig.TO_AMOUNT, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), AppConfig.showLoader);
                            }
                        }
                    }, toYear, toMonth, toDay);
            try {
                // The field is parsed with the same format and locale it was written with, so a
                // date set by any branch in this class parses back.
                String dateFromDlt = inputDate1.getText().toString().trim();
                DateFormat formatter = new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH);
                Date fromDate = formatter.parse(dateFromDlt);
                minDate = fromDate.getTime();
            } catch (ParseException e) {
                Log.e("Exception", " == " + e);
            }
            // The lower bound set here keeps the end date from falling before the start date.
            toDatePickerDialog.getDatePicker().setMinDate(minDate);
            toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            toDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * An empty field or a string rejected by InputValidator turns red, gets focus and returns
     * false. A passing field is reset to black, which undoes an earlier red mark.
     */
    private boolean isFromDateValid() {
        if (inputDate1.getText().toString().trim().length() < 1) {
            inputDate1.setTextColor(Color.RED);
            focusAndShowKeyboard(inputDate1);
            return false;
        } else if (!InputValidator.Companion.isValidDate(inputDate1.getText().toString().trim())) {
            inputDate1.setTextColor(Color.RED);
            focusAndShowKeyboard(inputDate1);
            return false;
        } else {
            inputDate1.setTextColor(Color.BLACK);
        }


        return true;
    }

    /**
     * Checks inputDate2 by the same rules as isFromDateValid.
     */
    private boolean isToDateValid() {
        if (inputDate2.getText().toString().trim().length() < 1) {
            inputDate2.setTextColor(Color.RED);
            focusAndShowKeyboard(inputDate2);
            return false;
        } else if (!InputValidator.Companion.isValidDate(inputDate2.getText().toString().trim())) {
            inputDate2.setTextColor(Color.RED);
            focusAndShowKeyboard(inputDate2);
            return false;
        } else {
            inputDate2.setTextColor(Color.BLACK);
        }


        return true;
    }

    @Override
    public void onResponse(String code, String body) {
        try {
            // Every response first clears any progress dialog and the swipe indicator, whatever
            // its code. The null check covers requests sent without a dialog.
            if (progressDialog != null)
                progressDialog.dismiss();
            swipeLayout.setRefreshing(false);
            // "FUND" means success. The rows are read from the shared AppUtils.fundList rather
            // than from the body string.
            if (code.equals("FUND")) {
                // An empty list is still a success code, but it shows the no-results image instead
                // of the list.
                if (AppUtils.fundList.size() > 0) {
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    setupList();
                    searchAnim.setVisibility(View.GONE);
                    // While the list is shown, the image is reset to the searching graphic so that
                    // it is not left showing no-results.
                    searchAnim.setImageResource(R.drawable.searching_data);
                } else {
                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    searchAnim.setVisibility(View.VISIBLE);
                    searchAnim.setImageResource(R.drawable.no_search_found);
                }
            } else if (code.equals("ERROR") || code.equals("ELSE")) {
                // A body of "[]" is an empty JSON array, so it gets the not-found message instead
                // of the raw text. Any other body is shown as the alert text.
                if (body.equals("[]")) {
                    appSession.showDialog(appContext, DialogType.ALERT,
                            getResources().getString(R.string.oops), getString(R.string.not_found));
                } else {
                    appSession.showDialog(appContext, DialogType.ALERT,
                            getResources().getString(R.string.oops), body);
                }
                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                searchAnim.setVisibility(View.VISIBLE);
                searchAnim.setImageResource(R.drawable.no_search_found);
            } else {
                // Any code other than FUND, ERROR or ELSE gets the generic not-found alert and the
                // empty-state image.
                appSession.showDialog(appContext, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.not_found));
                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                searchAnim.setVisibility(View.VISIBLE);
                searchAnim.setImageResource(R.drawable.no_search_found);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * isFilter decides whether a progress dialog is shown. onResponse dismisses that dialog
     * when the response arrives.
     */
    public final void requestFunds(String fAmt, String tAmt, String fDate, String tDate, boolean isFilter) {
        try {
            // When there is no network, no request is sent. The swipe indicator is stopped here,
            // since no response will come back to stop it.
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                if (isFilter) {
                    if (progressDialog != null) {
                        // The dialog already shown is dismissed before a new one replaces the
                        // field, so that onResponse can still reach and dismiss the current one.
                        progressDialog.dismiss();
                    }
                    progressDialog = appSession.showDialog(appContext, DialogType.PROGRESS, 0, false);
                }

                Map<String, String> params = new HashMap<>();
                // Amount bounds are the fixed AppConfig values. Dates are sent as the trimmed text
                // in the display format.
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.KEY_FROM_AMOUNT, fAmt);
                params.put(AppConfig.KEY_TO_AMOUNT, tAmt);
                params.put(AppConfig.KEY_FROM_DATE, fDate);
                params.put(AppConfig.KEY_TO_DATE, tDate);
                params.put(AppConfig.KEY_REQUEST_TYPE, AppConfig.REQUEST_TYPE);
                // Only the URL differs by mode. The response returns through rechargeListener,
                // which is this activity's onResponse.
                if (mode.equals("dmr")) {
                    ApiRequestManager.getInstance(appContext).send(rechargeListener, AppConfig.DMR_FUND_RECEIVE_URL, params);
                } else {
                    ApiRequestManager.getInstance(appContext).send(rechargeListener, AppConfig.FUND_RECEIVE_URL, params);
                }
            } else {
                swipeLayout.setRefreshing(false);
                appSession.showDialog(appContext, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Required by ActionListener3. This screen takes no action on recharge results.
     */
    @Override
    public void onAction(AppSession session, RechargeBean recharge, String transId,
                                 String premsg, String postmsg) {
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            // Dispatch is by view id with if/else rather than switch; the lint suppression above
            // covers the resource-id check.
            int id = v.getId();
            if (id == R.id.search_btn) {
                // Opening search hides the search button. Closing restores it, hides the keyboard
                // and clears the query.
                searchBar.setVisibility(View.VISIBLE);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            } else if (id == R.id.search_x) {
                searchBar.setVisibility(View.GONE);
                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
                try {
                    // A failure while hiding the keyboard is ignored, so the remaining close steps
                    // still run.
                    InputMethodManager inputManager = (InputMethodManager)
                            FundRecActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding the keyboard
                    inputManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception e) {
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Clearing the text fires the search watcher, once setupList has installed it,
                // with an empty query.
                searchField.setText("");
            } else if (id == R.id.date_icon1) {
                // Opening the from picker also chains into the to picker once a date is set.
                showFromDatePickerDialog();
            } else if (id == R.id.date_icon2) {
                showToDatePickerDialog();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Method to set up Recycler View List items.
     */
    public void setupList() {
        try {
            // Leaves the shared loader flag set, so later refreshes and custom picks show the
            // progress dialog.
            AppConfig.showLoader = true;
            RecyclerView recyclerView = findViewById(R.id.activity_listview);
            // A new layout manager and adapter are built on every successful response. The adapter
            // receives the shared fundList, this activity as the action listener, the current date
            // texts and the mode.
            recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            if (mode.equals("dmr")) {
                this.dmrAdapter = new TransferListAdapter(FundRecActivity.this, AppUtils.fundList, resultListener, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), mode);
                recyclerView.setAdapter(this.dmrAdapter);
            } else {
                this.adapter = new TransferListAdapter(FundRecActivity.this, AppUtils.fundList, resultListener, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), mode);
                recyclerView.setAdapter(this.adapter);
            }

            /**
             * Interface to handle touch events of Recycler View.
             */
            if (touchListener != null) {
                // Removing the old listener keeps repeated responses from stacking touch listeners
                // on the same RecyclerView. Both click callbacks of the new one do nothing.
                recyclerView.removeOnItemTouchListener(touchListener);
            }
            touchListener = new RecyclerTouchListener(appContext,
                    recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            });
            recyclerView.addOnItemTouchListener(touchListener);

            // setupList runs on each successful response. Every run replaces the watcher on this
            // same field.
            searchField = findViewById(R.id.search_field);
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
                    // The query is lowercased with the default locale. It goes to the adapter that
                    // matches mode, which the same setupList run has just assigned.
                    if (mode.equals("dmr")) {
                        dmrAdapter.filter(searchField.getText().toString()
                                .toLowerCase(Locale.getDefault()));
                    } else {
                        adapter.filter(searchField.getText().toString()
                                .toLowerCase(Locale.getDefault()));
                    }
                }
            };
            // Exactly one watcher is attached, because any earlier one was removed just above.
            searchField.addTextChangedListener(searchWatcher);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
