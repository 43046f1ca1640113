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
import com.lanlarel.ipaydmr.ipayrequestmanager.SenderRegisterRequestManager;
import com.lanlarel.ipaydmr.model.DmrField;
import com.lanlarel.ipaydmr.utils.DmrUtils;
import com.lanlarel.listener.ResponseListener;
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

public class IPayCreateSenderActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String logTag = "IPayCreateSenderActivity";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Context context;
    public ResponseListener transactionListener;
    public PopupDialog progressDialog;
    public AppSession appSession;
    public EditText usernameInput;
    public TextView usernameError;
    public LinearLayout otpLayout;
    public EditText otpInput;
    public TextView otp_error;
    public EditText field1Input;
    public TextView field1Error;
    public EditText field2Input;
    public TextView field2Error;
    public EditText field3Input;
    public TextView field3Error;
    public EditText field4Input;
    public TextView field4Error;

    public EditText field5Input;
    public TextView field5Error;
    public EditText field6Input;
    public TextView field6Error;
    public EditText field7Input;
    public TextView field7Error;
    public EditText field8Input;
    public TextView field8Error;
    public EditText field9Input;
    public TextView field9Error;
    public EditText field10Input;
    public TextView field10Error;
    public EditText field11Input;
    public TextView field11Error;
    public EditText field12Input;
    public TextView field12Error;
    public EditText field13Input;
    public TextView field13Error;
    public EditText field14Input;
    public TextView field14Error;
    public EditText field15Input;
    public TextView field15Error;

    public List fieldList;
    public SettingsClient settingsClient;
    public LocationSettingsRequest locationRequest;
    public String errorPrefix = "Please enter the ";
    public String keyTitle = "title";
    public String keyDefaultValue = "defaultvalue";
    public String keyType = "type";
    public String keyParameterName = "parametername";
    public String keyField1 = "field1", keyField2 = "field2", keyField3 = "field3", keyField4 = "field4", keyField5 = "field5", keyField6 = "field6", keyField7 = "field7", keyField8 = "field8", keyField9 = "field9", keyField10 = "field10", keyField11 = "field11", keyField12 = "field12", keyField13 = "field13", keyField14 = "field14", keyField15 = "field15";
    public String genderMale = "MALE";
    public LocationUpdatesService locationService = null;
    public boolean serviceBound = false;

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            locationService = ((LocationUpdatesService.LocalBinder) binder).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
            serviceBound = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setupViews();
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
    public void onStart() {
        super.onStart();
        if (!serviceBound)
            bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onStop() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        super.onStop();
    }

    private List loadFields() {
        fieldList = new ArrayList();
        try {
            if (DmrUtils.remitterFields != null) {
                if (DmrUtils.remitterFields.size() > 0) {
                    for (int i = 0; i < DmrUtils.remitterFields.size(); i++) {
                        if (((DmrField) DmrUtils.remitterFields.get(i)).isActive()) {
                            DmrField field1 = new DmrField();
                            field1.setName(((DmrField) DmrUtils.remitterFields.get(i)).getName());
                            field1.setTitle(((DmrField) DmrUtils.remitterFields.get(i)).getTitle());
                            field1.setType(((DmrField) DmrUtils.remitterFields.get(i)).getType());
                            field1.setMandatory(((DmrField) DmrUtils.remitterFields.get(i)).isMandatory());
                            field1.setMin(((DmrField) DmrUtils.remitterFields.get(i)).getMin());
                            field1.setMax(((DmrField) DmrUtils.remitterFields.get(i)).getMax());
                            field1.setFormat(((DmrField) DmrUtils.remitterFields.get(i)).getFormat());

                            field1.setDefaultValue(((DmrField) DmrUtils.remitterFields.get(i)).getDefaultValue());
                            field1.setActive(((DmrField) DmrUtils.remitterFields.get(i)).isActive());
                            field1.setParameterName(((DmrField) DmrUtils.remitterFields.get(i)).getParameterName());
                            field1.setExtra(((DmrField) DmrUtils.remitterFields.get(i)).getExtra());
                            fieldList.add(field1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return fieldList;
    }

    private void setupViews() {
        try {
            setContentView(R.layout.activity_ipay_remitter);
            AppSession session = new AppSession(this);
            session.setupWindow(getWindow(), getWindow().getDecorView());
            context = IPayCreateSenderActivity.this;
            transactionListener = this;
            appSession = new AppSession(getApplicationContext());
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.add_remitter));
            toolbar.setNavigationIcon(R.drawable.ic_arrow);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            fieldList = loadFields();

            usernameInput = (EditText) findViewById(R.id.input_username);
            usernameInput.setText(appSession.getRemitterMobile());
            usernameError = (TextView) findViewById(R.id.errorinputUserName);
            field1Input = (EditText) findViewById(R.id.input_field1);
            field1Error = (TextView) findViewById(R.id.errorinputfield1);

            if (isFieldEnabled(keyField1)) {
                findViewById(R.id.field1).setVisibility(View.VISIBLE);
                field1Input.setHint(getFieldProperty(keyField1, keyTitle));

                if (!getFieldProperty(keyField1, keyDefaultValue).isEmpty() && !getFieldProperty(keyField1, keyDefaultValue).equals("null"))
                    field1Input.setText(getFieldProperty(keyField1, keyDefaultValue));

                if (getFieldProperty(keyField1, keyType).equals("text")) {
                    field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField1, keyType).equals("numeric")) {
                    field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field1).setVisibility(View.GONE);
            }

            field2Input = (EditText) findViewById(R.id.input_field2);
            field2Error = (TextView) findViewById(R.id.errorinputfield2);

            if (isFieldEnabled(keyField2)) {
                findViewById(R.id.field2).setVisibility(View.VISIBLE);
                field2Input.setHint(getFieldProperty(keyField2, keyTitle));

                if (getFieldProperty(keyField2, keyDefaultValue).length() > 0 && !getFieldProperty(keyField2, keyDefaultValue).equals("null"))
                    field2Input.setText(getFieldProperty(keyField2, keyDefaultValue));

                if (getFieldProperty(keyField2, keyType).equals("text")) {
                    field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField2, keyType).equals("numeric")) {
                    field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field2).setVisibility(View.GONE);
            }

            field3Input = (EditText) findViewById(R.id.input_field3);
            field3Error = (TextView) findViewById(R.id.errorinputfield3);

            if (isFieldEnabled(keyField3)) {
                findViewById(R.id.field3).setVisibility(View.VISIBLE);
                field3Input.setHint(getFieldProperty(keyField3, keyTitle));

                if (getFieldProperty(keyField3, keyDefaultValue).length() > 0 && !getFieldProperty(keyField3, keyDefaultValue).equals("null"))
                    field3Input.setText(getFieldProperty(keyField3, keyDefaultValue));

                if (getFieldProperty(keyField3, keyType).equals("text")) {
                    field3Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField3, keyType).equals("numeric")) {
                    field3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field3).setVisibility(View.GONE);
            }

            field4Input = (EditText) findViewById(R.id.input_field4);
            field4Error = (TextView) findViewById(R.id.errorinputfield4);

            if (isFieldEnabled(keyField4)) {
                findViewById(R.id.field4).setVisibility(View.VISIBLE);
                field4Input.setHint(getFieldProperty(keyField4, keyTitle));

                if (getFieldProperty(keyField4, keyDefaultValue).length() > 0 && !getFieldProperty(keyField4, keyDefaultValue).equals("null"))
                    field4Input.setText(getFieldProperty(keyField4, keyDefaultValue));

                if (getFieldProperty(keyField4, keyType).equals("text")) {
                    field4Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField4, keyType).equals("numeric")) {
                    field4Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field4).setVisibility(View.GONE);
            }

            field5Input = (EditText) findViewById(R.id.input_field5);
            field5Error = (TextView) findViewById(R.id.errorinputfield5);

            if (isFieldEnabled(keyField5)) {
                findViewById(R.id.field5).setVisibility(View.VISIBLE);
                field5Input.setHint(getFieldProperty(keyField5, keyTitle));

                if (getFieldProperty(keyField5, keyDefaultValue).length() > 0 && !getFieldProperty(keyField5, keyDefaultValue).equals("null"))
                    field5Input.setText(getFieldProperty(keyField5, keyDefaultValue));

                if (getFieldProperty(keyField5, keyType).equals("text")) {
                    field5Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField5, keyType).equals("numeric")) {
                    field5Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field5).setVisibility(View.GONE);
            }

            field6Input = (EditText) findViewById(R.id.input_field6);
            field6Error = (TextView) findViewById(R.id.errorinputfield6);

            if (isFieldEnabled(keyField6)) {
                findViewById(R.id.field6).setVisibility(View.VISIBLE);
                field6Input.setHint(getFieldProperty(keyField6, keyTitle));

                if (getFieldProperty(keyField6, keyDefaultValue).length() > 0 && !getFieldProperty(keyField6, keyDefaultValue).equals("null"))
                    field6Input.setText(getFieldProperty(keyField6, keyDefaultValue));

                if (getFieldProperty(keyField6, keyType).equals("text")) {
                    field6Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField6, keyType).equals("numeric")) {
                    field6Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field6).setVisibility(View.GONE);
            }

            field7Input = (EditText) findViewById(R.id.input_field7);
            field7Error = (TextView) findViewById(R.id.errorinputfield7);

            if (isFieldEnabled(keyField7)) {
                findViewById(R.id.field7).setVisibility(View.VISIBLE);
                field7Input.setHint(getFieldProperty(keyField7, keyTitle));

                if (getFieldProperty(keyField7, keyDefaultValue).length() > 0 && !getFieldProperty(keyField7, keyDefaultValue).equals("null"))
                    field7Input.setText(getFieldProperty(keyField7, keyDefaultValue));

                if (getFieldProperty(keyField7, keyType).equals("text")) {
                    field7Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField7, keyType).equals("numeric")) {
                    field7Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field7).setVisibility(View.GONE);
            }

            field8Input = (EditText) findViewById(R.id.input_field8);
            field8Error = (TextView) findViewById(R.id.errorinputfield8);

            if (isFieldEnabled(keyField8)) {
                findViewById(R.id.field8).setVisibility(View.VISIBLE);
                field8Input.setHint(getFieldProperty(keyField8, keyTitle));

                if (getFieldProperty(keyField8, keyDefaultValue).length() > 0 && !getFieldProperty(keyField8, keyDefaultValue).equals("null"))
                    field8Input.setText(getFieldProperty(keyField8, keyDefaultValue));

                if (getFieldProperty(keyField8, keyType).equals("text")) {
                    field8Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField8, keyType).equals("numeric")) {
                    field8Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field8).setVisibility(View.GONE);
            }

            field9Input = (EditText) findViewById(R.id.input_field9);
            field9Error = (TextView) findViewById(R.id.errorinputfield9);

            if (isFieldEnabled(keyField9)) {
                findViewById(R.id.field9).setVisibility(View.VISIBLE);
                field9Input.setHint(getFieldProperty(keyField9, keyTitle));

                if (getFieldProperty(keyField9, keyDefaultValue).length() > 0 && !getFieldProperty(keyField9, keyDefaultValue).equals("null"))
                    field9Input.setText(getFieldProperty(keyField9, keyDefaultValue));

                if (getFieldProperty(keyField9, keyType).equals("text")) {
                    field9Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField9, keyType).equals("numeric")) {
                    field9Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field9).setVisibility(View.GONE);
            }

            field10Input = (EditText) findViewById(R.id.input_field10);
            field10Error = (TextView) findViewById(R.id.errorinputfield10);

            if (isFieldEnabled(keyField10)) {
                findViewById(R.id.field10).setVisibility(View.VISIBLE);
                field10Input.setHint(getFieldProperty(keyField10, keyTitle));

                if (getFieldProperty(keyField10, keyDefaultValue).length() > 0 && !getFieldProperty(keyField10, keyDefaultValue).equals("null"))
                    field10Input.setText(getFieldProperty(keyField10, keyDefaultValue));

                if (getFieldProperty(keyField10, keyType).equals("text")) {
                    field10Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField10, keyType).equals("numeric")) {
                    field10Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field10).setVisibility(View.GONE);
            }

            field11Input = (EditText) findViewById(R.id.input_field11);
            field11Error = (TextView) findViewById(R.id.errorinputfield11);

            if (isFieldEnabled(keyField11)) {
                findViewById(R.id.field11).setVisibility(View.VISIBLE);
                field11Input.setHint(getFieldProperty(keyField11, keyTitle));

                if (getFieldProperty(keyField11, keyDefaultValue).length() > 0 && !getFieldProperty(keyField11, keyDefaultValue).equals("null"))
                    field11Input.setText(getFieldProperty(keyField11, keyDefaultValue));

                if (getFieldProperty(keyField11, keyType).equals("text")) {
                    field11Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField11, keyType).equals("numeric")) {
                    field11Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field11).setVisibility(View.GONE);
            }

            field12Input = (EditText) findViewById(R.id.input_field12);
            field12Error = (TextView) findViewById(R.id.errorinputfield12);

            if (isFieldEnabled(keyField12)) {
                findViewById(R.id.field12).setVisibility(View.VISIBLE);
                field12Input.setHint(getFieldProperty(keyField12, keyTitle));

                if (getFieldProperty(keyField12, keyDefaultValue).length() > 0 && !getFieldProperty(keyField12, keyDefaultValue).equals("null"))
                    field12Input.setText(getFieldProperty(keyField12, keyDefaultValue));

                if (getFieldProperty(keyField12, keyType).equals("text")) {
                    field12Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField12, keyType).equals("numeric")) {
                    field12Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field12).setVisibility(View.GONE);
            }

            field13Input = (EditText) findViewById(R.id.input_field13);
            field13Error = (TextView) findViewById(R.id.errorinputfield13);

            if (isFieldEnabled(keyField13)) {
                findViewById(R.id.field13).setVisibility(View.VISIBLE);
                field13Input.setHint(getFieldProperty(keyField13, keyTitle));

                if (getFieldProperty(keyField13, keyDefaultValue).length() > 0 && !getFieldProperty(keyField13, keyDefaultValue).equals("null"))
                    field13Input.setText(getFieldProperty(keyField13, keyDefaultValue));

                if (getFieldProperty(keyField13, keyType).equals("text")) {
                    field13Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField13, keyType).equals("numeric")) {
                    field13Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field13).setVisibility(View.GONE);
            }

            field14Input = (EditText) findViewById(R.id.input_field14);
            field14Error = (TextView) findViewById(R.id.errorinputfield14);

            if (isFieldEnabled(keyField14)) {
                findViewById(R.id.field14).setVisibility(View.VISIBLE);
                field14Input.setHint(getFieldProperty(keyField14, keyTitle));

                if (getFieldProperty(keyField14, keyDefaultValue).length() > 0 && !getFieldProperty(keyField14, keyDefaultValue).equals("null"))
                    field14Input.setText(getFieldProperty(keyField14, keyDefaultValue));

                if (getFieldProperty(keyField14, keyType).equals("text")) {
                    field14Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField14, keyType).equals("numeric")) {
                    field14Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field14).setVisibility(View.GONE);
            }

            field15Input = (EditText) findViewById(R.id.input_field15);
            field15Error = (TextView) findViewById(R.id.errorinputfield15);

            if (isFieldEnabled(keyField15)) {
                findViewById(R.id.field15).setVisibility(View.VISIBLE);
                field15Input.setHint(getFieldProperty(keyField15, keyTitle));

                if (getFieldProperty(keyField15, keyDefaultValue).length() > 0 && !getFieldProperty(keyField15, keyDefaultValue).equals("null"))
                    field15Input.setText(getFieldProperty(keyField15, keyDefaultValue));

                if (getFieldProperty(keyField15, keyType).equals("text")) {
                    field15Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (getFieldProperty(keyField15, keyType).equals("numeric")) {
                    field15Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field15).setVisibility(View.GONE);
            }

            otpLayout = (LinearLayout) findViewById(R.id.otp);
            otpLayout.setVisibility(View.GONE);
            otpInput = (EditText) findViewById(R.id.input_otp);
            otp_error = (TextView) findViewById(R.id.errorinputotp);

            findViewById(R.id.btn_sendotp).setOnClickListener(this);
            findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);

            findViewById(R.id.btn_add).setOnClickListener(this);
            findViewById(R.id.btn_add).setVisibility(View.GONE);

            findViewById(R.id.btn_biometric).setOnClickListener(this);
            findViewById(R.id.btn_biometric).setVisibility(View.GONE);

            usernameInput.addTextChangedListener(new ErrorClearingWatcher(usernameInput));
            field1Input.addTextChangedListener(new ErrorClearingWatcher(field1Input));
            field2Input.addTextChangedListener(new ErrorClearingWatcher(field2Input));
            field3Input.addTextChangedListener(new ErrorClearingWatcher(field3Input));
            field4Input.addTextChangedListener(new ErrorClearingWatcher(field4Input));
            field5Input.addTextChangedListener(new ErrorClearingWatcher(field5Input));
            field6Input.addTextChangedListener(new ErrorClearingWatcher(field6Input));
            field7Input.addTextChangedListener(new ErrorClearingWatcher(field7Input));
            field8Input.addTextChangedListener(new ErrorClearingWatcher(field8Input));
            field9Input.addTextChangedListener(new ErrorClearingWatcher(field9Input));
            field10Input.addTextChangedListener(new ErrorClearingWatcher(field10Input));

            field11Input.addTextChangedListener(new ErrorClearingWatcher(field11Input));
            field12Input.addTextChangedListener(new ErrorClearingWatcher(field12Input));
            field13Input.addTextChangedListener(new ErrorClearingWatcher(field13Input));
            field14Input.addTextChangedListener(new ErrorClearingWatcher(field14Input));
            field15Input.addTextChangedListener(new ErrorClearingWatcher(field15Input));


            Intent intent = new Intent(this, LocationUpdatesService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            if (!hasFineLocationPermission()) {
                PopupDialog.create(this).setType(DialogType.STANDARD).setTitle(getString(R.string.location_permission)).setMessage(getString(R.string.location_des)).setIcon(R.drawable.per_location).setPositiveButton(getResources().getString(R.string.positive)).setNegativeButton(getResources().getString(R.string.negative)).setCancelable(false).setListener(new PopupDialogListener()
                {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        super.onNegativeClick(dialog);
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);

                        if (!hasFineLocationPermission())
                            requestLocationPermission();
                        else {
                            if (!AppSession.isLocationEnabled(context))
                                startLocationUpdates();
                        }
                    }
                });
            } else {
                if (!AppSession.isLocationEnabled(context))
                    startLocationUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private boolean validateUsername() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_number));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                usernameError.setText(getString(R.string.err_msg_vnumber));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else {
                usernameError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otp_error.setText(getString(R.string.err_msg_otp));
                otp_error.setVisibility(View.VISIBLE);
                focusView(otpInput);
                return false;
            } else {
                otp_error.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private boolean validateField1Input() {
        try {
            if (isFieldRequired(keyField1) && (getFieldLimit(keyField1, "min") != 0 || getFieldLimit(keyField1, "max") != 0)) {
                if (field1Input.getText().toString().trim().length() < getFieldLimit(keyField1, "min")) {
                    field1Error.setText(errorPrefix + getFieldProperty(keyField1, keyTitle));
                    field1Error.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                    return false;
                } else if (field1Input.getText().toString().trim().length() > getFieldLimit(keyField1, "max")) {
                    field1Error.setText(errorPrefix + getFieldProperty(keyField1, keyTitle));
                    field1Error.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                    return false;
                } else {
                    field1Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField2Input() {
        try {
            if (isFieldRequired(keyField2) && (getFieldLimit(keyField2, "min") != 0 || getFieldLimit(keyField2, "max") != 0)) {
                if (field2Input.getText().toString().trim().length() < getFieldLimit(keyField2, "min")) {
                    field2Error.setText(errorPrefix + getFieldProperty(keyField2, keyTitle));
                    field2Error.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                    return false;
                } else if (field2Input.getText().toString().trim().length() > getFieldLimit(keyField2, "max")) {
                    field2Error.setText(errorPrefix + getFieldProperty(keyField2, keyTitle));
                    field2Error.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                    return false;
                } else {
                    field2Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField3Input() {
        try {
            if (isFieldRequired(keyField3) && (getFieldLimit(keyField3, "min") != 0 || getFieldLimit(keyField3, "max") != 0)) {
                if (field3Input.getText().toString().trim().length() < getFieldLimit(keyField3, "min")) {
                    field3Error.setText(errorPrefix + getFieldProperty(keyField3, keyTitle));
                    field3Error.setVisibility(View.VISIBLE);
                    focusView(field3Input);
                    return false;
                } else if (field3Input.getText().toString().trim().length() > getFieldLimit(keyField3, "max")) {
                    field3Error.setText(errorPrefix + getFieldProperty(keyField3, keyTitle));
                    field3Error.setVisibility(View.VISIBLE);
                    focusView(field3Input);
                    return false;
                } else {
                    field3Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField4Input() {
        try {
            if (isFieldRequired(keyField4) && (getFieldLimit(keyField4, "min") != 0 || getFieldLimit(keyField4, "max") != 0)) {
                if (field4Input.getText().toString().trim().length() < getFieldLimit(keyField4, "min")) {
                    field4Error.setText(errorPrefix + getFieldProperty(keyField4, keyTitle));
                    field4Error.setVisibility(View.VISIBLE);
                    focusView(field4Input);
                    return false;
                } else if (field4Input.getText().toString().trim().length() > getFieldLimit(keyField4, "max")) {
                    field4Error.setText(errorPrefix + getFieldProperty(keyField4, keyTitle));
                    field4Error.setVisibility(View.VISIBLE);
                    focusView(field4Input);
                    return false;
                } else {
                    field4Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField5Input() {
        try {
            if (isFieldRequired(keyField5) && (getFieldLimit(keyField5, "min") != 0 || getFieldLimit(keyField5, "max") != 0)) {
                if (field5Input.getText().toString().trim().length() < getFieldLimit(keyField5, "min")) {
                    field5Error.setText(errorPrefix + getFieldProperty(keyField5, keyTitle));
                    field5Error.setVisibility(View.VISIBLE);
                    focusView(field5Input);
                    return false;
                } else if (field5Input.getText().toString().trim().length() > getFieldLimit(keyField5, "max")) {
                    field5Error.setText(errorPrefix + getFieldProperty(keyField5, keyTitle));
                    field5Error.setVisibility(View.VISIBLE);
                    focusView(field5Input);
                    return false;
                } else {
                    field5Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField6Input() {
        try {
            if (isFieldRequired(keyField6) && (getFieldLimit(keyField6, "min") != 0 || getFieldLimit(keyField6, "max") != 0)) {

                if (field6Input.getText().toString().trim().length() < getFieldLimit(keyField6, "min")) {
                    field6Error.setText(errorPrefix + getFieldProperty(keyField6, keyTitle));
                    field6Error.setVisibility(View.VISIBLE);
                    focusView(field6Input);
                    return false;
                } else if (field6Input.getText().toString().trim().length() > getFieldLimit(keyField6, "max")) {
                    field6Error.setText(errorPrefix + getFieldProperty(keyField6, keyTitle));
                    field6Error.setVisibility(View.VISIBLE);
                    focusView(field6Input);
                    return false;
                } else {
                    field6Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField7Input() {
        try {
            if (isFieldRequired(keyField7) && (getFieldLimit(keyField7, "min") != 0 || getFieldLimit(keyField7, "max") != 0)) {
                
                if (field7Input.getText().toString().trim().length() < getFieldLimit(keyField7, "min")) {
                    field7Error.setText(errorPrefix + getFieldProperty(keyField7, keyTitle));
                    field7Error.setVisibility(View.VISIBLE);
                    focusView(field7Input);
                    return false;
                } else if (field7Input.getText().toString().trim().length() > getFieldLimit(keyField7, "max")) {
                    field7Error.setText(errorPrefix + getFieldProperty(keyField7, keyTitle));
                    field7Error.setVisibility(View.VISIBLE);
                    focusView(field7Input);
                    return false;
                } else {
                    field7Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField8Input() {
        try {
            if (isFieldRequired(keyField8) && (getFieldLimit(keyField8, "min") != 0 || getFieldLimit(keyField8, "max") != 0)) 
            {
                if (field8Input.getText().toString().trim().length() < getFieldLimit(keyField8, "min")) {
                    field8Error.setText(errorPrefix + getFieldProperty(keyField8, keyTitle));
                    field8Error.setVisibility(View.VISIBLE);
                    focusView(field8Input);
                    return false;
                } else if (field8Input.getText().toString().trim().length() > getFieldLimit(keyField8, "max")) {
                    field8Error.setText(errorPrefix + getFieldProperty(keyField8, keyTitle));
                    field8Error.setVisibility(View.VISIBLE);
                    focusView(field8Input);
                    return false;
                } else {
                    field8Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField9Input() {
        try {
            if (isFieldRequired(keyField9) && (getFieldLimit(keyField9, "min") != 0 || getFieldLimit(keyField9, "max") != 0)) {

                if (field9Input.getText().toString().trim().length() < getFieldLimit(keyField9, "min")) {
                    field9Error.setText(errorPrefix + getFieldProperty(keyField9, keyTitle));
                    field9Error.setVisibility(View.VISIBLE);
                    focusView(field9Input);
                    return false;
                } else if (field9Input.getText().toString().trim().length() > getFieldLimit(keyField9, "max")) {
                    field9Error.setText(errorPrefix + getFieldProperty(keyField9, keyTitle));
                    field9Error.setVisibility(View.VISIBLE);
                    focusView(field9Input);
                    return false;
                } else {
                    field9Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField10Input() {
        try {
            if (isFieldRequired(keyField10) && (getFieldLimit(keyField10, "min") != 0 || getFieldLimit(keyField10, "max") != 0))
            {
                if (field10Input.getText().toString().trim().length() < getFieldLimit(keyField10, "min")) {
                    field10Error.setText(errorPrefix + getFieldProperty(keyField10, keyTitle));
                    field10Error.setVisibility(View.VISIBLE);
                    focusView(field10Input);
                    return false;
                } else if (field10Input.getText().toString().trim().length() > getFieldLimit(keyField10, "max")) {
                    field10Error.setText(errorPrefix + getFieldProperty(keyField10, keyTitle));
                    field10Error.setVisibility(View.VISIBLE);
                    focusView(field10Input);
                    return false;
                } else {
                    field10Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField11Input() {
        try {
            if (isFieldRequired(keyField11) && (getFieldLimit(keyField11, "min") != 0 || getFieldLimit(keyField11, "max") != 0)) {

                if (field11Input.getText().toString().trim().length() < getFieldLimit(keyField11, "min")) {
                    field11Error.setText(errorPrefix + getFieldProperty(keyField11, keyTitle));
                    field11Error.setVisibility(View.VISIBLE);
                    focusView(field11Input);
                    return false;
                } else if (field11Input.getText().toString().trim().length() > getFieldLimit(keyField11, "max")) {
                    field11Error.setText(errorPrefix + getFieldProperty(keyField11, keyTitle));
                    field11Error.setVisibility(View.VISIBLE);
                    focusView(field11Input);
                    return false;
                } else {
                    field11Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField12Input() {
        try {
            if (isFieldRequired(keyField12) && (getFieldLimit(keyField12, "min") != 0 || getFieldLimit(keyField12, "max") != 0)) 
            {

                if (field12Input.getText().toString().trim().length() < getFieldLimit(keyField12, "min")) {
                    field12Error.setText(errorPrefix + getFieldProperty(keyField12, keyTitle));
                    field12Error.setVisibility(View.VISIBLE);
                    focusView(field12Input);
                    return false;
                } else if (field12Input.getText().toString().trim().length() > getFieldLimit(keyField12, "max")) {
                    field12Error.setText(errorPrefix + getFieldProperty(keyField12, keyTitle));
                    field12Error.setVisibility(View.VISIBLE);
                    focusView(field12Input);
                    return false;
                } else {
                    field12Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField13Input() {
        try {
            if (isFieldRequired(keyField13) && (getFieldLimit(keyField13, "min") != 0 || getFieldLimit(keyField13, "max") != 0)) 
            {

                if (field13Input.getText().toString().trim().length() < getFieldLimit(keyField13, "min")) {
                    field13Error.setText(errorPrefix + getFieldProperty(keyField13, keyTitle));
                    field13Error.setVisibility(View.VISIBLE);
                    focusView(field13Input);
                    return false;
                } else if (field13Input.getText().toString().trim().length() > getFieldLimit(keyField13, "max")) {
                    field13Error.setText(errorPrefix + getFieldProperty(keyField13, keyTitle));
                    field13Error.setVisibility(View.VISIBLE);
                    focusView(field13Input);
                    return false;
                } else {
                    field13Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField14Input() {
        try {
            if (isFieldRequired(keyField14) && (getFieldLimit(keyField14, "min") != 0 || getFieldLimit(keyField14, "max") != 0)) {
                if (field14Input.getText().toString().trim().length() < getFieldLimit(keyField14, "min")) {
                    field14Error.setText(errorPrefix + getFieldProperty(keyField14, keyTitle));
                    field14Error.setVisibility(View.VISIBLE);
                    focusView(field14Input);
                    return false;
                } else if (field14Input.getText().toString().trim().length() > getFieldLimit(keyField14, "max")) {
                    field14Error.setText(errorPrefix + getFieldProperty(keyField14, keyTitle));
                    field14Error.setVisibility(View.VISIBLE);
                    focusView(field14Input);
                    return false;
                } else {
                    field14Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean validateField15Input() {
        try {
            if (isFieldRequired(keyField15) && (getFieldLimit(keyField15, "min") != 0 || getFieldLimit(keyField15, "max") != 0))
            {

                if (field15Input.getText().toString().trim().length() < getFieldLimit(keyField15, "min")) {
                    field15Error.setText(errorPrefix + getFieldProperty(keyField15, keyTitle));
                    field15Error.setVisibility(View.VISIBLE);
                    focusView(field15Input);
                    return false;
                } else if (field15Input.getText().toString().trim().length() > getFieldLimit(keyField15, "max")) {
                    field15Error.setText(errorPrefix + getFieldProperty(keyField15, keyTitle));
                    field15Error.setVisibility(View.VISIBLE);
                    focusView(field15Input);
                    return false;
                } else {
                    field15Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    private boolean isFieldRequired(String field) {
        boolean required = false;
        try {
            if (fieldList != null) {
                if (fieldList.size() > 0) {
                    for (int i = 0; i < fieldList.size(); i++) {
                        if (((DmrField)fieldList.get(i)).getName().equals(field)) {
                            required = ((DmrField)fieldList.get(i)).isMandatory();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return required;
    }

    private boolean isFieldEnabled(String field) {
        boolean enabled = false;
        try {
            if (fieldList != null) {
                if (fieldList.size() > 0) {
                    for (int i = 0; i < fieldList.size(); i++) {
                        if (((DmrField)fieldList.get(i)).getName().equals(field)) {
                            enabled = ((DmrField)fieldList.get(i)).isActive();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return enabled;
    }

    private String getFieldProperty(String field, String keyType) {
        String keyValue = "";
        try {
            if (fieldList != null) {
                if (fieldList.size() > 0) {
                    for (int i = 0; i < fieldList.size(); i++) {
                        if (((DmrField)fieldList.get(i)).getName().equals(field)) {
                            if (keyType.equals("title"))
                                keyValue = ((DmrField)fieldList.get(i)).getTitle();
                            else if (keyType.equals("type"))
                                keyValue = ((DmrField)fieldList.get(i)).getType();
                            else if (keyType.equals("defaultvalue"))
                                keyValue = ((DmrField)fieldList.get(i)).getDefaultValue();
                            else if (keyType.equals("parametername"))
                                keyValue = ((DmrField)fieldList.get(i)).getParameterName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return keyValue;
    }

    private int getFieldLimit(String field, String lim) {
        int keyValue = 0;
        try {
            if (fieldList != null) {
                if (fieldList.size() > 0) {
                    for (int i = 0; i < fieldList.size(); i++) {
                        if (((DmrField)fieldList.get(i)).getName().equals(field)) {
                            if (lim.equals("min"))
                                keyValue = ((DmrField)fieldList.get(i)).getMin();
                            else if (lim.equals("max"))
                                keyValue = ((DmrField)fieldList.get(i)).getMax();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return keyValue;
    }

    private boolean hasFineLocationPermission() {
        return (ContextCompat.checkSelfPermission(IPayCreateSenderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void showKycError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Toast.makeText(IPayCreateSenderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestLocationPermission() {

        ActivityCompat.requestPermissions(IPayCreateSenderActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);

    }

    private void startLocationUpdates() {
        settingsClient = LocationServices.getSettingsClient(context);
        final LocationRequest mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        locationRequest = builder.build();
        try {
            settingsClient.checkLocationSettings(locationRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    locationService.requestLocationUpdates();
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                    if (((ApiException) e).getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {

                        try {
                            ((ResolvableApiException) e).startResolutionForResult(IPayCreateSenderActivity.this, 100);

                        } catch (IntentSender.SendIntentException sie) {
                            // resolution could not be started; nothing else to do
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    
    private void startKycScan() {
        try {
            if (Double.parseDouble("0.0") < Double.parseDouble(appSession.getKycCharge())) {
                PopupDialog.create(this).setType(DialogType.STANDARD).setTitle(getString(R.string.kyc_title)).setMessage("E-KYC Charge : ₹ " + appSession.getKycCharge()).setIcon(R.drawable.ic_fingerprint_black).setPositiveButton(getResources().getString(R.string.positive)).setNegativeButton(getResources().getString(R.string.negative)).setCancelable(false).setListener(new PopupDialogListener()
                {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        super.onNegativeClick(dialog);
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        ScanFingerprintDataActivity.Companion.startWithResult(IPayCreateSenderActivity.this, new Gson().fromJson(appSession.getSettingsJson(), SettingResponse.class).getAepsdevicelist(), false, false, true, appSession.getScanConfig(), appSession.getScanOption());
                    }
                });
            } else {
                ScanFingerprintDataActivity.Companion.startWithResult(IPayCreateSenderActivity.this, new Gson().fromJson(appSession.getSettingsJson(), SettingResponse.class).getAepsdevicelist(), false, false, true, appSession.getScanConfig(), appSession.getScanOption());
            }

            if (locationService != null)
                locationService.requestLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void submitSender() {
        try {
            if (!AppSession.NetworkChecker.isNetworkAvailable(context)) {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            } else {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<String, String>();

                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put("mobile", usernameInput.getText().toString().trim()); //Mobile
                params.put(AppConfig.EXTRA_PARAM_KEY, appSession.getExtraParam());
                params.put(AppConfig.CLIENT_KEY, AppConfig.CLIENT_VALUE);

                if (isFieldEnabled(keyField1)) {
                    params.put(getFieldProperty(keyField1, keyParameterName), field1Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField2)) {
                    params.put(getFieldProperty(keyField2, keyParameterName), field2Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField3)) {
                    params.put(getFieldProperty(keyField3, keyParameterName), field3Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField4)) {
                    params.put(getFieldProperty(keyField4, keyParameterName), field4Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField5)) {
                    params.put(getFieldProperty(keyField5, keyParameterName), field5Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField6)) {
                    params.put(getFieldProperty(keyField6, keyParameterName), field6Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField7)) {
                    params.put(getFieldProperty(keyField7, keyParameterName), field7Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField8)) {
                    params.put(getFieldProperty(keyField8, keyParameterName), field8Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField9)) {
                    params.put(getFieldProperty(keyField9, keyParameterName), field9Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField10)) {
                    params.put(getFieldProperty(keyField10, keyParameterName), field10Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField11)) {
                    params.put(getFieldProperty(keyField11, keyParameterName), field11Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField12)) {
                    params.put(getFieldProperty(keyField12, keyParameterName), field12Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField13)) {
                    params.put(getFieldProperty(keyField13, keyParameterName), field13Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField14)) {
                    params.put(getFieldProperty(keyField14, keyParameterName), field14Input.getText().toString().trim());
                }

                if (isFieldEnabled(keyField15)) {
                    params.put(getFieldProperty(keyField15, keyParameterName), field15Input.getText().toString().trim());
                }
                
                if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY))
                    SenderRegisterRequestManager.getInstance(context).send(transactionListener, AppConfig.REMITTER_REGISTER_URL, params);
                else if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY))
                    SenderRegisterRequestManager.getInstance(context).send(transactionListener, AppConfig.REMITTER_REGISTER_URL_SECONDARY, params);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    public final void submitOtp(String otp) {
        try {
            if (!AppSession.NetworkChecker.isNetworkAvailable(context)) {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            } else {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<String, String>();

                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put("mobile", usernameInput.getText().toString().trim()); //Mobile
                params.put("remitter_id", appSession.getRemitterId()); //remitter_id
                params.put("otp", otp);
                params.put(AppConfig.AUTH_KEY, appSession.getAuthKey());
                params.put(AppConfig.EXTRA_PARAM_KEY, appSession.getOtpExtraParam());
                params.put(AppConfig.CLIENT_KEY, AppConfig.CLIENT_VALUE);
                if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY))
                    OtpRequestManager.getInstance(context).send(transactionListener, AppConfig.VERIFY_REMITTER_URL, params);
                else if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY))
                    OtpRequestManager.getInstance(context).send(transactionListener, AppConfig.VERIFY_REMITTER_URL_SECONDARY, params);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResponse(String code, String message) {

        try {

            if (progressDialog != null)
                progressDialog.dismiss();

            if (code.equals("TXN11")) {
                otpLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_add).setVisibility(View.VISIBLE);

                PopupDialog.create(this).setType(DialogType.SUCCESS).setTitle(context.getResources().getString(R.string.success)).setMessage(message).setCancelable(false).setListener(new PopupDialogListener()
                {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                    }
                });
            } else if (code.equals("TXN0") && appSession.getRemitterStatus().equals("0")) {
                otpLayout.setVisibility(View.GONE);
                findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_add).setVisibility(View.GONE);

                setupViews();
                PopupDialog.create(this).setType(DialogType.ALERT).setTitle(context.getResources().getString(R.string.oops)).setMessage(message).setCancelable(false).setListener(new PopupDialogListener()
                {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        ((Activity) context).finish();
                    }
                });

            } else if (code.equals("TXN0") && appSession.getRemitterStatus().equals("1")) {
                setupViews();
                PopupDialog.create(this).setType(DialogType.SUCCESS).setTitle(context.getResources().getString(R.string.success)).setMessage(message).setCancelable(false).setListener(new PopupDialogListener()
                {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        startActivity(new Intent(context, IPayTabsActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        ((Activity) context).finish();
                    }
                });

            } else if (code.equals("KYC")) {
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_add).setVisibility(View.GONE);
                findViewById(R.id.btn_biometric).setVisibility(View.VISIBLE);
                startKycScan();
            } else
                PopupDialog.create(this).setType(DialogType.ALERT).setTitle(context.getResources().getString(R.string.oops)).setMessage(message).setCancelable(false).setListener(new PopupDialogListener()
                {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                    }
                });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == Constants.CAPTURE_DATA_REQUEST)
            {
                String capture_data_status = "USER CANCELLED";
                String capture_data = "";
                String devicetype = "";

                if (data != null) {
                    if (data.getStringExtra(Constants.INTENTS.CAPTURE_DATA_STATUS) != null)
                        capture_data_status = data.getStringExtra(Constants.INTENTS.CAPTURE_DATA_STATUS);

                    if (data.getStringExtra(Constants.INTENTS.CAPTURE_DATA) != null)
                        capture_data = data.getStringExtra(Constants.INTENTS.CAPTURE_DATA);

                    if (data.getStringExtra(Constants.INTENTS.CAPTURE_TYPE) != null)
                        devicetype = data.getStringExtra(Constants.INTENTS.CAPTURE_TYPE);

                }

                if (capture_data_status != null) {
                    if (capture_data_status.equals("SUCCESS")) {
                        if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                            progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                            final JSONObject params = new JSONObject();
                            try {
                                params.put("mobile", usernameInput.getText().toString().trim()); //Mobile
                                params.put(AppConfig.AUTH_KEY, appSession.getAuthKey());
                                params.put(AppConfig.CAPTURE_DATA_KEY, capture_data);
                                params.put(AppConfig.KYC_DATA_KEY, appSession.getKycData());
                                params.put(AppConfig.EXTRA_PARAM_KEY, appSession.getExtraParam());
                                params.put(AppConfig.KYC_REFERENCE_KEY, appSession.getKycReference());
                                params.put(AppConfig.DEVICE_TYPE_KEY, devicetype);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppConfig.DEBUG)
                                        Log.e("map : ", params.toString());

                                    ApiClient.getInstance().post(AppConfig.REMITTER_KYC_URL + "?" + AppConfig.KEY_SESSION_ID + "=" + appSession.getSessionId() + "&" + AppConfig.CLIENT_KEY + "=" + AppConfig.CLIENT_VALUE, params.toString()).enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgress();
                                                    Toast.makeText(IPayCreateSenderActivity.this, "onFailure." + e.toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            String resp = "", statuscode = "";
                                            String message = "";
                                            if (response.body() != null) {
                                                resp = response.body().string();
                                            }
                                            if (AppConfig.DEBUG)
                                                Log.e("success........", "success" + resp);

                                            if (!resp.equals("null") && !resp.isEmpty() && !resp.equals("[]")) {
                                                try {
                                                    JSONObject activeObject = new JSONObject(resp);
                                                    if (activeObject.has("statuscode"))
                                                        statuscode = activeObject.getString("statuscode");

                                                    if (activeObject.has("status"))
                                                        message = activeObject.getString("status");
                                                    if (statuscode.equals("TXN")) {
                                                        final String finalMessage = message;
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissProgress();
                                                                Toast.makeText(context, "KYC_UPDATE = " + finalMessage, Toast.LENGTH_LONG).show();
                                                                if (AppConfig.dmrListener != null) {
                                                                    AppConfig.dmrListener.onAction(appSession, null, "REMITTER_DETAILS", "", "");
                                                                    ((Activity) context).finish();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        final String finalStatuscode = statuscode;
                                                        final String finalMessage = message;
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissProgress();
                                                                appSession.showDialog(context, DialogType.ALERT, finalStatuscode, finalMessage);
                                                            }
                                                        });
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    showKycError("onFailure." + e.toString());
                                                }
                                            } else {
                                                showKycError(getString(R.string.oops));
                                            }
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
                        }
                    } else {
                        Toast.makeText(this, "CAPTURE_DATA_STATUS == " + capture_data_status, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "USER CANCELLED", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 100) {
                // Check for the integer request code originally supplied to startResolutionForResult().
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (locationService != null) {
                            locationService.requestLocationUpdates();
                        } else {
                            Toast.makeText(this, "Lost location permission. Could not request updates.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (!AppSession.isLocationEnabled(context)) {
                            startLocationUpdates();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            
            if (view.getId() == R.id.btn_sendotp) {
                try {
                    if (validateUsername() && validateField1Input() && validateField2Input() && validateField3Input() && validateField4Input() && validateField5Input() && validateField6Input() && validateField7Input() && validateField8Input() && validateField9Input() && validateField10Input() && validateField11Input() && validateField12Input() && validateField13Input() && validateField14Input() && validateField15Input()) {
                        submitSender();
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.btn_add) {
                try {
                    if (validateUsername() && validateField1Input() && validateField2Input() && validateField3Input() && validateField4Input() && validateField5Input() && validateField6Input() && validateField7Input() && validateField8Input() && validateField9Input() && validateField10Input() && validateField11Input() && validateField12Input() && validateField13Input() && validateField14Input() && validateField15Input() && validateOtp()) {
                        submitOtp(otpInput.getText().toString().trim());
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.btn_biometric) {
                try {
                    if (!AppSession.isLocationEnabled(context)) {
                        startLocationUpdates();
                    } else
                        startKycScan();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public class ErrorClearingWatcher implements TextWatcher {
        public View view;

        public ErrorClearingWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (view.getId() == R.id.input_username) {
                    if (!usernameInput.getText().toString().trim().isEmpty()) {
                        validateUsername();
                    } else {
                        usernameError.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field1) {
                    if (!field1Input.getText().toString().trim().isEmpty()) {
                        validateField1Input();
                    } else {
                        field1Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field2) {
                    if (!field2Input.getText().toString().trim().isEmpty()) {
                        validateField2Input();
                    } else {
                        field2Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field3) {
                    if (!field3Input.getText().toString().trim().isEmpty()) {
                        validateField3Input();
                    } else {
                        field3Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field4) {
                    if (!field4Input.getText().toString().trim().isEmpty()) {
                        validateField4Input();
                    } else {
                        field4Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field5) {
                    if (!field5Input.getText().toString().trim().isEmpty()) {
                        validateField5Input();
                    } else {
                        field5Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field6) {
                    if (!field6Input.getText().toString().trim().isEmpty()) {
                        validateField6Input();
                    } else {
                        field6Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field7) {
                    if (!field7Input.getText().toString().trim().isEmpty()) {
                        validateField7Input();
                    } else {
                        field7Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field8) {
                    if (!field8Input.getText().toString().trim().isEmpty()) {
                        validateField8Input();
                    } else {
                        field8Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field9) {
                    if (!field9Input.getText().toString().trim().isEmpty()) {
                        validateField9Input();
                    } else {
                        field9Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field10) {
                    if (!field10Input.getText().toString().trim().isEmpty()) {
                        validateField10Input();
                    } else {
                        field10Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field11) {
                    if (!field11Input.getText().toString().trim().isEmpty()) {
                        validateField11Input();
                    } else {
                        field11Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field12) {
                    if (!field12Input.getText().toString().trim().isEmpty()) {
                        validateField12Input();
                    } else {
                        field12Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field13) {
                    if (!field13Input.getText().toString().trim().isEmpty()) {
                        validateField13Input();
                    } else {
                        field13Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field14) {
                    if (!field14Input.getText().toString().trim().isEmpty()) {
                        validateField14Input();
                    } else {
                        field14Error.setVisibility(View.GONE);
                    }
                } else if (view.getId() == R.id.input_field15) {
                    if (!field15Input.getText().toString().trim().isEmpty()) {
                        validateField15Input();
                    } else {
                        field15Error.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConfig.DEBUG)
            Log.e(logTag, "onRequestPermissionResult");
        
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                if (AppConfig.DEBUG)
                    Log.e(logTag, "User interaction was cancelled.");
                
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (!AppSession.isLocationEnabled(context)) {
                    startLocationUpdates();
                } else {
                    if (locationService != null) {
                        locationService.requestLocationUpdates();
                    } else {
                        Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Permission denied.
                Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE).setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package",
                                "com.lanlarel", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
            }
        }
    }
}
