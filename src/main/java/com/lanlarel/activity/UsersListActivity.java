/*
 * Shows a server-fetched list of users of one type, with pull-to-refresh, a local text filter and
 * a server-side username search. onCreate reads the user type from the launching intent, titles
 * the toolbar, wires the buttons and starts loadUserList. loadUserList and searchUser both post
 * through request singletons, and their replies come back to onResponse. onResponse dismisses the
 * progress dialog held in p, stops the refresh spinner, and on a USER reply rebuilds the
 * RecyclerView from the shared AppUtils.userList. The adapter built there is what the search
 * field's TextWatcher filters on each edit, and an UNLOCK action delivered to onAction reloads the
 * list.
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
import com.lanlarel.adapter.UserAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.UserListRequest;
import com.lanlarel.request.UserSearchRequest;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click handler, request listener and action listener, so every callback shares
 * the same fields and dialogs.
 */
public class UsersListActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener3 {
    // Debugging
    public static final String TAG = UsersListActivity.class.getSimpleName();
    // Members
    public Context context;
    /**
     * Progress dialog of the latest request started with a loader. Each such request dismisses the
     * previous one before showing a new one, so at most one progress dialog from here is open at a
     * time.
     */
    public PopupDialog p;
    /**
     * Null until the first non-empty USER reply; after that, setupRecyclerView replaces it with a
     * new UserAdapter on every such reply.
     */
    public UserAdapter adapter;
    /**
     * Assigned in onCreate and again in setupRecyclerView from the same view id; the TextWatcher
     * reads its text through getSearchField.
     */
    public EditText searchField;
    public AppSession session;
    public AppCompatImageView searchAnim;
    public ResponseListener loginListener;
    public ActionListener3 listener3;
    public EditText userNameField;
    public SwipeRefreshLayout refresh;
    public LinearLayout search_bar;
    /**
     * Defaults to Vendor and may be replaced from intent extras in onCreate. It chooses the
     * toolbar title and is sent as the user type on every list load: the first load,
     * pull-to-refresh and UNLOCK reloads.
     */
    public String userType = "Vendor";
    /**
     * The touch listener and the text watcher are kept so that setupRecyclerView can remove the
     * previous ones before adding new ones. Without that, each USER reply would stack another
     * listener on the same views.
     */
    private RecyclerTouchListener touchListener;
    private TextWatcher searchWatcher;

    /**
     * These static helpers read members of the given activity; the TextWatcher and the refresh
     * lambda use them.
     */
    public static EditText getSearchField(UsersListActivity activity) {
        return activity.searchField;
    }

    public static UserAdapter getPurse(UsersListActivity activity) {
        return activity.adapter;
    }

    public static String getType(UsersListActivity activity) {
        return activity.userType;
    }

    /**
     * Delegates to loadUserList on the given activity; the pull-to-refresh listener calls it.
     */
    public static void fetchUser(UsersListActivity activity, String threadid1, String type1, boolean showLoader, String requestedUserType) {
        activity.loadUserList(threadid1, type1, showLoader, requestedUserType);
    }

