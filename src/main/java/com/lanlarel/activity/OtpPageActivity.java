/*
 * Runs the one-time-code step of sign-in. It shows a countdown, fills the code from an incoming
 * SMS through the SMS Retriever API, and submits it with the stored username and device details.
 * OtpVerifyRequest and LoginRequest both report to onResponse through apiListener. "SUCCESS" marks
 * the session logged in and opens MainGateActivity, "LOGINOTP" restarts the countdown, and other
 * statuses show failure dialogs. The countdown and SMS receiver start in onCreate and are released
 * in onDestroy, and Back returns to LoginPageActivity.
 */
package com.lanlarel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.receiver.MySMSBroadcastReceiver;
import com.lanlarel.request.LoginRequest;
import com.lanlarel.request.OtpVerifyRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

public class OtpPageActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = OtpPageActivity.class.getSimpleName();

    public Context context;
    public PinView pinView;
    public Timer timer = new Timer();
    public TextView sendMessageText, timerText, resendButton;
    public PopupDialog progressDialog;
    /**
     * Filled in onCreate from the extra stored under AppConfig.KEY_PASSWORD, and sent back under
     * that same key by submitOtp and resendOtp.
     */
    public String phoneNumber = "";
    public AppSession session;
    public ResponseListener apiListener;
    /**
     * Registered in onCreate and unregistered in onDestroy. Its listener fills in the code and
     * submits it automatically.
     */
    public MySMSBroadcastReceiver smsReceiver;
    /**
     * Allows only one countdown at a time. startCountdown cancels the old timer before replacing
     * it, and onDestroy cancels it so no tick touches the views of a finished activity.
     */
    private CountDownTimer countdownTimer;


    /**
     * Back starts LoginPageActivity and finishes this screen rather than simply popping the back
     * stack.
     */
    private void registerBackHandler() {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Intent intent = new Intent(context, LoginPageActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the layout, so the keyboard stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());
        //initializing required activity variables
        context = this;

        apiListener = this;
        session = new AppSession(getApplicationContext());

        //registering back press handler
        registerBackHandler();

        //Fetching transferred data through intent and assigning to current Activity params
        try {
            Bundle bundle = getIntent().getExtras();
            // With no extras the field keeps its initial value. If the bundle lacks the key, get
            // returns null and the field becomes null.
            if (bundle != null)
                phoneNumber = (String) bundle.get(AppConfig.KEY_PASSWORD);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        //initializing required views
        sendMessageText = (TextView) findViewById(R.id.textView_send);
        // The prompt appends the username from index 8 onward. The stored username must therefore
        // hold at least 8 characters, or substring throws here, outside any try.
        sendMessageText.setText(getString(R.string.please_type_the_verification_code_sent_to)+session.getUsername().substring(8));
        pinView = findViewById(R.id.firstPinView);
        // Only a session OTP length of 8 changes anything here: it widens the PinView and sets the
        // global AppConfig.OTP_LENGTH. Any other value keeps the layout's item count.
        if (session.getOtpLength() == 8) {
            pinView.setItemCount(8);
            AppConfig.OTP_LENGTH = 8;
        }
        timerText = (TextView) findViewById(R.id.reverse_timer);
        timerText.setVisibility(View.VISIBLE);
        // The session timeout is in seconds. The resend button stays hidden until the countdown's
        // onFinish shows it.
        startCountdown(session.getOtpTimeout(), timerText);
        resendButton = (TextView) findViewById(R.id.btn_resend);
        resendButton.setVisibility(View.GONE);
        findViewById(R.id.btn_resend).setOnClickListener(this);
        findViewById(R.id.btn_otp).setOnClickListener(this);
        startSmsRetriever();
        smsReceiver = new MySMSBroadcastReceiver();

        // Registering with SmsRetriever.SEND_PERMISSION limits delivery to senders holding that
        // permission. The receiver is exported because the SMS_RETRIEVED_ACTION broadcast comes
        // from Google Play services, not from this app.
        registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        smsReceiver.setListener(new MySMSBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                pinView.setText(code);
                // A received code is submitted at once only when it has 6 or more characters after
                // trimming. A 6-digit code submits; a 5-digit one stays in the field, and the
                // button applies the same rule.
                if (Objects.requireNonNull(pinView.getText()).toString().trim().length() > 5)
                    submitOtp(pinView.getText().toString().trim());
            }

            @Override
            public void onTimeout() {
            }
        });
    }

    /**
     * Sends the stored username as user id with the password that the login page handed on. The
     * progress dialog opened here is dismissed in onResponse.
     */
    private void submitOtp(String otp) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUsername());
                params.put(AppConfig.KEY_PASSWORD, phoneNumber);
                params.put(AppConfig.KEY_OTP, otp);
                params.put(AppConfig.KEY_DEVICE_ID, session.getDeviceId());
                params.put(AppConfig.KEY_DEVICE_NAME, session.getDeviceName());
                params.put(AppConfig.KEY_FCM_TOKEN, session.getFcmToken());
                params.put(AppConfig.KEY_ACTION, AppConfig.VALUE_ACTION_OTP);
                // Manufacturer and model are joined by one space; a device reporting "Acme" and
                // "Z1" sends "Acme Z1".
                params.put(AppConfig.KEY_DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
                params.put(AppConfig.KEY_PLATFORM, "android");
                params.put(AppConfig.KEY_CLIENT_TYPE, AppConfig.CLIENT_TYPE_ANDROID);
                OtpVerifyRequest.getInstance(getApplicationContext()).send(apiListener, AppConfig.OTP_VERIFY_ACTION, params);
            } else {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the same fields as submitOtp, minus the code, to URL_LOGIN through LoginRequest. A
     * "LOGINOTP" reply then restarts the countdown in onResponse.
     */
    public final void resendOtp() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, session.getUsername());
                params.put(AppConfig.KEY_PASSWORD, phoneNumber);
                params.put(AppConfig.KEY_DEVICE_ID, session.getDeviceId());
                params.put(AppConfig.KEY_DEVICE_NAME, session.getDeviceName());
                params.put(AppConfig.KEY_FCM_TOKEN, session.getFcmToken());
                params.put(AppConfig.KEY_ACTION, AppConfig.VALUE_ACTION_OTP);
                params.put(AppConfig.KEY_DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
                params.put(AppConfig.KEY_PLATFORM, "android");
                params.put(AppConfig.KEY_CLIENT_TYPE, AppConfig.CLIENT_TYPE_ANDROID);
                LoginRequest.getInstance(getApplicationContext()).send(apiListener, "0", AppConfig.URL_LOGIN, params);
            } else {
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void startCountdown(final int secs, final TextView timerText) {
        // One extra second is added because ticks truncate. With secs = 30 the total is 31000 ms,
        // the first tick at about 30998 ms shows "00:30", and the last tick shows "00:00" before
        // onFinish. The previous timer is cancelled first.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(secs * 1000 + 1000, 1000) {
            // onFinish is the only place the resend button becomes visible. It also hides the
            // timer text.
            public void onFinish() {
                timerText.setText("00:00");
                OtpPageActivity.this.timerText.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
                resendButton.setTextColor(Color.BLACK);
            }

            // Each tick forces the timer visible and resend hidden. This undoes onFinish's state
            // when a resend restarts the countdown.
            public void onTick(long millisUntilFinished) {
                OtpPageActivity.this.timerText.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                // The remaining milliseconds are truncated to whole seconds and then split. For
                // example, 90500 ms gives 90 s, which shows as "01:30".
                int totalSeconds = (int) (millisUntilFinished / 1000);
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;
                timerText.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }
        }.start();
    }

    public final void startSmsRetriever() {
        // Asks Play services to wait for one matching SMS, whose result arrives through the
        // receiver registered in onCreate. Both task callbacks do nothing, so on failure the user
        // enters the code by hand.
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(aVoid -> {
            // SMS retriever started successfully
        });

        task.addOnFailureListener(e -> {

        });
    }

    @Override
    public void onResponse(String status, String response) {
        try {
            // Dismissed first so that every status clears the dialog opened by submitOtp or
            // resendOtp. The field is null until one of them has run.
            if (progressDialog != null)
                progressDialog.dismiss();
            // "LOGINOTP" shows a success dialog and restarts the countdown with the session
            // timeout, which hides the resend button again.
            if (status.equals("LOGINOTP")) {
                session.showDialog(context, DialogType.SUCCESS, status, response);
                startCountdown(session.getOtpTimeout(), timerText);
            } else if (status.equals("SUCCESS")) {
                // The session is marked logged in before MainGateActivity opens. This screen then
                // finishes, so Back cannot return to it.
                session.setLoggedIn(true);
                Intent intent = new Intent(context, MainGateActivity.class);
                startActivity(intent);
                ((Activity) context).finish();
            } else if (status.equals("FAILED")) {
                // "FAILED" uses the status text as the dialog title. Any other status uses the
                // oops title with the server's response text.
                session.showDialog(context, DialogType.FAILED, status, response);
            } else {
                session.showDialog(context, DialogType.FAILED, getResources().getString(R.string.oops), response);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_otp) {
                // The button submits only when the trimmed input has at least 6 characters.
                // Shorter input is ignored without any message.
                if (pinView.getText().toString().trim().length() > 5)
                    submitOtp(pinView.getText().toString().trim());
            } else if (view.getId() == R.id.btn_resend) {
                resendOtp();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching views after destroy. smsReceiver is null
        // only if onCreate stopped before creating it.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (smsReceiver != null)
            context.unregisterReceiver(smsReceiver);
    }
}
