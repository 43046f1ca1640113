/*
 * Shows the user's payment requests in a list with swipe-to-refresh and a text filter.
 * fetchRequests posts the stored token through PaymentRequestClient, with this activity as
 * ResponseListener. onResponse then reads the shared AppUtils.paymentRequestList and either
 * rebuilds the list through setupList or shows a no-results image. The same fetch runs on launch,
 * on a swipe refresh without the progress dialog, and whenever onAction is called; the adapter
 * receives this activity as its ActionListener. The filter and close buttons toggle the search
 * bar, and its text is passed lowercased to the adapter's filter.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlarel.R;
import com.lanlarel.adapter.RequestsAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.PaymentRequestClient;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserPaymentRequestActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener {

    public RequestsAdapter adapter;
    public EditText searchField;
    public Context context;
    public LinearLayout searchBar;
    public PopupDialog progressDialog;
    public AppCompatImageView searchAnim;
    public AppSession session;
    public SwipeRefreshLayout swipeRefresh;
    public ActionListener actionListener;
    public ResponseListener responseListener;
    /**
     * Becomes true once setupList has attached the touch listener and text watcher, so later
     * responses reuse them instead of stacking duplicates that would each filter again.
     */
    private boolean listenersAdded;
    public static final String TAG = "UserPaymentRequestActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard closed when the screen opens, even though the layout contains the
        // search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_requestlist);
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        actionListener=this;
        responseListener = this;
        // Unlike the activity context used for dialogs, this AppSession is built on the
        // application context.
        session = new AppSession(getApplicationContext());

        swipeRefresh=findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.user_payment_req));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.filter_btn).setOnClickListener(this);

        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);
        findViewById(R.id.search_x).setOnClickListener(this);


        searchAnim = findViewById(R.id.search_anim);

        // The initial load uses the current value of AppConfig.SHOW_PROGRESS, a shared flag that
        // setupList sets back to true. The refresh below passes NO_PROGRESS because the swipe
        // spinner already shows activity.
        fetchRequests(AppConfig.SHOW_PROGRESS);
        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchRequests(AppConfig.NO_PROGRESS);

                }

            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The filter button and the search bar swap visibility: opening search hides the
            // button, and closing it brings the button back.
            if (view.getId() == R.id.filter_btn) {
                searchBar.setVisibility(View.VISIBLE);
                findViewById(R.id.filter_btn).setVisibility(View.GONE);

            } else if (view.getId() == R.id.search_x) {

                searchBar.setVisibility(View.GONE);
                findViewById(R.id.filter_btn).setVisibility(View.VISIBLE);
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager)

                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Keyboard hiding is wrapped separately, so a failure there does not stop the
                    // field from being cleared below.
                    inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // Once the list has been built, clearing the text fires the watcher added in
                // setupList, which filters with an empty string.
                searchField.setText("");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }

    @Override
    public void onAction(String from, String eventID, String reportToBackend) {
        fetchRequests(AppConfig.SHOW_PROGRESS);
    }


    /**
     * showProgress only decides whether the progress dialog opens; when online, the request is
     * sent either way. Offline, the swipe spinner is stopped and an alert shown, since no request
     * goes out and no response will stop the spinner.
     */
    public void fetchRequests(boolean showProgress) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                if (showProgress)
                    progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                // This request identifies the user by the stored token, unlike the password
                // change, which sends the session id.
                params.put(AppConfig.UNIQUE_KEY, session.getToken());
                params.put(AppConfig.PAYMODE, AppConfig.DEFAULT_PAYMODE);
                PaymentRequestClient requestClient = PaymentRequestClient.getInstance(context);
                requestClient.send(responseListener, AppConfig.PAYMENT_REQUEST_URL, params);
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
     * Called on every response that has data. Each call builds a new adapter; the touch listener
     * and text watcher are added to the views only on the first call.
     */
    public void setupList() {
        try {
            // Resets the shared flag, so later fetches that pass SHOW_PROGRESS, such as onAction,
            // open the progress dialog again.
            AppConfig.SHOW_PROGRESS = true;
            RecyclerView recyclerView = findViewById(R.id.activity_listview);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setFitsSystemWindows(true);

            // The adapter wraps the shared AppUtils.paymentRequestList and is given
            // actionListener, so its calls lead to onAction and a fresh fetch.
            adapter = new RequestsAdapter(UserPaymentRequestActivity.this, AppUtils.paymentRequestList, actionListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            if (listenersAdded) return;
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.RecyclerClickListener() {

                // Both callbacks are empty, so taps and long presses on rows do nothing here.
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            searchField = findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Reads the adapter field each time the text changes, so it always filters the
                    // adapter built by the latest setupList call. The query is lowercased with the
                    // device locale; for example, "ABC" becomes "abc".
                    String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
            listenersAdded = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResponse(String status, String msg) {
        try {
            // Null only before any fetch has opened a progress dialog.
            if (progressDialog != null)
                progressDialog.dismiss();
            // Stops the swipe spinner for every status, whether or not the list loads.
            swipeRefresh.setRefreshing(false);
            // Switching on a null status throws and is caught below, leaving the list as it was.
            switch (status) {
                // REQ and ELSE are handled the same way: a non-empty shared list is shown and
                // rebound, while an empty one hides the list and shows the no-results image.
                case "REQ":
                    if (!AppUtils.paymentRequestList.isEmpty()) {
                        findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                        setupList();
                        searchAnim.setVisibility(View.GONE);
                        searchAnim.setImageResource(R.drawable.searching_data);
                    } else {
                        findViewById(R.id.activity_listview).setVisibility(View.GONE);
                        searchAnim.setVisibility(View.VISIBLE);
                        searchAnim.setImageResource(R.drawable.no_search_found);

                    }
                    break;
                // ERROR, like any unrecognised status, shows the server message under the generic
                // heading.
                case "ERROR":
                    session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), msg);
                    break;
                case "ELSE":
                    if (!AppUtils.paymentRequestList.isEmpty()) {
                        findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                        setupList();
                        searchAnim.setVisibility(View.GONE);
                        searchAnim.setImageResource(R.drawable.searching_data);
                    } else {
                        findViewById(R.id.activity_listview).setVisibility(View.GONE);
                        searchAnim.setVisibility(View.VISIBLE);
                        searchAnim.setImageResource(R.drawable.no_search_found);

                    }
                    break;
                default:
                    session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), msg);
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
