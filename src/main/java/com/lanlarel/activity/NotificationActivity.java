/*
 * Shows the notification list for the session token in a pull-to-refresh RecyclerView and lets the
 * user clear it. onCreate, the refresh gesture, the clear button and the adapter's row action each
 * check the token, then send a request through ApiRequest with this activity as listener. Every
 * reply comes back to onResponse. It stops the spinner and then does one of three things: rebuilds
 * the list from the shared AppUtils.notifications list, reloads after a "SUCCESS" status, or shows
 * an alert. All four request paths therefore meet in that one response handler.
 */
package com.lanlarel.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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
import com.lanlarel.listener.ActionListener;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.notificationAdapter.NotificationAdapter;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.request.ApiRequest;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener {

    /**
     * Written to the Crashlytics log before each recorded exception, so reports can be traced to
     * this screen.
     */
    public static final String TAG = NotificationActivity.class.getSimpleName();
    public Context context;
    public SwipeRefreshLayout swipeRefreshLayout;
    public AppCompatImageView Animimg;
    /**
     * Set to this activity in onCreate and passed to every ApiRequest.send, so each reply lands in
     * onResponse.
     */
    public ResponseListener que;
    public NotificationAdapter adapter;
    public AppSession session;
    /**
     * Set to this activity and handed to NotificationAdapter, so row actions reach onAction.
     */
    public ActionListener clickListener;
    /**
     * False until the first setupRecyclerView sets it. Later calls come from each non-empty "ND"
     * response, and without this flag they would stack more touch listeners on the same
     * RecyclerView.
     */
    private boolean touchListenerAdded;

    static {
        // Runs once when the class loads, before any layout inflates, so AppCompat can load vector
        // drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        que = this;
        clickListener = this;
        session = new AppSession(getApplicationContext());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.notifications));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Animimg = findViewById(R.id.search_anim);

        try {
            // A swipe goes on only with a token that is neither null nor empty. The spinner is
            // turned off later, either in onResponse or by the no-network branch of
            // loadNotifications.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (session.getToken() != null && !session.getToken().isEmpty()) {
                        swipeRefreshLayout.setRefreshing(true);
                        loadNotifications();
                    } else
                        Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                }
            });
            // Applies the same token rule as the refresh gesture. The first load runs without
            // showing the spinner.
            if (session.getToken() != null && !session.getToken().isEmpty()) {
                loadNotifications();
                // This runs only when the token check above passed.
                fetchNotificationData();
            } else
                Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // A failure during setup is reported and logged here. The clear button below is still
            // wired because that line sits outside the try.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        findViewById(R.id.btn_clear).setOnClickListener(this);
    }

    /**
     * Sends NOTIFICATIONS_ACTION with the token and client type, and its reply also arrives in
     * onResponse. Unlike loadNotifications, it does not touch the spinner when offline.
     */
    public final void fetchNotificationData() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SESSION_TOKEN, session.getToken());
                params.put(AppConfig.KEY_CLIENT_TYPE, AppConfig.CLIENT_TYPE_ANDROID);
                ApiRequest.getInstance(getApplicationContext()).send(que, AppConfig.NOTIFICATIONS_ACTION, params);
            } else {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Shows the spinner before sending CLEAR_NOTIFICATIONS_ACTION, and onResponse turns it off
     * again. If that reply's status is "SUCCESS", a reload follows. When offline, the spinner is
     * turned off at once and the no-internet alert appears.
     */
    public final void clearNotifications() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SESSION_TOKEN, session.getToken());
                params.put(AppConfig.KEY_NOTIFICATION_ID, "");
                params.put(AppConfig.KEY_CLIENT_TYPE, AppConfig.CLIENT_TYPE_ANDROID);
                ApiRequest.getInstance(context).send(que, AppConfig.CLEAR_NOTIFICATIONS_ACTION, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends LOAD_NOTIFICATIONS_ACTION with the token and client type. When offline, it stops any
     * spinner a swipe started and shows the no-internet alert, since no reply will come to do it.
     */
    public final void loadNotifications() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SESSION_TOKEN, session.getToken());
                params.put(AppConfig.KEY_CLIENT_TYPE, AppConfig.CLIENT_TYPE_ANDROID);
                ApiRequest.getInstance(getApplicationContext()).send(que, AppConfig.LOAD_NOTIFICATIONS_ACTION, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Builds a new adapter over the shared AppUtils.notifications list on every call. It also adds
     * a touch listener to the RecyclerView on the first call only, and that listener's callbacks do
     * nothing.
     */
    public void setupRecyclerView() {
        try {
            AppConfig.RECYCLER_ENABLED = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);

            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setFitsSystemWindows(true);

            // A fresh adapter on each call makes the list show whatever AppUtils.notifications
            // holds right now, without relying on change notifications to an older adapter.
            adapter = new NotificationAdapter(NotificationActivity.this, AppUtils.notifications, clickListener);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            if (!touchListenerAdded) {
            touchListenerAdded = true;
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
                @Override
                public void onClick(View view, int position) {
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The adapter's row action (a deleted notification) reissues the load whenever a token
     * exists; the spinner stays as it was.
     */
    @Override
    public void onAction(String message, String action, String error) {
        try {
            if (session.getToken() != null && !session.getToken().isEmpty())
                loadNotifications();
            else
                Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResponse(String status, String response) {
        try {
            // Stopped first so that every status, including failures, ends a refresh started by a
            // swipe or by clearNotifications.
            swipeRefreshLayout.setRefreshing(false);
            // For "ND", the size of the shared list picks the view. With three items the list
            // shows and the image hides; with zero items the list hides and the no-notification
            // image shows.
            if (status.equals("ND")) {
                if (!AppUtils.notifications.isEmpty()) {
                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    setupRecyclerView();
                    Animimg.setVisibility(View.GONE);
                    Animimg.setImageResource(R.drawable.no_notification);
                } else {
                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    Animimg.setVisibility(View.VISIBLE);
                    Animimg.setImageResource(R.drawable.no_notification);
                }
            } else if (status.equals("SUCCESS")) {
                if (session.getToken() != null && !session.getToken().equals(""))
                    loadNotifications();
                else
                    Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            } else {
                // Any other status, including one this code does not recognise, shows the
                // no-internet alert.
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    @Override
    public void onClick(View view) {
        try {
            // Only the clear button registers this listener in onCreate, so any other id does
            // nothing.
            if (view.getId() == R.id.btn_clear) {
                if (session.getToken() != null && !session.getToken().isEmpty())
                    clearNotifications();
                else
                    Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
