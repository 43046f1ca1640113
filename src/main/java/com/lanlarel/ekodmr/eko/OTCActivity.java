package com.lanlarel.ekodmr.eko;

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
import com.lanlarel.ekodmr.ekorequestmanager.CustomerOtpRequestManager;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a newly registered customer (extra AppConfig.EXTRA_NAME) with the OTP sent to the customer's mobile;
 * then the customer's beneficiaries open.
 */
public class OTCActivity extends AppCompatActivity implements ResponseListener {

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
        ((TextView) findViewById(R.id.summary)).setText(getString(R.string.customer_otp_summary,
                getIntent().getStringExtra(AppConfig.EXTRA_NAME), session.getCustomerId()));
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
        params.put(AppConfig.KEY_USER_ID, session.getUserId());
        params.put(AppConfig.KEY_MOBILE, session.getCustomerId());
        params.put(AppConfig.KEY_OTP, otp);
        CustomerOtpRequestManager.getInstance(this).send(this, AppConfig.URL_CUSTOMER_OTP, params);
    }

    @Override
    public void onResponse(String code, String body) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (code.equals("0")) {
            startActivity(new Intent(this, AddBeneMain.class));
            finish();
        } else {
            session.showDialog(this, DialogType.ALERT, getString(R.string.oops), body);
        }
    }
}
