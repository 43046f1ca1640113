/*
 * Lists the user's bank accounts. loadBankAccounts checks the network, shows a progress dialog and
 * posts the session token plus a fixed parameter to the bank details URL through RequestManager,
 * with this activity as the listener; it runs from onCreate and on each swipe-to-refresh. The
 * result arrives in onResponse, which stops both spinners and branches on the tag. A "BANK" tag
 * rebuilds the RecyclerView from AppUtils.bankDetailsList, while other tags show an alert and the
 * empty-state image.
 */
package com.lanlarel.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlarel.R;
import com.lanlarel.adapter.BankAccountAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.RequestManager;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public class BankAccountDetailsActivity extends AppCompatActivity implements  View.OnClickListener, ResponseListener{
    public BankAccountAdapter adapter;
    public PopupDialog progressDialog;
    public ResponseListener requestListener;
    public AppSession appSession;
    public SwipeRefreshLayout swipeRefresh;
    public AppCompatImageView emptyStateImage;
    public Context context;
    /**
     * Kept so setupRecyclerView can remove the previous touch listener before adding a new one.
     */
    private RecyclerView.OnItemTouchListener touchListener;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void loadBankAccounts() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                // Replaces progressDialog, which the next onResponse dismisses through
                // hideProgress.
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.SESSION_KEY, appSession.getToken());
                params.put(AppConfig.FIXED_PARAM, AppConfig.FIXED_PARAM_VALUE);
                RequestManager.getInstance(getApplicationContext()).send(requestListener, AppConfig.BANK_DETAILS_URL, params);
            } else {
                // No request is sent in this branch, so onResponse will not run; the pull
                // indicator is stopped here instead.
                swipeRefresh.setRefreshing(false);
                appSession.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops),
                        getString(R.string.internet));
            }

        } catch (Exception e) {
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_bank);
        AppSession windowSession = new AppSession(this);
        windowSession.setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        // Passed to RequestManager so results arrive in onResponse.
        requestListener = this;
        appSession = new AppSession(getApplicationContext());
        swipeRefresh = findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        emptyStateImage = (AppCompatImageView) findViewById(R.id.search_anim);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.bank_details));

        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // The first load runs before the refresh listener is set; later loads come only from
            // pulling the list.
            loadBankAccounts();
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadBankAccounts();
                }
            });
        } catch (Exception e) {
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }


    /**
     * Called on each "BANK" response. It builds a new adapter from whatever
     * AppUtils.bankDetailsList holds at that moment rather than updating the existing one.
     */
    public void setupRecyclerView() {
        try {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setFitsSystemWindows(true);
            adapter = new BankAccountAdapter(context, AppUtils.bankDetailsList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Each refresh creates a new listener on the same RecyclerView, so removing the old
            // one keeps several stacked listeners from handling the same touch.
            if (touchListener != null) {
                recyclerView.removeOnItemTouchListener(touchListener);
            }
            // Both click callbacks are empty, so taps and long presses on a row do nothing.
            touchListener = new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, int position) {


                }
            });
            recyclerView.addOnItemTouchListener(touchListener);
        } catch (Exception e) {
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResponse(String tag, String response) {
        try {
            // Runs first for every tag, so the progress dialog and the pull indicator stop
            // whatever the outcome.
            hideProgress();
            swipeRefresh.setRefreshing(false);
            if (tag.equals("BANK")) {
                findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                setupRecyclerView();
                emptyStateImage.setVisibility(View.GONE);
                // The image is set while hidden, so it is ready the next time the view is shown.
                emptyStateImage.setImageResource(R.drawable.searching_data);
            } else if (tag.equals("ERROR") || tag.equals("ELSE")) {
                // An empty JSON array means no accounts were found. Any other text is shown as the
                // message with the tag as the title. This branch leaves the list's visibility as
                // it was.
                if (response.equals("[]")) {
                    appSession.showDialog(context, DialogType.ALERT,
                            getResources().getString(R.string.oops),
                            getString(R.string.not_found));
                } else {
                    appSession.showDialog(context, DialogType.ALERT,
                            tag,
                            response);
                }
                emptyStateImage.setVisibility(View.VISIBLE);
                emptyStateImage.setImageResource(R.drawable.no_search_found);
            } else {
                // Any unrecognized tag counts as not found and also hides the list.
                appSession.showDialog(context, DialogType.ALERT,
                        getResources().getString(R.string.oops),
                        getString(R.string.not_found));
                findViewById(R.id.activity_listview).setVisibility(View.GONE);
                emptyStateImage.setVisibility(View.VISIBLE);
                emptyStateImage.setImageResource(R.drawable.no_search_found);
            }
        } catch (Exception e) {
            // A null tag, or a null response with an error tag, throws from equals and ends here
            // after the spinners have already been stopped.
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
