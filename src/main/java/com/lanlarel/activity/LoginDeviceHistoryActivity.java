/*
 * Shows the signed-in user's login history in a searchable, pull-to-refresh list. onCreate builds
 * the toolbar and search controls, then calls fetchHistory, which also serves as the swipe-refresh
 * action. fetchHistory shows a progress dialog and sends the user id and app id to the
 * login-history URL, with this activity as the ResponseListener. onResponse clears both loading
 * indicators. On "LASTLOGIN" it calls setupViews, which binds a HistoryAdapter over
 * AppUtils.DEFAULT_LIST and attaches touch and search listeners; other results show an alert. The
 * filter button and the close button show and hide a search bar whose text filters the adapter.
 */
package com.lanlarel.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlarel.R;
import com.lanlarel.adapter.HistoryAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.ApiRequester;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own click handler and its own network callback, and it hands itself to
 * ApiRequester.
 */
public class LoginDeviceHistoryActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    private static final String TAG = LoginDeviceHistoryActivity.class.getSimpleName();
    private AppSession appSession;
    private Context context;
    /**
     * This is the same object as this, stored so fetchHistory can pass it to ApiRequester.
     */
    private ResponseListener listener;
    /**
     * Holds the most recent progress dialog; fetchHistory replaces it on each request and
     * onResponse dismisses it.
     */
    private PopupDialog loadingDialog;
    private LinearLayout searchBar;
    private EditText searchField;
    private HistoryAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * setupViews runs after every successful response. Keeping the previous touch listener and
     * text watcher lets it remove them before adding new ones, so refreshes do not stack duplicate
     * listeners.
     */
    private RecyclerTouchListener touchListener;
    private TextWatcher searchWatcher;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * This stays null until fetchHistory has shown a progress dialog, hence the check.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout contains
        // the search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_logindevicehistory);
        // Window setup uses a short-lived AppSession built on the activity context, while the
        // stored appSession below uses the application context.
        new AppSession(LoginDeviceHistoryActivity.this).setupWindow(getWindow(), getWindow().getDecorView());
        context = LoginDeviceHistoryActivity.this;
        listener = LoginDeviceHistoryActivity.this;
        appSession = new AppSession(getApplicationContext());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.last_login));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        // Inside this lambda, the parameter named listener hides the listener field.
        toolbar.setNavigationOnClickListener(listener -> {
            //Normal back presses
            finish();
        });

        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);
        // Both search controls are routed to onClick, which toggles the search bar.
        findViewById(R.id.search_x).setOnClickListener(this);
        findViewById(R.id.filter_btn).setOnClickListener(this);

        try {

            // fetchHistory catches its own exceptions, so the refresh listener on the next line is
            // still registered even if the first load fails.
            fetchHistory();
            swipeRefreshLayout.setOnRefreshListener(this::fetchHistory);

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Shared by the first load and pull-to-refresh. The reply arrives later in onResponse, which
     * clears the dialog and the refresh spinner.
     */
    private void fetchHistory() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                // A repeat refresh while a request is pending would otherwise leave the earlier
                // progress dialog on screen.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                params.put(AppConfig.KEY_APP_ID, AppConfig.APP_ID_VALUE);
                // The request is asynchronous, so the list is only built once onResponse receives
                // "LASTLOGIN".
                ApiRequester.getInstance(getApplicationContext()).send(listener, AppConfig.URL_LOGIN_HISTORY, params);
            } else {
                // Offline, no request is sent and onResponse never runs, so the refresh spinner is
                // stopped here instead.
                swipeRefreshLayout.setRefreshing(false);
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rebuilds the list from scratch on every successful response, creating a new adapter each
     * time.
     */
    public void setupViews() {
        try {
            AppConfig.LIST_REFRESHED = true;
            RecyclerView recyclerView = findViewById(R.id.activity_listview);

            LinearLayoutManager verticalLayoutmanager
                    = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(verticalLayoutmanager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter reads the static AppUtils.DEFAULT_LIST rather than the response message
            // passed to onResponse.
            adapter = new HistoryAdapter(this, AppUtils.DEFAULT_LIST);
            recyclerView.setAdapter(adapter);
            if (touchListener != null) {
                recyclerView.removeOnItemTouchListener(touchListener);
            }
            // Both click handlers are empty, so tapping or long-pressing a row does nothing.
            touchListener = new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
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
            // The watcher is recreated with each setupViews call and refers to the adapter field,
            // so filtering always applies to the latest adapter.
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // The query is lowercased in the default locale, so typing "Chrome" filters by
                    // "chrome". This also runs when onClick clears the field, which passes an
                    // empty string.
                    adapter.filter(LoginDeviceHistoryActivity.this.searchField.getText().toString().toLowerCase(Locale.getDefault()));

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
     * The type string selects the branch: "LASTLOGIN" builds the list, and every other type shows
     * an alert.
     */
    @Override
    public void onResponse(String type, String message) {
        try {

            // Both loading indicators are cleared before branching, so every response ends the
            // loading state.
            dismissDialog();
            swipeRefreshLayout.setRefreshing(false);
            if (type.equals("LASTLOGIN")){
                setupViews();
            } else {
                if (type.equals("ERROR") || type.equals("ELSE")) {
                    // A message of exactly "[]" is treated as an empty result and replaced with
                    // the not_found text. Other "ERROR" or "ELSE" messages are shown unchanged,
                    // and any unrecognized type also shows not_found.
                    if (message.equals("[]")) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                                getString(R.string.not_found));
                    } else
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), message);
                } else
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                            getString(R.string.not_found));
            }


        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Closing search hides the bar, brings back the filter button, hides the keyboard and
            // clears the text. Clearing the text fires the search watcher with an empty query once
            // setupViews has run.
            if (v.getId() == R.id.search_x) {
                searchBar.setVisibility(View.GONE);
                findViewById(R.id.filter_btn).setVisibility(View.VISIBLE);
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                searchField.setText("");
            } else if (v.getId() == R.id.filter_btn) {
                // Opening search only shows the bar; this branch does not focus the field or raise
                // the keyboard.
                searchBar.setVisibility(View.VISIBLE);
                findViewById(R.id.filter_btn).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
