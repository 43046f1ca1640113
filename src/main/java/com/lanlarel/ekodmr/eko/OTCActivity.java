/*
 * Confirms a newly registered customer with an OTP. send posts the typed OTP, the session's user
 * id and the customer id (used as the mobile) to the customer-OTP URL through
 * CustomerOtpRequestManager, and the reply arrives in onReply.
 */
package com.lanlarel.ekodmr.eko;

import android.content.Intent;

import com.lanlarel.R;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ekodmr.ekorequestmanager.CustomerOtpRequestManager;
import com.lanlarel.ipaydmr.activity.DmrOtpActivity;
import com.lanlarel.popupdialoglib.DialogType;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a newly registered customer (extra AppConfig.EXTRA_NAME) with the OTP sent to the customer's mobile;
 * then the customer's beneficiaries open.
 */
public class OTCActivity extends DmrOtpActivity {

    @Override
    protected String summary() {
        return getString(R.string.customer_otp_summary, getIntent().getStringExtra(AppConfig.EXTRA_NAME), session.getCustomerId());
    }

    @Override
    protected void send(String otp) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.KEY_USER_ID, session.getUserId());
        params.put(AppConfig.KEY_MOBILE, session.getCustomerId());
        params.put(AppConfig.KEY_OTP, otp);
        CustomerOtpRequestManager.getInstance(this).send(this, AppConfig.URL_CUSTOMER_OTP, params);
    }

    @Override
    protected void onReply(String code, String body) {
        // Code "0" means confirmed: AddBeneMain opens and finish removes this screen from the back
        // stack. Any other code shows the server's body in an alert and leaves the screen open.
        if (code.equals("0")) {
            startActivity(new Intent(this, AddBeneMain.class));
            finish();
        } else {
            session.showDialog(this, DialogType.ALERT, getString(R.string.oops), body);
        }
    }
}
