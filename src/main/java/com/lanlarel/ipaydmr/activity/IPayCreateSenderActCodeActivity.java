/*
 * Runs the remitter registration form for the money-transfer flow and, when the server asks for
 * it, a fingerprint e-KYC step. initViews builds up to fifteen optional inputs from
 * DmrUtils.remitterFields through loadFieldList and the lookups isFieldEnabled, isFieldMandatory,
 * getFieldLimit and getFieldAttribute. The send button runs every validator in order and then
 * registerCustomerService; replies come back through onResponse, which opens the next screen,
 * fetches the remitter again or switches to the biometric button. The fingerprint result reaches
 * onActivityResult and is posted as JSON over OkHttp. A bound LocationUpdatesService, together
 * with permission and settings prompts, tries to start location updates before capture.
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
import com.lanlarel.ipaydmr.ipayrequestmanager.RemitterDetailsRequestManager;
import com.lanlarel.ipaydmr.ipayrequestmanager.SenderRegisterRequestManager;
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
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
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
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the send-OTP and biometric buttons. It is also the
 * ResponseListener handed to the request managers, so their results arrive in onResponse.
 */
public class IPayCreateSenderActCodeActivity extends AppCompatActivity implements View.OnClickListener,
        ResponseListener {


    /**
     * Also written to the Crashlytics log before recorded exceptions, which marks the screen they
     * came from.
     */
    public static final String TAG = "IPayCreateSenderActCodeActivity";
    /**
     * Set to this in initViews. Dialogs, request managers and the Activity casts in onResponse and
     * the KYC callback all use it, so it must not be read before initViews runs.
     */
    public Context activityContext;
    /**
     * Set to this in initViews and passed to RemitterDetailsRequestManager and
     * SenderRegisterRequestManager, so their replies call onResponse here.
     */
    public ResponseListener responseListener;
    /**
     * Joined with a field's title to build its error text. A title of "City" gives "Please enter
     * the City".
     */
    public String errorMessagePrefix = "Please enter the ";
    /**
     * These four values must equal the literal strings compared in getFieldAttribute ("title",
     * "defaultvalue", "type", "parametername"). A mismatch makes every lookup return an empty
     * string.
     */
    public String titleKey = "title";
    public String defaultValueKey = "defaultvalue";
    public String typeKey = "type";
    public String parameterNameKey = "parametername";

    /**
     * The active fields copied in loadFieldList. Every field lookup scans it by name, and a null
     * or empty list makes every field count as disabled.
     */
    public List<DmrField> fieldList;

    /**
     * Fifteen error-label and input pairs. initViews binds all of them even when a field's row is
     * hidden, so the validators and watchers never see a null view.
     */
    public TextView field1ErrorView;
    public EditText field1Input;
    public TextView field2ErrorView;
    public EditText field2Input;
    public TextView field3ErrorView;
    public EditText field3Input;
    public TextView field4ErrorView;
    public EditText field4Input;
    public TextView field5ErrorView;
    public EditText field5Input;
    public TextView field6ErrorView;
    public EditText field6Input;
    public TextView field7ErrorView;
    public EditText field7Input;
    public TextView field8ErrorView;
    public EditText field8Input;
    public TextView field9ErrorView;
    public EditText field9Input;
    public TextView field10ErrorView;
    public EditText field10Input;
    public TextView field11ErrorView;
    public EditText field11Input;
    public TextView field12ErrorView;
    public EditText field12Input;
    public TextView field13ErrorView;
    public EditText field13Input;
    public TextView field14ErrorView;
    public EditText field14Input;
    public TextView field15ErrorView;
    public EditText field15Input;

    /**
     * Compared with DmrField.getName in each lookup. A server field only appears on screen when
     * its name is exactly one of field1 to field15.
     */
    public String field1Key = "field1";
    public String field2Key = "field2";
    public String field3Key = "field3";
    public String field4Key = "field4";
    public String field5Key = "field5";
    public String field6Key = "field6";
    public String field7Key = "field7";
    public String field8Key = "field8";
    public String field9Key = "field9";
    public String field10Key = "field10";
    public String field11Key = "field11";
    public String field12Key = "field12";
    public String field13Key = "field13";
    public String field14Key = "field14";
    public String field15Key = "field15";


    public String maleGender = "MALE";
    /**
     * Holds the remitter mobile number, prefilled from the session. The same trimmed text is sent
     * as "mobile" both at registration and in the KYC request.
     */
    public EditText userNameInput;
    public TextView userNameErrorView;
    public EditText otpInput;
    public TextView otpErrorView;
    /**
     * Wraps the OTP input. It is shown only when the session OTP status is "0", and validateOTP
     * hides it again in every other case.
     */
    public LinearLayout otpLayout;


    /**
     * Built with the application context. Besides holding user, outlet, remitter and provider
     * values, it builds the alert and progress dialogs used here.
     */
    public AppSession session;

    /**
     * Holds the most recent progress dialog. Each network path replaces it, and onResponse or
     * dismissProgressDialog dismisses it when a reply or failure arrives.
     */
    public PopupDialog progressDialog;

    // A reference to the service used to get location updates.
    public LocationUpdatesService mService = null;

    // Tracks the bound state of the service.
    public boolean mBound = false;

    // Request code of the fine location permission request.
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * Only set inside enableLocationUpdates, so it stays null until location settings are first
     * checked.
     */
    public SettingsClient fusedLocationClient;

    /**
     * Built from a fresh high-accuracy LocationRequest on each call to enableLocationUpdates.
     */
    public LocationSettingsRequest locationSettingsRequest;

    // Monitors the state of the connection to the service.
    public final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works because the service is bound in-process and returns its
            // LocalBinder. With a remote binder it would throw ClassCastException.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            // Code that starts location updates reads mService as a local copy and checks it for
            // null. Until this callback runs, those paths show a "Could not updates location."
            // toast instead.
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called by the system only when the service is lost unexpectedly. A normal unbind in
            // onStop resets the same two fields itself.
            mService = null;
            mBound = false;
        }
    };


    static {
        // Runs once when the class loads. It lets vector drawables set from resources, such as the
        // toolbar's arrow icon, inflate on older API levels through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the keyboard down when the form opens. focusView switches this to always-visible
        // the first time a validator moves focus to a bad input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
    }


    private void initViews() {
        try {
            // The layout must contain every id looked up below, including all fifteen field rows
            // and the otp, btn_sendotp, btn_add, btn_biometric and coordinator2 views. Any missing
            // id throws, and the outer catch ends setup early.
            setContentView(R.layout.activity_ipay_remitter);
            // A short-lived session built with the Activity is used only to style this window. The
            // kept session uses the application context, so it does not hold a reference to the
            // Activity.
            AppSession appSession = new AppSession(this);
            appSession.setupWindow(getWindow(), getWindow().getDecorView());
            activityContext = this;
            responseListener = this;
            session = new AppSession(getApplicationContext());


            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // A fixed title, independent of which provider or fields are configured.
            toolbar.setTitle("Register Remitter");
            toolbar.setNavigationIcon(R.drawable.ic_arrow);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back navigation just closes the screen, with no result and no request
                    // cancelled.
                    finish();
                }
            });

            // Must run before any isFieldEnabled or getFieldAttribute call below, because they
            // read the fieldList it fills. Called later, every field would hide itself as
            // disabled.
            loadFieldList();

            userNameInput = (EditText) findViewById(R.id.input_username);
            // Prefills the number the session already holds. That number is also what
            // fetchRemitterDetails sends on a "TXN11" reply, whatever the user later types here.
            userNameInput.setText(session.getRemitterMobile());
            userNameErrorView = (TextView) findViewById(R.id.errorinputUserName);

            // Each of the fifteen blocks follows one pattern. It binds the views, and if the field
            // is enabled it shows the row, sets the hint from the title, fills in a default and
            // picks the input type; otherwise it hides the row.
            field1Input = (EditText) findViewById(R.id.input_field1);
            field1ErrorView = (TextView) findViewById(R.id.errorinputfield1);
            // Enabled means a list entry with the name "field1" is active. Since loadFieldList
            // keeps only active entries, a field missing from the server list also lands in the
            // hidden branch.
            if (isFieldEnabled(field1Key)) {
                findViewById(R.id.field1).setVisibility(View.VISIBLE);
                field1Input.setHint(getFieldAttribute(field1Key, titleKey));
                // Defaults that are empty or the literal text "null" are skipped and only the hint
                // shows. A default of "abc" is typed in as "abc".
                if ((getFieldAttribute(field1Key, defaultValueKey).length() > 0) && !getFieldAttribute(field1Key, defaultValueKey).equals("null")) {
                    field1Input.setText(getFieldAttribute(field1Key, defaultValueKey));
                }
                // Only "text" and "numeric" change the keyboard. Any other type string leaves
                // whatever input type the layout gave this view.
                if (getFieldAttribute(field1Key, typeKey).equals("text")) {
                    field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field1Key, typeKey).equals("numeric")) {
                    field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                // GONE removes the row from layout, and registerCustomerService leaves out the
                // values of hidden fields.
                findViewById(R.id.field1).setVisibility(View.GONE);
            }

            // Same pattern for field2. Its shown, hidden and typed state must match the checks in
            // validateField2 and registerCustomerService, which use the same key.
            field2Input = (EditText) findViewById(R.id.input_field2);
            field2ErrorView = (TextView) findViewById(R.id.errorinputfield2);
            if (isFieldEnabled(field2Key)) {
                findViewById(R.id.field2).setVisibility(View.VISIBLE);
                field2Input.setHint(getFieldAttribute(field2Key, titleKey));
                if ((getFieldAttribute(field2Key, defaultValueKey).length() > 0) && !getFieldAttribute(field2Key, defaultValueKey).equals("null")) {
                    field2Input.setText(getFieldAttribute(field2Key, defaultValueKey));
                }
                if (getFieldAttribute(field2Key, typeKey).equals("text")) {
                    field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field2Key, typeKey).equals("numeric")) {
                    field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field2).setVisibility(View.GONE);
            }

            // Field3 is built the same way. Its hint and error text come from the same title
            // attribute.
            field3Input = (EditText) findViewById(R.id.input_field3);
            field3ErrorView = (TextView) findViewById(R.id.errorinputfield3);
            if (isFieldEnabled(field3Key)) {
                findViewById(R.id.field3).setVisibility(View.VISIBLE);
                field3Input.setHint(getFieldAttribute(field3Key, titleKey));
                if ((getFieldAttribute(field3Key, defaultValueKey).length() > 0) && !getFieldAttribute(field3Key, defaultValueKey).equals("null")) {
                    field3Input.setText(getFieldAttribute(field3Key, defaultValueKey));
                }
                if (getFieldAttribute(field3Key, typeKey).equals("text")) {
                    field3Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field3Key, typeKey).equals("numeric")) {
                    field3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field3).setVisibility(View.GONE);
            }

            // Field4 is built the same way; a "numeric" type here gives a number keyboard.
            field4Input = (EditText) findViewById(R.id.input_field4);
            field4ErrorView = (TextView) findViewById(R.id.errorinputfield4);
            if (isFieldEnabled(field4Key)) {
                findViewById(R.id.field4).setVisibility(View.VISIBLE);
                field4Input.setHint(getFieldAttribute(field4Key, titleKey));
                if ((getFieldAttribute(field4Key, defaultValueKey).length() > 0) && !getFieldAttribute(field4Key, defaultValueKey).equals("null")) {
                    field4Input.setText(getFieldAttribute(field4Key, defaultValueKey));
                }
                if (getFieldAttribute(field4Key, typeKey).equals("text")) {
                    field4Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field4Key, typeKey).equals("numeric")) {
                    field4Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field4).setVisibility(View.GONE);
            }

            // Field5 is built the same way; a default is written only when it is non-empty and not
            // "null".
            field5Input = (EditText) findViewById(R.id.input_field5);
            field5ErrorView = (TextView) findViewById(R.id.errorinputfield5);
            if (isFieldEnabled(field5Key)) {
                findViewById(R.id.field5).setVisibility(View.VISIBLE);
                field5Input.setHint(getFieldAttribute(field5Key, titleKey));
                if ((getFieldAttribute(field5Key, defaultValueKey).length() > 0) && !getFieldAttribute(field5Key, defaultValueKey).equals("null")) {
                    field5Input.setText(getFieldAttribute(field5Key, defaultValueKey));
                }
                if (getFieldAttribute(field5Key, typeKey).equals("text")) {
                    field5Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field5Key, typeKey).equals("numeric")) {
                    field5Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field5).setVisibility(View.GONE);
            }

            // Field6 is built the same way from the entry named "field6".
            field6Input = (EditText) findViewById(R.id.input_field6);
            field6ErrorView = (TextView) findViewById(R.id.errorinputfield6);
            if (isFieldEnabled(field6Key)) {
                findViewById(R.id.field6).setVisibility(View.VISIBLE);
                field6Input.setHint(getFieldAttribute(field6Key, titleKey));
                if ((getFieldAttribute(field6Key, defaultValueKey).length() > 0) && !getFieldAttribute(field6Key, defaultValueKey).equals("null")) {
                    field6Input.setText(getFieldAttribute(field6Key, defaultValueKey));
                }
                if (getFieldAttribute(field6Key, typeKey).equals("text")) {
                    field6Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field6Key, typeKey).equals("numeric")) {
                    field6Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field6).setVisibility(View.GONE);
            }

            // Field7 is built the same way from the entry named "field7".
            field7Input = (EditText) findViewById(R.id.input_field7);
            field7ErrorView = (TextView) findViewById(R.id.errorinputfield7);
            if (isFieldEnabled(field7Key)) {
                findViewById(R.id.field7).setVisibility(View.VISIBLE);
                field7Input.setHint(getFieldAttribute(field7Key, titleKey));
                if ((getFieldAttribute(field7Key, defaultValueKey).length() > 0) && !getFieldAttribute(field7Key, defaultValueKey).equals("null")) {
                    field7Input.setText(getFieldAttribute(field7Key, defaultValueKey));
                }
                if (getFieldAttribute(field7Key, typeKey).equals("text")) {
                    field7Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field7Key, typeKey).equals("numeric")) {
                    field7Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field7).setVisibility(View.GONE);
            }


            // Field8 is built the same way from the entry named "field8".
            field8Input = (EditText) findViewById(R.id.input_field8);
            field8ErrorView = (TextView) findViewById(R.id.errorinputfield8);
            if (isFieldEnabled(field8Key)) {
                findViewById(R.id.field8).setVisibility(View.VISIBLE);
                field8Input.setHint(getFieldAttribute(field8Key, titleKey));
                if ((getFieldAttribute(field8Key, defaultValueKey).length() > 0) && !getFieldAttribute(field8Key, defaultValueKey).equals("null")) {
                    field8Input.setText(getFieldAttribute(field8Key, defaultValueKey));
                }
                if (getFieldAttribute(field8Key, typeKey).equals("text")) {
                    field8Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field8Key, typeKey).equals("numeric")) {
                    field8Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field8).setVisibility(View.GONE);
            }

            // Field9 is built the same way from the entry named "field9".
            field9Input = (EditText) findViewById(R.id.input_field9);
            field9ErrorView = (TextView) findViewById(R.id.errorinputfield9);
            if (isFieldEnabled(field9Key)) {
                findViewById(R.id.field9).setVisibility(View.VISIBLE);
                field9Input.setHint(getFieldAttribute(field9Key, titleKey));
                if ((getFieldAttribute(field9Key, defaultValueKey).length() > 0) && !getFieldAttribute(field9Key, defaultValueKey).equals("null")) {
                    field9Input.setText(getFieldAttribute(field9Key, defaultValueKey));
                }
                if (getFieldAttribute(field9Key, typeKey).equals("text")) {
                    field9Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field9Key, typeKey).equals("numeric")) {
                    field9Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field9).setVisibility(View.GONE);
            }


            // Field10 is built the same way from the entry named "field10".
            field10Input = (EditText) findViewById(R.id.input_field10);
            field10ErrorView = (TextView) findViewById(R.id.errorinputfield10);
            if (isFieldEnabled(field10Key)) {
                findViewById(R.id.field10).setVisibility(View.VISIBLE);
                field10Input.setHint(getFieldAttribute(field10Key, titleKey));
                if ((getFieldAttribute(field10Key, defaultValueKey).length() > 0) && !getFieldAttribute(field10Key, defaultValueKey).equals("null")) {
                    field10Input.setText(getFieldAttribute(field10Key, defaultValueKey));
                }
                if (getFieldAttribute(field10Key, typeKey).equals("text")) {
                    field10Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field10Key, typeKey).equals("numeric")) {
                    field10Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field10).setVisibility(View.GONE);
            }


            // Field11 is built the same way from the entry named "field11".
            field11Input = (EditText) findViewById(R.id.input_field11);
            field11ErrorView = (TextView) findViewById(R.id.errorinputfield11);
            if (isFieldEnabled(field11Key)) {
                findViewById(R.id.field11).setVisibility(View.VISIBLE);
                field11Input.setHint(getFieldAttribute(field11Key, titleKey));
                if ((getFieldAttribute(field11Key, defaultValueKey).length() > 0) && !getFieldAttribute(field11Key, defaultValueKey).equals("null")) {
                    field11Input.setText(getFieldAttribute(field11Key, defaultValueKey));
                }
                if (getFieldAttribute(field11Key, typeKey).equals("text")) {
                    field11Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field11Key, typeKey).equals("numeric")) {
                    field11Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field11).setVisibility(View.GONE);
            }


            // Field12 is built the same way from the entry named "field12".
            field12Input = (EditText) findViewById(R.id.input_field12);
            field12ErrorView = (TextView) findViewById(R.id.errorinputfield12);
            if (isFieldEnabled(field12Key)) {
                findViewById(R.id.field12).setVisibility(View.VISIBLE);
                field12Input.setHint(getFieldAttribute(field12Key, titleKey));
                if ((getFieldAttribute(field12Key, defaultValueKey).length() > 0) && !getFieldAttribute(field12Key, defaultValueKey).equals("null")) {
                    field12Input.setText(getFieldAttribute(field12Key, defaultValueKey));
                }
                if (getFieldAttribute(field12Key, typeKey).equals("text")) {
                    field12Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field12Key, typeKey).equals("numeric")) {
                    field12Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field12).setVisibility(View.GONE);
            }

            // Field13 is built the same way from the entry named "field13".
            field13Input = (EditText) findViewById(R.id.input_field13);
            field13ErrorView = (TextView) findViewById(R.id.errorinputfield13);
            if (isFieldEnabled(field13Key)) {
                findViewById(R.id.field13).setVisibility(View.VISIBLE);
                field13Input.setHint(getFieldAttribute(field13Key, titleKey));
                if ((getFieldAttribute(field13Key, defaultValueKey).length() > 0) && !getFieldAttribute(field13Key, defaultValueKey).equals("null")) {
                    field13Input.setText(getFieldAttribute(field13Key, defaultValueKey));
                }
                if (getFieldAttribute(field13Key, typeKey).equals("text")) {
                    field13Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field13Key, typeKey).equals("numeric")) {
                    field13Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field13).setVisibility(View.GONE);
            }


            // Field14 is built the same way from the entry named "field14".
            field14Input = (EditText) findViewById(R.id.input_field14);
            field14ErrorView = (TextView) findViewById(R.id.errorinputfield14);
            if (isFieldEnabled(field14Key)) {
                findViewById(R.id.field14).setVisibility(View.VISIBLE);
                field14Input.setHint(getFieldAttribute(field14Key, titleKey));
                if ((getFieldAttribute(field14Key, defaultValueKey).length() > 0) && !getFieldAttribute(field14Key, defaultValueKey).equals("null")) {
                    field14Input.setText(getFieldAttribute(field14Key, defaultValueKey));
                }
                if (getFieldAttribute(field14Key, typeKey).equals("text")) {
                    field14Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field14Key, typeKey).equals("numeric")) {
                    field14Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field14).setVisibility(View.GONE);
            }


            // Field15 is the last slot. A server field with any other name is never shown or sent.
            field15Input = (EditText) findViewById(R.id.input_field15);
            field15ErrorView = (TextView) findViewById(R.id.errorinputfield15);
            if (isFieldEnabled(field15Key)) {
                findViewById(R.id.field15).setVisibility(View.VISIBLE);
                field15Input.setHint(getFieldAttribute(field15Key, titleKey));
                if ((getFieldAttribute(field15Key, defaultValueKey).length() > 0) && !getFieldAttribute(field15Key, defaultValueKey).equals("null")) {
                    field15Input.setText(getFieldAttribute(field15Key, defaultValueKey));
                }
                if (getFieldAttribute(field15Key, typeKey).equals("text")) {
                    field15Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldAttribute(field15Key, typeKey).equals("numeric")) {
                    field15Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field15).setVisibility(View.GONE);
            }

            otpLayout = (LinearLayout) findViewById(R.id.otp);

            // The session OTP status decides the whole OTP path. With "0" the OTP box shows,
            // validateOTP requires it, registration sends it, and a "TXN" reply goes to the
            // verified screen.
            if (session.getOtpStatus().equals("0")) {
                otpLayout.setVisibility(View.VISIBLE);
            } else {
                otpLayout.setVisibility(View.GONE);
            }
            otpInput = (EditText) findViewById(R.id.input_otp);
            otpErrorView = (TextView) findViewById(R.id.errorinputotp);

            // The form starts with only the send button active. The add button stays hidden here,
            // and the biometric button appears only after a "KYC" reply.
            findViewById(R.id.btn_sendotp).setOnClickListener(this);
            findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_add).setVisibility(View.GONE);

            // The listener is attached now although the button starts hidden, so showing it in
            // onResponse is enough to make it work.
            findViewById(R.id.btn_biometric).setOnClickListener(this);
            findViewById(R.id.btn_biometric).setVisibility(View.GONE);

            // Each watcher is bound to one view and, in afterTextChanged, re-runs that view's
            // validator as the user types.
            userNameInput.addTextChangedListener(new FieldTextWatcher(userNameInput));

            // Watchers are attached to hidden fields too. Those fields never receive typing, so
            // their validators only run from the send button.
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


            // Bind to the location service.
            bindService(new Intent(this, LocationUpdatesService.class), mServiceConnection,
                    Context.BIND_AUTO_CREATE);

            // The location prompt only appears without fine-location permission. With permission
            // but location switched off, the settings check runs straight away.
            if (!hasFineLocationPermission()) {

                // The dialog cannot be cancelled, so the user must choose. Only the positive
                // button moves on to the permission or settings request.
                PopupDialog.create(this).setType(DialogType.STANDARD).setTitle(getString(R.string.location_permission))
                        .setMessage(getString(R.string.location_des))
                        .setIcon(R.drawable.per_location)
                        .setPositiveButton(getResources().getString(R.string.positive))
                        .setNegativeButton(getResources().getString(R.string.negative))
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                // Declining only closes the dialog; the form stays usable and
                                // nothing location-related starts.
                                super.onNegativeClick(dialog);
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);

                                // Permission is checked again on the tap because it may have been
                                // granted between showing the dialog and tapping.
                                if (!hasFineLocationPermission()) {
                                    requestFineLocationPermission();
                                } else if (!AppSession.isLocationEnabled(activityContext)) {
                                    enableLocationUpdates();
                                }
                            }
                        });
            } else if (!AppSession.isLocationEnabled(activityContext)) {
                // Permission is already granted here, so only the device location setting needs
                // resolving.
                enableLocationUpdates();
            }
        } catch (Exception e) {
            // Any failure in setup, such as a missing view id, stops the rest of initViews. Views
            // bound after that point stay null.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    /**
     * Requires at least 10 characters after trimming, with no upper limit. "" gives the
     * empty-number message, "987654321" (9 characters) gives the invalid-number message, and
     * "9876543210" passes.
     */
    private boolean validateUserName() {
        try {
            if (userNameInput.getText().toString().trim().length() < 1) {
                userNameErrorView.setText(getString(R.string.err_msg_number));
                userNameErrorView.setVisibility(View.VISIBLE);
                focusView(userNameInput);
                return false;
            } else if (userNameInput.getText().toString().trim().length() <= 9) {
                userNameErrorView.setText(getString(R.string.err_msg_vnumber));
                userNameErrorView.setVisibility(View.VISIBLE);
                focusView(userNameInput);
                return false;
            } else {
                // Clears any earlier error once the length reaches 10.
                userNameErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // An exception counts as a failed check, which stops the send chain in onClick.
        return false;
    }

    /**
     * Checks only mandatory fields that have a nonzero min or max. Fields that are optional,
     * missing from fieldList or without limits always pass, so hidden fields never block sending.
     */
    public final boolean validateField1() {
        try {
            // For example, with min 4 and max 10, "ab" fails the min check and "abcd" passes. With
            // both limits 0 the check is skipped even for mandatory fields.
            if (isFieldMandatory(field1Key) && (getFieldLimit(field1Key, "min") != 0 || getFieldLimit(field1Key, "max") != 0)) {
                // Length is measured after trimming, so spaces do not count toward the minimum.
                if (field1Input.getText().toString().trim().length() < getFieldLimit(field1Key, "min")) {
                    field1ErrorView.setText(errorMessagePrefix + getFieldAttribute(field1Key, titleKey));
                    field1ErrorView.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                    return false;
                } else if (field1Input.getText().toString().trim().length() > getFieldLimit(field1Key, "max")) {
                    field1ErrorView.setText(errorMessagePrefix + getFieldAttribute(field1Key, titleKey));
                    field1ErrorView.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                    return false;
                }
                // Hides an error shown by an earlier check once the length is within limits.
                field1ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only after a caught exception, which makes the field count as invalid.
        return false;
    }

    /**
     * Same rule for field2 using its own min, max and title.
     */
    public final boolean validateField2() {
        try {
            if (isFieldMandatory(field2Key) && (getFieldLimit(field2Key, "min") != 0 || getFieldLimit(field2Key, "max") != 0)) {
                if (field2Input.getText().toString().trim().length() < getFieldLimit(field2Key, "min")) {
                    field2ErrorView.setText(errorMessagePrefix + getFieldAttribute(field2Key, titleKey));
                    field2ErrorView.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                    return false;
                } else if (field2Input.getText().toString().trim().length() > getFieldLimit(field2Key, "max")) {
                    field2ErrorView.setText(errorMessagePrefix + getFieldAttribute(field2Key, titleKey));
                    field2ErrorView.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                    return false;
                }
                field2ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule for field3; min 0 with max 5 accepts empty text but rejects "abcdef".
     */
    public final boolean validateField3() {
        try {
            if (isFieldMandatory(field3Key) && (getFieldLimit(field3Key, "min") != 0 || getFieldLimit(field3Key, "max") != 0)) {
                if (field3Input.getText().toString().trim().length() < getFieldLimit(field3Key, "min")) {
                    field3ErrorView.setText(errorMessagePrefix + getFieldAttribute(field3Key, titleKey));
                    field3ErrorView.setVisibility(View.VISIBLE);
                    focusView(field3Input);
                    return false;
                } else if (field3Input.getText().toString().trim().length() > getFieldLimit(field3Key, "max")) {
                    field3ErrorView.setText(errorMessagePrefix + getFieldAttribute(field3Key, titleKey));
                    field3ErrorView.setVisibility(View.VISIBLE);
                    focusView(field3Input);
                    return false;
                }
                field3ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule for field4 using its own limits.
     */
    public final boolean validateField4() {
        try {
            if (isFieldMandatory(field4Key) && (getFieldLimit(field4Key, "min") != 0 || getFieldLimit(field4Key, "max") != 0)) {
                if (field4Input.getText().toString().trim().length() < getFieldLimit(field4Key, "min")) {
                    field4ErrorView.setText(errorMessagePrefix + getFieldAttribute(field4Key, titleKey));
                    field4ErrorView.setVisibility(View.VISIBLE);
                    focusView(field4Input);
                    return false;
                } else if (field4Input.getText().toString().trim().length() > getFieldLimit(field4Key, "max")) {
                    field4ErrorView.setText(errorMessagePrefix + getFieldAttribute(field4Key, titleKey));
                    field4ErrorView.setVisibility(View.VISIBLE);
                    focusView(field4Input);
                    return false;
                }
                field4ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule for field5 using its own limits.
     */
    public final boolean validateField5() {
        try {
            if (isFieldMandatory(field5Key) && (getFieldLimit(field5Key, "min") != 0 || getFieldLimit(field5Key, "max") != 0)) {
                if (field5Input.getText().toString().trim().length() < getFieldLimit(field5Key, "min")) {
                    field5ErrorView.setText(errorMessagePrefix + getFieldAttribute(field5Key, titleKey));
                    field5ErrorView.setVisibility(View.VISIBLE);
                    focusView(field5Input);
                    return false;
                } else if (field5Input.getText().toString().trim().length() > getFieldLimit(field5Key, "max")) {
                    field5ErrorView.setText(errorMessagePrefix + getFieldAttribute(field5Key, titleKey));
                    field5ErrorView.setVisibility(View.VISIBLE);
                    focusView(field5Input);
                    return false;
                }
                field5ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }


    /**
     * Same rule for field6 using its own limits.
     */
    public final boolean validateField6() {
        try {
            if (isFieldMandatory(field6Key) && (getFieldLimit(field6Key, "min") != 0 || getFieldLimit(field6Key, "max") != 0)) {
                if (field6Input.getText().toString().trim().length() < getFieldLimit(field6Key, "min")) {
                    field6ErrorView.setText(errorMessagePrefix + getFieldAttribute(field6Key, titleKey));
                    field6ErrorView.setVisibility(View.VISIBLE);
                    focusView(field6Input);
                    return false;
                } else if (field6Input.getText().toString().trim().length() > getFieldLimit(field6Key, "max")) {
                    field6ErrorView.setText(errorMessagePrefix + getFieldAttribute(field6Key, titleKey));
                    field6ErrorView.setVisibility(View.VISIBLE);
                    focusView(field6Input);
                    return false;
                }
                field6ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule for field7 using its own limits.
     */
    public final boolean validateField7() {
        try {
            if (isFieldMandatory(field7Key) && (getFieldLimit(field7Key, "min") != 0 || getFieldLimit(field7Key, "max") != 0)) {
                if (field7Input.getText().toString().trim().length() < getFieldLimit(field7Key, "min")) {
                    field7ErrorView.setText(errorMessagePrefix + getFieldAttribute(field7Key, titleKey));
                    field7ErrorView.setVisibility(View.VISIBLE);
                    focusView(field7Input);
                    return false;
                } else if (field7Input.getText().toString().trim().length() > getFieldLimit(field7Key, "max")) {
                    field7ErrorView.setText(errorMessagePrefix + getFieldAttribute(field7Key, titleKey));
                    field7ErrorView.setVisibility(View.VISIBLE);
                    focusView(field7Input);
                    return false;
                }
                field7ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule for field8 using its own limits.
     */
    public final boolean validateField8() {
        try {
            if (isFieldMandatory(field8Key) && (getFieldLimit(field8Key, "min") != 0 || getFieldLimit(field8Key, "max") != 0)) {
                if (field8Input.getText().toString().trim().length() < getFieldLimit(field8Key, "min")) {
                    field8ErrorView.setText(errorMessagePrefix + getFieldAttribute(field8Key, titleKey));
                    field8ErrorView.setVisibility(View.VISIBLE);
                    focusView(field8Input);
                    return false;
                } else if (field8Input.getText().toString().trim().length() > getFieldLimit(field8Key, "max")) {
                    field8ErrorView.setText(errorMessagePrefix + getFieldAttribute(field8Key, titleKey));
                    field8ErrorView.setVisibility(View.VISIBLE);
                    focusView(field8Input);
                    return false;
                }
                field8ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule for field9 using its own limits.
     */
    public final boolean validateField9() {
        try {
            if (isFieldMandatory(field9Key) && (getFieldLimit(field9Key, "min") != 0 || getFieldLimit(field9Key, "max") != 0)) {
                if (field9Input.getText().toString().trim().length() < getFieldLimit(field9Key, "min")) {
                    field9ErrorView.setText(errorMessagePrefix + getFieldAttribute(field9Key, titleKey));
                    field9ErrorView.setVisibility(View.VISIBLE);
                    focusView(field9Input);
                    return false;
                } else if (field9Input.getText().toString().trim().length() > getFieldLimit(field9Key, "max")) {
                    field9ErrorView.setText(errorMessagePrefix + getFieldAttribute(field9Key, titleKey));
                    field9ErrorView.setVisibility(View.VISIBLE);
                    focusView(field9Input);
                    return false;
                }
                field9ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule for field10 using its own limits.
     */
    public final boolean validateField10() {
        try {
            if (isFieldMandatory(field10Key) && (getFieldLimit(field10Key, "min") != 0 || getFieldLimit(field10Key, "max") != 0)) {
                if (field10Input.getText().toString().trim().length() < getFieldLimit(field10Key, "min")) {
                    field10ErrorView.setText(errorMessagePrefix + getFieldAttribute(field10Key, titleKey));
                    field10ErrorView.setVisibility(View.VISIBLE);
                    focusView(field10Input);
                    return false;
                } else if (field10Input.getText().toString().trim().length() > getFieldLimit(field10Key, "max")) {
                    field10ErrorView.setText(errorMessagePrefix + getFieldAttribute(field10Key, titleKey));
                    field10ErrorView.setVisibility(View.VISIBLE);
                    focusView(field10Input);
                    return false;
                }
                field10ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule for field11 using its own limits.
     */
    public final boolean validateField11() {
        try {
            if (isFieldMandatory(field11Key) && (getFieldLimit(field11Key, "min") != 0 || getFieldLimit(field11Key, "max") != 0)) {
                if (field11Input.getText().toString().trim().length() < getFieldLimit(field11Key, "min")) {
                    field11ErrorView.setText(errorMessagePrefix + getFieldAttribute(field11Key, titleKey));
                    field11ErrorView.setVisibility(View.VISIBLE);
                    focusView(field11Input);
                    return false;
                } else if (field11Input.getText().toString().trim().length() > getFieldLimit(field11Key, "max")) {
                    field11ErrorView.setText(errorMessagePrefix + getFieldAttribute(field11Key, titleKey));
                    field11ErrorView.setVisibility(View.VISIBLE);
                    focusView(field11Input);
                    return false;
                }
                field11ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }



    /**
     * Same rule for field12 using its own limits.
     */
    public final boolean validateField12() {
        try {
            if (isFieldMandatory(field12Key) && (getFieldLimit(field12Key, "min") != 0 || getFieldLimit(field12Key, "max") != 0)) {
                if (field12Input.getText().toString().trim().length() < getFieldLimit(field12Key, "min")) {
                    field12ErrorView.setText(errorMessagePrefix + getFieldAttribute(field12Key, titleKey));
                    field12ErrorView.setVisibility(View.VISIBLE);
                    focusView(field12Input);
                    return false;
                } else if (field12Input.getText().toString().trim().length() > getFieldLimit(field12Key, "max")) {
                    field12ErrorView.setText(errorMessagePrefix + getFieldAttribute(field12Key, titleKey));
                    field12ErrorView.setVisibility(View.VISIBLE);
                    focusView(field12Input);
                    return false;
                }
                field12ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
    /**
     * Same rule for field13 using its own limits.
     */
    public final boolean validateField13() {
        try {
            if (isFieldMandatory(field13Key) && (getFieldLimit(field13Key, "min") != 0 || getFieldLimit(field13Key, "max") != 0)) {
                if (field13Input.getText().toString().trim().length() < getFieldLimit(field13Key, "min")) {
                    field13ErrorView.setText(errorMessagePrefix + getFieldAttribute(field13Key, titleKey));
                    field13ErrorView.setVisibility(View.VISIBLE);
                    focusView(field13Input);
                    return false;
                } else if (field13Input.getText().toString().trim().length() > getFieldLimit(field13Key, "max")) {
                    field13ErrorView.setText(errorMessagePrefix + getFieldAttribute(field13Key, titleKey));
                    field13ErrorView.setVisibility(View.VISIBLE);
                    focusView(field13Input);
                    return false;
                }
                field13ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
    /**
     * Same rule for field14 using its own limits.
     */
    public final boolean validateField14() {
        try {
            if (isFieldMandatory(field14Key) && (getFieldLimit(field14Key, "min") != 0 || getFieldLimit(field14Key, "max") != 0)) {
                if (field14Input.getText().toString().trim().length() < getFieldLimit(field14Key, "min")) {
                    field14ErrorView.setText(errorMessagePrefix + getFieldAttribute(field14Key, titleKey));
                    field14ErrorView.setVisibility(View.VISIBLE);
                    focusView(field14Input);
                    return false;
                } else if (field14Input.getText().toString().trim().length() > getFieldLimit(field14Key, "max")) {
                    field14ErrorView.setText(errorMessagePrefix + getFieldAttribute(field14Key, titleKey));
                    field14ErrorView.setVisibility(View.VISIBLE);
                    focusView(field14Input);
                    return false;
                }
                field14ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same rule for field15, the last check before validateOTP in onClick.
     */
    public final boolean validateField15() {
        try {
            if (isFieldMandatory(field15Key) && (getFieldLimit(field15Key, "min") != 0 || getFieldLimit(field15Key, "max") != 0)) {
                if (field15Input.getText().toString().trim().length() < getFieldLimit(field15Key, "min")) {
                    field15ErrorView.setText(errorMessagePrefix + getFieldAttribute(field15Key, titleKey));
                    field15ErrorView.setVisibility(View.VISIBLE);
                    focusView(field15Input);
                    return false;
                } else if (field15Input.getText().toString().trim().length() > getFieldLimit(field15Key, "max")) {
                    field15ErrorView.setText(errorMessagePrefix + getFieldAttribute(field15Key, titleKey));
                    field15ErrorView.setVisibility(View.VISIBLE);
                    focusView(field15Input);
                    return false;
                }
                field15ErrorView.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }


    /**
     * Called by each validator that fails. Because onClick stops at the first failure, only that
     * one input receives focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            // Switches the window from the always-hidden mode set in onCreate so the keyboard
            // opens for the input that failed. The mode stays visible afterwards.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Asks the server again for the remitter with the given mobile number.
    public final void fetchRemitterDetails(String mobile) {
        try {
            // With no network only an alert shows. No progress dialog is opened, so nothing is
            // left to dismiss.
            if (!AppSession.NetworkChecker.isNetworkAvailable(activityContext)) {
                session.showDialog(activityContext, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.internet));
                return;
            }
            // The progress dialog is opened before the provider is chosen. The reply in onResponse
            // is what dismisses it.
            progressDialog = session.showDialog(activityContext, DialogType.PROGRESS, 0, false);
            Map<String, String> inputMap = new HashMap<>();
            inputMap.put(AppConfig.KEY_USER_NAME, session.getUserName());
            // Uses the number passed in. onResponse passes the session's remitter mobile rather
            // than the current input text.
            inputMap.put("mobile", mobile);
            inputMap.put(AppConfig.KEY_OUTLET_ID, session.getOutletId());
            inputMap.put(AppConfig.KEY_SOURCE, AppConfig.SOURCE_APP);
            // The session provider picks the primary or secondary details URL. Both use the same
            // request manager and input map.
            if (session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY)) {
                RemitterDetailsRequestManager.getInstance(activityContext).send(responseListener, AppConfig.REMITTER_DETAILS_URL, inputMap);
                // The return keeps the primary provider from also matching the secondary check
                // below.
                return;
            }
            if (session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY)) {
                RemitterDetailsRequestManager.getInstance(activityContext).send(responseListener, AppConfig.REMITTER_DETAILS_URL_SECONDARY, inputMap);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void registerCustomerService(String otp) {
        try {
            // The same network guard as fetchRemitterDetails: on failure an alert shows and
            // nothing is sent.
            if (!AppSession.NetworkChecker.isNetworkAvailable(activityContext)) {
                session.showDialog(activityContext, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.internet));
                return;
            }
            progressDialog = session.showDialog(activityContext, DialogType.PROGRESS, 0, false);
            Map<String, String> inputMap = new HashMap<>();
            inputMap.put(AppConfig.KEY_USER_NAME, session.getUserName());
            // Sends the trimmed input text, which may differ from the session's remitter mobile if
            // the user edited it.
            inputMap.put("mobile", userNameInput.getText().toString().trim());
            // The OTP is sent only in OTP mode. In other modes the argument, taken from the hidden
            // OTP box, is ignored.
            if (session.getOtpStatus().equals("0")) {
                inputMap.put("otp", otp);
            }
            // The remitter id comes from the session, not from any input on this screen.
            inputMap.put(AppConfig.REMITTER_ID, session.getRemitterId());
            inputMap.put(AppConfig.KEY_SOURCE, AppConfig.SOURCE_APP);

            // Each enabled field's value is stored under its server parameter name. If two fields
            // share a parameter name, the later one overwrites the earlier in the HashMap.
            if (isFieldEnabled(field1Key)) {
                inputMap.put(getFieldAttribute(field1Key, parameterNameKey), field1Input.getText().toString().trim());
            }
            if (isFieldEnabled(field2Key)) {
                inputMap.put(getFieldAttribute(field2Key, parameterNameKey), field2Input.getText().toString().trim());
            }
            if (isFieldEnabled(field3Key)) {
                inputMap.put(getFieldAttribute(field3Key, parameterNameKey), field3Input.getText().toString().trim());
            }
            if (isFieldEnabled(field4Key)) {
                inputMap.put(getFieldAttribute(field4Key, parameterNameKey), field4Input.getText().toString().trim());
            }
            if (isFieldEnabled(field5Key)) {
                inputMap.put(getFieldAttribute(field5Key, parameterNameKey), field5Input.getText().toString().trim());
            }
            if (isFieldEnabled(field6Key)) {
                inputMap.put(getFieldAttribute(field6Key, parameterNameKey), field6Input.getText().toString().trim());
            }
            if (isFieldEnabled(field7Key)) {
                inputMap.put(getFieldAttribute(field7Key, parameterNameKey), field7Input.getText().toString().trim());
            }
            if (isFieldEnabled(field8Key)) {
                inputMap.put(getFieldAttribute(field8Key, parameterNameKey), field8Input.getText().toString().trim());
            }
            if (isFieldEnabled(field9Key)) {
                inputMap.put(getFieldAttribute(field9Key, parameterNameKey), field9Input.getText().toString().trim());
            }
            if (isFieldEnabled(field10Key)) {
                inputMap.put(getFieldAttribute(field10Key, parameterNameKey), field10Input.getText().toString().trim());
            }
            if (isFieldEnabled(field11Key)) {
                inputMap.put(getFieldAttribute(field11Key, parameterNameKey), field11Input.getText().toString().trim());
            }
            if (isFieldEnabled(field12Key)) {
                inputMap.put(getFieldAttribute(field12Key, parameterNameKey), field12Input.getText().toString().trim());
            }
            if (isFieldEnabled(field13Key)) {
                inputMap.put(getFieldAttribute(field13Key, parameterNameKey), field13Input.getText().toString().trim());
            }
            if (isFieldEnabled(field14Key)) {
                inputMap.put(getFieldAttribute(field14Key, parameterNameKey), field14Input.getText().toString().trim());
            }
            if (isFieldEnabled(field15Key)) {
                inputMap.put(getFieldAttribute(field15Key, parameterNameKey), field15Input.getText().toString().trim());
            }

            // As with fetchRemitterDetails, the session provider chooses between the primary and
            // secondary register URLs.
            if (session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY)) {
                SenderRegisterRequestManager.getInstance(activityContext).send(responseListener, AppConfig.REMITTER_REGISTER_URL, inputMap);
                return;
            }
            if (session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY)) {
                SenderRegisterRequestManager.getInstance(activityContext).send(responseListener, AppConfig.REMITTER_REGISTER_URL_SECONDARY, inputMap);
            }
        } catch (Exception e) {
            // Failures go only to Crashlytics and logcat; no message is shown to the user.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Handles replies from both request managers. Each known status code is handled and returns,
     * and any other code falls through to a generic alert showing the server message.
     */
    @Override
    public void onResponse(String statusCode, String message) {
        try {
            // Reads the field once and dismisses before branching, so every outcome closes the
            // spinner, including the "TXN11" branch that opens a new one.
            PopupDialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // "TXN11" starts a details lookup for the session's mobile number. That lookup's reply
            // comes back here as well.
            if (statusCode.equals("TXN11")) {
                fetchRemitterDetails(session.getRemitterMobile());
                return;
            }
            if (statusCode.equals("TXN")) {
                // In OTP mode a successful registration goes to
                // IPayCreateSenderIsVerifiedActivity, otherwise to IPayTabsActivity. In both cases
                // this screen finishes with the same slide animation.
                if (session.getOtpStatus().equals("0")) {
                    startActivity(new Intent(activityContext, IPayCreateSenderIsVerifiedActivity.class));
                    ((Activity) activityContext).finish();
                    ((Activity) activityContext).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    return;
                }
                startActivity(new Intent(activityContext, IPayTabsActivity.class));
                ((Activity) activityContext).finish();
                ((Activity) activityContext).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                return;
            }
            // "IRN" asks the user to confirm and then restarts this same activity with a fresh,
            // empty form.
            if (statusCode.equals("IRN")) {
                PopupDialog.create(activityContext).setType(DialogType.STANDARD).setTitle(statusCode)
                        .setMessage("Remitter not registered correctly. Please submit registration data again.")
                        .setIcon(R.drawable.today_report)
                        .setPositiveButton(activityContext.getResources().getString(R.string.positive))
                        .setNegativeButton(activityContext.getResources().getString(R.string.negative))
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                super.onNegativeClick(dialog);
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                                // A new instance is started and this one finished, so the field
                                // list is rebuilt from DmrUtils.remitterFields and the inputs
                                // return to their defaults.
                                Intent intent = new Intent(activityContext, IPayCreateSenderActCodeActivity.class);
                                ((Activity) activityContext).startActivity(intent);
                                ((Activity) activityContext).finish();
                                ((Activity) activityContext).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }
                        });
                return;
            }
            // "RNF" sends the user to IPayCreateSenderActivity and finishes this screen.
            if (statusCode.equals("RNF")) {
                startActivity(new Intent(activityContext, IPayCreateSenderActivity.class));
                ((Activity) activityContext).finish();
                ((Activity) activityContext).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                return;
            }
            // "KYC" hides both submit buttons, shows the biometric button so the user can retry,
            // and starts the fingerprint flow at once.
            if (statusCode.equals("KYC")) {
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_add).setVisibility(View.GONE);
                findViewById(R.id.btn_biometric).setVisibility(View.VISIBLE);
                startBiometricKyc();
                return;
            }
            // Any other code, including an empty one, shows the server's message under the generic
            // "oops" title.
            session.showDialog(activityContext, DialogType.ALERT, getResources().getString(R.string.oops), message);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Shows the e-KYC charge (if any) and then starts the fingerprint capture.
    public final void startBiometricKyc() {
        try {
            // The charge string must parse as a number; a value that does not parse throws and is
            // caught below. A charge of "10.00" shows a confirmation dialog, while "0" or "0.00"
            // opens the scanner directly.
            if (Double.parseDouble("0.0") < Double.parseDouble(session.getKycCharge())) {
                PopupDialog.create(this).setType(DialogType.STANDARD).setTitle(getString(R.string.kyc_title))
                        .setMessage("E-KYC Charge : \u20b9 " + session.getKycCharge())
                        .setIcon(R.drawable.ic_fingerprint_black)
                        .setPositiveButton(getResources().getString(R.string.positive))
                        .setNegativeButton(getResources().getString(R.string.negative))
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                super.onNegativeClick(dialog);
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                                // The device list is parsed from the stored settings JSON each
                                // time. The result comes back through onActivityResult under
                                // Constants.CAPTURE_DATA_REQUEST.
                                ScanFingerprintDataActivity.Companion.startWithResult(IPayCreateSenderActCodeActivity.this,
                                        new Gson().fromJson(session.getSettingsJson(), SettingResponse.class).getAepsdevicelist(),
                                        false, false, true, session.getScanConfig(), session.getScanOption());
                            }
                        });
            } else {
                // With no charge the scan screen opens straight away with the same arguments as
                // the dialog path.
                ScanFingerprintDataActivity.Companion.startWithResult(this,
                        new Gson().fromJson(session.getSettingsJson(), SettingResponse.class).getAepsdevicelist(),
                        false, false, true, session.getScanConfig(), session.getScanOption());
            }
            // Location updates are requested as soon as this method runs, even while the charge
            // dialog is still open, so a location may be stored before capture finishes.
            LocationUpdatesService service = mService;
            if (service != null) {
                service.requestLocationUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles two results: the fingerprint capture, and request code 100 from the
     * location-settings resolution started in enableLocationUpdates.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == Constants.CAPTURE_DATA_REQUEST) {
                String captureData;
                String captureStatus;
                String captureType;
                // A null intent or a missing status extra both become "USER CANCELLED". Missing
                // data and type extras become empty strings.
                if (data != null) {
                    if (data.getStringExtra(Constants.INTENTS.CAPTURE_DATA_STATUS) != null) {
                        captureStatus = data.getStringExtra(Constants.INTENTS.CAPTURE_DATA_STATUS);
                    } else {
                        captureStatus = "USER CANCELLED";
                    }
                    captureData = data.getStringExtra(Constants.INTENTS.CAPTURE_DATA) != null
                            ? data.getStringExtra(Constants.INTENTS.CAPTURE_DATA) : "";
                    captureType = data.getStringExtra(Constants.INTENTS.CAPTURE_TYPE) != null
                            ? data.getStringExtra(Constants.INTENTS.CAPTURE_TYPE) : "";
                } else {
                    captureData = "";
                    captureType = "";
                    captureStatus = "USER CANCELLED";
                }
                if (captureStatus != null) {
                    // Only the exact status "SUCCESS" sends the capture. Any other status is shown
                    // in a toast and nothing is sent.
                    if (captureStatus.equals("SUCCESS")) {
                        // With no network only an alert shows. The captured data is not kept, so
                        // the user must scan again.
                        if (AppSession.NetworkChecker.isNetworkAvailable(activityContext)) {
                            progressDialog = session.showDialog(activityContext, DialogType.PROGRESS, 0, false);
                            // The body combines the typed mobile number, outlet id, capture data,
                            // stored KYC data, remitter id, stored location and device type. A
                            // failed put only logs, and the body is sent without that key.
                            final JSONObject requestJson = new JSONObject();
                            try {
                                requestJson.put("mobile", userNameInput.getText().toString().trim());
                                requestJson.put(AppConfig.KEY_OUTLET_ID, session.getOutletId());
                                requestJson.put(AppConfig.CAPTURE_DATA_KEY, captureData);
                                requestJson.put(AppConfig.KYC_DATA_KEY, session.getKycData());
                                requestJson.put(AppConfig.REMITTER_ID, session.getRemitterId());
                                requestJson.put(AppConfig.LOCATION, session.getLocation());
                                requestJson.put(AppConfig.DEVICE_TYPE_KEY, captureType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The thread only queues the call. OkHttp's enqueue runs it on its own
                            // pool, and both callbacks arrive off the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppConfig.DEBUG) {
                                        Log.e("map : ", requestJson.toString());
                                    }
                                    // The user name and source go in the query string, while
                                    // everything else is in the JSON body.
                                    ApiClient.getInstance()
                                            .post(AppConfig.REMITTER_KYC_URL + "?" + AppConfig.KEY_USER_NAME + "="
                                                    + session.getUserName() + "&" + AppConfig.KEY_SOURCE + "="
                                                    + AppConfig.SOURCE_APP, requestJson.toString())
                                            .enqueue(new Callback() {
                                                @Override
                                                public void onFailure(Call call, final IOException e) {
                                                    // Runs on the OkHttp thread, so dismissing the
                                                    // dialog and showing the toast are passed to the UI
                                                    // thread.
                                                    IPayCreateSenderActCodeActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgressDialog();
                                                            Toast.makeText(IPayCreateSenderActCodeActivity.this,
                                                                    "onFailure." + e.toString(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    // The body can be read only once, so it is turned
                                                    // into a string before any checks.
                                                    ResponseBody body = response.body();
                                                    String status = "";
                                                    String responseString;
                                                    if (body != null) {
                                                        responseString = response.body().string();
                                                    } else {
                                                        responseString = "";
                                                    }
                                                    if (AppConfig.DEBUG) {
                                                        Log.e("success........", "success" + responseString);
                                                    }
                                                    // A literal "null", an empty body or "[]" skips
                                                    // parsing and drops to the generic error below, as
                                                    // does a body that fails to parse as JSON.
                                                    if (!responseString.equals("null") && !responseString.isEmpty() && !responseString.equals("[]")) {
                                                        try {
                                                            JSONObject object = new JSONObject(responseString);
                                                            String statusCode;
                                                            // A missing "statuscode" becomes an empty string and
                                                            // therefore takes the error branch. A missing
                                                            // "status" leaves the message empty.
                                                            if (object.has("statuscode")) {
                                                                statusCode = object.getString("statuscode");
                                                            } else {
                                                                statusCode = "";
                                                            }
                                                            if (object.has("status")) {
                                                                status = object.getString("status");
                                                            }
                                                            // Success toasts the returned status. It then
                                                            // finishes this screen only if AppConfig.dmrListener
                                                            // is set, after telling it "REMITTER_DETAILS".
                                                            if (statusCode.equals("TXN")) {
                                                                final String kycStatus = status;
                                                                IPayCreateSenderActCodeActivity.this.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissProgressDialog();
                                                                        Toast.makeText(activityContext,
                                                                                "KYC_UPDATE = " + kycStatus, Toast.LENGTH_LONG).show();
                                                                        ActionListener3 updateListener = AppConfig.dmrListener;
                                                                        if (updateListener != null) {
                                                                            updateListener.onAction(session, null, "REMITTER_DETAILS", "", "");
                                                                            ((Activity) activityContext).finish();
                                                                        }
                                                                    }
                                                                });
                                                            } else {
                                                                // Any other code shows an alert titled with the code
                                                                // and showing the server's status text.
                                                                final String errorCode = statusCode;
                                                                final String errorMessage = status;
                                                                IPayCreateSenderActCodeActivity.this.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissProgressDialog();
                                                                        session.showDialog(activityContext,
                                                                                DialogType.ALERT, errorCode, errorMessage);
                                                                    }
                                                                });
                                                            }
                                                            // Returns after a parsed reply so the generic error
                                                            // below runs only for empty or unparsable bodies.
                                                            return;
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    IPayCreateSenderActCodeActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgressDialog();
                                                            session.showDialog(activityContext, DialogType.ALERT,
                                                                    getResources().getString(R.string.oops),
                                                                    "Something went wrong, please try again.");
                                                        }
                                                    });
                                                }
                                            });
                                }
                            }).start();
                        } else {
                            // Nothing is sent without a network; the same alert as the other
                            // network checks is shown.
                            session.showDialog(activityContext, DialogType.ALERT, getResources().getString(R.string.oops),
                                    getString(R.string.internet));
                        }
                    } else {
                        Toast.makeText(this, "CAPTURE_DATA_STATUS == " + captureStatus, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "USER CANCELLED", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 100) {
                if (resultCode != Activity.RESULT_OK) {
                    // If the user cancels and location is still off, the settings check runs
                    // again. Repeated cancels therefore keep reopening the prompt.
                    if (resultCode == Activity.RESULT_CANCELED && !AppSession.isLocationEnabled(activityContext)) {
                        enableLocationUpdates();
                    }
                } else {
                    // Approval of the settings change starts updates if the service is bound,
                    // otherwise only a toast shows.
                    LocationUpdatesService service = mService;
                    if (service != null) {
                        service.requestLocationUpdates();
                    } else {
                        Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Re-runs validation for one input as its text changes. The inner class reads the activity's
     * view fields directly, so it only works once initViews has bound them.
     */
    public class FieldTextWatcher implements TextWatcher {
        public View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The view id chooses which validator runs. A watcher on any other view does nothing.
            try {
                // Validate a non-empty field, otherwise just hide its error.
                if (view.getId() == R.id.input_username) {
                    // Running the validator can call focusView, so typing a wrong value also keeps
                    // focus on this input and shows the keyboard.
                    if (!userNameInput.getText().toString().trim().isEmpty()) {
                        validateUserName();
                    } else {
                        userNameErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field1) {
                    if (!field1Input.getText().toString().trim().isEmpty()) {
                        validateField1();
                    } else {
                        field1ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field2) {
                    if (!field2Input.getText().toString().trim().isEmpty()) {
                        validateField2();
                    } else {
                        field2ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field3) {
                    if (!field3Input.getText().toString().trim().isEmpty()) {
                        validateField3();
                    } else {
                        field3ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field4) {
                    if (!field4Input.getText().toString().trim().isEmpty()) {
                        validateField4();
                    } else {
                        field4ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field5) {
                    if (!field5Input.getText().toString().trim().isEmpty()) {
                        validateField5();
                    } else {
                        field5ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field6) {
                    if (!field6Input.getText().toString().trim().isEmpty()) {
                        validateField6();
                    } else {
                        field6ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field7) {
                    if (!field7Input.getText().toString().trim().isEmpty()) {
                        validateField7();
                    } else {
                        field7ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field8) {
                    if (!field8Input.getText().toString().trim().isEmpty()) {
                        validateField8();
                    } else {
                        field8ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field9) {
                    if (!field9Input.getText().toString().trim().isEmpty()) {
                        validateField9();
                    } else {
                        field9ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field10) {
                    if (!field10Input.getText().toString().trim().isEmpty()) {
                        validateField10();
                    } else {
                        field10ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field11) {
                    if (!field11Input.getText().toString().trim().isEmpty()) {
                        validateField11();
                    } else {
                        field11ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field12) {
                    if (!field12Input.getText().toString().trim().isEmpty()) {
                        validateField12();
                    } else {
                        field12ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field13) {
                    if (!field13Input.getText().toString().trim().isEmpty()) {
                        validateField13();
                    } else {
                        field13ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field14) {
                    if (!field14Input.getText().toString().trim().isEmpty()) {
                        validateField14();
                    } else {
                        field14ErrorView.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field15) {
                    if (!field15Input.getText().toString().trim().isEmpty()) {
                        validateField15();
                    } else {
                        field15ErrorView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }

    /**
     * Binds again when the screen returns after onStop unbinds. mBound turns true only in
     * onServiceConnected, so this check only reflects connections already made.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!mBound) {
            // Bind to the location service.
            bindService(new Intent(this, LocationUpdatesService.class), mServiceConnection,
                    Context.BIND_AUTO_CREATE);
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

    @Override
    public void onStop() {
        // Unbinding here pairs with the bind in onStart and initViews. The fields are cleared by
        // hand because onServiceDisconnected is not called for a normal unbind.
        if (mBound) {
            // Unbind from the location service.
            unbindService(mServiceConnection);
            mBound = false;
            mService = null;
        }
        super.onStop();
    }

    /**
     * Both branches have their own catch, so a failure in either is only logged and never reaches
     * Crashlytics through the outer handler.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_sendotp) {
                try {
                    // The && chain stops at the first false, so only that input shows its error
                    // and takes focus. Later fields keep whatever error they showed before.
                    if (validateUserName() && validateField1() && validateField2() && validateField3()
                            && validateField4() && validateField5() && validateField6() && validateField7()
                            && validateField8() && validateField9() && validateField10() && validateField11()
                            && validateField12() && validateField13() && validateField14() && validateField15()
                            && validateOTP()) {
                        // The OTP text is passed even in non-OTP mode, where
                        // registerCustomerService ignores it.
                        registerCustomerService(otpInput.getText().toString().trim());
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.btn_biometric) {
                try {
                    // With location off the button only starts the settings check, and the user
                    // must tap again to begin KYC.
                    if (!AppSession.isLocationEnabled(activityContext)) {
                        enableLocationUpdates();
                    } else {
                        startBiometricKyc();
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
     * In OTP mode any non-empty trimmed text passes, with no length or digit check. In other modes
     * it always passes.
     */
    public final boolean validateOTP() {
        try {
            if (session.getOtpStatus().equals("0")) {
                if (otpInput.getText().toString().trim().length() < 1) {
                    otpErrorView.setText(getString(R.string.err_msg_otp));
                    otpErrorView.setVisibility(View.VISIBLE);
                    focusView(otpInput);
                    return false;
                }
                otpErrorView.setVisibility(View.GONE);
                return true;
            }
            // Hiding the layout here covers the case where the OTP mode is not "0" when the button
            // is pressed.
            otpLayout.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Scans the whole list without stopping at the first match, so with duplicate names the last
     * entry decides. An absent key gives false.
     */
    public final boolean isFieldEnabled(String key) {
        boolean enabled = false;
        try {
            // A null or empty list makes every field disabled, which hides all fifteen rows in
            // initViews.
            if (fieldList == null || fieldList.size() <= 0) {
                return false;
            }
            for (int i = 0; i < fieldList.size(); i++) {
                if (fieldList.get(i).getName().equals(key)) {
                    enabled = fieldList.get(i).isActive();
                }
            }
            return enabled;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return enabled;
    }

    /**
     * Like isFieldEnabled, the last entry with a matching name wins. An absent field is not
     * mandatory, so its validator passes.
     */
    public final boolean isFieldMandatory(String key) {
        boolean mandatory = false;
        try {
            if (fieldList == null || fieldList.size() <= 0) {
                return false;
            }
            for (int i = 0; i < fieldList.size(); i++) {
                if (fieldList.get(i).getName().equals(key)) {
                    mandatory = fieldList.get(i).isMandatory();
                }
            }
            return mandatory;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return mandatory;
    }

    // Returns the "min" or "max" length of the given field, 0 when unknown.
    public final int getFieldLimit(String key, String limitKey) {
        // The limit stays 0 for an unknown field or for any limitKey other than "min" or "max".
        int limit = 0;
        try {
            if (fieldList == null || fieldList.size() <= 0) {
                return 0;
            }
            for (int i = 0; i < fieldList.size(); i++) {
                if (fieldList.get(i).getName().equals(key)) {
                    // For an entry with min 3 and max 8, "min" gives 3, "max" gives 8, and "len"
                    // gives 0.
                    if (limitKey.equals("min")) {
                        limit = fieldList.get(i).getMin();
                    } else if (limitKey.equals("max")) {
                        limit = fieldList.get(i).getMax();
                    }
                }
            }
            return limit;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return limit;
    }

    // Copies the active remitter fields into fieldList.
    public final List<DmrField> loadFieldList() {
        // A new list is created on every call, so entries from earlier calls are dropped.
        fieldList = new ArrayList<>();
        try {
            // Reads a shared static list filled elsewhere. If it is empty when this runs, the form
            // shows no dynamic fields.
            List remitterFields = DmrUtils.remitterFields;
            if (remitterFields != null && remitterFields.size() > 0) {
                for (int i = 0; i < DmrUtils.remitterFields.size(); i++) {
                    DmrField source = (DmrField) DmrUtils.remitterFields.get(i);
                    // Inactive entries are skipped, so every entry in fieldList is active and
                    // isFieldEnabled is true exactly for names present here.
                    if (source.isActive()) {
                        // A new DmrField is built for each entry, so changes to fieldList do not
                        // touch the objects in DmrUtils.remitterFields.
                        DmrField field = new DmrField();
                        field.setName(source.getName());
                        field.setTitle(source.getTitle());
                        field.setType(source.getType());
                        field.setMandatory(source.isMandatory());
                        field.setMin(source.getMin());
                        field.setMax(source.getMax());
                        field.setFormat(source.getFormat());
                        field.setDefaultValue(source.getDefaultValue());
                        field.setActive(source.isActive());
                        field.setParameterName(source.getParameterName());
                        field.setExtra(source.getExtra());
                        fieldList.add(field);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return fieldList;
    }

    /**
     * Returns "" for an unknown field or an unrecognised attribute name. With duplicate names the
     * last match wins.
     */
    public final String getFieldAttribute(String fieldKey, String fieldAttrKey) {
        String value = "";
        try {
            if (fieldList != null && fieldList.size() > 0) {
                for (int i = 0; i < fieldList.size(); i++) {
                    if (fieldList.get(i).getName().equals(fieldKey)) {
                        // These literals must match titleKey, typeKey, defaultValueKey and
                        // parameterNameKey; changing one side alone makes the lookup return "".
                        if (fieldAttrKey.equals("title")) {
                            value = fieldList.get(i).getTitle();
                        } else if (fieldAttrKey.equals("type")) {
                            value = fieldList.get(i).getType();
                        } else if (fieldAttrKey.equals("defaultvalue")) {
                            value = fieldList.get(i).getDefaultValue();
                        } else if (fieldAttrKey.equals("parametername")) {
                            value = fieldList.get(i).getParameterName();
                        }
                    }
                }
            }
            return value;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return value;
    }



    /**
     * Checks only fine location; coarse location alone counts as not granted.
     */
    private boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result arrives in onRequestPermissionsResult under request code 34.
     */
    private void requestFineLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConfig.DEBUG) {
            Log.e(TAG, "onRequestPermissionResult");
        }
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result array means the request was interrupted; it is only logged and
            // nothing is retried.
            if (grantResults.length <= 0) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "User interaction was cancelled.");
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant, location services may still be off, so the settings check runs
                // first. Otherwise updates start on the bound service.
                if (!AppSession.isLocationEnabled(activityContext)) {
                    enableLocationUpdates();
                    return;
                }
                LocationUpdatesService service = mService;
                if (service != null) {
                    service.requestLocationUpdates();
                    return;
                }
                Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG).show();
            } else {
                // On denial an indefinite snackbar offers a Settings action. It needs a
                // coordinator2 view in the layout.
                Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                // Opens the app-details settings page for a fixed package name, so
                                // the page opened depends on that literal and not on this app's
                                // own package.
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", "com.lanlarel", null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
            }
        }
    }

    // Checks the location settings and asks the user to turn location on when needed.
    private void enableLocationUpdates() {
        // Builds the settings client, request and settings request on every call, replacing the
        // fields from earlier calls.
        fusedLocationClient = LocationServices.getSettingsClient(activityContext);

        // Asks for updates every 10000 ms (10 s) with a fastest rate of 5000 ms (5 s) at high
        // accuracy. These values only drive the settings check; the bound service makes the actual
        // requests.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();

        try {
            // Both listeners are tied to this activity, so Play services drops them when the
            // activity stops.
            fusedLocationClient.checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse response) {
                            // Settings already allow the request, so updates start at once if the
                            // service is bound.
                            LocationUpdatesService service = mService;
                            if (service != null) {
                                service.requestLocationUpdates();
                            } else {
                                Toast.makeText(IPayCreateSenderActCodeActivity.this, "Could not updates location.", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Casts the failure to ApiException. Only RESOLUTION_REQUIRED shows
                            // the system dialog, whose result returns to onActivityResult with
                            // code 100; other status codes are ignored.
                            if (((ApiException) e).getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Must use the same code, 100, that onActivityResult checks. A
                                    // failure to send the intent is swallowed.
                                    rae.startResolutionForResult(IPayCreateSenderActCodeActivity.this, 100);
                                } catch (IntentSender.SendIntentException sie) {
                                }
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
     * Reads the field once so a null dialog is skipped. Used by every KYC callback after it has
     * switched to the UI thread.
     */
    private void dismissProgressDialog() {
        PopupDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
