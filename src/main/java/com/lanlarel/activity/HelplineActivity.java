/*
 * Builds the list from a JSON array string kept in the session, with no network call. Each
 * object's name and number become one row, "name : number".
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The operators' toll-free helpline numbers, as the config gives them.
 */
public class HelplineActivity extends AppCompatActivity {

    public static final String TAG = "HelplineActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        AppSession appSession = new AppSession(this);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.dth_tollfree));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Created before the try so the adapter below is set even when parsing fails, and rows
        // read before the failure stay in the list. For example, in an array of three where the
        // second object lacks "number", only the first row shows.
        List<String> rows = new ArrayList<>();
        try {
            JSONArray helplines = new JSONArray(appSession.getHelplines());
            for (int i = 0; i < helplines.length(); i++) {
                JSONObject helpline = helplines.getJSONObject(i);
                rows.add(helpline.getString("name") + " : " + helpline.getString("number"));
            }
        } catch (Exception e) {
            // Parsing problems, such as a stored value that is not a JSON array, are logged here
            // instead of stopping the screen.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
