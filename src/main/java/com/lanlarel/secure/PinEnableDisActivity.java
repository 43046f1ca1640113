/*
 * Lets the signed-in user turn PIN protection on or off through a two-step server exchange: a
 * toggle request that leads to an OTP, then a verification of that OTP. The switch and the
 * btn_en_dis button both reach sendPinToggleRequest, and btn_verify validates the input and calls
 * submitOtp; each picks its enable or disable endpoint from the session's current PIN state. Every
 * server reply comes back to onResponse keyed by a type string, which shows or hides the OTP
 * panel, shows dialogs and, after a verified change, requests the configuration again. An SMS
 * retriever receiver fills the OTP field when a matching message arrives, and onDestroy
 * unregisters it.
 */
package com.lanlarel.secure;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.receiver.MySMSBroadcastReceiver;
import com.lanlarel.request.ApiRequest;
import com.lanlarel.request.ConfigRequest;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public class PinEnableDisActivity extends AppCompatActivity implements
        View.OnClickListener, ResponseListener {
    public static final String TAG = "PinEnableDisActivity";
    /**
     * Holds the most recent progress dialog so onResponse can dismiss it; each online request
     * replaces it, and it stays null until the first one.
     */
    public PopupDialog progressDialog;
    /**
     * Set in onCreate to this activity; dialogs, toasts, requests and unregistering the receiver
     * all go through it.
     */
    public Context appContext;
    public TextView errorText;
    public ResponseListener callback;
    public EditText otpInput;
    /**
     * Built on the application context; its isPinEnabled value decides the switch state, the
     * button label and which endpoint each request goes to.
     */
    public AppSession appSession;
    public Button verifyButton;

    public MySMSBroadcastReceiver smsReceiver;
    public LabeledSwitch pinSwitch;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens; focusOtpInput switches it to visible
        // once the OTP field takes focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_pinenabledis);
        // Window setup uses a separate session built on the activity rather than the
        // application-context one kept in appSession.
        new AppSession(this).setupWindow(this.getWindow(), this.getWindow().getDecorView());
        appContext = this;
        // All requests report back through this reference, so every server result lands in
        // onResponse.
        callback = this;
        this.appSession = new AppSession(getApplicationContext());

        // tool bar set up
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.enable_disable));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // switch
        pinSwitch =(LabeledSwitch) findViewById(R.id.switch_btn);
        // The initial switch position mirrors the stored PIN state.
        if(this.appSession.isPinEnabled()){
            pinSwitch.setLabelOn("ON");
            pinSwitch.setOn(true);
        }else{
            pinSwitch.setLabelOff("OFF");
            pinSwitch.setOn(false);
        }

        // Each click first moves the switch to the position the user asked for, before the server
        // has confirmed anything.
        pinSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(appSession.isPinEnabled()){
                    pinSwitch.setLabelOff("OFF");
                    pinSwitch.setOn(false);
                    // confirm before disabling the PIN

                    PopupDialog.create(appContext)
                            .setType(DialogType.STANDARD)
                            .setTitle(getString(R.string.are))
                            .setMessage(getString(R.string.pin_disable))
                            .setIcon(R.drawable.menu_pin)
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    super.onNegativeClick(dialog);

                                    // Cancelling re-reads the session, so the switch returns to
                                    // the stored state, for example back to ON while the PIN is
                                    // still enabled.
                                    if(appSession.isPinEnabled()){
                                        pinSwitch.setLabelOn("ON");
                                        pinSwitch.setOn(true);
                                    }else{
                                        pinSwitch.setLabelOff("OFF");
                                        pinSwitch.setOn(false);

                                    }
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);

                                    // The session still reports the PIN as enabled here, so this
                                    // request goes to the disable OTP endpoint.
                                    sendPinToggleRequest();
                                }
                            });

                }else{
                    pinSwitch.setLabelOn("ON");
                    pinSwitch.setOn(true);
                    // Turning the PIN on sends the request straight away, with no confirmation
                    // step.
                    sendPinToggleRequest();
                }
            }
        });
        this.verifyButton = findViewById(R.id.btn_verify);
        // The label is chosen once, from the state at creation; nothing later in this class
        // changes it.
        if(this.appSession.isPinEnabled()){
            this.verifyButton.setText(getString(R.string.disable_pin));
        }else{
            this.verifyButton.setText(getString(R.string.enable_pin));
        }

        this.otpInput = findViewById(R.id.input_otp);
        this.errorText = findViewById(R.id.errorinputotp);
        // Both buttons use the activity's own onClick, which tells them apart by view id.
        findViewById(R.id.btn_en_dis).setOnClickListener(this);
        findViewById(R.id.btn_verify).setOnClickListener(this);
        // listen for the OTP sms

        startSmsRetriever();
        this.smsReceiver = new MySMSBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Only senders holding SmsRetriever.SEND_PERMISSION can deliver this broadcast to the
        // receiver.
        registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);

        smsReceiver.setListener(new MySMSBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String message) {
                // message is the OTP
                otpInput.setText(message);
            }

            @Override
            public void onTimeout() {

            }
        });
    }
    /**
     * The keyboard mode changes only if the view actually took focus.
     */
    private void focusOtpInput(View view){
            if(view.requestFocus()){
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
        // start the SMS retriever, which waits for a matching SMS
    private void startSmsRetriever(){
            SmsRetrieverClient client = SmsRetriever.getClient(this);
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        }

    /**
     * Null is possible when no online request has been made yet, because the offline branches
     * never create a progress dialog.
     */
    private void dismissProgressDialog(){
            if(this.progressDialog != null){
                this.progressDialog.dismiss();
            }
        }
    /**
     * Sends a configuration request with only the extra parameter and no progress dialog; its
     * reply returns through onResponse like every other request.
     */
    private void requestPinStatus(){
            try {
                if(AppSession.NetworkChecker.isNetworkAvailable(this.appContext)){
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConfig.EXTRA_PARAM_KEY, AppConfig.EXTRA_PARAM_VALUE);
                    ConfigRequest.getInstance(this.appContext).send(this.callback, AppConfig.URL_CONFIG, params);

                }
                else{
                    this.appSession.showDialog(this.appContext, DialogType.ALERT, getResources().getString(R.string.oops),
                            getString(R.string.internet));

                }
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
        }
    /**
     * Checks only that the trimmed input is non-empty: "  " fails and shows the error with the
     * field focused, while "1" passes and hides the error. An exception also counts as invalid.
     */
    private boolean isOtpInputValid(){
            boolean isValid = true;
            try {
                if(this.otpInput.getText().toString().trim().length() < 1){
                    isValid = false;
                    this.errorText.setText(getString(R.string.err_msg_otp));
                    this.errorText.setVisibility(View.VISIBLE);
                    this.focusOtpInput(this.otpInput);
                }
                else {
                    this.errorText.setVisibility(View.GONE);
                }
            }catch (Exception e){
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                isValid = false;
            }
            return isValid;
        }
    /**
     * The session's PIN state has not changed since the OTP was requested, so the verify endpoint
     * chosen here matches the earlier toggle endpoint: enable with enable, disable with disable.
     */
    private void submitOtp(String otp){
            try {
                if(AppSession.NetworkChecker.isNetworkAvailable(this.appContext)){
                    // This dialog is dismissed in onResponse. When offline, no dialog is shown
                    // and only the alert appears.
                    this.progressDialog = this.appSession.showDialog(this.appContext, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConfig.USER_ID_KEY, this.appSession.getUserId());
                    params.put("otp", otp);
                    params.put(AppConfig.EXTRA_PARAM_KEY, AppConfig.EXTRA_PARAM_VALUE);
                    if(this.appSession.isPinEnabled()){
                        ApiRequest.getInstance(this.appContext).send(this.callback, AppConfig.PIN_DISABLE_VERIFY_URL, params);

                    }
                    else{
                        ApiRequest.getInstance(this.appContext).send(this.callback, AppConfig.PIN_ENABLE_VERIFY_URL, params);

                    }
                }
                else{
                    this.appSession.showDialog(this.appContext, DialogType.ALERT, getResources().getString(R.string.oops),
                            getString(R.string.internet));

                }
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
        }
    /**
     * Asks the server to send an OTP for the change opposite to the stored state, so PIN enabled
     * selects the disable endpoint. The user id and the extra parameter are the only fields sent.
     */
    public final void sendPinToggleRequest(){
            try {
                if(AppSession.NetworkChecker.isNetworkAvailable(this.appContext)){
                    this.progressDialog = this.appSession.showDialog(this.appContext, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConfig.USER_ID_KEY, this.appSession.getUserId());
                    params.put(AppConfig.EXTRA_PARAM_KEY, AppConfig.EXTRA_PARAM_VALUE);
                    if(this.appSession.isPinEnabled()){
                        ApiRequest.getInstance(this.appContext).send(this.callback, AppConfig.PIN_DISABLE_OTP_URL, params);
                    }
                    else{
                        ApiRequest.getInstance(this.appContext).send(this.callback, AppConfig.PIN_ENABLE_OTP_URL, params);

                    }
                }
                else{
                    this.appSession.showDialog(this.appContext, DialogType.ALERT, getResources().getString(R.string.oops),
                            getString(R.string.internet));
                }
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
        }
        // call back
    @Override
    public void onResponse(String type, String message) {
            try {
                this.dismissProgressDialog();
                if(type.equals("PIN")){
                    this.findViewById(R.id.otp_screen).setVisibility(View.VISIBLE);

                    // Concatenating with an empty string turns a null message into the text "null"
                    // instead of throwing.
                    Toast.makeText(this.appContext, "" + message, Toast.LENGTH_LONG).show();

                }
                else if(type.equals("PINV")){
                    this.appSession.showDialog(this.appContext, DialogType.SUCCESS, appContext.getString(R.string.success), message);
                    this.findViewById(R.id.otp_screen).setVisibility(View.GONE);
                    // Clearing the field means a later verify click fails validation until a new
                    // code is entered.
                    this.otpInput.setText("");
                    this.requestPinStatus();
                }
                else if(type.equals("SET")){
                    this.findViewById(R.id.otp_screen).setVisibility(View.GONE);

                    // The switch follows the session here, which overrides the position set
                    // optimistically when it was clicked.
                    if(this.appSession.isPinEnabled()){
                        pinSwitch.setLabelOn("ON");
                        pinSwitch.setOn(true);
                    }else{
                        pinSwitch.setLabelOff("OFF");
                        pinSwitch.setOn(false);
                    }
                    this.findViewById(R.id.otp_screen).setVisibility(View.GONE);

                }
                else{
                    // Any unrecognised type, including server errors, clears the entered OTP so
                    // the user must enter it again.
                    this.appSession.showDialog(this.appContext, DialogType.ALERT, appContext.getString(R.string.oops), message);
                    this.otpInput.setText("");

                }
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
        }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    // on click
    @Override
    public void onClick(View v) {

        try {
            if(v.getId() == R.id.btn_en_dis){
                this.sendPinToggleRequest();
            }
            else if(v.getId() == R.id.btn_verify){
                // An invalid input has already shown its error inside isOtpInputValid, so nothing
                // more happens here in that case.
                if(this.isOtpInputValid()){
                    this.submitOtp(this.otpInput.getText().toString().trim());
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(smsReceiver != null){
            // The receiver is registered on this activity in onCreate, so it is unregistered
            // through the same context.
            this.appContext.unregisterReceiver(smsReceiver);
        }
    }
}