    /**
     * Only requestedUserType goes into the request as the user type. The reply goes to loginListener, which
     * onCreate sets to this activity.
     */
    public final void loadUserList(String threadid1, String type1, boolean showLoader, String requestedUserType) {
        try {

            // Without network no request is sent. The refresh spinner is stopped here because no
            // onResponse will arrive to stop it.
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {

                // The progress dialog is kept in p so onResponse can dismiss it when the reply
                // comes back.
                if (showLoader) {
                    if (p != null) {
                        p.dismiss();
                    }
                    p = session.showDialog(context, DialogType.PROGRESS, 0, false);
                }

                // Request body holds the session token, the user type and the fixed format value
                // under AppConfig parameter keys.
                Map<String, String> params = new HashMap<String,String>();
                params.put(AppConfig.PARAM_SESSION_TOKEN, session.getToken());
                params.put(AppConfig.PARAM_USER_TYPE, requestedUserType);
                params.put(AppConfig.PARAM_FORMAT, AppConfig.FORMAT_VALUE);

                UserListRequest.getInstance(getApplicationContext()).send(loginListener, AppConfig.USER_LIST_URL, params);
            } else {
                refresh.setRefreshing(false);
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }

        } catch (Exception e) {

            // Failures are recorded in Crashlytics under the class tag and written to Logcat, and
            // the method returns without showing anything further.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Posts a username search through UserSearchRequest. The reply reaches onResponse through
     * loginListener, just as a list load does, so a USER reply rebuilds the list from
     * AppUtils.userList.
     */
    public final void searchUser(String username, String number, boolean loader) {

        try {

            // Unlike loadUserList, this no-network branch leaves the refresh spinner as it is and
            // only shows the alert.
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {


                if (loader) {
                    if (p != null) {
                        p.dismiss();
                    }
                    p = session.showDialog(context, DialogType.PROGRESS, 0, false);
                }

                Map<String, String> params = new HashMap<String,String>();
                params.put(AppConfig.PARAM_SESSION_TOKEN, session.getToken());
                params.put(AppConfig.PARAM_USERNAME, username);
                params.put(AppConfig.PARAM_FORMAT, AppConfig.FORMAT_VALUE);

                UserSearchRequest.getInstance(getApplicationContext()).send(loginListener, AppConfig.USER_SEARCH_URL, params);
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
     * Rebinds the list view to a new UserAdapter over AppUtils.userList and reattaches the touch
     * and text listeners. onResponse calls it after every non-empty USER reply, so it must first
     * remove the listeners it added the previous time.
     */
    public void setupRecyclerView() {

        try {

            RecyclerView myList = findViewById(R.id.activity_listview);
            myList.setVisibility(View.VISIBLE);
            myList.setFitsSystemWindows(true);

            // The adapter gets the shared AppUtils.userList, the same list that onResponse checks
            // for emptiness before calling here, and listener3 so that its actions reach onAction.
            adapter = new UserAdapter(context, AppUtils.userList, listener3);

            myList.setLayoutManager(new LinearLayoutManager(context));

            myList.setItemAnimator(new DefaultItemAnimator());

            myList.setAdapter(adapter);

            if (touchListener != null) {
                myList.removeOnItemTouchListener(touchListener);
            }
            touchListener = new RecyclerTouchListener(context, myList, new RecyclerTouchListener.RecyclerClickListener() {
                @Override
                public void onClick(View view, final int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            });
            myList.addOnItemTouchListener(touchListener);

            searchField = (EditText) findViewById(R.id.search_field);

            if (searchWatcher != null) {
                searchField.removeTextChangedListener(searchWatcher);
            }
            // The watcher is created after the adapter above, so getPurse already returns a
            // non-null adapter when an edit triggers it.
            searchWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // On each edit the whole field is lowercased with the device locale and passed
                    // to the adapter's filter; for example, typing AbC filters on abc.
                    getPurse(UsersListActivity.this).filter(getSearchField(UsersListActivity.this).getText().toString().toLowerCase(Locale.getDefault()));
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
     * Returns true only if userNameField holds at least one non-space character. Otherwise it
     * shows an alert and returns false, and it also returns false after any exception. For
     * example, a field of three spaces trims to length 0 and fails.
     */
    public final boolean validateAmount() {

        try {

            if (userNameField.getText().toString().trim().length() < 1) {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.username_name));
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

    @Override
    public void onAction(AppSession pref, RechargeBean rechageBean, String type, String msg, String action) {

        try {

            if (type.equals("UNLOCK")) {

                loadUserList(AppConfig.THREAD_ID, "Userlist", AppConfig.SHOW_LOADER, userType);
            }

        } catch (Exception e) {

            Log.e("Exception", " == " + e);
        }
    }


    @Override
    public void onResponse(String type, String msg) {

        try {

            if (p != null)
                p.dismiss();

            refresh.setRefreshing(false);

            // USER shows the list when AppUtils.userList has items, and otherwise hides it and
            // shows the no-result image. ELSE, NOUSER and ERROR show msg under the oops title; any
            // other type string becomes the dialog title itself.
            if (type.equals("USER")) {

                if (!AppUtils.userList.isEmpty()) {

                    findViewById(R.id.activity_listview).setVisibility(View.VISIBLE);
                    setupRecyclerView();
                    searchAnim.setVisibility(View.GONE);
                    searchAnim.setImageResource(R.drawable.searching_data);

                } else {

                    findViewById(R.id.activity_listview).setVisibility(View.GONE);
                    searchAnim.setVisibility(View.VISIBLE);
                    searchAnim.setImageResource(R.drawable.no_search_found);
                }

            } else if (type.equals("ELSE")) {

                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), msg);

            } else if (type.equals("NOUSER")) {

                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), msg);

            } else if (type.equals("ERROR")) {

                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), msg);

            } else {

                session.showDialog(context, DialogType.ALERT, type, msg);
            }

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View v) {

        try {

            if (v.getId() == R.id.filter_btn) {

                search_bar.setVisibility(View.VISIBLE);
                findViewById(R.id.filter_btn).setVisibility(View.GONE);
            } else if (v.getId() == R.id.search_x) {

                search_bar.setVisibility(View.GONE);
                findViewById(R.id.filter_btn).setVisibility(View.VISIBLE);

                try {

                    // This inner try keeps a keyboard failure from skipping the soft-input mode
                    // and text reset below.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_bar.getWindowToken(), 0);

                } catch (Exception e) {

                    Log.e("Exception", " == " + e);
                }

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Clearing the field fires the TextWatcher, which then filters on an empty string,
                // once setupRecyclerView has attached it.
                searchField.setText("");
            } else if (v.getId() == R.id.search) {

                try {


                    if (validateAmount()) {

                        // The name is trimmed again before sending, and null is passed for number.
                        // The entry field is cleared right after the send, before any reply
                        // arrives.
                        searchUser(userNameField.getText().toString().trim(), null, true);
                        userNameField.setText("");
                    }

                    // The keyboard is hidden whether or not validation passed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_bar.getWindowToken(), 0);

                } catch (Exception e) {


                    // On failure the entry field is still cleared before logging.
                    userNameField.setText("");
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

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user);
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());

        context = this;
        // loginListener and listener3 both point back at this activity, so request replies reach
        // onResponse and adapter actions reach onAction. Both must be set before setupRecyclerView
        // or any load runs.
        loginListener = this;
        listener3 = this;
        session = new AppSession(getApplicationContext());

        refresh = findViewById(R.id.swirefersh);
        refresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        session = new AppSession(getApplicationContext());

        try {

            Bundle b = getIntent().getExtras();

            // When extras are present, the value under EXTRA_USER_TYPE replaces the "Vendor"
            // default.
            if (b != null)
                userType = (String) b.get(AppConfig.EXTRA_USER_TYPE);

        } catch (Exception e) {

            Log.e("Exception", " == " + e);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Vendor, Dealer and MDealer each get their own title string; any other type gets
        // user_list_V.
        if (userType.equals("Vendor")) {

            toolbar.setTitle(getResources().getString(R.string.user_list_D));
        } else if(userType.equals("Dealer")) {

            toolbar.setTitle(getResources().getString(R.string.user_list_S));
        } else if(userType.equals("MDealer")) {

            toolbar.setTitle(getResources().getString(R.string.user_list_MD));
        } else {

            toolbar.setTitle(getResources().getString(R.string.user_list_V));
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.filter_btn).setOnClickListener(this);
        search_bar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);
        findViewById(R.id.search_x).setOnClickListener(this);

        userNameField = (EditText) findViewById(R.id.user_name);

        findViewById(R.id.search).setOnClickListener(this);

        searchAnim = findViewById(R.id.search_anim);

        // The first load runs before the refresh listener is set.
        loadUserList(AppConfig.THREAD_ID, "Userlist", AppConfig.SHOW_LOADER, userType);

        try {

            // A pull reloads through fetchUser using userType as it stands at refresh time. The
            // spinner is stopped by loadUserList when there is no network, and otherwise by
            // onResponse when the reply arrives.
            refresh.setOnRefreshListener(() -> fetchUser(UsersListActivity.this, AppConfig.THREAD_ID, "Userlist", AppConfig.SHOW_LOADER, getType(UsersListActivity.this)));
        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


}
