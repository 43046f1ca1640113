/*
 * Screen for KYC verification of two documents: an Aadhaar number confirmed by OTP, and a PAN
 * number. initViews reads the stored KYC config from AppSession and locks fields that are already
 * verified. It runs again whenever onResponse receives the type "SUCCESS". Aadhaar takes two
 * steps: sending the number returns an OTP reference and hash, which are kept in fields and sent
 * back with the OTP. PAN takes one step. Every request opens a progress dialog, and every reply
 * comes through onResponse, which dismisses that dialog first and then branches on the type string
 * passed with the request.
 */
package com.lanlarel.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlarel.R;
import com.lanlarel.activity.MainGateActivity;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.LoginRequest;
import com.lanlarel.request.VerificationRequest;
import com.lanlarel.utilities.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KycPageActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Set by each request method; dismissProgress closes the dialog that was shown last.
     */
    public PopupDialog progressDialog;
    public ResponseListener responseListener;
    public Context context;
    public static final String TAG = KycPageActivity.class.getSimpleName();

    public EditText aadhaarInput, otpInput, panInput;
    public TextView aadhaarError, otpError, panError, statusMessage;
    /**
     * Filled from a successful "AADHAAR" reply and sent back with the OTP; both hold empty strings
     * until that first step succeeds.
     */
    public String otpReference = "", aadhaarHash = "";
    public AppSession session;
    /**
     * Taken from the launching intent; the value "ON" shows the logout button.
     */
    public String logoutMode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens; focusView switches it to visible when a
        // field with an error takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kycpage);
        initViews();
    }

    public void initViews() {
        try {
            setBackAction(() -> finish());
            try {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // If the key is missing, logoutMode becomes null and the equals call below
                    // throws. The inner catch records that, and the rest of setup continues.
                    logoutMode = (String) extras.get(AppConfig.LOGOUT_MODE);
                }
                if (logoutMode.equals("ON"))
                    findViewById(R.id.logout).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Window setup uses a session built on this activity, while the session field below is
            // built on the application context.
            AppSession appSession = new AppSession(this);
            appSession.setupWindow(getWindow(), getWindow().getDecorView());

            context = this;
            responseListener = this;
            session = new AppSession(getApplicationContext());
            aadhaarInput = findViewById(R.id.input_adhaarnumnber);
            aadhaarError = findViewById(R.id.error_adhaarnumber);

            otpInput = findViewById(R.id.input_aadhaar_otp);
            otpError = findViewById(R.id.error_aadhaar_otp);

            // The OTP field and its verify button stay hidden until a successful "AADHAAR" reply
            // shows them.
            findViewById(R.id.aadhaar_otp).setVisibility(View.GONE);
            findViewById(R.id.btn_aadhaar_verify).setVisibility(View.GONE);

            findViewById(R.id.btn_aadhaar_verify_otp).setOnClickListener(this);
            findViewById(R.id.btn_aadhaar_verify).setOnClickListener(this);

            // An Aadhaar that is already verified is shown read-only with its stored value, and
            // its OTP controls are hidden. A stored but unverified value is only prefilled, so it
            // can be resubmitted.
            if (session.getKycConfig().Aadhaarverify.Isverified) {
                findViewById(R.id.aadhaar_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.aadhaar_otp).setVisibility(View.GONE);
                findViewById(R.id.btn_aadhaar_verify_otp).setVisibility(View.GONE);
                findViewById(R.id.btn_aadhaar_verify).setVisibility(View.GONE);
                aadhaarInput.setText(session.getKycConfig().Aadhaarverify.Value);
                // Together these calls make the field read-only: it cannot take focus, shows no
                // cursor and accepts no key input.
                aadhaarInput.setFocusable(false);
                aadhaarInput.setEnabled(false);
                aadhaarInput.setCursorVisible(false);
                aadhaarInput.setKeyListener(null);
                aadhaarInput.setBackgroundColor(Color.TRANSPARENT);
                findViewById(R.id.note_adhaarnumber).setVisibility(View.GONE);
                // PAN verification is offered once Aadhaar is verified. The PAN block below hides
                // this button again when PAN is also verified, so the order of the two blocks
                // matters.
                findViewById(R.id.btn_pan_verify).setVisibility(View.VISIBLE);
            } else if (session.getKycConfig().Aadhaarverify.Value != null) {
                aadhaarInput.setText(session.getKycConfig().Aadhaarverify.Value);
            }

            panInput = findViewById(R.id.input_pancardno);
            panError = findViewById(R.id.error_pancardno);

            findViewById(R.id.btn_pan_verify).setOnClickListener(this);

            // PAN follows the same rule: verified means read-only with the stored value, and
            // unverified but stored means prefilled only.
            if (session.getKycConfig().Pancardverify.Isverified) {
                findViewById(R.id.pancard_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_pan_verify).setVisibility(View.GONE);
                panInput.setText(session.getKycConfig().Pancardverify.Value);
                panInput.setFocusable(false);
                panInput.setEnabled(false);
                panInput.setCursorVisible(false);
                panInput.setKeyListener(null);
                panInput.setBackgroundColor(Color.TRANSPARENT);
            }else if (session.getKycConfig().Pancardverify.Value != null) {
                panInput.setText(session.getKycConfig().Pancardverify.Value);
            }

            statusMessage = findViewById(R.id.status_msg);
            // Only the status "APPROVED" shows the status message; any other status clears and
            // hides it.
            if (session.getKycStatus().equals("APPROVED")) {
                findViewById(R.id.status_msg).setVisibility(View.VISIBLE);
                statusMessage.setText("Dear " + session.getDisplayName() + ", your KYC verification has been successfully approved. You can now access all our services. For any assistance, contact us at " + session.getSupportMobile() + ". Thank you for choosing." + getString(R.string.app_name));
                // For an approved user, logout and continue both show only when logoutMode is
                // "ON"; any other value hides both, overriding the earlier logout visibility.
                if ("ON".equals(logoutMode)) {
                    findViewById(R.id.logout).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_con).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.logout).setVisibility(View.GONE);
                    findViewById(R.id.btn_con).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.status_msg).setVisibility(View.GONE);
                statusMessage.setText("");
            }

            findViewById(R.id.back).setOnClickListener(this);
            findViewById(R.id.logout).setOnClickListener(this);
            findViewById(R.id.btn_con).setOnClickListener(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void setBackAction(Runnable action) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    action.run();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The first Aadhaar step sends only the number. The OTP controls are hidden right
            // away, and only a successful "AADHAAR" reply shows them again.
            if (v.getId() == R.id.btn_aadhaar_verify_otp) {
                if (validateAadhaar()) {
                    verifyDocument("AADHAAR", aadhaarInput.getText().toString().trim(), "", "");
                }
                findViewById(R.id.aadhaar_otp).setVisibility(View.GONE);
                findViewById(R.id.btn_aadhaar_verify).setVisibility(View.GONE);
            } else if (v.getId() == R.id.btn_aadhaar_verify) {
                // Both the number and the OTP must pass, and the reference and hash saved from the
                // first step go with the OTP.
                if (validateAadhaar() && validateOtp()) {
                    verifyDocument("AADHAAR_OTP", otpInput.getText().toString().trim(), otpReference, aadhaarHash);
                }
            } else if (v.getId() == R.id.btn_pan_verify) {
                if (validatePan()) {
                    verifyDocument("PANCARD", panInput.getText().toString().trim(), "", "");
                }
            } else if (v.getId() == R.id.back) {
                finish();
            } else if (v.getId() == R.id.logout) {
                // Clears the stored session prefs and then closes this screen.
                session.clearSession(AppSession.PREFS);
                finish();
            } else if (v.getId() == R.id.btn_con) {
                // Continue opens MainGateActivity and removes this screen from the back stack.
                Intent intent = new Intent(context, MainGateActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String type, String response) {
        try {
            dismissProgress();
            // Both the literal text "null" and an empty string count as no reply and are ignored.
            // The reply must carry "statuscode" and "status", or getString throws into the catch.
            if (type.equals("AADHAAR")) {
                if (!response.equals("null") && !response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("statuscode");
                    String message = jsonObject.getString("status");
                    if (!status.equals("SUCCESS")) {
                        session.showDialog(context, DialogType.ALERT, status, message);
                    } else {
                        if (jsonObject.has("data")) {
                            // Reading "data" with getString and parsing it again works whether it
                            // holds a nested object or JSON text. Without "data", a successful
                            // reply changes nothing on screen.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            otpReference = data.getString("otpreference");
                            aadhaarHash = data.getString("hash");
                            session.showDialog(context, DialogType.SUCCESS, status, message);
                            findViewById(R.id.aadhaar_otp).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_aadhaar_verify).setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (type.equals("AADHAAR_OTP") || type.equals("PANCARD")) {
                if (!response.equals("null") && !response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("statuscode");
                    String message = jsonObject.getString("status");
                    // After a successful OTP or PAN check, the KYC status is fetched again; that
                    // reply leads to initViews, which redraws the screen.
                    if (status.equals("SUCCESS")) {
                        session.showDialog(context, DialogType.SUCCESS, status, message);
                        fetchKycStatus();
                    } else {
                        session.showDialog(context, DialogType.ALERT, status, message);
                    }
                }
            } else if (type.equals("SUCCESS")) {
                initViews();
            } else if (type.equals("FAILED")) {
                // "FAILED" uses the FAILED dialog type. "ERROR" and every other unmatched type
                // show an alert with the raw response.
                session.showDialog(context, DialogType.FAILED, getResources().getString(R.string.oops), response);
            } else if (type.equals("ERROR")) {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), response);
            } else {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), response);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Re-runs the login request with an empty parameter map and "1" as given. Its reply returns to
     * onResponse, where the type "SUCCESS" reloads the views.
     */
    private void fetchKycStatus() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                {
                    progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                }
                Map params = new HashMap();
                LoginRequest.getInstance(getApplicationContext()).send(responseListener,
                        "1", AppConfig.URL_LOGIN, params);
            } else {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Every request carries the user name and client key. docType picks the URL and the extra
     * fields, and it is passed to VerificationRequest so the reply comes back to onResponse under
     * the same type. For example, "AADHAAR_OTP" sends the user name, client key, OTP, reference
     * and hash. Any other docType sends nothing.
     */
    private void verifyDocument(String docType, String value, String otpReference, String hash) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                {
                    progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                }
                Map params = new HashMap();
                params.put(AppConfig.USER_NAME, session.getUserName());
                params.put(AppConfig.CLIENT_KEY, AppConfig.CLIENT_VALUE);
                if (docType.equals("AADHAAR")) {
                    params.put(AppConfig.KEY_AADHAAR, value);
                    VerificationRequest.getInstance(context).send(responseListener, AppConfig.AADHAAR_OTP_URL, params, docType);
                } else if (docType.equals("AADHAAR_OTP")) {
                    params.put(AppConfig.KEY_OTP, value);
                    params.put(AppConfig.KEY_OTP_REFERENCE, otpReference);
                    params.put(AppConfig.KEY_HASH, hash);
                    VerificationRequest.getInstance(context).send(responseListener, AppConfig.AADHAAR_OTP_VERIFY_URL, params, docType);
                } else if (docType.equals("PANCARD")) {
                    params.put(AppConfig.KEY_PAN, value);
                    VerificationRequest.getInstance(context).send(responseListener, AppConfig.PAN_VERIFY_URL, params, docType);
                }
            } else {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    private void dismissProgress() {
        // The dialog is null before the first request.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void focusView(View view) {
        // The keyboard is switched to always visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs three checks in order: empty, ValidationUtils.isValidAadhaar, and a minimum of 12
     * characters. Input of 11 characters that isValidAadhaar accepts still fails the third check.
     * That check shows the same message as the format check but does not move focus. Passing input
     * hides any earlier error.
     */
    private boolean validateAadhaar() {
        if (aadhaarInput.getText().toString().trim().length() < 1) {
            aadhaarError.setText(getString(R.string.err_msg_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusView(aadhaarInput);
            return false;
        } else if (!ValidationUtils.isValidAadhaar(aadhaarInput.getText().toString().trim())) {
            aadhaarError.setText(getString(R.string.err_msg_v_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusView(aadhaarInput);
            return false;
        } else if (aadhaarInput.getText().toString().trim().length() < 12) {
            aadhaarError.setText(getString(R.string.err_msg_v_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            return false;
        } else
            aadhaarError.setVisibility(View.GONE);

        return true;
    }

    /**
     * Checks only that the PAN is non-empty and passes ValidationUtils.isValidPan; success hides
     * any earlier error.
     */
    private boolean validatePan() {
        if (panInput.getText().toString().trim().length() < 1) {
            panError.setText(getString(R.string.err_msg_pan));
            panError.setVisibility(View.VISIBLE);
            focusView(panInput);
            return false;
        } else if (!ValidationUtils.isValidPan(panInput.getText().toString().trim())) {
            panError.setText(getString(R.string.err_msg_v_pan));
            panError.setVisibility(View.VISIBLE);
            focusView(panInput);
            return false;
        } else
            panError.setVisibility(View.GONE);

        return true;
    }

    /**
     * Checks only that the OTP is non-empty; its error text reuses the OTP hint string.
     */
    public final boolean validateOtp() {
        if (otpInput.getText().toString().trim().length() < 1) {
            otpError.setText(getString(R.string.hint_otp));
            otpError.setVisibility(View.VISIBLE);
            focusView(otpInput);
            return false;
        } else
            otpError.setVisibility(View.GONE);

        return true;
    }
}
