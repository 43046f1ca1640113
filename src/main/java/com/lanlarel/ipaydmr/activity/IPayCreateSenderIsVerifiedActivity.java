/*
 * Shows a form for a sender who is already registered, checks the typed values, and submits an OTP
 * to verify the remitter. If the server asks for KYC, it switches to a fingerprint capture
 * instead. setupViews copies the active field definitions from DmrUtils.remitterFields into the
 * shared fields list, then shows, labels and types up to fifteen input slots from that list. The
 * add button runs the validators in a fixed order, and submitOtp sends the request through
 * OtpRequestManager with this activity as the listener. onResponse then branches on the returned
 * status: it closes the screen, moves to the tabs screen, or starts fingerprint capture. The
 * capture result comes back through onActivityResult and is posted as a KYC request. Throughout, a
 * bound LocationUpdatesService is kept fed with location updates, using permission request code 34
 * and settings-resolution request code 100.
 */
package com.lanlarel.ipaydmr.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.clareinfotech.scandata.Constants;
import com.clareinfotech.scandata.ScanFingerprintDataActivity;
import com.clareinfotech.scandata.SettingResponse;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ipaydmr.ipayrequestmanager.OtpRequestManager;
import com.lanlarel.ipaydmr.model.DmrField;
import com.lanlarel.ipaydmr.utils.DmrUtils;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.service.LocationUpdatesService;
import com.lanlarel.utils.ApiClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the add and biometric buttons, and as the ResponseListener
 * that OtpRequestManager reports the OTP verification result to.
 */
public class IPayCreateSenderIsVerifiedActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Used as the log tag and as the Crashlytics breadcrumb text written before each recorded
     * exception.
     */
    public static final String TAG = IPayCreateSenderIsVerifiedActivity.class.getSimpleName();
    public AppSession session;
    public Toolbar toolbar;
    /**
     * Holds the progress dialog of the request in flight. It is assigned only when a request
     * starts, which is why every dismissal checks it for null first.
     */
    public PopupDialog progressDialog;
    /**
     * The username input carries the remitter mobile number. fieldNInput pairs with input_fieldN
     * in the layout, from field1 up to field15.
     */
    public EditText usernameInput, otpInput, field1Input, field2Input, field3Input, field4Input, field5Input, field6Input, field7Input, field8Input, field9Input, field10Input, field11Input, field12Input, field13Input, field14Input, field15Input;
    /**
     * errorTextN is the message view errorinputfieldN that sits under fieldNInput. It is shown by
     * validateFieldN and hidden again by the text watcher when its input is emptied.
     */
    public TextView userNameError, otpError, errorText1, errorText2, errorText3, errorText4, errorText5, errorText6, errorText7, errorText8, errorText9, errorText10, errorText11, errorText12, errorText13, errorText14, errorText15;
    public LinearLayout otpLayout;
    public Context context;
    /**
     * Set to this activity in setupViews, so OTP verification replies arrive in onResponse.
     */
    public ResponseListener listener;
    /**
     * The key strings must match the literal branches in getFieldAttribute ("title", "type",
     * "defaultvalue", "parametername"); any other key makes it return "". Each fieldKeyN must
     * equal a DmrField name for slot N to be found in the fields list.
     */
    public String errorPrefix = "Please enter the ", titleKey = "title", defaultValueKey = "defaultvalue", typeKey = "type", parameterNameKey = "parametername", fieldKey1 = "field1", fieldKey2 = "field2", fieldKey3 = "field3", fieldKey4 = "field4", fieldKey5 = "field5", fieldKey6 = "field6", fieldKey7 = "field7", fieldKey8 = "field8", fieldKey9 = "field9", fieldKey10 = "field10", fieldKey11 = "field11", fieldKey12 = "field12", fieldKey13 = "field13", fieldKey14 = "field14", fieldKey15 = "field15", maleValue = "MALE";
    /**
     * Raw list of DmrField copies built by loadFields. Every lookup casts its entries back to
     * DmrField, and only entries that were active at copy time are present.
     */
    public List fields;
    /**
     * The settings client and request are rebuilt on each startLocationUpdates call, so they
     * always describe the latest check.
     */
    public SettingsClient locationClient;
    public LocationSettingsRequest settingsRequest;
    /**
     * locationService is non-null only between onServiceConnected and onServiceDisconnected or
     * onStop. Each caller checks it before asking for updates, so a request made while unbound is
     * skipped.
     */
    public LocationUpdatesService locationService = null;
    /**
     * Turns true only when onServiceConnected runs, not when bindService returns. onStart and
     * onStop both read this flag.
     */
    public boolean serviceBound = false;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions, for
        // icons such as the toolbar navigation arrow.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // Monitor the state of the location service
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only because LocationUpdatesService returns its LocalBinder from
            // onBind, which makes it an in-process service whose instance can be called directly.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            locationService = binder.getService();
            // Marks the connection as live so that onStop unbinds exactly once and onStart does
            // not bind again.
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The platform calls this when the service's connection is lost unexpectedly. Clearing
            // the reference makes later location requests fall through to their null checks.
            locationService = null;
            serviceBound = false;
        }
    };

    /**
     * The number is rejected on two levels: an empty trimmed value gives err_msg_number, and a
     * trimmed length from 1 to 9 gives err_msg_vnumber. For example, "98765" has length 5, so it
     * fails, while any value of 10 or more characters passes. On failure the input takes focus and
     * the keyboard is forced open.
     */
    private boolean validateUsername() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                userNameError.setText(getString(R.string.err_msg_number));
                userNameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                userNameError.setText(getString(R.string.err_msg_vnumber));
                userNameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else {
                // Hiding the error on success clears a message left over from an earlier failed
                // attempt or keystroke.
                userNameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any exception counts as invalid input, so the add button's chain stops here rather
            // than submitting.
            return false;
        }
    }

    /**
     * Validators use this to move the cursor to the failing input. The keyboard is forced visible
     * only when focus was actually granted, which overrides the hidden state set in onCreate.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Builds the whole screen in one try block, so an exception at any step skips every later
     * step: remaining fields, text watchers, service binding and the permission prompt. onResponse
     * calls it again on a verified response, which re-inflates the layout and rebinds all view
     * fields to the new views.
     */
    private void setupViews() {
        try {
            // Every findViewById below depends on this layout; ids such as btn_sendotp and
            // coordinator2 are looked up from it.
            setContentView(R.layout.activity_ipay_remitter);
            new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());
            context = this;
            listener = this;
            toolbar = findViewById(R.id.toolbar);
            // The session is built on the application context. It supplies the remitter mobile,
            // DMR keys, provider, KYC charge and scan settings used later.
            session = new AppSession(getApplicationContext());
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setTitle("Verified Remitter");
            mToolbar.setNavigationIcon(R.drawable.ic_arrow);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Must run before the field blocks below, because isFieldVisible and getFieldAttribute
            // read the fields list it fills. Without it every slot would be hidden.
            loadFields();
            usernameInput = findViewById(R.id.input_username);
            // Prefills the number from the session. setText here fires no watcher because the
            // watchers are attached further down.
            usernameInput.setText(session.getRemitterMobile());
            userNameError = findViewById(R.id.errorinputUserName);
            field1Input = findViewById(R.id.input_field1);
            errorText1 = findViewById(R.id.errorinputfield1);
            // Each slot follows the same pattern. If its definition is present and active, the
            // container is shown, the title becomes the hint, a usable default value is prefilled,
            // and the input type is set from the type attribute; otherwise the container is
            // hidden.
            if (isFieldVisible(fieldKey1)) {
                findViewById(R.id.field1).setVisibility(View.VISIBLE);
                field1Input.setHint(getFieldAttribute(fieldKey1, titleKey));
                // A default is applied only when it is non-empty and is not the literal text
                // "null". For example, "null" leaves the box empty and shows only the hint.
                if (getFieldAttribute(fieldKey1, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey1, defaultValueKey).equals("null")) {
                    field1Input.setText(getFieldAttribute(fieldKey1, defaultValueKey));
                }
                // Only "text" and "numeric" change the keyboard. Any other type, including "" when
                // the field is absent, keeps the input type declared in the layout.
                if (getFieldAttribute(fieldKey1, typeKey).equals("text")) {
                    field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey1, typeKey).equals("numeric")) {
                    field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                // A hidden slot also passes validation, because its name is missing from fields
                // and isFieldEnabled then returns false.
                findViewById(R.id.field1).setVisibility(View.GONE);
            }
            // Slot 2 uses input_field2, errorinputfield2 and the field2 container, with the same
            // show, hint, default and type steps as slot 1.
            field2Input = findViewById(R.id.input_field2);
            errorText2 = findViewById(R.id.errorinputfield2);
            if (isFieldVisible(fieldKey2)) {
                findViewById(R.id.field2).setVisibility(View.VISIBLE);
                field2Input.setHint(getFieldAttribute(fieldKey2, titleKey));
                if (getFieldAttribute(fieldKey2, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey2, defaultValueKey).equals("null")) {
                    field2Input.setText(getFieldAttribute(fieldKey2, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey2, typeKey).equals("text")) {
                    field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey2, typeKey).equals("numeric")) {
                    field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field2).setVisibility(View.GONE);
            }
            // Slot 3 is configured from the field3 definition in the same way, through
            // input_field3 and errorinputfield3.
            field3Input = findViewById(R.id.input_field3);
            errorText3 = findViewById(R.id.errorinputfield3);
            if (isFieldVisible(fieldKey3)) {
                findViewById(R.id.field3).setVisibility(View.VISIBLE);
                field3Input.setHint(getFieldAttribute(fieldKey3, titleKey));
                if (getFieldAttribute(fieldKey3, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey3, defaultValueKey).equals("null")) {
                    field3Input.setText(getFieldAttribute(fieldKey3, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey3, typeKey).equals("text")) {
                    field3Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey3, typeKey).equals("numeric")) {
                    field3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field3).setVisibility(View.GONE);
            }
            // Slot 4 maps to input_field4 and errorinputfield4 and is shown only when field4 is
            // among the copied active definitions.
            field4Input = findViewById(R.id.input_field4);
            errorText4 = findViewById(R.id.errorinputfield4);
            if (isFieldVisible(fieldKey4)) {
                findViewById(R.id.field4).setVisibility(View.VISIBLE);
                field4Input.setHint(getFieldAttribute(fieldKey4, titleKey));
                if (getFieldAttribute(fieldKey4, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey4, defaultValueKey).equals("null")) {
                    field4Input.setText(getFieldAttribute(fieldKey4, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey4, typeKey).equals("text")) {
                    field4Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey4, typeKey).equals("numeric")) {
                    field4Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field4).setVisibility(View.GONE);
            }
            // Slot 5 is driven by the field5 definition, with its default value and type applied
            // as for slot 1.
            field5Input = findViewById(R.id.input_field5);
            errorText5 = findViewById(R.id.errorinputfield5);
            if (isFieldVisible(fieldKey5)) {
                findViewById(R.id.field5).setVisibility(View.VISIBLE);
                field5Input.setHint(getFieldAttribute(fieldKey5, titleKey));
                if (getFieldAttribute(fieldKey5, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey5, defaultValueKey).equals("null")) {
                    field5Input.setText(getFieldAttribute(fieldKey5, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey5, typeKey).equals("text")) {
                    field5Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey5, typeKey).equals("numeric")) {
                    field5Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field5).setVisibility(View.GONE);
            }
            // Slot 6 is configured from field6, through input_field6, errorinputfield6 and the
            // field6 container.
            field6Input = findViewById(R.id.input_field6);
            errorText6 = findViewById(R.id.errorinputfield6);
            if (isFieldVisible(fieldKey6)) {
                findViewById(R.id.field6).setVisibility(View.VISIBLE);
                field6Input.setHint(getFieldAttribute(fieldKey6, titleKey));
                if (getFieldAttribute(fieldKey6, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey6, defaultValueKey).equals("null")) {
                    field6Input.setText(getFieldAttribute(fieldKey6, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey6, typeKey).equals("text")) {
                    field6Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey6, typeKey).equals("numeric")) {
                    field6Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field6).setVisibility(View.GONE);
            }
            // Slot 7 is configured from field7 in the same sequence of visibility, hint, default
            // and type.
            field7Input = findViewById(R.id.input_field7);
            errorText7 = findViewById(R.id.errorinputfield7);
            if (isFieldVisible(fieldKey7)) {
                findViewById(R.id.field7).setVisibility(View.VISIBLE);
                field7Input.setHint(getFieldAttribute(fieldKey7, titleKey));
                if (getFieldAttribute(fieldKey7, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey7, defaultValueKey).equals("null")) {
                    field7Input.setText(getFieldAttribute(fieldKey7, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey7, typeKey).equals("text")) {
                    field7Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey7, typeKey).equals("numeric")) {
                    field7Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field7).setVisibility(View.GONE);
            }
            // Slot 8 is configured from field8. When field8 is absent, only its container is
            // hidden; the input and error views are still looked up.
            field8Input = findViewById(R.id.input_field8);
            errorText8 = findViewById(R.id.errorinputfield8);
            if (isFieldVisible(fieldKey8)) {
                findViewById(R.id.field8).setVisibility(View.VISIBLE);
                field8Input.setHint(getFieldAttribute(fieldKey8, titleKey));
                if (getFieldAttribute(fieldKey8, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey8, defaultValueKey).equals("null")) {
                    field8Input.setText(getFieldAttribute(fieldKey8, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey8, typeKey).equals("text")) {
                    field8Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey8, typeKey).equals("numeric")) {
                    field8Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field8).setVisibility(View.GONE);
            }
            // Slot 9 is configured from field9, through input_field9 and errorinputfield9.
            field9Input = findViewById(R.id.input_field9);
            errorText9 = findViewById(R.id.errorinputfield9);
            if (isFieldVisible(fieldKey9)) {
                findViewById(R.id.field9).setVisibility(View.VISIBLE);
                field9Input.setHint(getFieldAttribute(fieldKey9, titleKey));
                if (getFieldAttribute(fieldKey9, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey9, defaultValueKey).equals("null")) {
                    field9Input.setText(getFieldAttribute(fieldKey9, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey9, typeKey).equals("text")) {
                    field9Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey9, typeKey).equals("numeric")) {
                    field9Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field9).setVisibility(View.GONE);
            }
            // Slot 10 is configured from field10 with the same default-value filter that skips ""
            // and "null".
            field10Input = findViewById(R.id.input_field10);
            errorText10 = findViewById(R.id.errorinputfield10);
            if (isFieldVisible(fieldKey10)) {
                findViewById(R.id.field10).setVisibility(View.VISIBLE);
                field10Input.setHint(getFieldAttribute(fieldKey10, titleKey));
                if (getFieldAttribute(fieldKey10, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey10, defaultValueKey).equals("null")) {
                    field10Input.setText(getFieldAttribute(fieldKey10, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey10, typeKey).equals("text")) {
                    field10Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey10, typeKey).equals("numeric")) {
                    field10Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field10).setVisibility(View.GONE);
            }
            // Slot 11 is configured from field11, through input_field11 and errorinputfield11.
            field11Input = findViewById(R.id.input_field11);
            errorText11 = findViewById(R.id.errorinputfield11);
            if (isFieldVisible(fieldKey11)) {
                findViewById(R.id.field11).setVisibility(View.VISIBLE);
                field11Input.setHint(getFieldAttribute(fieldKey11, titleKey));
                if (getFieldAttribute(fieldKey11, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey11, defaultValueKey).equals("null")) {
                    field11Input.setText(getFieldAttribute(fieldKey11, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey11, typeKey).equals("text")) {
                    field11Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey11, typeKey).equals("numeric")) {
                    field11Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field11).setVisibility(View.GONE);
            }
            // Slot 12 is configured from field12; its hint is the definition's title.
            field12Input = findViewById(R.id.input_field12);
            errorText12 = findViewById(R.id.errorinputfield12);
            if (isFieldVisible(fieldKey12)) {
                findViewById(R.id.field12).setVisibility(View.VISIBLE);
                field12Input.setHint(getFieldAttribute(fieldKey12, titleKey));
                if (getFieldAttribute(fieldKey12, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey12, defaultValueKey).equals("null")) {
                    field12Input.setText(getFieldAttribute(fieldKey12, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey12, typeKey).equals("text")) {
                    field12Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey12, typeKey).equals("numeric")) {
                    field12Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field12).setVisibility(View.GONE);
            }
            // Slot 13 is configured from field13, through input_field13 and errorinputfield13.
            field13Input = findViewById(R.id.input_field13);
            errorText13 = findViewById(R.id.errorinputfield13);
            if (isFieldVisible(fieldKey13)) {
                findViewById(R.id.field13).setVisibility(View.VISIBLE);
                field13Input.setHint(getFieldAttribute(fieldKey13, titleKey));
                if (getFieldAttribute(fieldKey13, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey13, defaultValueKey).equals("null")) {
                    field13Input.setText(getFieldAttribute(fieldKey13, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey13, typeKey).equals("text")) {
                    field13Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey13, typeKey).equals("numeric")) {
                    field13Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field13).setVisibility(View.GONE);
            }
            // Slot 14 is configured from field14 with the same text or numeric keyboard choice.
            field14Input = findViewById(R.id.input_field14);
            errorText14 = findViewById(R.id.errorinputfield14);
            if (isFieldVisible(fieldKey14)) {
                findViewById(R.id.field14).setVisibility(View.VISIBLE);
                field14Input.setHint(getFieldAttribute(fieldKey14, titleKey));
                if (getFieldAttribute(fieldKey14, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey14, defaultValueKey).equals("null")) {
                    field14Input.setText(getFieldAttribute(fieldKey14, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey14, typeKey).equals("text")) {
                    field14Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey14, typeKey).equals("numeric")) {
                    field14Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field14).setVisibility(View.GONE);
            }
            // Slot 15 is the last configurable slot and is configured from field15; definitions
            // named beyond field15 never reach the screen.
            field15Input = findViewById(R.id.input_field15);
            errorText15 = findViewById(R.id.errorinputfield15);
            if (isFieldVisible(fieldKey15)) {
                findViewById(R.id.field15).setVisibility(View.VISIBLE);
                field15Input.setHint(getFieldAttribute(fieldKey15, titleKey));
                if (getFieldAttribute(fieldKey15, defaultValueKey).length() > 0 && !getFieldAttribute(fieldKey15, defaultValueKey).equals("null")) {
                    field15Input.setText(getFieldAttribute(fieldKey15, defaultValueKey));
                }
                if (getFieldAttribute(fieldKey15, typeKey).equals("text")) {
                    field15Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(fieldKey15, typeKey).equals("numeric")) {
                    field15Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field15).setVisibility(View.GONE);
            }
            otpLayout = findViewById(R.id.otp);
            // This screen always shows the OTP area and hides the send-OTP button, so the user
            // enters an OTP that was obtained before reaching it.
            otpLayout.setVisibility(View.VISIBLE);
            otpInput = findViewById(R.id.input_otp);
            otpError = findViewById(R.id.errorinputotp);
            findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
            findViewById(R.id.btn_add).setOnClickListener(this);
            // The biometric button starts hidden and becomes visible only when onResponse receives
            // status "KYC".
            findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_biometric).setOnClickListener(this);
            findViewById(R.id.btn_biometric).setVisibility(View.GONE);
            // Watchers are attached after prefilling so the initial text does not trigger
            // validation. Later edits validate the edited input as the user types.
            usernameInput.addTextChangedListener(new FieldTextWatcher(usernameInput));
            field1Input.addTextChangedListener(new FieldTextWatcher(field1Input));
            field2Input.addTextChangedListener(new FieldTextWatcher(field2Input));
            field3Input.addTextChangedListener(new FieldTextWatcher(field3Input));
            field4Input.addTextChangedListener(new FieldTextWatcher(field4Input));
            field5Input.addTextChangedListener(new FieldTextWatcher(field5Input));
            field6Input.addTextChangedListener(new FieldTextWatcher(field6Input));
            field7Input.addTextChangedListener(new FieldTextWatcher(field7Input));
            field8Input.addTextChangedListener(new FieldTextWatcher(field8Input));
            field9Input.addTextChangedListener(new FieldTextWatcher(field9Input));
            field10Input.addTextChangedListener(new FieldTextWatcher(field10Input));
            field11Input.addTextChangedListener(new FieldTextWatcher(field11Input));
            field12Input.addTextChangedListener(new FieldTextWatcher(field12Input));
            field13Input.addTextChangedListener(new FieldTextWatcher(field13Input));
            field14Input.addTextChangedListener(new FieldTextWatcher(field14Input));
            field15Input.addTextChangedListener(new FieldTextWatcher(field15Input));
            // BIND_AUTO_CREATE starts the service if it is not running. serviceBound stays false
            // until onServiceConnected arrives.
            bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            if (!hasLocationPermission()) {
                // The permission explanation is shown before the system permission request, and it
                // is not cancelable, so the user must pick one of its two buttons.
                PopupDialog.create(IPayCreateSenderIsVerifiedActivity.this).setType(DialogType.STANDARD).setTitle(getString(R.string.location_permission)).setMessage(getString(R.string.location_des)).setIcon(R.drawable.per_location).setPositiveButton(getResources().getString(R.string.positive)).setNegativeButton(getResources().getString(R.string.negative)).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        // Declining only closes the dialog; no permission request or settings
                        // check follows.
                        super.onNegativeClick(dialog);
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        // Permission is checked again at click time, because it can change while
                        // the dialog is open.
                        if (!hasLocationPermission()) {
                            // Permission not granted, request the permission...
                            requestLocationPermission();
                        } else {
                            // With permission granted, the settings check runs only when location
                            // is off. When location is already on, nothing further happens here.
                            if (!AppSession.isLocationEnabled(context)) {
                                startLocationUpdates();
                            }
                        }
                    }
                });
            } else {
                // The same rule applies when permission was already held: the settings check runs
                // only when location is off.
                if (!AppSession.isLocationEnabled(context)) {
                    startLocationUpdates();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private boolean hasLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Only fine location is checked, so a grant limited to coarse location counts as missing.
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        // Request code 34 is matched in onRequestPermissionsResult, which continues the location
        // setup after the user answers.
        ActivityCompat.requestPermissions(IPayCreateSenderIsVerifiedActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
    }

    private void startLocationUpdates() {
        // Asks Play services whether the device settings satisfy a high-accuracy request. Actual
        // updates come from the bound service, not from this client.
        locationClient = LocationServices.getSettingsClient(context);
        // Create the location request used for the settings check
        LocationRequest mLocationRequest = new LocationRequest();
        // The request asks for updates every 10000 ms and accepts them as often as every 5000 ms.
        // These values matter only for the settings check made here.
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        settingsRequest = builder.build();
        try {
            // Both listeners are tied to this activity, so Play services drops them when the
            // activity stops and no callback reaches a stopped screen.
            locationClient.checkLocationSettings(settingsRequest).addOnSuccessListener(IPayCreateSenderIsVerifiedActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    // Settings are already adequate here, so updates start at once, but only if
                    // the service is connected.
                    if (locationService != null) {
                        locationService.requestLocationUpdates();
                    }
                }
            }).addOnFailureListener(IPayCreateSenderIsVerifiedActivity.this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Status codes other than RESOLUTION_REQUIRED fall through the switch with no
                    // action.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                ResolvableApiException rae = (ResolvableApiException) e;
                                // The system dialog asks the user to turn location on; its answer
                                // returns to onActivityResult with request code 100.
                                rae.startResolutionForResult(IPayCreateSenderIsVerifiedActivity.this, 100);
                            } catch (IntentSender.SendIntentException sie) {
                                // Ignore the error.
                            }
                            // A failure to launch the resolution dialog is ignored, so the user
                            // sees nothing and no updates are requested.
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles two request codes. Constants.CAPTURE_DATA_REQUEST carries a fingerprint scan
     * outcome, which is posted to the KYC endpoint on success. Code 100 carries the answer from
     * the location settings dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == Constants.CAPTURE_DATA_REQUEST) {
                // The defaults make a missing result Intent or a missing status extra behave as a
                // cancellation. Empty data and type are sent only when the status is present but
                // those extras are not.
                String captureStatus = "USER CANCELLED", captureData = "", captureType = "";
                // Each extra is copied only when present, so a null extra never replaces a
                // default.
                if (data != null) {
                    if (data.getStringExtra(Constants.INTENTS.CAPTURE_DATA_STATUS) != null) {
                        captureStatus = data.getStringExtra(Constants.INTENTS.CAPTURE_DATA_STATUS);
                    }
                    if (data.getStringExtra(Constants.INTENTS.CAPTURE_DATA) != null) {
                        captureData = data.getStringExtra(Constants.INTENTS.CAPTURE_DATA);
                    }
                    if (data.getStringExtra(Constants.INTENTS.CAPTURE_TYPE) != null) {
                        captureType = data.getStringExtra(Constants.INTENTS.CAPTURE_TYPE);
                    }
                }

                if (captureStatus != null) {
                    // Only the exact status "SUCCESS" leads to a server call. Any other status,
                    // for example "FAILED", is shown in a toast and the screen stays as it is.
                    if (captureStatus.equals("SUCCESS")) {
                        // Without a network, the user gets the standard internet alert and no
                        // progress dialog is opened.
                        if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                            // Opened before the request is built so the user cannot act while it
                            // is in flight. Every outcome branch below dismisses it through
                            // dismissProgress.
                            progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                            // create our object to sent to server
                            final JSONObject jsonData = new JSONObject();
                            // A JSONException here is only printed, and the request is still sent
                            // with whatever keys were put before the failure.
                            try {
                                // The KYC payload takes the typed mobile number, the keys from the
                                // session and the capture data and type from the scan result.
                                jsonData.put("mobile", usernameInput.getText().toString().trim());
                                // The DMR key and token come from the session, and the capture
                                // data is the raw scan payload.
                                jsonData.put(AppConfig.PARAM_DMR_KEY, session.getDmrKey());
                                jsonData.put(AppConfig.CAPTURE_DATA_KEY, captureData);
                                jsonData.put(AppConfig.KYC_DATA_KEY, session.getKycData());
                                jsonData.put(AppConfig.PARAM_DMR_TOKEN, session.getDmrToken());
                                // captureType from the scan result is sent under the device-type
                                // key.
                                jsonData.put(AppConfig.KEY_CLIENT_INFO, session.getClientInfo());
                                jsonData.put(AppConfig.DEVICE_TYPE_KEY, captureType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The call is built and enqueued off the main thread. OkHttp callbacks
                            // run on a background thread, which is why each UI update below goes
                            // through runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppConfig.DEBUG)
                                        Log.e("map : ", jsonData.toString());


                                    // The auth key and source are sent as query parameters, while
                                    // the JSON payload is the body.
                                    Call call = ApiClient.getInstance().post(AppConfig.REMITTER_KYC_URL + "?" + AppConfig.AUTH_KEY + "=" + session.getAuthKey() + "&" + AppConfig.KEY_SOURCE + "=" + AppConfig.SOURCE_APP, jsonData.toString());
                                    call.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, final IOException e) {

                                            // Network-level failures dismiss the progress dialog
                                            // and show the exception text in a short toast.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgress();
                                                    Toast.makeText(IPayCreateSenderIsVerifiedActivity.this, "onFailure." + e.toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            // The body is read once into a string; a missing body
                                            // becomes "", which the next check treats as empty.
                                            String jsonString = response.body() != null ? response.body().string() : "";
                                            if (AppConfig.DEBUG)
                                                Log.e("success........", "success" + jsonString);
                                            // The three values "null", "" and "[]" count as empty.
                                            // For example, a body of "[]" shows "Empty response."
                                            // instead of being parsed.
                                            if (!jsonString.equals("null") && !jsonString.isEmpty() && !jsonString.equals("[]")) {
                                                try {
                                                    JSONObject jobject = new JSONObject(jsonString);
                                                    String statuscode = "";
                                                    String status = "";

                                                    // Missing keys leave "" in place, so a reply with no
                                                    // statuscode takes the alert branch with an empty
                                                    // title.
                                                    if (jobject.has("statuscode")) {
                                                        statuscode = jobject.getString("statuscode");
                                                    }
                                                    if (jobject.has("status")) {
                                                        status = jobject.getString("status");
                                                    }
                                                    // Only "TXN" counts as success for the KYC update;
                                                    // the status text is then shown in a long toast.
                                                    if (statuscode.equals("TXN")) {
                                                        // Copied into final locals so the Runnable created
                                                        // on this background thread can read them on the UI
                                                        // thread.
                                                        final String finalStatus = status;
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // dismiss the progress bar and show the response message
                                                                dismissProgress();
                                                                Toast.makeText(context, "KYC_UPDATE = " + finalStatus, Toast.LENGTH_LONG).show();
                                                                // The screen closes only when a listener is
                                                                // registered in AppConfig.dmrListener. The
                                                                // listener is asked to refresh "REMITTER_DETAILS"
                                                                // before the finish, so the previous screen can
                                                                // reload its data.
                                                                ActionListener3 updateListener = AppConfig.dmrListener;
                                                                if (updateListener != null) {
                                                                    // The empty strings and null are passed as they
                                                                    // stand to the listener's other parameters.
                                                                    updateListener.onAction(session, null, "REMITTER_DETAILS", "", "");
                                                                    ((Activity) context).finish();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // Any non-TXN statuscode is shown as an alert, using
                                                        // the code as title and the status text as message.
                                                        final String finalStatuscode = statuscode;
                                                        final String finalStatus = status;
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // dismiss the progress bar and show the response message
                                                                dismissProgress();
                                                                // This alert has no listener, so the screen stays
                                                                // open for the user to retry the capture.
                                                                session.showDialog(context, DialogType.ALERT, finalStatuscode, finalStatus);
                                                            }
                                                        });
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    // Malformed JSON, for example an HTML error page,
                                                    // ends in an "Invalid response." toast after the
                                                    // dialog is dismissed.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgress();
                                                            Toast.makeText(context, "Invalid response.", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                            } else {
                                                // Reached for the empty values listed above, and the
                                                // progress dialog is still dismissed.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissProgress();
                                                        Toast.makeText(context, "Empty response.", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            // The scan succeeded but cannot be sent without a network; the data is
                            // discarded.
                            session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
                        }
                    } else {
                        // Shows the raw status for any non-success capture, including the "USER
                        // CANCELLED" default.
                        Toast.makeText(this, "CAPTURE_DATA_STATUS == " + captureStatus, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "USER CANCELLED", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 100) {
                // Request code 100 is the one used for startResolutionForResult in
                // startLocationUpdates.
                switch (resultCode) {
                    // After the user accepts the settings change, updates start if the service is
                    // connected; otherwise a toast reports the failure.
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        if (locationService != null) {
                            locationService.requestLocationUpdates();
                        } else {
                            Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // On cancel the settings check is started again while location stays off, so
                    // the dialog reappears until the user turns location on.
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        if (!AppSession.isLocationEnabled(context)) {
                            startLocationUpdates();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * Returns the active flag of the last entry whose name matches, or false when none matches.
     * Because loadFields keeps only active entries, this is true exactly when the named definition
     * was copied.
     */
    private boolean isFieldVisible(String fieldName) {
        boolean isVisible = false;
        try {
            // An empty or null list gives false, which hides every slot.
            if (fields != null && fields.size() > 0) {
                for (int i = 0; i < fields.size(); i++) {
                    if (((DmrField) fields.get(i)).getName().equals(fieldName)) {
                        isVisible = ((DmrField) fields.get(i)).isActive();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return isVisible;
    }

    /**
     * Despite its name, it returns the mandatory flag of the last matching entry, or false when
     * there is none. validateFieldN checks lengths only when this is true.
     */
    private boolean isFieldEnabled(String fieldName) {
        boolean isEnabled = false;
        try {
            if (fields != null && fields.size() > 0) {
                for (int i = 0; i < fields.size(); i++) {
                    if (((DmrField) fields.get(i)).getName().equals(fieldName)) {
                        isEnabled = ((DmrField) fields.get(i)).isMandatory();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return isEnabled;
    }

    /**
     * Returns the min or max of the last matching entry. A key other than "min" or "max", or a
     * name that is not found, returns 0.
     */
    private int getFieldLimit(String fieldName, String key) {
        int limit = 0;
        try {
            if (fields != null && fields.size() > 0) {
                for (int i = 0; i < fields.size(); i++) {
                    if (((DmrField) fields.get(i)).getName().equals(fieldName)) {
                        // For example, min 10 and max 10 make a field accept exactly 10 trimmed
                        // characters.
                        if (key.equals("min")) {
                            limit = ((DmrField) fields.get(i)).getMin();
                        } else if (key.equals("max")) {
                            limit = ((DmrField) fields.get(i)).getMax();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return limit;
    }

    /**
     * Returns one string attribute of the last matching entry, chosen by key. An unknown key or an
     * unmatched name returns "", which callers compare against "text", "numeric" and "null".
     */
    private String getFieldAttribute(String fieldName, String key) {
        String val = "";
        try {
            if (fields != null && fields.size() > 0) {
                for (int i = 0; i < fields.size(); i++) {
                    if (((DmrField) fields.get(i)).getName().equals(fieldName)) {
                        // The key literals here match titleKey, typeKey, defaultValueKey and
                        // parameterNameKey declared above.
                        if (key.equals("title")) {
                            val = ((DmrField) fields.get(i)).getTitle();
                        } else if (key.equals("type")) {
                            val = ((DmrField) fields.get(i)).getType();
                        } else if (key.equals("defaultvalue")) {
                            val = ((DmrField) fields.get(i)).getDefaultValue();
                        } else if (key.equals("parametername")) {
                            val = ((DmrField) fields.get(i)).getParameterName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return val;
    }

    // Copies the visible field definitions into this screen's list
    private List loadFields() {
        // The list is replaced on every call, including the call from the setupViews rerun. Each
        // kept entry is a new DmrField, so changes made here never reach DmrUtils.remitterFields.
        fields = new ArrayList();
        // The same variable is reused for each new copy; every kept source entry gets a separate
        // DmrField object.
        DmrField f;
        try {
            // A null or empty source list leaves fields empty, which hides every slot and skips
            // every field check.
            if (DmrUtils.remitterFields != null && DmrUtils.remitterFields.size() > 0) {
                for (int i = 0; i < DmrUtils.remitterFields.size(); i++) {
                    // Inactive definitions are dropped here, which is how isFieldVisible can rely
                    // on presence alone.
                    if (((DmrField) DmrUtils.remitterFields.get(i)).isActive()) {
                        f = new DmrField();
                        f.setName(((DmrField) DmrUtils.remitterFields.get(i)).getName());
                        f.setTitle(((DmrField) DmrUtils.remitterFields.get(i)).getTitle());
                        f.setType(((DmrField) DmrUtils.remitterFields.get(i)).getType());
                        f.setMandatory(((DmrField) DmrUtils.remitterFields.get(i)).isMandatory());
                        f.setMin(((DmrField) DmrUtils.remitterFields.get(i)).getMin());
                        f.setMax(((DmrField) DmrUtils.remitterFields.get(i)).getMax());
                        f.setFormat(((DmrField) DmrUtils.remitterFields.get(i)).getFormat());
                        f.setDefaultValue(((DmrField) DmrUtils.remitterFields.get(i)).getDefaultValue());
                        // This is copied as is, so every kept entry reports isActive true.
                        f.setActive(((DmrField) DmrUtils.remitterFields.get(i)).isActive());
                        f.setParameterName(((DmrField) DmrUtils.remitterFields.get(i)).getParameterName());
                        f.setExtra(((DmrField) DmrUtils.remitterFields.get(i)).getExtra());
                        // Order is preserved from the source, so when names repeat, the lookups
                        // that take the last match pick the later copy.
                        fields.add(f);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The return value is also stored in the fields field; the call in setupViews uses only
        // that side effect.
        return fields;
    }

    /**
     * Each validateFieldN checks slot N only when its definition is mandatory and has a non-zero
     * min or max. The trimmed length must fall within min..max. For example, with min 3 and max
     * 10, "ab" fails the min test and "abcdefghijk" (11 characters) fails the max test, and both
     * show "Please enter the " plus the title.
     */
    private boolean validateField1() {
        try {
            // A field that is not mandatory, or whose min and max are both 0, always returns true,
            // even when empty.
            if (isFieldEnabled(fieldKey1) && (getFieldLimit(fieldKey1, "min") != 0 || getFieldLimit(fieldKey1, "max") != 0)) {
                // Length is measured after trimming, so "  ab " counts as 2 characters.
                if (field1Input.getText().toString().trim().length() < getFieldLimit(fieldKey1, "min")) {
                    errorText1.setText(errorPrefix + getFieldAttribute(fieldKey1, titleKey));
                    errorText1.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                    return false;
                } else if (field1Input.getText().toString().trim().length() > getFieldLimit(fieldKey1, "max")) {
                    errorText1.setText(errorPrefix + getFieldAttribute(fieldKey1, titleKey));
                    errorText1.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                    return false;
                } else {
                    // Passing clears an older error for this slot.
                    errorText1.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            // An exception blocks submission, the same as invalid input.
            return false;
        }
    }

    /**
     * Same rules as validateField1, applied to field2Input with errorText2.
     */
    private boolean validateField2() {
        try {
            if (isFieldEnabled(fieldKey2) && (getFieldLimit(fieldKey2, "min") != 0 || getFieldLimit(fieldKey2, "max") != 0)) {
                if (field2Input.getText().toString().trim().length() < getFieldLimit(fieldKey2, "min")) {
                    errorText2.setText(errorPrefix + getFieldAttribute(fieldKey2, titleKey));
                    errorText2.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                    return false;
                } else if (field2Input.getText().toString().trim().length() > getFieldLimit(fieldKey2, "max")) {
                    errorText2.setText(errorPrefix + getFieldAttribute(fieldKey2, titleKey));
                    errorText2.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                    return false;
                } else {
                    errorText2.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Same min and max length rules, applied to slot 3.
     */
    private boolean validateField3() {
        try {
            if (isFieldEnabled(fieldKey3) && (getFieldLimit(fieldKey3, "min") != 0 || getFieldLimit(fieldKey3, "max") != 0)) {
                if (field3Input.getText().toString().trim().length() < getFieldLimit(fieldKey3, "min")) {
                    errorText3.setText(errorPrefix + getFieldAttribute(fieldKey3, titleKey));
                    errorText3.setVisibility(View.VISIBLE);
                    focusView(field3Input);
                    return false;
                } else if (field3Input.getText().toString().trim().length() > getFieldLimit(fieldKey3, "max")) {
                    errorText3.setText(errorPrefix + getFieldAttribute(fieldKey3, titleKey));
                    errorText3.setVisibility(View.VISIBLE);
                    focusView(field3Input);
                    return false;
                } else {
                    errorText3.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 4 is checked only when its copied definition is mandatory and has a bound.
     */
    private boolean validateField4() {
        try {
            if (isFieldEnabled(fieldKey4) && (getFieldLimit(fieldKey4, "min") != 0 || getFieldLimit(fieldKey4, "max") != 0)) {
                if (field4Input.getText().toString().trim().length() < getFieldLimit(fieldKey4, "min")) {
                    errorText4.setText(errorPrefix + getFieldAttribute(fieldKey4, titleKey));
                    errorText4.setVisibility(View.VISIBLE);
                    focusView(field4Input);
                    return false;
                } else if (field4Input.getText().toString().trim().length() > getFieldLimit(fieldKey4, "max")) {
                    errorText4.setText(errorPrefix + getFieldAttribute(fieldKey4, titleKey));
                    errorText4.setVisibility(View.VISIBLE);
                    focusView(field4Input);
                    return false;
                } else {
                    errorText4.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 5 uses the same trimmed-length test and shared error message.
     */
    private boolean validateField5() {
        try {
            if (isFieldEnabled(fieldKey5) && (getFieldLimit(fieldKey5, "min") != 0 || getFieldLimit(fieldKey5, "max") != 0)) {
                if (field5Input.getText().toString().trim().length() < getFieldLimit(fieldKey5, "min")) {
                    errorText5.setText(errorPrefix + getFieldAttribute(fieldKey5, titleKey));
                    errorText5.setVisibility(View.VISIBLE);
                    focusView(field5Input);
                    return false;
                } else if (field5Input.getText().toString().trim().length() > getFieldLimit(fieldKey5, "max")) {
                    errorText5.setText(errorPrefix + getFieldAttribute(fieldKey5, titleKey));
                    errorText5.setVisibility(View.VISIBLE);
                    focusView(field5Input);
                    return false;
                } else {
                    errorText5.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 6 is validated like slot 1, and focus moves to field6Input on failure.
     */
    private boolean validateField6() {
        try {
            if (isFieldEnabled(fieldKey6) && (getFieldLimit(fieldKey6, "min") != 0 || getFieldLimit(fieldKey6, "max") != 0)) {
                if (field6Input.getText().toString().trim().length() < getFieldLimit(fieldKey6, "min")) {
                    errorText6.setText(errorPrefix + getFieldAttribute(fieldKey6, titleKey));
                    errorText6.setVisibility(View.VISIBLE);
                    focusView(field6Input);
                    return false;
                } else if (field6Input.getText().toString().trim().length() > getFieldLimit(fieldKey6, "max")) {
                    errorText6.setText(errorPrefix + getFieldAttribute(fieldKey6, titleKey));
                    errorText6.setVisibility(View.VISIBLE);
                    focusView(field6Input);
                    return false;
                } else {
                    errorText6.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 7 passes automatically when its definition was inactive and therefore never copied.
     */
    private boolean validateField7() {
        try {
            if (isFieldEnabled(fieldKey7) && (getFieldLimit(fieldKey7, "min") != 0 || getFieldLimit(fieldKey7, "max") != 0)) {
                if (field7Input.getText().toString().trim().length() < getFieldLimit(fieldKey7, "min")) {
                    errorText7.setText(errorPrefix + getFieldAttribute(fieldKey7, titleKey));
                    errorText7.setVisibility(View.VISIBLE);
                    focusView(field7Input);
                    return false;
                } else if (field7Input.getText().toString().trim().length() > getFieldLimit(fieldKey7, "max")) {
                    errorText7.setText(errorPrefix + getFieldAttribute(fieldKey7, titleKey));
                    errorText7.setVisibility(View.VISIBLE);
                    focusView(field7Input);
                    return false;
                } else {
                    errorText7.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 8 uses the same min and max lookups, each repeated per comparison.
     */
    private boolean validateField8() {
        try {
            if (isFieldEnabled(fieldKey8) && (getFieldLimit(fieldKey8, "min") != 0 || getFieldLimit(fieldKey8, "max") != 0)) {
                if (field8Input.getText().toString().trim().length() < getFieldLimit(fieldKey8, "min")) {
                    errorText8.setText(errorPrefix + getFieldAttribute(fieldKey8, titleKey));
                    errorText8.setVisibility(View.VISIBLE);
                    focusView(field8Input);
                    return false;
                } else if (field8Input.getText().toString().trim().length() > getFieldLimit(fieldKey8, "max")) {
                    errorText8.setText(errorPrefix + getFieldAttribute(fieldKey8, titleKey));
                    errorText8.setVisibility(View.VISIBLE);
                    focusView(field8Input);
                    return false;
                } else {
                    errorText8.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 9 is validated like slot 1, with errorText9 as the message view.
     */
    private boolean validateField9() {
        try {
            if (isFieldEnabled(fieldKey9) && (getFieldLimit(fieldKey9, "min") != 0 || getFieldLimit(fieldKey9, "max") != 0)) {
                if (field9Input.getText().toString().trim().length() < getFieldLimit(fieldKey9, "min")) {
                    errorText9.setText(errorPrefix + getFieldAttribute(fieldKey9, titleKey));
                    errorText9.setVisibility(View.VISIBLE);
                    focusView(field9Input);
                    return false;
                } else if (field9Input.getText().toString().trim().length() > getFieldLimit(fieldKey9, "max")) {
                    errorText9.setText(errorPrefix + getFieldAttribute(fieldKey9, titleKey));
                    errorText9.setVisibility(View.VISIBLE);
                    focusView(field9Input);
                    return false;
                } else {
                    errorText9.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 10 applies the same bounds; a min of 0 lets an empty value pass when max is set.
     */
    private boolean validateField10() {
        try {
            if (isFieldEnabled(fieldKey10) && (getFieldLimit(fieldKey10, "min") != 0 || getFieldLimit(fieldKey10, "max") != 0)) {
                if (field10Input.getText().toString().trim().length() < getFieldLimit(fieldKey10, "min")) {
                    errorText10.setText(errorPrefix + getFieldAttribute(fieldKey10, titleKey));
                    errorText10.setVisibility(View.VISIBLE);
                    focusView(field10Input);
                    return false;
                } else if (field10Input.getText().toString().trim().length() > getFieldLimit(fieldKey10, "max")) {
                    errorText10.setText(errorPrefix + getFieldAttribute(fieldKey10, titleKey));
                    errorText10.setVisibility(View.VISIBLE);
                    focusView(field10Input);
                    return false;
                } else {
                    errorText10.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 11 is validated like slot 1 against its own definition's limits.
     */
    private boolean validateField11() {
        try {
            if (isFieldEnabled(fieldKey11) && (getFieldLimit(fieldKey11, "min") != 0 || getFieldLimit(fieldKey11, "max") != 0)) {
                if (field11Input.getText().toString().trim().length() < getFieldLimit(fieldKey11, "min")) {
                    errorText11.setText(errorPrefix + getFieldAttribute(fieldKey11, titleKey));
                    errorText11.setVisibility(View.VISIBLE);
                    focusView(field11Input);
                    return false;
                } else if (field11Input.getText().toString().trim().length() > getFieldLimit(fieldKey11, "max")) {
                    errorText11.setText(errorPrefix + getFieldAttribute(fieldKey11, titleKey));
                    errorText11.setVisibility(View.VISIBLE);
                    focusView(field11Input);
                    return false;
                } else {
                    errorText11.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 12 uses the same check, reporting through errorText12.
     */
    private boolean validateField12() {
        try {
            if (isFieldEnabled(fieldKey12) && (getFieldLimit(fieldKey12, "min") != 0 || getFieldLimit(fieldKey12, "max") != 0)) {
                if (field12Input.getText().toString().trim().length() < getFieldLimit(fieldKey12, "min")) {
                    errorText12.setText(errorPrefix + getFieldAttribute(fieldKey12, titleKey));
                    errorText12.setVisibility(View.VISIBLE);
                    focusView(field12Input);
                    return false;
                } else if (field12Input.getText().toString().trim().length() > getFieldLimit(fieldKey12, "max")) {
                    errorText12.setText(errorPrefix + getFieldAttribute(fieldKey12, titleKey));
                    errorText12.setVisibility(View.VISIBLE);
                    focusView(field12Input);
                    return false;
                } else {
                    errorText12.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 13 is validated like slot 1, focusing field13Input on failure.
     */
    private boolean validateField13() {
        try {
            if (isFieldEnabled(fieldKey13) && (getFieldLimit(fieldKey13, "min") != 0 || getFieldLimit(fieldKey13, "max") != 0)) {
                if (field13Input.getText().toString().trim().length() < getFieldLimit(fieldKey13, "min")) {
                    errorText13.setText(errorPrefix + getFieldAttribute(fieldKey13, titleKey));
                    errorText13.setVisibility(View.VISIBLE);
                    focusView(field13Input);
                    return false;
                } else if (field13Input.getText().toString().trim().length() > getFieldLimit(fieldKey13, "max")) {
                    errorText13.setText(errorPrefix + getFieldAttribute(fieldKey13, titleKey));
                    errorText13.setVisibility(View.VISIBLE);
                    focusView(field13Input);
                    return false;
                } else {
                    errorText13.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 14 uses the same trimmed-length bounds.
     */
    private boolean validateField14() {
        try {
            if (isFieldEnabled(fieldKey14) && (getFieldLimit(fieldKey14, "min") != 0 || getFieldLimit(fieldKey14, "max") != 0)) {
                if (field14Input.getText().toString().trim().length() < getFieldLimit(fieldKey14, "min")) {
                    errorText14.setText(errorPrefix + getFieldAttribute(fieldKey14, titleKey));
                    errorText14.setVisibility(View.VISIBLE);
                    focusView(field14Input);
                    return false;
                } else if (field14Input.getText().toString().trim().length() > getFieldLimit(fieldKey14, "max")) {
                    errorText14.setText(errorPrefix + getFieldAttribute(fieldKey14, titleKey));
                    errorText14.setVisibility(View.VISIBLE);
                    focusView(field14Input);
                    return false;
                } else {
                    errorText14.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Slot 15 is the last field check in the add button's chain, before the OTP check.
     */
    private boolean validateField15() {
        try {
            if (isFieldEnabled(fieldKey15) && (getFieldLimit(fieldKey15, "min") != 0 || getFieldLimit(fieldKey15, "max") != 0)) {
                if (field15Input.getText().toString().trim().length() < getFieldLimit(fieldKey15, "min")) {
                    errorText15.setText(errorPrefix + getFieldAttribute(fieldKey15, titleKey));
                    errorText15.setVisibility(View.VISIBLE);
                    focusView(field15Input);
                    return false;
                } else if (field15Input.getText().toString().trim().length() > getFieldLimit(fieldKey15, "max")) {
                    errorText15.setText(errorPrefix + getFieldAttribute(fieldKey15, titleKey));
                    errorText15.setVisibility(View.VISIBLE);
                    focusView(field15Input);
                    return false;
                } else {
                    errorText15.setVisibility(View.GONE);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Only an empty OTP is rejected; its length and characters are not checked, so "1" passes.
     */
    private boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.err_msg_otp));
                otpError.setVisibility(View.VISIBLE);
                focusView(otpInput);
                return false;
            } else {
                otpError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Sends the verification request for the entered OTP, together with the mobile, remitter id
     * and DMR credentials. The reply arrives asynchronously in onResponse, which dismisses the
     * progress dialog.
     */
    private void submitOtp(String otp_string) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // The dialog is kept in a field so that onResponse and dismissProgress
                // can close it later.
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                // The auth key and source travel as ordinary parameters here, unlike the KYC call,
                // which puts them in the URL.
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.AUTH_KEY, session.getAuthKey());
                // The mobile sent is the trimmed text of the username box, which may have been
                // edited since it was prefilled from the session.
                params.put("mobile", usernameInput.getText().toString().trim());
                // The remitter id comes from the session rather than from any input on this
                // screen.
                params.put("remitter_id", session.getRemitterId());
                params.put("otp", otp_string);
                params.put(AppConfig.PARAM_DMR_KEY, session.getDmrKey());
                params.put(AppConfig.PARAM_DMR_TOKEN, session.getDmrToken());
                params.put(AppConfig.KEY_SOURCE, AppConfig.SOURCE_APP);
                // The provider selects the endpoint. If it matches neither the primary nor the
                // secondary constant, no request is sent.
                if (session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY)) {
                    // listener is this activity, set in setupViews. The OTP verification result is
                    // handled in onResponse.
                    OtpRequestManager.getInstance(context).send(listener, AppConfig.VERIFY_REMITTER_URL, params);
                } else if (session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY)) {
                    // The secondary provider uses the same parameters with a different
                    // verification URL.
                    OtpRequestManager.getInstance(context).send(listener, AppConfig.VERIFY_REMITTER_URL_SECONDARY, params);
                }
            } else {
                // Without a network, an alert is shown and no progress dialog is opened.
                session.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Routes the two buttons wired in setupViews; the toolbar's back arrow has its own listener.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_add) {
                try {
                    // The && chain stops at the first failing check, so only that input shows its
                    // error and takes focus. For example, a 9-digit number stops the chain before
                    // any field or the OTP is checked.
                    if (validateUsername() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5() && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateField11() && validateField12() && validateField13() && validateField14() && validateField15() && validateOtp()) {
                        // The OTP is trimmed again here, matching what validateOtp checked.
                        submitOtp(otpInput.getText().toString().trim());
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (v.getId() == R.id.btn_biometric) {
                try {
                    // With location off, pressing the button only starts the settings check; the
                    // user must press again once location is on.
                    if (!AppSession.isLocationEnabled(context)) {
                        startLocationUpdates();
                    } else {
                        // Fingerprint capture starts only when location is already enabled.
                        startFingerprintCapture();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Starts the fingerprint scan, asking first for confirmation when a KYC charge applies. It
     * then asks the service for fresh location updates, whatever the user chooses in the dialog.
     */
    private void startFingerprintCapture() {
        try {
            // The comparison base is fixed at 0.0, so any positive parsed charge triggers the
            // confirmation dialog.
            double charges = Double.parseDouble("0.0");
            // A charge that does not parse as a number throws NumberFormatException, which the
            // catch below records, and no capture starts.
            double req_charges = Double.parseDouble(session.getKycCharge());

            // For example, a charge of "10" gives 0.0 < 10.0 and shows the dialog, while "0" gives
            // 0.0 < 0.0, which is false, and starts the scan at once.
            if (charges < req_charges) {
                // The message shows the session's charge text after the rupee sign, exactly as
                // stored.
                PopupDialog.create(IPayCreateSenderIsVerifiedActivity.this).setType(DialogType.STANDARD).setTitle(getString(R.string.kyc_title)).setMessage("E-KYC Charge : \u20B9 " + session.getKycCharge()).setIcon(R.drawable.ic_fingerprint_black).setPositiveButton(getResources().getString(R.string.positive)).setNegativeButton(getResources().getString(R.string.negative)).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        super.onNegativeClick(dialog);
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        // The device list is parsed from the settings JSON each time with Gson,
                        // and the scan configuration and option come from the session.
                        // onActivityResult reads the scan outcome under
                        // Constants.CAPTURE_DATA_REQUEST.
                        ScanFingerprintDataActivity.Companion.startWithResult(
                                IPayCreateSenderIsVerifiedActivity.this,
                                ((SettingResponse) new Gson().fromJson(session.getSettingsJson(), SettingResponse.class)).getAepsdevicelist(),
                                false,
                                false,
                                true,
                                session.getScanConfig(),
                                session.getScanOption()
                        );

                    }
                });
            } else {
                // With no charge, the scan starts with the same arguments and no confirmation.
                ScanFingerprintDataActivity.Companion.startWithResult(
                        this,
                        ((SettingResponse) new Gson().fromJson(session.getSettingsJson(), SettingResponse.class)).getAepsdevicelist(),
                        false,
                        false,
                        true,
                        session.getScanConfig(),
                        session.getScanOption()
                );
            }
            // Runs right after the dialog or the scan is launched, not after the user's choice, so
            // the service gets an update request on every capture attempt.
            if (locationService != null) {
                locationService.requestLocationUpdates();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; focusView later forces it open when a check fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // All view setup, service binding and the permission prompt happen here, once per
        // creation, and again when onResponse reruns it.
        setupViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds after onStop has unbound, for example when the user returns to the screen.
        if (!serviceBound) {
            bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The service is unbound only when it is currently bound, so a second stop does not unbind
     * twice. Binding happens in setupViews and again in onStart when not bound.
     */
    @Override
    public void onStop() {
        // Unbind from the service
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            // Clearing the reference makes later location requests skip the stopped service.
            locationService = null;
        }
        super.onStop();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (AppConfig.DEBUG)
            Log.e(TAG, "onRequestPermissionResult");

        // Only the code sent by requestLocationPermission is handled here; other codes are
        // ignored.
        if (requestCode == 34) {
            // An empty result means the request was interrupted; nothing else happens and the user
            // can trigger it again from the permission dialog.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                if (AppConfig.DEBUG)
                    Log.e(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                if (!AppSession.isLocationEnabled(context)) {
                    // After a grant, the settings check runs when location is off; otherwise
                    // updates start directly if the service is connected.
                    startLocationUpdates();
                } else {
                    // A grant can arrive before onServiceConnected, in which case this toast
                    // appears instead of starting updates.
                    if (locationService != null) {
                        locationService.requestLocationUpdates();
                    } else {
                        Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Permission denied: offer a shortcut to the app settings screen.
                Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE).setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        // Opens the app's system details page so the user can grant location there
                        // by hand.
                        intent.setAction(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The scheme must be "package" for the details screen to resolve the app.
                        Uri uri = Uri.fromParts("package",
                                "com.lanlarel", null);
                        intent.setData(uri);
                        // NEW_TASK opens the settings screen in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
            }
        }
    }

    /**
     * Receives the verification result from OtpRequestManager. The choice depends on the status
     * and on the session's verified flag, which is read at callback time.
     */
    @Override
    public void onResponse(String status, String message) {
        try {
            // Dismissed first, so every branch below runs with the progress dialog closed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // "TXN0" with verified "0" shows the message as an error and closes this screen when
            // it is acknowledged.
            if (status.equals("TXN0") && session.getVerifiedStatus().equals("0")) {
                PopupDialog.create(IPayCreateSenderIsVerifiedActivity.this).setType(DialogType.ALERT).setTitle(context.getResources().getString(R.string.oops)).setMessage(message).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        ((Activity) context).finish();
                    }
                });
            } else if (status.equals("TXN0") && session.getVerifiedStatus().equals("1")) {
                // "TXN0" with verified "1" rebuilds the screen from the current field definitions
                // before showing success; acknowledging opens IPayTabsActivity and finishes this
                // screen.
                setupViews();
                PopupDialog.create(IPayCreateSenderIsVerifiedActivity.this).setType(DialogType.SUCCESS).setTitle(context.getResources().getString(R.string.success)).setMessage(message).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        // The transition is overridden after starting the next activity, so the
                        // slide animation applies to that switch.
                        startActivity(new Intent(context, IPayTabsActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        ((Activity) context).finish();
                    }
                });
            } else if (status.equals("KYC")) {
                // "KYC" swaps the form's submit button for the biometric button and starts the
                // capture at once, so the user can retry with the button later.
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_add).setVisibility(View.GONE);
                findViewById(R.id.btn_biometric).setVisibility(View.VISIBLE);
                startFingerprintCapture();
            } else {
                // Any other status, including an unknown one, shows the message as an alert and
                // leaves the form open for another try.
                PopupDialog.create(IPayCreateSenderIsVerifiedActivity.this).setType(DialogType.ALERT).setTitle(context.getResources().getString(R.string.oops)).setMessage(message).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * One watcher instance is attached to each input. It checks the edited view's id to pick which
     * validator to run.
     */
    public class FieldTextWatcher implements TextWatcher {
        /**
         * Stored only for its id; the watcher reads the text through the activity's own input
         * fields.
         */
        public View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Validates on every edit while the trimmed text is non-empty, and hides the error when it
         * becomes empty. For example, typing a number shows err_msg_vnumber until the tenth
         * character, then hides it.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // The OTP input has no watcher, so its error stays until the next add attempt.
                if (view.getId() == R.id.input_username) {
                    // Clearing the box hides the error instead of showing the empty-number
                    // message.
                    if (!usernameInput.getText().toString().trim().isEmpty()) {
                        validateUsername();
                    } else {
                        userNameError.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field1) {
                    // For a non-mandatory slot, validateField1 returns true without touching
                    // errorText1.
                    if (!field1Input.getText().toString().trim().isEmpty()) {
                        validateField1();
                    } else {
                        errorText1.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field2) {
                    if (!field2Input.getText().toString().trim().isEmpty()) {
                        validateField2();
                    } else {
                        errorText2.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field3) {
                    if (!field3Input.getText().toString().trim().isEmpty()) {
                        validateField3();
                    } else {
                        errorText3.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field4) {
                    if (!field4Input.getText().toString().trim().isEmpty()) {
                        validateField4();
                    } else {
                        errorText4.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field5) {
                    if (!field5Input.getText().toString().trim().isEmpty()) {
                        validateField5();
                    } else {
                        errorText5.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field6) {
                    if (!field6Input.getText().toString().trim().isEmpty()) {
                        validateField6();
                    } else {
                        errorText6.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field7) {
                    if (!field7Input.getText().toString().trim().isEmpty()) {
                        validateField7();
                    } else {
                        errorText7.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field8) {
                    if (!field8Input.getText().toString().trim().isEmpty()) {
                        validateField8();
                    } else {
                        errorText8.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field9) {
                    if (!field9Input.getText().toString().trim().isEmpty()) {
                        validateField9();
                    } else {
                        errorText9.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field10) {
                    if (!field10Input.getText().toString().trim().isEmpty()) {
                        validateField10();
                    } else {
                        errorText10.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field11) {
                    if (!field11Input.getText().toString().trim().isEmpty()) {
                        validateField11();
                    } else {
                        errorText11.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field12) {
                    if (!field12Input.getText().toString().trim().isEmpty()) {
                        validateField12();
                    } else {
                        errorText12.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field13) {
                    if (!field13Input.getText().toString().trim().isEmpty()) {
                        validateField13();
                    } else {
                        errorText13.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field14) {
                    if (!field14Input.getText().toString().trim().isEmpty()) {
                        validateField14();
                    } else {
                        errorText14.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field15) {
                    if (!field15Input.getText().toString().trim().isEmpty()) {
                        validateField15();
                    } else {
                        errorText15.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Null-checked because progressDialog is set only when a request was started; dismissing it
     * twice is handled by the dialog itself.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
