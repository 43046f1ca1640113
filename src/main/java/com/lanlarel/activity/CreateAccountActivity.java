/*
 * Validates the name, mobile and email typed into three fields and, when all pass and the network
 * is up, posts them with the session id to the create-user URL. The reply arrives in onResponse,
 * which closes the progress dialog and shows the server's text. On "SUCCESS" the fields are
 * cleared so another user can be entered.
 */
package com.lanlarel.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.AccountRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A distributor creates a user under them: the server makes the account one level below theirs and sends
 * the new user a password.
 */
public class CreateAccountActivity extends AppCompatActivity implements ResponseListener {

    private AppSession appSession;
    private PopupDialog progressDialog;
    private EditText nameInput;
    private EditText mobileInput;
    private EditText emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createaccount);
        appSession = new AppSession(this);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.add_users));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());

        nameInput = findViewById(R.id.input_name);
        mobileInput = findViewById(R.id.input_number);
        emailInput = findViewById(R.id.input_email);
        // The button only triggers createAccount; all the checking happens there.
        findViewById(R.id.btn_submit).setOnClickListener(v -> createAccount());
    }

    /**
     * Each value is trimmed once, and the same trimmed strings are both checked and sent.
     */
    private void createAccount() {
        String name = nameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        // Checks stop at the first failure, so only one field is marked with an error at a time.
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.err_msg_name));
        } else if (mobile.length() < 10) {
            mobileInput.setError(getString(R.string.err_msg_vnumber));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError(getString(R.string.err_msg_email));
        } else if (AppSession.NetworkChecker.isNetworkAvailable(this)) {
            progressDialog = appSession.showDialog(this, DialogType.PROGRESS, 0, false);
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
            params.put(AppConfig.KEY_NAME, name);
            params.put(AppConfig.KEY_MOBILE_NUMBER, mobile);
            params.put(AppConfig.KEY_EMAIL, email);
            AccountRequest.getInstance(this).send(this, AppConfig.URL_CREATE_USER, params);
        } else {
            appSession.showDialog(this, DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
        }
    }

    @Override
    public void onResponse(String status, String response) {
        progressDialog.dismiss();
        if (status.equals("SUCCESS")) {
            // Cleared only on success; after a failure the typed values stay so they can be
            // corrected.
            nameInput.setText("");
            mobileInput.setText("");
            emailInput.setText("");
            appSession.showDialog(this, DialogType.SUCCESS, getString(R.string.success), response);
        } else {
            appSession.showDialog(this, DialogType.FAILED, getString(R.string.oops), response);
        }
    }
}
