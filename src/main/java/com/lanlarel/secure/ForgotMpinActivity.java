/*
 * Runs a two-step PIN reset. First the user enters a new PIN, and the forgot-PIN request sends it
 * with the session's user id. A reply of type "PIN" hides that step and shows the OTP field and
 * verify button. The verify button sends the PIN again, together with the OTP. A "PINV" reply
 * builds a success dialog, resets the form to the first step and notifies the listener held in
 * AppConfig. Both requests pass this activity as their listener, so onResponse dismisses the
 * progress dialog and handles each reply type.
 */
package com.lanlarel.secure;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.ApiRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public class ForgotMpinActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String logTag = ForgotMpinActivity.class.getSimpleName();
    /**
     * The PIN and OTP methods take String parameters with these same names, which hide these
     * fields inside those methods.
     */
    public EditText pinInput, otpInput;
    public TextView pinErrorText, otpErrorText;
    public Context context;
    /**
     * Holds this activity so the requests can be given it as the listener that receives replies in
     * onResponse.
     */
    public ResponseListener responseListener;
    public AppSession appSession;
    /**
     * Holds the progress dialog of the latest request and stays null until a request is sent while
     * online.
     */
    public PopupDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusAndShowKeyboard switches the mode to always visible
        // only when a validation fails.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.pin_mpinforgot);
        // Window setup uses an AppSession built on the activity, while the appSession field below
        // is built on the application context.
        AppSession windowSession = new AppSession(this);
        windowSession.setupWindow(getWindow(), getWindow().getDecorView());

        context = this;
        responseListener = this;
        appSession = new AppSession(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // add back arrow to toolbar
        toolbar.setTitle(getString(R.string.forgot_pin));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        pinInput = (EditText) findViewById(R.id.input_pin);
        pinErrorText = (TextView) findViewById(R.id.errorinputpin);

        // The OTP step starts hidden, and only a "PIN" reply in onResponse reveals it, so
        // verification can't be started before the first step succeeds.
        findViewById(R.id.otp_verify).setVisibility(View.GONE);
        findViewById(R.id.btn_verify).setVisibility(View.GONE);

        otpInput = (EditText) findViewById(R.id.input_otp);
        otpErrorText = (TextView) findViewById(R.id.errorinputotp);

        findViewById(R.id.btn_forgot).setOnClickListener(this);
        findViewById(R.id.btn_verify).setOnClickListener(this);




    }

    private void dismissProgressDialog() {

        // The check covers replies that arrive before any request has stored a dialog in the
        // field.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
     private void focusAndShowKeyboard(View view) {
        // The keyboard mode is changed only when the view actually takes focus.
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }


    private boolean validateOtp() {
        try {
            // Only emptiness is checked, so an OTP of spaces counts as empty, while any non-blank
            // text passes.
            if (otpInput.getText().toString().trim().isEmpty()) {
                String requestOtp = getString(R.string.hint_otp);
                otpErrorText.setText(requestOtp);
                otpErrorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(otpInput);
                return false;
            } else {
                otpErrorText.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Here pinInput is the trimmed string passed in by onClick, not the EditText field.
     */
    public final void sendPinResetRequest(String pinInput) {
        try {

            // When offline, an alert is shown instead, no progress dialog is stored and no reply
            // reaches onResponse.
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // The dialog is kept in the field so that onResponse can dismiss it when the reply
                // arrives.
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from the stored session, not from anything typed on this
                // screen.
                params.put(AppConfig.PARAM_USER_ID, appSession.getUserId());
                params.put(AppConfig.PARAM_PIN, pinInput);
                params.put(AppConfig.PARAM_SOURCE, AppConfig.REQUEST_SOURCE);

                ApiRequest.getInstance(context).send(responseListener, AppConfig.FORGOT_PIN_URL, params);

            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.internet));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    public final boolean validatePin() {
        try {
            // An empty or whitespace-only PIN shows the same message as a PIN that is too short.
            if (pinInput.getText().toString().trim().isEmpty()) {
                String requestPin = getString(R.string.enter_new_pin);
                pinErrorText.setText(requestPin);
                pinErrorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(pinInput);
                return false;
            } else if (pinInput.getText().toString().trim().length() <= 3) {
                String requestPin = getString(R.string.enter_new_pin);
                pinErrorText.setText(requestPin);
                pinErrorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(pinInput);
                return false;
            } else {
                pinErrorText.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Sends the new pin together with the received OTP
     */
    public final void verifyOtpAndSetPin(String pinInput, String otpInput) {
        try {

            // This is the same flow as the first step, but it posts to the verify URL and adds the
            // OTP to the PIN.
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.PARAM_USER_ID, appSession.getUserId());
                params.put(AppConfig.PARAM_PIN, pinInput);
                params.put(AppConfig.PARAM_OTP, otpInput);
                params.put(AppConfig.PARAM_SOURCE, AppConfig.REQUEST_SOURCE);

                ApiRequest.getInstance(context).send(responseListener, AppConfig.VERIFY_OTP_URL, params);

            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.internet));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResponse(String type, String message) {
        try {
            dismissProgressDialog();
            // A "PIN" reply means the reset request was accepted, so the PIN entry and forgot
            // button are swapped for the OTP field and verify button.
            if (type.equals("PIN")) {
                findViewById(R.id.otp_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.cr_pin).setVisibility(View.GONE);
                findViewById(R.id.btn_forgot).setVisibility(View.GONE);
                // The server message is shown as a long toast with a leading space.
                Toast.makeText(context, " " + message, Toast.LENGTH_LONG).show();

            } else if (type.equals("PINV")) {
                // The dialog can't be cancelled, and its positive button finishes the activity.
                PopupDialog.create(this).setType(DialogType.SUCCESS).setTitle(getString(R.string.success)).setMessage(message).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog d) {
                        super.onPositiveClick(d);
                        finish();
                    }

                });
                // The layout goes back to the first step and both fields are emptied.
                findViewById(R.id.otp_verify).setVisibility(View.GONE);
                findViewById(R.id.btn_verify).setVisibility(View.GONE);
                findViewById(R.id.cr_pin).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_forgot).setVisibility(View.VISIBLE);
                pinInput.setText("");
                otpInput.setText("");
                // The listener is a static value in AppConfig and may be null; when it is set, it
                // gets the session, a null second argument, state "AUTO" and an empty token and
                // customer number.
                ActionListener3 aL3 = AppConfig.ACTION_LISTENER;
                if (aL3 != null) {
                    String state = "AUTO";
                    String token = "";
                    String customerNumber = "";
                    aL3.onAction(appSession, null, state, token, customerNumber);
                }
            } else {
                // Any other reply type is treated as a failure and its message is shown in an
                // alert.
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), message);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_forgot) {
                if (validatePin()) {
                    // The trimmed PIN is sent, matching what validatePin checked.
                    sendPinResetRequest(pinInput.getText().toString().trim());
                }

            } else if (view.getId() == R.id.btn_verify) {
                // With short-circuit evaluation, the OTP is neither checked nor flagged while the
                // PIN is invalid.
                if ((validatePin()) && (validateOtp())) {
                    verifyOtpAndSetPin(pinInput.getText().toString().trim(),
                            otpInput.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
