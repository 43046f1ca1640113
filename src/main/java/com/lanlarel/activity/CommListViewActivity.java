/*
 * Requests the commission list once in onCreate when the network is up, sending only the session
 * id, and fills the list in onResponse. On "SUCCESS" the reply body is parsed as a JSON array, and
 * each object becomes one text row of operator and percentage. Any other status shows the body in
 * a failure dialog. Parsing errors are logged to Crashlytics and logcat instead of ending the
 * screen.
 */
package com.lanlarel.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's commission on each operator, from the server.
 */
public class CommListViewActivity extends AppCompatActivity implements ResponseListener {

    public static final String TAG = "CommListViewActivity";

    private AppSession appSession;
    private PopupDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        appSession = new AppSession(this);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.recharge_commision));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());

        // With no network the request is never sent and only an alert shows, so the list stays
        // empty.
        if (AppSession.NetworkChecker.isNetworkAvailable(this)) {
            progressDialog = appSession.showDialog(this, DialogType.PROGRESS, 0, false);
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
            ApiRequest.getInstance(this).send(this, AppConfig.URL_COMMISSION, params);
        } else {
            appSession.showDialog(this, DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
        }
    }

    @Override
    public void onResponse(String status, String response) {
        // Closes the dialog that was opened before the request.
        progressDialog.dismiss();
        try {
            if (status.equals("SUCCESS")) {
                List<String> rows = new ArrayList<>();
                JSONArray commissions = new JSONArray(response);
                for (int i = 0; i < commissions.length(); i++) {
                    JSONObject commission = commissions.getJSONObject(i);
                    // An object with operator "ABC" and commission "2.5" gives the row "ABC : 2.5
                    // %". getString throws when either key is missing.
                    rows.add(commission.getString("operator") + " : " + commission.getString("commission") + " %");
                }
                ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            } else {
                appSession.showDialog(this, DialogType.FAILED, getString(R.string.oops), response);
            }
        } catch (Exception e) {
            // Any exception from parsing lands here, including a missing key in a single row, and
            // then the adapter is never set, so the list shows nothing rather than a partial list.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
