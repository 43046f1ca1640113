/*
 * Searches the user's transactions by a typed transaction number and lists the matches, with a
 * local text filter over the results. btn_search validates the input, and searchTransactions posts
 * the user id and number through TransactionRequest with this activity as listener. For the
 * "TRANS" code, onResponse reads the shared AppUtils.transactionList rather than the response
 * string, then either builds the list or shows the no-results picture. The filter bar opened by
 * filter_btn narrows the current adapter as its text changes.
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

import com.lanlarel.R;
import com.lanlarel.adapter.TransactionAdapter2;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.TransactionRequest;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TransactionNumberActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Context context;
    public LinearLayout searchBar;
    public EditText searchField;
    public EditText searchTrans;
    public TransactionAdapter2 adapter;
    public AppSession appSession;
    public ResponseListener responseListener;
    public PopupDialog progressDialog;
    public static final String TAG = "TransactionNumberActivity";
    public AppCompatImageView searchAnim;
    /**
     * Set by the first setupResultList so the touch listener and filter watcher are attached only
     * once, although the adapter is rebuilt on every result.
     */
    private boolean resultListenersAdded;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden at launch; init later calls focusField, which switches to
        // ALWAYS_VISIBLE if searchTrans takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transaction);
        AppSession appSession1=new AppSession(TransactionNumberActivity.this);

        appSession1.setupWindow(getWindow(), getWindow().getDecorView());
        init();

    }

    private void init() {
        context = TransactionNumberActivity.this;
        responseListener = this;
        appSession = new AppSession(context);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.search_trans));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.filter_btn).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchTrans = findViewById(R.id.search_trans);
        findViewById(R.id.btn_search).setOnClickListener(this);
        searchAnim = findViewById(R.id.search_anim);
        focusField(searchTrans);
    }

    /**
     * Gives the view focus and, only if focus was granted, switches the window to keep the soft
     * keyboard shown.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        try {
            // filter_btn and the search bar swap visibility, so only one of them is shown at a
            // time.
            if (view.getId() == R.id.filter_btn) {
                searchBar.setVisibility(View.VISIBLE);
                findViewById(R.id.filter_btn).setVisibility(View.GONE);
            } else if (view.getId() == R.id.search_x) {
                searchBar.setVisibility(View.GONE);
                findViewById(R.id.filter_btn).setVisibility(View.VISIBLE);
                try {
                    // Hiding the keyboard has its own catch, so a failure there does not stop the
                    // filter text from being cleared below.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                // Once setupResultList has attached its watcher, clearing the text fires
                // afterTextChanged, which filters with an empty string.
                searchField.setText("");
            } else if (view.getId() == R.id.btn_search) {

                try {
                    if (validateInput()) {

                        // The number is sent first and only then is the field cleared, ready for
                        // the next search.
                        searchTransactions(searchTrans.getText().toString().trim());
                        searchTrans.setText("");

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                    // Runs whether or not validation passed.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                } catch (Exception e) {
                    searchTrans.setText("");
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }

            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Builds a new TransactionAdapter2 over AppUtils.transactionList on each successful result;
     * the early return below keeps touch and text listeners from stacking up on repeated searches.
     */
    public void setupResultList() {

        try {
            RecyclerView listView = findViewById(R.id.activity_listview);
            listView.setVisibility(View.VISIBLE);
            listView.setFitsSystemWindows(true);
            /** initialize adapter with transaction data **/
            adapter = new TransactionAdapter2(context, AppUtils.transactionList);
            /** set linear layout with recycler view**/
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setItemAnimator(new DefaultItemAnimator());
            /**  adapter set on recycler view**/
            listView.setAdapter(adapter);

            if (resultListenersAdded) {
                return;
            }
            resultListenersAdded = true;

            // Both click and long-click handlers do nothing.
            listView.addOnItemTouchListener(new RecyclerTouchListener(context,
                    listView, new RecyclerTouchListener.RecyclerClickListener() {
                @Override
                public void onClick(View view, final int position) {
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));

            searchField = findViewById(R.id.search_field);
            // The watcher reads the adapter field on each change, so after later searches it
            // filters the newest adapter. Input is lowercased with the default locale, e.g. "TX12"
            // becomes "tx12".
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault())
                    );
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    /**
     * Text that is blank after trimming shows the enter_trans_search alert and returns false; an
     * exception also returns false, so no request is sent.
     */
    private boolean validateInput() {
        try {

            if (searchTrans.getText().toString().trim().length() < 1) {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.enter_trans_search));

                return false;
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return false;
    }


    /**
     * Without a network only an alert is shown and no progress dialog is stored; otherwise the
     * reply comes back through onResponse.
     */
    public final void searchTransactions(String transNumber) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                params.put(AppConfig.KEY_NUMBER, transNumber);
                params.put(AppConfig.FORMAT_KEY, AppConfig.FORMAT_VALUE);
                // call request method
                TransactionRequest.getInstance(context).send(responseListener, AppConfig.TRANSACTION_SEARCH_URL, params);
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
     * "TRANS" shows the filled list, or the no-results picture when the list is empty. "ERROR" or
     * "ELSE" shows not_found for a body of "[]" and the body itself otherwise. Any other code
     * shows not_found and hides the list.
     */
    @Override
    public void onResponse(String RESPONCE_CODE, String response) {
        try {
            // Dismissed first so the progress dialog closes for every code, errors included.
            dismissProgress();
            if (RESPONCE_CODE.equals("TRANS")) {
                if (AppUtils.transactionList.size() > 0) {
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    setupResultList();
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    searchAnim.setVisibility(View.GONE);
                    searchAnim.setImageResource(R.drawable.searching_data);
                } else {
                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    searchAnim.setVisibility(View.VISIBLE);
                    searchAnim.setImageResource(R.drawable.no_search_found);

                }
            } else if (RESPONCE_CODE.equals("ERROR") || RESPONCE_CODE.equals("ELSE")) {
                if (response.equals("[]")) {
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                            getString(R.string.not_found));
                } else {
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                            response);
                }

                // List visibility is left unchanged in this branch, so results from an earlier
                // search can stay on screen.
                searchAnim.setVisibility(View.VISIBLE);
                searchAnim.setImageResource(R.drawable.no_search_found);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.not_found));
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

    private void dismissProgress() {
        // The null check covers a response arriving when no progress dialog was stored.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
