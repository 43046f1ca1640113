/*
 * The base OTP confirmation screen that each money-transfer OTP flow subclasses. onCreate builds
 * the toolbar and shows the subclass's summary line, then wires the submit button. submit rejects
 * an empty OTP, stops when there is no network, and otherwise shows a progress dialog before
 * calling the subclass's send. The reply arrives at onResponse, which closes that dialog and
 * passes the code and body on to onReply. submit and onResponse share progressDialog, so a reply
 * is expected only after a submit.
 */
package com.lanlarel.ipaydmr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;

/**
 * The OTP screen of a money-transfer confirmation: what is confirmed, the OTP field and its submit. A subclass says
 * what the summary line shows, sends the OTP and handles the reply.
 */
public abstract class DmrOtpActivity extends AppCompatActivity implements ResponseListener {

    /**
     * Created in onCreate, so subclasses can use it in send and onReply but not before onCreate
     * has run.
     */
    protected AppSession session;
    private EditText otpInput;
    private TextView otpError;
    /**
     * Set only after the empty-OTP and network checks pass, so it can still be null when
     * onResponse runs.
     */
    private PopupDialog progressDialog;

    /** The line above the OTP field. */
    protected abstract String summary();

    /** Sends the typed OTP; the reply comes back to onReply. */
    protected abstract void send(String otp);

    /**
     * Called from onResponse once the progress dialog is closed, with the status word and payload
     * of the reply.
     */
    protected abstract void onReply(String code, String body);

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
        ((TextView) findViewById(R.id.summary)).setText(summary());
        otpInput = findViewById(R.id.input_otp);
        otpError = findViewById(R.id.errorinputotp);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming makes blank input count as empty: "  " becomes "" and shows the OTP error.
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            otpError.setText(R.string.err_msg_otp);
            otpError.setVisibility(View.VISIBLE);
            return;
        }
        // Hides an error left over from an earlier empty attempt.
        otpError.setVisibility(View.GONE);
        // Checked before the progress dialog appears, so no spinner is left open without a request
        // behind it.
        if (!AppSession.NetworkChecker.isNetworkAvailable(this)) {
            session.showDialog(this, DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
            return;
        }
        progressDialog = session.showDialog(this, DialogType.PROGRESS, 0, false);
        send(otp);
    }

    @Override
    public void onResponse(String code, String body) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The dialog is closed first, so the subclass's success or alert dialog is not shown
        // beneath it.
        onReply(code, body);
    }
}
