package com.lanlarel.ipaydmr.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ipaydmr.ipayrequestmanager.OtpRequestManager;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a new beneficiary (extra AppConfig.EXTRA_OTP_TYPE "ADD_BEN", "beneficiary_id" and its details) with the
 * OTP sent to the remitter; then the remitter's tabs open again.
 */
public class IPayOTPActivity extends AppCompatActivity implements ResponseListener {

    private AppSession session;
    private EditText otpInput;
    private TextView otpError;
    private PopupDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmr_otp);
        session = new AppSession(this);
        session.setupWindow(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.hint_otp);
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.summary)).setText(getString(R.string.beneficiary_row, intent.getStringExtra("benificiary_name"),
                "", intent.getStringExtra("benificiary_account_no"), intent.getStringExtra("benificiary_ifsc")));
        otpInput = findViewById(R.id.input_otp);
        otpError = findViewById(R.id.errorinputotp);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            otpError.setText(R.string.err_msg_otp);
            otpError.setVisibility(View.VISIBLE);
            return;
        }
        otpError.setVisibility(View.GONE);
        if (!AppSession.NetworkChecker.isNetworkAvailable(this)) {
            session.showDialog(this, DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
            return;
        }
        progressDialog = session.showDialog(this, DialogType.PROGRESS, 0, false);
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.KEY_SESSION_ID, session.getSessionId());
        params.put(AppConfig.KEY_MOBILE, session.getRemitterMobile());
        params.put(AppConfig.PARAM_BENE_ID, getIntent().getStringExtra("beneficiary_id"));
        params.put(AppConfig.KEY_OTP, otp);
        params.put(AppConfig.EXTRA_OTP_TYPE, getIntent().getStringExtra(AppConfig.EXTRA_OTP_TYPE));
        OtpRequestManager.getInstance(this).send(this, AppConfig.BENE_OTP_URL, params);
    }

    @Override
    public void onResponse(String code, String body) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (code.equals("TXN")) {
            PopupDialog.create(this).setType(DialogType.SUCCESS).setTitle(getString(R.string.success)).setMessage(body)
                    .setCancelable(false).setListener(new PopupDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            super.onPositiveClick(dialog);
                            startActivity(new Intent(IPayOTPActivity.this, IPayTabsActivity.class));
                            finish();
                        }
                    });
        } else {
            session.showDialog(this, DialogType.ALERT, getString(R.string.oops), body);
        }
    }
}
