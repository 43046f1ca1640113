/*
 * Shows downline transaction records for the session's user, filtered by a date range and one
 * chosen downline user. On creation it fills the user spinner from the cached
 * AppUtils.DOWNLINE_USERS list and requests a fresh list from the server. Date presets, the date
 * pickers, the search icon and swipe-to-refresh all lead to fetchDownLines, which sends the text
 * of the two date fields and the selected user's id. Both requests answer through onResponse,
 * which branches on a status tag: "DOWNUSER" rebuilds the spinner and "DOWN" shows
 * AppUtils.DOWNLINE_TRANS in a RecyclerView. The fields status and statusid carry the spinner
 * choice between these callbacks.
 */
package com.lanlarel.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.lanlarel.adapter.DownLineUserAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.config.InputValidator;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.DownLineUserBean;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.RequestManager;
import com.lanlarel.request.RequestSender;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DownLineUsersActivity extends AppCompatActivity
        implements View.OnClickListener, ResponseListener, ActionListener3 {

    private Toolbar toolbar;
    private Calendar calendar;
    /**
     * Seed values only; onCreate replaces all six with today's date. Months are zero-based, as
     * Calendar.MONTH and DatePickerDialog both use, so they pass straight back into the pickers as
     * their initial dates.
     */
    private int fromDay = 1, fromMonth = 1, fromYear = 2022, toDay = 1, toMonth = 1, toYear = 2022;
    private Context context;
    private LinearLayout searchBar;
    private EditText searchField;
    private AppCompatImageView searchAnim;
    public static final String TAG = DownLineUsersActivity.class.getSimpleName();
    /**
     * Raw list of spinner labels, null until setupStatusSpinner first runs; the user spinner's
     * listener resolves statusid only once this is non-null.
     */
    ArrayList names;
    /**
     * Holds only the latest progress dialog, which onResponse dismisses whichever request answers.
     */
    PopupDialog dialog;
    DatePickerDialog fromDateDialog, toDateDialog;
    private AppSession session;
    private DownLineUserAdapter adapter;
    private Spinner dateSpinner, statusSpinner;
    private TextView fromDateText, toDateText;
    private String defaultUser = "--Select User--";
    /**
     * status starts equal to the placeholder label, so checkUserSelected fails until a real user
     * is picked; statusid starts empty and is sent as the downline id until a name is resolved.
     */
    private String date1 = "Today", status = "--Select User--", statusid = "";
    ResponseListener listener;
    ActionListener3 clickListener;
    private SwipeRefreshLayout swipe;
    /**
     * searchWatcher and itemTouchListener are kept so that showUserList can detach the previous
     * instances before attaching new ones on each "DOWN" response.
     */
    private TextWatcher searchWatcher;
    private RecyclerView.OnItemTouchListener itemTouchListener;

    public DownLineUsersActivity() {

    }

    static {
        // Lets vector drawables be loaded from resources through AppCompat; it runs once, when the
        // class is loaded, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Soft input mode 3 is set here and again after a search or when the search bar closes;
        // focusInput switches it to 5 when a date field fails a check.
        this.getWindow().setSoftInputMode(3);

        setContentView(R.layout.activity_down);
        // A short-lived AppSession is used only to style the window, while the one kept in session
        // is built from the application context.
        new AppSession(this).setupWindow(this.getWindow(), this.getWindow().getDecorView());
        this.context = this;
        this.listener = this;
        this.clickListener = this;
        this.session = new AppSession(getApplicationContext());

        swipe = findViewById(R.id.swirefersh);
        swipe.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.downline_trans));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.findViewById(R.id.filter_btn).setOnClickListener(this);
        this.searchBar = this.findViewById(R.id.search_bar);
        this.searchField = this.findViewById(R.id.search_field);
        this.findViewById(R.id.search_x).setOnClickListener(this);
        this.searchAnim = this.findViewById(R.id.search_anim);
        this.calendar = Calendar.getInstance();
        // Both ends of the range start at today, matching the text written into the two date
        // fields just below.
        this.fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.fromMonth = calendar.get(Calendar.MONTH);
        this.fromYear = calendar.get(Calendar.YEAR);
        this.toDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.toMonth = calendar.get(Calendar.MONTH);
        this.toYear = calendar.get(Calendar.YEAR);
        this.fromDateText = this.findViewById(R.id.inputDate1);
        this.toDateText = this.findViewById(R.id.inputDate2);
        this.fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        this.toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        this.dateSpinner = (Spinner) findViewById(R.id.date);
        // Each selection hides the custom date row, rewrites both date fields from the preset and,
        // except for "Custom", fetches at once. These branches skip the date and user checks, so
        // statusid is sent as it currently stands.
        this.dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    findViewById(R.id.date_section).setVisibility(View.GONE);
                    Calendar c = Calendar.getInstance();
                    // c starts at the current time; each preset moves only this copy back, so the
                    // "to" field keeps today's date.
                    c.setTime(new Date(System.currentTimeMillis()));
                    date1 = dateSpinner.getSelectedItem().toString();
                    if (date1.equals("Today")) {
                        fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        // AppConfig.SHOW_PROGRESS is a shared static flag; setting it here also
                        // makes later refresh, search and picker fetches show the progress dialog.
                        AppConfig.SHOW_PROGRESS = true;
                        fetchDownLines(AppConfig.API_START, AppConfig.API_END,
                                fromDateText.getText().toString().trim(),
                                toDateText.getText().toString().trim(),
                                statusid, AppConfig.SHOW_PROGRESS);
                    } else if (date1.equals("Yesterday")) {
                        c.add(Calendar.DATE, -1);
                        fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(c.getTime()));
                        toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(c.getTime()));
                        AppConfig.SHOW_PROGRESS = true;
                        fetchDownLines(AppConfig.API_START, AppConfig.API_END,
                                fromDateText.getText().toString().trim(),
                                toDateText.getText().toString().trim(),
                                statusid, AppConfig.SHOW_PROGRESS);
                    } else if (date1.equals("Last 7 days")) {
                        // Example: on the 10th of a month, "Last 7 days" gives a from date of the
                        // 3rd and a to date of the 10th, so the span covers eight calendar days
                        // when both ends are inclusive.
                        c.add(Calendar.DATE, -7);
                        fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(c.getTime()));
                        toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.SHOW_PROGRESS = true;
                        fetchDownLines(AppConfig.API_START, AppConfig.API_END,
                                fromDateText.getText().toString().trim(),
                                toDateText.getText().toString().trim(),
                                statusid, AppConfig.SHOW_PROGRESS);
                    } else if (date1.equals("Last 30 days")) {
                        c.add(Calendar.DATE, -30);
                        fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(c.getTime()));
                        toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.SHOW_PROGRESS = true;
                        fetchDownLines(AppConfig.API_START, AppConfig.API_END,
                                fromDateText.getText().toString().trim(),
                                toDateText.getText().toString().trim(),
                                statusid, AppConfig.SHOW_PROGRESS);
                    } else if (date1.equals("Last 60 days")) {
                        c.add(Calendar.DATE, -60);
                        fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(c.getTime()));
                        toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConfig.SHOW_PROGRESS = true;
                        fetchDownLines(AppConfig.API_START, AppConfig.API_END,
                                fromDateText.getText().toString().trim(),
                                toDateText.getText().toString().trim(),
                                statusid, AppConfig.SHOW_PROGRESS);
                    } else if (date1.equals("Custom")) {
                        // "Custom" reveals the date row, resets both fields to today and opens the
                        // from-picker, which chains to the to-picker; the fetch happens only when
                        // the to date is set.
                        findViewById(R.id.date_section).setVisibility(View.VISIBLE);
                        fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        showFromDatePicker();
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
        this.findViewById(R.id.date_icon1).setOnClickListener(this);
        this.findViewById(R.id.date_icon2).setOnClickListener(this);
        this.findViewById(R.id.icon_search).setOnClickListener(this);

        this.statusSpinner = (Spinner) findViewById(R.id.status);
        this.statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Stores the label even when it is the placeholder, so selecting the
                    // placeholder again makes checkUserSelected fail.
                    status = statusSpinner.getSelectedItem().toString();
                    if (names != null) {
                        // Maps the chosen name back to an id through AppSession. The guard skips
                        // this before the spinner has been filled once.
                        statusid = AppSession.getUserIdByName(context, status);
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
        // The spinner is filled from the cached user list first. fetchData then refreshes that
        // list, and onResponse rebuilds the spinner on "DOWNUSER".
        setupStatusSpinner();
        fetchData();
        try {
            this.swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The checks short-circuit in order from date, to date, then user, so only the
                    // first failing one marks its field or shows an alert.
                    if (checkFromDate() &&
                            checkToDate() && checkUserSelected()) {
                        fetchDownLines(AppConfig.API_START, AppConfig.API_END,
                                fromDateText.getText().toString().trim(),
                                toDateText.getText().toString().trim(),
                                statusid, AppConfig.SHOW_PROGRESS);
                    } else {
                        // Without this, a failed check would leave the refresh spinner turning,
                        // because no request is sent and onResponse never runs.
                        swipe.setRefreshing(false);
                    }
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Fills the user spinner with all Downline-Users names.
     */
    private void setupStatusSpinner() {
        try {
            // A null or empty cache falls to the else branch, which leaves the placeholder as the
            // only choice.
            if (AppUtils.DOWNLINE_USERS != null && AppUtils.DOWNLINE_USERS.size() > 0) {
                names = new ArrayList<>();
                // The placeholder always sits at index 0, and user names follow in cache order.
                // For example, three cached users give four entries, and names land at indexes 1
                // to 3 because j always equals i + 1.
                names.add(0, defaultUser);
                int j = 1;
                for (int i = 0; i < AppUtils.DOWNLINE_USERS.size(); i++) {
                    names.add(j, ((DownLineUserBean) AppUtils.DOWNLINE_USERS.get(i)).getName());
                    j++;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_list_item_1, names);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                // Setting a new adapter resets the selection to position 0, so the spinner shows
                // the placeholder again after every rebuild.
                this.statusSpinner.setAdapter(adapter);
            } else {
                names = new ArrayList<>();
                names.add(0, defaultUser);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_list_item_1, names);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                this.statusSpinner.setAdapter(adapter);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void fetchDownLines(String api_start, String api_end,
                                String fromDate, String toDate, String id, boolean showLoader) {
        try {
            // When the device is offline, no request is sent; the refresh indicator is stopped and
            // an alert is shown instead.
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                if (showLoader) {
                    // Only the most recent progress dialog is kept in this field, and it is the
                    // one onResponse dismisses.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The progress dialog is shown without cancel or timeout options here; only
                    // onResponse dismisses it.
                    dialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                }
                final Map<String, String> requestParams = new HashMap<>();
                // The request carries the session user, the fixed paging window from AppConfig,
                // the two date strings exactly as shown in the fields, the selected downline id
                // and the fixed mode value.
                requestParams.put(AppConfig.USER_ID_KEY, session.getUserId());
                requestParams.put(AppConfig.START_KEY, api_start);
                requestParams.put(AppConfig.END_KEY, api_end);
                requestParams.put(AppConfig.FROM_DATE_KEY, fromDate);
                requestParams.put(AppConfig.TO_DATE_KEY, toDate);
                // id may be empty when a preset fired before any user was chosen.
                requestParams.put(AppConfig.DOWNLINE_ID_KEY, id);
                requestParams.put(AppConfig.MODE_KEY, AppConfig.MODE_VALUE);
                // Transaction requests go through RequestSender, while the user list goes through
                // RequestManager. Both report back to onResponse through listener.
                RequestSender.getInstance(this).send(
                        listener, AppConfig.DOWNLINE_TRANS_URL, requestParams);
            } else {
                swipe.setRefreshing(false);
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Loads the list of downline users.
     */
    private void fetchData() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                // The refresh indicator is cleared in onResponse, or in the catch below if sending
                // fails.
                swipe.setRefreshing(true);
                final Map<String, String> requestParams = new HashMap<>();
                requestParams.put(AppConfig.USER_ID_KEY, session.getUserId());
                requestParams.put(AppConfig.MODE_KEY, AppConfig.MODE_VALUE);
                // The list request sends only the user id and mode, so the downline list does not
                // depend on the chosen dates or user.
                RequestManager.getInstance(this).send(
                        this.listener, AppConfig.DOWNLINE_USERS_URL, requestParams);
            } else {
                this.swipe.setRefreshing(false);
                this.session.showDialog(this.context, DialogType.ALERT,
                        this.getResources().getString(R.string.oops),
                        this.getString(R.string.internet));
            }
        } catch (Exception e) {
            swipe.setRefreshing(false);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void focusInput(View paramView) {
        // The input mode changes only when the view actually took focus.
        if (paramView.requestFocus()) {
            this.getWindow().setSoftInputMode(5);
        }
    }

    /**
     * The parameter status hides the field of the same name, so inside this method it is the
     * response tag, not the user selection; a null tag throws and ends in the catch.
     */
    @Override
    public void onResponse(String status, String message) {
        try {
            // Every response ends the progress dialog and refresh indicator first, whatever its
            // kind, so an error reply also unblocks the screen.
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            this.swipe.setRefreshing(false);
            if (status.equals("DOWNUSER")) {
                setupStatusSpinner();
            } else if (status.equals("DOWN")) {
                // The list and the placeholder image take turns: data shows the list and hides the
                // image, no data hides the list and shows the no-result image.
                if (!AppUtils.DOWNLINE_TRANS.isEmpty()) {
                    this.findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    this.showUserList();
                    this.searchAnim.setVisibility(View.GONE);
                    // The image is swapped while it is hidden, so it shows the searching image
                    // again if it is made visible before the next empty result.
                    this.searchAnim.setImageResource(R.drawable.searching_data);
                } else { // not available
                    this.findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    this.searchAnim.setVisibility(View.VISIBLE);
                    this.searchAnim.setImageResource(R.drawable.no_search_found);
                }
            } else if (status.equals("ELSE")) {
                // "ELSE" and "ERROR" both use the generic oops title with the server message; any
                // other tag becomes the dialog title itself.
                this.session.showDialog(this.context, DialogType.ALERT, this.getResources().getString(R.string.oops), message);
            } else if (status.equals("ERROR")) {
                this.session.showDialog(this.context, DialogType.ALERT, this.getResources().getString(R.string.oops), message);
            } else {
                this.session.showDialog(this.context, DialogType.ALERT, status, message);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Required by ActionListener3; the adapter receives this activity as its click listener, so
     * item actions that reach here have no effect.
     */
    @Override
    public void onAction(AppSession appSession, RechargeBean rechargeBean, String str, String msg, String type) {
    }

    private boolean checkFromDate() {
        // An empty field and a field that InputValidator rejects both get the failure color and
        // focus; a passing field is set back to the other color, so fixing a value clears the
        // mark.
        if (this.fromDateText.getText().toString().trim().length() < 1) {
            this.fromDateText.setTextColor(-65536);
            focusInput(fromDateText);
            return false;
        }
        if (!InputValidator.Companion.isValidDate(this.fromDateText.getText().toString().trim())) {
            this.fromDateText.setTextColor(-65536);
            focusInput(fromDateText);
            return false;
        }
        this.fromDateText.setTextColor(-16777216);
        return true;
    }

    private boolean checkToDate() {
        if (this.toDateText.getText().toString().trim().length() < 1) {
            this.toDateText.setTextColor(-65536);
            focusInput(toDateText);
            return false;
        }
        if (!InputValidator.Companion.isValidDate(this.toDateText.getText().toString().trim())) {
            this.toDateText.setTextColor(-65536);
            focusInput(toDateText);
            return false;
        }
        this.toDateText.setTextColor(-16777216);
        return true;
    }

    private boolean checkUserSelected() {
        try {
            // Compares against the literal label, which must stay equal to defaultUser for the
            // check to work.
            if (status.equals("--Select User--")) {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.select_user));
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        // Reached only when the try block throws, so any error counts as "no user selected".
        return false;
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.filter_btn) {
                searchBar.setVisibility(View.VISIBLE);
                // The filter button and the search bar take turns, so only one of the two is
                // visible at a time.
                findViewById(R.id.filter_btn).setVisibility(View.GONE);
            } else if (view.getId() == R.id.search_x) {
                searchBar.setVisibility(View.GONE);
                findViewById(R.id.filter_btn).setVisibility(View.VISIBLE);
                try {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // searchBar's window token hides the keyboard for the whole window, not just
                    // the search field.
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
                this.getWindow().setSoftInputMode(3);
                // Clearing the text fires the search watcher, if one is attached, which filters
                // with an empty string.
                searchField.setText("");
            } else if (view.getId() == R.id.date_icon1) {
                showFromDatePicker();
            } else if (view.getId() == R.id.date_icon2) {
                showToDatePicker();
            } else if (view.getId() == R.id.icon_search) {
                try {
                    // Unlike the date presets, the search icon fetches only after all three checks
                    // pass; the keyboard is hidden either way.
                    if (checkFromDate() && checkToDate() && checkUserSelected()) {
                        fetchDownLines(AppConfig.API_START, AppConfig.API_END,
                                fromDateText.getText().toString().trim(),
                                toDateText.getText().toString().trim(),
                                statusid, AppConfig.SHOW_PROGRESS);
                    }
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception ex) {
                    Log.e("Exception", " == " + ex);
                }
                this.getWindow().setSoftInputMode(3);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Display the whole Row of Downline-Users details.
     */
    public void showUserList() {
        try {
            RecyclerView nav = this.findViewById(R.id.activity_listview);
            nav.setVisibility(View.VISIBLE);
            nav.setFitsSystemWindows(true);
            adapter = new DownLineUserAdapter(this, AppUtils.DOWNLINE_TRANS, this.clickListener,
                    fromDateText.getText().toString().trim(),
                    toDateText.getText().toString().trim(), statusid);
            nav.setLayoutManager(new LinearLayoutManager(context));
            nav.setItemAnimator(new DefaultItemAnimator());
            nav.setAdapter(adapter);
            // Removing the previous listener first keeps exactly one touch listener on the list,
            // however many times results arrive.
            if (itemTouchListener != null) {
                nav.removeOnItemTouchListener(itemTouchListener);
            }
            // Both callbacks are empty, so touches on rows do nothing at this level.
            itemTouchListener = new RecyclerTouchListener(context, nav, new RecyclerTouchListener.RecyclerClickListener() {
                @Override
                public void onClick(View paramView, int paramInt) {

                }

                @Override
                public void onLongClick(View paramView, int paramInt) {

                }
            });
            nav.addOnItemTouchListener(itemTouchListener);
            this.searchField = this.findViewById(R.id.search_field);
            // Same reasoning as the touch listener: without this removal, each response would add
            // another watcher and filter the list several times per keystroke.
            if (searchWatcher != null) {
                this.searchField.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher reads the adapter field when the text changes, so it always
                    // filters the most recently built adapter; the query is lowercased with the
                    // default locale.
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            };
            this.searchField.addTextChangedListener(searchWatcher);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void showToDatePicker() {
        try {
            // Defaults to now, so if the from field cannot be parsed, the lower bound falls back
            // to the current time and only today can be chosen.
            long date_ship_millis = System.currentTimeMillis();
            toDateDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Builds a "month/day/year" string for the deprecated Date(String)
                            // constructor, adding one to the zero-based month: monthOfYear 0 and
                            // dayOfMonth 5 give "1/5/" followed by the year. The string is read in
                            // the local time zone.
                            Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                            toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                                    Locale.ENGLISH).format(date));
                            toYear = year;
                            toMonth = monthOfYear;
                            toDay = dayOfMonth;
                            // Choosing a to date fetches immediately once the three checks pass,
                            // so the custom range needs no separate search tap.
                            if (checkFromDate() && checkToDate() && checkUserSelected()) {
                                fetchDownLines(AppConfig.API_START, AppConfig.API_END,
                                        fromDateText.getText().toString().trim(),
                                        toDateText.getText().toString().trim(),
                                        statusid, AppConfig.SHOW_PROGRESS);
                            }
                        }
                    }, toYear, toMonth, toDay);
            // the "to" date may not be earlier than the chosen "from" date
            try {
                String date_ship_method = fromDateText.getText().toString().trim();
                // Parses the from field with the same DATE_FORMAT used to write it; a
                // ParseException is logged and leaves the bound at now.
                date_ship_millis = new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).parse(date_ship_method).getTime();
            } catch (ParseException e) {
                Log.e("Exception", " == " + e);
            }
            toDateDialog.getDatePicker().setMinDate(date_ship_millis);
            // Upper bound is the current time, so future dates cannot be picked at either end of
            // the range.
            toDateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            toDateDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void showFromDatePicker() {
        try {
            fromDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT,
                            Locale.ENGLISH).format(date));
                    fromYear = year;
                    fromMonth = monthOfYear;
                    fromDay = dayOfMonth;
                    // Setting the from date always opens the to-picker next, whose minimum is read
                    // from the from field just updated, so the range cannot end before it starts.
                    showToDatePicker();

                }
            }, fromYear, fromMonth, fromDay);
            // Only an upper bound is set here; the from date has no lower limit.
            fromDateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            fromDateDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
