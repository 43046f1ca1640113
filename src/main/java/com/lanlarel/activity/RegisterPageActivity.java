/*
 * Runs the registration screen that finishes an OTP sign-up for a mobile number handed over in the
 * launching intent, together with a hash and a referral code. onCreate fills and locks the number
 * field and starts the OTP countdown. When the countdown ends, a resend control appears. Tapping
 * it sends a login OTP request, and its response replaces hashValue and restarts the countdown.
 * The register tap validates the OTP and the form fields, then posts everything with registerUser.
 * Every request reports back through onResponse, which dismisses the shared progressDialog and
 * branches on the response code string.
 */
package com.lanlarel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.LoginOtpRequest;
import com.lanlarel.request.LoginRequest;
import com.lanlarel.request.RegisterRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Handles OTP-based user registration. Collects personal details, validates inputs,
 * sends a login OTP and completes registration on successful verification.
 */
public class RegisterPageActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Passed to Crashlytics as a breadcrumb before each recorded exception.
     */
    public static final String TAG = "RegisterPageActivity";

    public TextView sendInfoText;
    public TextView resendButton;
    public TextView reverseTimer;
    public EditText numberInput;
    public EditText emailInput;
    public EditText nameInput;
    public EditText pincodeInput;
    public EditText referralInput;
    public TextView nameError;
    public TextView emailError;
    public TextView numberError;
    public TextView pincodeError;
    public TextView referralError;
    public Context activityContext;
    public AppSession appSession;
    /**
     * Holds the progress dialog from the most recent request; each send overwrites it, and
     * onResponse dismisses whichever one is current.
     */
    public PopupDialog progressDialog;
    public PinView otpPinView;
    /**
     * Set to this activity in onCreate and handed to every request class, so all network results
     * arrive in onResponse.
     */
    public ResponseListener listener;
    /**
     * The only timer that drives the countdown views; startCountdown cancels any previous one
     * before replacing it, and onDestroy cancels it.
     */
    private CountDownTimer countdownTimer;

    // User details
    public String pendingText = "";
    /**
     * Read from the intent extras in onCreate; a key that is absent yields null, which replaces
     * the empty default.
     */
    public String mobileNumber = "";
    /**
     * Sent as the hash in registerUser; it starts as the intent value and is replaced by each
     * successful login-OTP response.
     */
    public String hashValue = "";
    public String referralCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This separate session uses the activity context only for window setup; the appSession
        // field built below uses the application context.
        AppSession app_session = new AppSession(this);
        View contentView = getWindow().getDecorView();
        app_session.setupWindow(getWindow(), contentView);

        activityContext = this;
        listener = this;

        Bundle extras;
        // A value that is not a String would throw ClassCastException on the cast; the catch logs
        // it, and fields assigned before the failure keep their new values.
        try {
            extras = getIntent().getExtras();
            if (extras != null) {
                mobileNumber = (String) extras.get(AppConfig.EXTRA_USERNAME);
                hashValue = (String) extras.get(AppConfig.EXTRA_HASH);
                referralCode = (String) extras.get(AppConfig.EXTRA_PATH_SEGMENT);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        setContentView(R.layout.activity_register);
        appSession = new AppSession(getApplicationContext());

        nameInput = (EditText) findViewById(R.id.input_name);
        emailInput = (EditText) findViewById(R.id.input_email);
        numberInput = (EditText) findViewById(R.id.input_number);
        pincodeInput = (EditText) findViewById(R.id.input_pincode);
        referralInput = (EditText) findViewById(R.id.input_referral);
        // Prefills the referral field; registerUser reads the field back, so the user may edit it.
        referralInput.setText(referralCode);

        nameError = (TextView) findViewById(R.id.error_username);
        emailError = (TextView) findViewById(R.id.error_useremail);
        numberError = (TextView) findViewById(R.id.error_usernumber);
        pincodeError = (TextView) findViewById(R.id.error_pincode);
        referralError = (TextView) findViewById(R.id.error_referral);

        // Only number, email and name get live validation; pincode is checked only when register
        // is tapped, and referral is never checked.
        numberInput.addTextChangedListener(new RegisterPageActivity.FieldValidationWatcher(numberInput));
        emailInput.addTextChangedListener(new RegisterPageActivity.FieldValidationWatcher(emailInput));
        nameInput.addTextChangedListener(new RegisterPageActivity.FieldValidationWatcher(nameInput));

        // The watcher is attached before this setText, so it fires at once: a passed number of 9
        // or fewer characters shows the length error immediately.
        numberInput.setText(mobileNumber);
        // These calls make the number display-only, so registration and resend always use the
        // number passed in.
        numberInput.setFocusable(false);
        numberInput.setEnabled(false);
        numberInput.setCursorVisible(false);
        numberInput.setKeyListener(null);
        numberInput.setBackgroundColor(Color.TRANSPARENT);

        sendInfoText = (TextView) findViewById(R.id.textView_send);
        // Shows the session username from index 8 on, so a 12-character username shows its last 4
        // characters; the username must have at least 8 characters or substring throws.
        sendInfoText.setText(getString(R.string.please_type_the_verification_code_sent_to) +
                appSession.getUsername().substring(8));

        otpPinView = (PinView) findViewById(R.id.firstPinView);
        // Only a length of 8 widens the pin view and updates the global AppConfig.OTP_LENGTH;
        // otherwise the layout's item count stays.
        if (appSession.getOtpLength() == 8) {
            otpPinView.setItemCount(8);
            AppConfig.OTP_LENGTH = 8;
        }

        reverseTimer = (TextView) findViewById(R.id.reverse_timer);
        reverseTimer.setVisibility(View.VISIBLE);
        // Starts counting as soon as the screen opens, on the assumption that an OTP was sent
        // before this activity was launched.
        startCountdown(appSession.getOtpTimeout(), reverseTimer);

        resendButton = (TextView) findViewById(R.id.btn_resend);
        // Hidden until the countdown's onFinish reveals it.
        resendButton.setVisibility(View.GONE);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_resend).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Sends a LoginRequest tagged "1" with an empty parameter map; it is only triggered from
     * onResponse on code "OTP", and its reply comes back to onResponse as well.
     */
    private void requestOtp() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(activityContext)) {
                progressDialog = appSession.showDialog(activityContext, DialogType.PROGRESS, 0, false);
                Map<String, String> param = new HashMap<>();
                LoginRequest.getInstance(getApplicationContext()).send(listener, "1", AppConfig.URL_LOGIN, param);

            } else {
                appSession.showDialog(activityContext, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Uses Android's built-in EMAIL_ADDRESS pattern; null or empty input is rejected before
     * matching.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns false and shows the error for blank or malformed input; an exception also returns
     * false, which blocks registration.
     */
    private boolean validateEmail() {
        try {
            String email = emailInput.getText().toString().trim();

            if (email.isEmpty() || !isValidEmail(email)) {
                emailError.setText(getString(R.string.err_msg_email));
                emailError.setVisibility(View.VISIBLE);
                return false;
            } else {
                emailError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Accepts any name that is not blank after trimming.
     */
    private boolean validateName() {
        try {
            if (nameInput.getText().toString().trim().isEmpty()) {
                nameError.setText(getString(R.string.err_msg_name));
                nameError.setVisibility(View.VISIBLE);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * The trimmed number needs at least 10 characters: "987654321" (9) gets the validity message,
     * "9876543210" passes, and empty gets the separate required message.
     */
    private boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().isEmpty()) {
                numberError.setText(getString(R.string.err_msg_number));
                numberError.setVisibility(View.VISIBLE);
                return false;
            }
            if (numberInput.getText().toString().trim().length() <= 9) {
                numberError.setText(getString(R.string.err_msg_vnumber));
                numberError.setVisibility(View.VISIBLE);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Requires only a non-empty value; there is no format or length check, and the error text
     * reuses the pincode hint string.
     */
    private boolean validatePincode() {
        try {
            if (pincodeInput.getText().toString().trim().isEmpty()) {
                pincodeError.setText(getString(R.string.hint_pincode));
                pincodeError.setVisibility(View.VISIBLE);
                return false;
            } else {
                pincodeError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * timeread is in seconds. One second is added because the first onTick fires almost at once: a
     * timeout of 90 gives 91000 ms, the first tick sees about 90999 ms, and it displays 01:30
     * instead of 01:29.
     */
    public void startCountdown( int timeread, TextView timerText) {
        long cTimeLeft = timeread * 1000 + 1000;
        // Cancelling first prevents two timers from alternately writing to the same views after a
        // resend restarts the count.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(cTimeLeft, 1000) {

            @Override
            public void onTick(long cUpdatedTimer) {
                // Re-hiding resend on each tick undoes an earlier onFinish when a new countdown
                // starts.
                reverseTimer.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                // Integer division drops the milliseconds; 75 seconds left shows as 01:15.
                int totalSeconds = (int) (cUpdatedTimer / 1000);
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;

                timerText.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                timerText.setText("00:00");
                reverseTimer.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
                resendButton.setTextColor(Color.BLACK);
            }
        }.start();
    }

    /*******************************************************
     * Method to send login otp to device from server
     * *****************************************************
     */
    public final void sendLoginOtp(String number) {
        // The response arrives in onResponse with code "OTP_LOGINOTP", which updates hashValue and
        // restarts the countdown.
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(activityContext)) {
                progressDialog = appSession.showDialog(activityContext, DialogType.PROGRESS, 0, false);
                Map<String, String> param = new HashMap<>();
                param.put(AppConfig.KEY_MOBILE_NUMBER, number);
                param.put(AppConfig.KEY_DEVICE_ID, appSession.getDeviceId());
                param.put(AppConfig.KEY_CLIENT, AppConfig.CLIENT_NAME);
                LoginOtpRequest.getInstance(getApplicationContext()).send(listener, AppConfig.URL_LOGIN_OTP, param);

            } else {
                appSession.showDialog(activityContext, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts the trimmed form values together with session data, the entered OTP and the current
     * hashValue; a "SUCCESS" code in onResponse completes the login.
     */
    public final void registerUser(String pin) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(activityContext)) {
                progressDialog = appSession.showDialog(activityContext, DialogType.PROGRESS, 0, false);
                Map<String, String> param = new HashMap<>();
                param.put(AppConfig.KEY_DEVICE_ID, appSession.getDeviceId());
                param.put(AppConfig.KEY_MOBILE_NUMBER, numberInput.getText().toString().trim());
                param.put(AppConfig.KEY_FCM_TOKEN, appSession.getFcmToken());
                param.put(AppConfig.KEY_CLIENT, AppConfig.CLIENT_NAME);
                param.put(AppConfig.KEY_VERSION, AppConfig.VERSION);
                param.put(AppConfig.KEY_OTP, pin);
                // This must be the hash that came with the OTP being submitted, so a resend that
                // returned a new hash makes earlier codes unusable here.
                param.put(AppConfig.KEY_HASH, hashValue);
                param.put(AppConfig.KEY_REFERRAL_CODE, referralInput.getText().toString().trim());
                param.put(AppConfig.KEY_LOCALE, appSession.getLocale());
                param.put(AppConfig.KEY_PINCODE, pincodeInput.getText().toString().trim());
                param.put(AppConfig.KEY_NAME, nameInput.getText().toString().trim());
                param.put(AppConfig.KEY_EMAIL, emailInput.getText().toString().trim());
                // Reports the device as manufacturer and model joined by a space.
                param.put(AppConfig.KEY_DEVICE_NAME, android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
                param.put(AppConfig.KEY_DEVICE_TYPE, "android");
                RegisterRequest.getInstance(getApplicationContext()).send(listener, AppConfig.URL_REGISTER, param);

            } else {
                appSession.showDialog(activityContext, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResponse(String code, String result) {
        try {
            // Dismissed first so that no branch below, including the error branches, leaves the
            // spinner on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (code.equals("OTP_LOGINOTP")) {
                JSONObject response = new JSONObject(result);
                String statuscode = response.getString("statuscode");
                String statusmsg = response.getString("status");
                // The hash is stored before isreg is checked, so even the already-registered case
                // replaces hashValue.
                if (statuscode.equals("LOGINOTP")) {
                    String isRegistered = response.getString("isreg");
                    hashValue = response.getString("hash");
                    // An isreg of "false" restarts the countdown; "true" shows a failure; any
                    // other value only updates the hash.
                    if (isRegistered.equals("false")) {
                        startCountdown(appSession.getOtpTimeout(), reverseTimer);
                    }
                    if (isRegistered.equals("true")) {
                        appSession.showDialog(
                                activityContext, DialogType.FAILED, getResources().getString(R.string.failed),
                                "User already registered.");
                    }
                } else {
                    // For an unexpected statuscode, the server's code becomes the dialog title and
                    // its status text the message.
                    appSession.showDialog(
                            activityContext, DialogType.FAILED, statuscode, statusmsg);
                }
            } else if (code.equals("OTP")) {
                // Issues another request, whose reply comes back through this same method.
                requestOtp();
            } else if ((code.equals("SUCCESS"))) {
                // Marks the session as logged in and finishes this activity, so back does not
                // return to the form.
                appSession.setLoggedIn(true);
                Intent intent = new Intent(activityContext, MainGateActivity.class);
                startActivity(intent);
                ((Activity) activityContext).finish();
            } else if (code.equals("FAILED")) {
                appSession.showDialog(
                        activityContext, DialogType.FAILED, getResources().getString(R.string.oops), result);
            } else if (code.equals("ERROR")) {
                // ERROR and any unknown code show the same alert with the raw result text.
                appSession.showDialog(
                        activityContext, DialogType.ALERT, getResources().getString(R.string.oops), result);
            } else {
                appSession.showDialog(
                        activityContext, DialogType.ALERT, getResources().getString(R.string.oops), result);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_resend) {
                // The number field is locked, so this always resends to the number from the
                // intent.
                if (validateNumber()) {
                    sendLoginOtp(numberInput.getText().toString().trim());
                }
            } else if (v.getId() == R.id.btn_reg) {
                // The OTP must have at least 6 characters; for example, 5 digits shows the hint
                // alert and nothing is sent.
                if (Objects.requireNonNull(otpPinView.getText()).toString().trim().length() <= 5) {
                    appSession.showDialog(
                            activityContext,
                            DialogType.ALERT, getResources().getString(R.string.oops),
                            getString(R.string.hint_otp));
                } else if (validateNumber() && validateName() && validateEmail() && validatePincode()) {
                    registerUser(otpPinView.getText().toString().trim());
                }
            } else if (v.getId() == R.id.back) {
                // Back starts LoginPageActivity again rather than relying on the back stack, and
                // finishes this screen.
                Intent intent = new Intent(activityContext, LoginPageActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * An inner class, so it reads the activity's inputs and error views directly; view only
     * selects which of the three fields to check.
     */
    public class FieldValidationWatcher implements TextWatcher {
        public View view;

        public FieldValidationWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            try {
                // A field that is not empty is validated as the user types; clearing it only hides
                // the error, so the required-field messages appear only on the register tap.
                if (view.getId() == R.id.input_name) {
                    if (!nameInput.getText().toString().trim().isEmpty()) {
                        validateName();
                    } else {
                        nameError.setVisibility(View.GONE);
                    }
                }

                if (view.getId() == R.id.input_email) {
                    if (!emailInput.getText().toString().trim().isEmpty()) {
                        validateEmail();
                    } else {
                        emailError.setVisibility(View.GONE);
                    }
                }

                // Also fires from the setText in onCreate, which is how the prefilled number gets
                // checked.
                if (view.getId() == R.id.input_number) {
                    if (!numberInput.getText().toString().trim().isEmpty()) {
                        validateNumber();
                    } else {
                        numberError.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
