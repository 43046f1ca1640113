/*
 * Collects a user name, an amount and a wallet choice, checks them, and posts one credit or debit
 * request whose reply comes back through onResponse. Both buttons share onClick, where the clicked
 * view's id picks the action and the spinner position picks the wallet. The progress dialog opened
 * before sending is kept in a field so the reply can close it. A reply code of "CRDR" counts as
 * success and clears the amount; any other code shows the server's message as an alert.
 */
package com.lanlarel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.CreditDebitRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds to ("Credit") or reverses ("Debit") the balance of one of the distributor's users, in the main or the DMR
 * wallet. Started from a user's row with the user's login name (AppConfig.EXTRA_USERNAME), or from the main menu
 * to type it.
 */
public class BalanceTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private AppSession session;
    private EditText userName, amount;
    private Spinner wallet;
    private PopupDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_transfer);
        session = new AppSession(this);
        session.setupWindow(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.balance_transfer));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(view -> finish());
        userName = findViewById(R.id.user_name);
        amount = findViewById(R.id.amount);
        wallet = findViewById(R.id.wallet);
        // A null extra, as when the screen is opened from the menu, leaves the field empty for
        // typing.
        String given = getIntent().getStringExtra(AppConfig.EXTRA_USERNAME);
        if (given != null) {
            userName.setText(given);
        }
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.reverse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: an empty name, then an empty amount,
        // then no network. Both fields are trimmed, so whitespace-only input counts as empty. The
        // amount's content is not checked beyond that.
        if (userName.getText().toString().trim().isEmpty()) {
            userName.setError(getString(R.string.username_name));
        } else if (amount.getText().toString().trim().isEmpty()) {
            amount.setError(getString(R.string.err_msg_amount));
        } else if (AppSession.NetworkChecker.isNetworkAvailable(this)) {
            // Stored so onResponse can dismiss it once the reply arrives.
            progressDialog = session.showDialog(this, DialogType.PROGRESS, 0, false);
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.PARAM_TOKEN, session.getToken());
            params.put(AppConfig.PARAM_USERNAME, userName.getText().toString().trim());
            params.put(AppConfig.PARAM_AMOUNT, amount.getText().toString().trim());
            // Any id other than add, which here means the reverse button, sends "Debit".
            params.put(AppConfig.PARAM_ACTION, v.getId() == R.id.add ? "Credit" : "Debit");
            // Position 0 sends "main"; any other position, e.g. 1, sends "dmr".
            params.put(AppConfig.PARAM_TYPE, wallet.getSelectedItemPosition() == 0 ? "main" : "dmr");
            params.put(AppConfig.PARAM_FORMAT, AppConfig.FORMAT_VALUE);
            CreditDebitRequest.getInstance(this).send(this, AppConfig.URL_CREDIT_DEBIT, params);
        } else {
            session.showDialog(this, DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
        }
    }

    @Override
    public void onResponse(String code, String message) {
        // The field is only set once a request has been sent, hence the null check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (code.equals("CRDR")) {
            // Only the amount is cleared, so the same user can be credited again without retyping
            // the name.
            amount.setText("");
            session.showDialog(this, DialogType.SUCCESS, getString(R.string.success), message);
        } else {
            session.showDialog(this, DialogType.ALERT, getString(R.string.oops), message);
        }
    }
}
