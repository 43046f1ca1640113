/*
 * Verifies a one-time code for the number passed in the launching intent, either typed into the
 * pin view or filled in from an SMS caught by the SMS Retriever API through a registered broadcast
 * receiver. onCreate reads the number and hash extras, sizes the pin view, starts the countdown
 * and the SMS listener. A code longer than five characters, typed or received, goes to verifyOtp,
 * which posts it with session fields and the current hash. Every request reports back through
 * onResponse, which branches on the request code string: a resend reply refreshes the hash and
 * restarts the countdown, and a success marks the session logged in and opens the main screen.
 * onDestroy releases the timer and the receiver.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.lanlarel.request.LoginOtpRequest;
import com.lanlarel.request.RegisterRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class OtpPageHashActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = "OtpPageHashActivity";
    public AppSession appSession;
    public Context context;
    public ResponseListener responseListener;
    public TextView sendTextView;
    public String otp = "";

    public PopupDialog progressDialog;  //for otp progress
    public PinView pinView;
    public TextView resendView;  // resend otp
    public TextView timerView;
    private CountDownTimer countdownTimer;

    public MySMSBroadcastReceiver smsReceiver;
    public String mobileNumber = "";
    public String hash =  "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        new AppSession(OtpPageHashActivity.this).setupWindow(getWindow(), getWindow().getDecorView());

        context = OtpPageHashActivity.this;
        // The activity is its own response listener, so replies to all three request kinds arrive
        // in onResponse.
        responseListener = this;
        appSession = new AppSession(getApplicationContext());
        registerBackPressHandler();
        try {
            Bundle extras = getIntent().getExtras();
            // If the intent has no extras, mobileNumber and hash stay empty strings; a failed cast
            // is logged to Crashlytics rather than stopping the screen.
            if (extras != null) {
                mobileNumber = (String) extras.get(AppConfig.EXTRA_USERNAME);
                hash = (String) extras.get(AppConfig.EXTRA_HASH);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        sendTextView = (TextView) findViewById(R.id.textView_send);
        // Appends the stored username from index 8 onward, so a twelve-character username shows
        // only its last four characters.
        sendTextView.setText(getString(R.string.please_type_the_verification_code_sent_to)+appSession.getUsername().substring(8));


        pinView = (PinView) findViewById(R.id.firstPinView);
        // Only a session OTP length of 8 changes anything; for any other value the pin view keeps
        // its layout item count. The shared static AppConfig.OTP_LENGTH is also set, so later
        // reads of it see 8.
        if(appSession.getOtpLength()==8){
            pinView.setItemCount(8);
            AppConfig.OTP_LENGTH = 8;
        }

        timerView = findViewById(R.id.reverse_timer);
        timerView.setVisibility(View.VISIBLE);
        // The resend button stays hidden until this countdown finishes and onFinish shows it.
        startCountdown(appSession.getOtpTimeout(), timerView);

        resendView = (TextView) findViewById(R.id.btn_resend);
        resendView.setVisibility(View.GONE);

        findViewById(R.id.btn_resend).setOnClickListener(this);
        findViewById(R.id.btn_otp).setOnClickListener(this);

        // The retriever session is started first, then a receiver is registered to catch its
        // SMS_RETRIEVED broadcast.
        startSmsRetriever();
        smsReceiver = new MySMSBroadcastReceiver();

        // Passing SmsRetriever.SEND_PERMISSION means only a sender holding that permission can
        // deliver to this receiver; RECEIVER_EXPORTED lets a broadcast from another process reach
        // it.
        registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);

        smsReceiver.setListener(new MySMSBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String code) {

                // The received text is written straight into the pin view and then verified
                // automatically once it is longer than five characters, the same threshold the
                // submit button uses.
                pinView.setText(code);

                if(Objects.requireNonNull(pinView.getText()).toString().trim().length() > 5){
                    verifyOtp(pinView.getText().toString().trim());


                }

            }

            // A retriever timeout is ignored; the user can still type the code, or resend once the
            // countdown ends.
            @Override
            public void onTimeout() {

            }
        });

    }

    /**
     * Back starts a new LoginPageActivity and finishes this one, instead of returning to whatever
     * screen lies underneath.
     */
    private void registerBackPressHandler() {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Intent mainIntent = new Intent(context, LoginPageActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }



    /**
     * Shows a progress dialog that stays up until onResponse dismisses it, then posts the code
     * with session id, password, token, app key, hash, device details and app version. When
     * offline, only an alert is shown and nothing is sent.
     */
    private void verifyOtp(String message) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {

                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.KEY_USERNAME, mobileNumber);
                params.put(AppConfig.KEY_PASSWORD, appSession.getPassword());
                params.put(AppConfig.SESSION_TOKEN, appSession.getToken());
                params.put(AppConfig.APP_KEY, AppConfig.APP_KEY_VALUE);
                params.put(AppConfig.KEY_OTP, message);
                // hash comes from the launching intent or, after a resend, from the LOGINOTP
                // reply, so the most recently received hash is sent.
                params.put(AppConfig.KEY_HASH, hash);
                // Build values are joined with a space; for example, manufacturer "Acme" and model
                // "X1" give "Acme X1".
                params.put(AppConfig.KEY_DEVICE_NAME,Build.MANUFACTURER + " " + Build.MODEL);
                params.put(AppConfig.KEY_DEVICE_TYPE, "android");
                params.put(AppConfig.KEY_APP_VERSION, AppConfig.VERSION);

                RegisterRequest.getInstance(getApplicationContext()).send(responseListener, AppConfig.VERIFY_OTP_URL, params);

            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Code to retrieve the SMS text using API
     */
    private void startSmsRetriever() {
        // Both listeners are empty, so if the retriever fails to start, the code has to be typed
        // by hand, and the receiver stays registered either way.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(aVoid -> {
            // API successfully started
        });

        task.addOnFailureListener(e -> {
            // Fail to start API
        });
    }




    /**
     * Submit sends only when the trimmed pin text is longer than five characters; a shorter entry
     * makes the tap do nothing. Resend asks for a fresh code for mobileNumber.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_otp:
                    if (Objects.requireNonNull(pinView.getText()).toString().trim().length() > 5) {
                        verifyOtp(pinView.getText().toString().trim());
                    }
                    break;
                case R.id.btn_resend:
                    requestOtp(mobileNumber);
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends a login request tagged "1" with an empty parameter map; onResponse calls this when a
     * reply arrives under the request code OTP.
     */
    public final void resendOtp() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {

                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);


                Map<String, String> params = new HashMap<>();


                LoginRequest.getInstance(getApplicationContext()).send(responseListener, "1", AppConfig.URL_LOGIN, params);

            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Asks for a new login code using the number, session id and app key; onResponse handles the
     * OTP_LOGINOTP request code by taking the new hash from the reply.
     */
    public final void requestOtp(String mobileno) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {

                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);


                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USERNAME, mobileno);
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.APP_KEY, AppConfig.APP_KEY_VALUE);

                LoginOtpRequest.getInstance(getApplicationContext()).send(responseListener, AppConfig.URL_LOGIN_OTP, params);

            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }






    /**
     * Any running timer is cancelled first, so a resend restarts the count instead of leaving two
     * timers writing to the same views. The total adds one second to the timeout, and ticks come
     * once a second.
     */
    public void startCountdown(int mSeconds,final TextView textView){
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer((mSeconds + 1) * 1000,1000) {
            @Override
            public void onTick(long millis) {
                // Update TextView
                timerView.setVisibility(View.VISIBLE);
                resendView.setVisibility(View.GONE);

                // millis is truncated to whole seconds and split into minutes and seconds; for
                // example, 75400 ms gives 75 seconds, shown as 01:15.
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                textView.setText(String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds));


            }

            @Override
            public void onFinish() {
                // At the end the timer text is hidden and the resend button is shown in black.
                textView.setText("00:00");
                timerView.setVisibility(View.GONE);
                resendView.setVisibility(View.VISIBLE);
                resendView.setTextColor(Color.BLACK);
            }
        };
        countdownTimer.start();
    }

    /**
     * Any progress dialog is dismissed first, whichever request produced the reply; after that the
     * code branches on the request code string.
     */
    @Override
    public void onResponse(String requestCode, String response) {
        try {
            if(progressDialog!=null) {
                progressDialog.dismiss();
            }

            // An OTP reply triggers a follow-up login request through resendOtp.
            if (requestCode.equals("OTP")) {
                resendOtp();
            }


            else if (requestCode.equals("OTP_LOGINOTP")) {


                // The body must be JSON carrying statuscode and status; a missing key throws
                // JSONException, which the outer catch only logs, and no dialog is shown.
                JSONObject jsonObject = new JSONObject(response);

                String Type = jsonObject.getString("statuscode");
                String Msg = jsonObject.getString("status");
                // LOGINOTP means a new code was issued: the hash is replaced so the next verifyOtp
                // sends it, and the countdown restarts. Any other statuscode is shown as the
                // dialog title with status as its message.
                if(Type.equals("LOGINOTP")){
                    hash = jsonObject.getString("hash");
                    startCountdown(appSession.getOtpTimeout(),timerView);
                    appSession.showDialog(context, DialogType.SUCCESS, getResources().getString(R.string.success), Msg);
                }
                else {
                    appSession.showDialog(context, DialogType.FAILED, Type, Msg);
                }

            }


            else if (requestCode.equals("SUCCESS")) {
                // The logged-in flag is set before the main screen opens, and this activity is
                // finished so back cannot return to it.
                appSession.setLoggedIn(true);
                Intent intent = new Intent(context, MainGateActivity.class);
                startActivity(intent);
                ((Activity) context).finish();
            } else if (requestCode.equals("FAILED")) {

                // The title is the literal FAILED, and the raw response body is shown as the
                // message.
                appSession.showDialog(context, DialogType.FAILED, requestCode, response);

            } else {
                // Any unrecognised request code shows the raw response under a generic title.
                appSession.showDialog(context, DialogType.FAILED, getResources().getString(R.string.oops), response);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * context is this activity, so unregistering through it matches the registerReceiver call made
     * in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
        }
    }
}
