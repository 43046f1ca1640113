/*
 * Parses the lookup reply once in onCreate to fill the payee's name and user name, then sends a
 * payment when the pay button's checks pass. The payee's user name is kept in a field and sent as
 * the mobile parameter, together with the session's user id and the amount. The reply comes back
 * through onResponse, where code "200" counts as success.
 */
package com.lanlarel.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.ApiRequest3;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays the user that scan and pay found: shows the payee from the lookup reply (extra RESPONSE_EXTRA) and sends the
 * typed amount from the wallet to them.
 */
public class QRScannerNormalActivity extends AppCompatActivity implements ResponseListener {

    private AppSession appSession;
    private PopupDialog progressDialog;
    private EditText amountInput;
    /**
     * Stays null when the reply can't be parsed or has no "username".
     */
    private String payee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);
        appSession = new AppSession(this);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.qr_scan));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(view -> finish());
        try {
            JSONObject reply = new JSONObject(getIntent().getStringExtra(AppConfig.RESPONSE_EXTRA));
            payee = reply.getString("username");
            ((TextView) findViewById(R.id.name)).setText(reply.optString("outletname", reply.optString("name")));
            ((TextView) findViewById(R.id.userid)).setText(payee);
        } catch (JSONException e) {
            // A bad reply or a missing username shows a generic alert but leaves the screen open
            // with blank fields.
            appSession.showDialog(this, DialogType.ALERT, getString(R.string.oops), getString(R.string.something));
        }
        amountInput = findViewById(R.id.input_amount);
        findViewById(R.id.pay).setOnClickListener(view -> pay());
    }

    private void pay() {
        String amount = amountInput.getText().toString().trim();
        // The amount must parse and be above zero. "0", "-5" and "abc" all fail ("abc" becomes 0
        // through parseAmount), while "10.5" passes and is sent exactly as typed.
        if (amount.isEmpty() || parseAmount(amount) <= 0) {
            amountInput.setError(getString(R.string.enter_amount));
        } else if (AppSession.NetworkChecker.isNetworkAvailable(this)) {
            progressDialog = appSession.showDialog(this, DialogType.PROGRESS, 0, false);
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.USER_ID_KEY, appSession.getUserId());
            params.put(AppConfig.MOBILE_KEY, payee);
            params.put(AppConfig.AMOUNT, amount);
            ApiRequest3.getInstance(this).send(this, AppConfig.PAY_USER_URL, params);
        } else {
            appSession.showDialog(this, DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
        }
    }

    /**
     * Turns unparsable text into 0, so the caller's "<= 0" check covers that case too.
     */
    private static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onResponse(String code, String body) {
        progressDialog.dismiss();
        try {
            // A success body of {"message":"Paid"} shows "Paid"; a body without "message" shows an
            // empty text.
            if (code.equals("200")) {
                amountInput.setText("");
                appSession.showDialog(this, DialogType.SUCCESS, getString(R.string.pay), new JSONObject(body).optString("message"));
            } else {
                appSession.showDialog(this, DialogType.ALERT, getString(R.string.oops), body);
            }
        } catch (JSONException e) {
            // Reached when a "200" body is not JSON; by then the amount field has already been
            // cleared.
            appSession.showDialog(this, DialogType.ALERT, getString(R.string.oops), getString(R.string.something));
        }
    }
}
