/*
 * Confirms a new beneficiary with an OTP. The summary line is built from the beneficiary's name,
 * account and IFSC in the intent extras. send posts the session id, remitter mobile, beneficiary
 * id, OTP and OTP type to AppConfig.BENE_OTP_URL. On a "TXN" reply, a success dialog leads back to
 * IPayTabsActivity; any other code shows the body as an alert.
 */
package com.lanlarel.ipaydmr.activity;

import android.app.Dialog;
import android.content.Intent;

import com.lanlarel.R;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ipaydmr.ipayrequestmanager.OtpRequestManager;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a new beneficiary (extra AppConfig.EXTRA_OTP_TYPE "ADD_BEN", "beneficiary_id" and its details) with the
 * OTP sent to the remitter; then the remitter's tabs open again.
 */
public class IPayOTPActivity extends DmrOtpActivity {

    @Override
    protected String summary() {
        // These "benificiary_" keys must be spelled exactly as the starting screen put them. The
        // empty second argument fills one of beneficiary_row's four slots with nothing.
        Intent intent = getIntent();
        return getString(R.string.beneficiary_row, intent.getStringExtra("benificiary_name"),
                "", intent.getStringExtra("benificiary_account_no"), intent.getStringExtra("benificiary_ifsc"));
    }

    @Override
    protected void send(String otp) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.KEY_SESSION_ID, session.getSessionId());
        params.put(AppConfig.KEY_MOBILE, session.getRemitterMobile());
        // Unlike the summary keys, this key is spelled "beneficiary_id"; it too must match the
        // starting screen.
        params.put(AppConfig.PARAM_BENE_ID, getIntent().getStringExtra("beneficiary_id"));
        params.put(AppConfig.KEY_OTP, otp);
        // The OTP type is passed through unchanged, under the same key as the extra.
        params.put(AppConfig.EXTRA_OTP_TYPE, getIntent().getStringExtra(AppConfig.EXTRA_OTP_TYPE));
        OtpRequestManager.getInstance(this).send(this, AppConfig.BENE_OTP_URL, params);
    }

    @Override
    protected void onReply(String code, String body) {
        // Only "TXN" counts as success; every other status word shows the server's message as an
        // alert.
        if (code.equals("TXN")) {
            PopupDialog.create(this).setType(DialogType.SUCCESS).setTitle(getString(R.string.success)).setMessage(body)
                    .setCancelable(false).setListener(new PopupDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            super.onPositiveClick(dialog);
                            // The tabs screen opens on AppConfig.tabPosition, and finish() drops
                            // this OTP screen from the back stack.
                            startActivity(new Intent(IPayOTPActivity.this, IPayTabsActivity.class));
                            finish();
                        }
                    });
        } else {
            session.showDialog(this, DialogType.ALERT, getString(R.string.oops), body);
        }
    }
}
