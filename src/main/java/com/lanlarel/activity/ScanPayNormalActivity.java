/*
 * Lets the user find another user by mobile number, either typed into a field or read from a QR
 * code returned by BarcodeScanningActivity, and opens QRScannerNormalActivity with the server's
 * answer. Both routes end in submitCode, which posts the user id and number through ApiRequest3
 * with this activity as the ResponseListener. onResponse then dismisses the progress dialog that
 * submitCode stored in progressDialog and picks the next step from the response code. The typed
 * route is driven by NumberInputWatcher, which runs on every edit and sends a request once the
 * trimmed text is exactly 10 characters. The scan route starts the scanner with request code 101
 * and reads its result in onActivityResult.
 */
package com.lanlarel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.qrcodescanner.BarcodeScanningActivity;
import com.lanlarel.request.ApiRequest3;
import com.lanlarel.listener.ResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScanPayNormalActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {


    public Context context;
    public ResponseListener responseListener;
    public AppSession appSession;
    /**
     * Holds the progress dialog opened by submitCode so onResponse can dismiss it; it stays null
     * until the first request with a network.
     */
    public PopupDialog progressDialog;
    public EditText numberField;
    public TextView errorNumber;
    public final String TAG = "ScanPayNormalActivity";
    /**
     * Extra key under which the scanner returns the decoded QR text, read in onActivityResult.
     */
    public final String EXTRA_MESSAGE = "GOT_QR_SCAN_RELULT";
    /**
     * Extra key the scanner sets when it could not decode an image; its presence on a non-OK
     * result brings up the scan-error dialog.
     */
    public final String EXTRA_ERROR_DECODING = "error_decoding_image";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normalscan);
        // This AppSession is used only to set up the window; the appSession field is created later
        // in initView.
        AppSession appSession1=new AppSession(ScanPayNormalActivity.this);
        appSession1.setupWindow(getWindow(), getWindow().getDecorView());
        initView();

    }

    private void initView() {


        // context, responseListener and appSession must be set here, before any click, text change
        // or network response uses them.
        context = ScanPayNormalActivity.this;
        responseListener = this;
        appSession = new AppSession(context);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.my_qrcode));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        numberField = findViewById(R.id.input_number);
        // focusField asks for the keyboard to show, but the ALWAYS_HIDDEN mode set at the end of
        // this method replaces that, since the last setSoftInputMode call wins.
        focusField(numberField);
        errorNumber = findViewById(R.id.errorNumber);


        findViewById(R.id.QRCODE_IMG).setOnClickListener(this);

        findViewById(R.id.my_QRCode).setOnClickListener(this);


        // From here each edit runs NumberInputWatcher.onTextChanged, which may validate the number
        // and call submitCode.
        numberField.addTextChangedListener(new NumberInputWatcher(numberField));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }




    /**
     * Gives the view focus and, only if focus was granted, switches the window to keep the soft
     * keyboard shown.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        try {
            // Dispatches on the clicked view id: the QR image leads to the camera scanner,
            // my_QRCode opens QRCodeNormalActivity.
            if (view.getId() == R.id.QRCODE_IMG) {

                try {

                    // Without camera permission a popup is built whose positive button requests
                    // it; the scanner is not started in this call, because the check below is
                    // still false.
                    if (!hasCameraPermission()) {
                        PopupDialog.create(ScanPayNormalActivity.this)
                                .setType(DialogType.STANDARD)
                                .setTitle(getString(R.string.camera_permission))
                                .setMessage(getString(R.string.camera_des))
                                .setIcon(R.drawable.ic_camera_click)
                                .setPositiveButton(getResources().getString(R.string.positive))
                                .setNegativeButton(getResources().getString(R.string.negative))
                                .setCancelable(false)
                                .setListener(new PopupDialogListener() {
                                    @Override
                                    public void onNegativeClick(Dialog litedialog) {
                                        super.onNegativeClick(litedialog);

                                    }

                                    @Override
                                    public void onPositiveClick(Dialog litedialog) {
                                        super.onPositiveClick(litedialog);
                                        // Checked again because permission may have been granted
                                        // while the popup was up.
                                        if (!hasCameraPermission()) {
                                            requestCameraPermission();
                                        }
                                    }
                                });
                    }

                    // Request code 101 is what onActivityResult matches to know the result came
                    // from the scanner.
                    if (hasCameraPermission()) {
                        Intent intent = new Intent(context, BarcodeScanningActivity.class);
                        startActivityForResult(intent, 101);
                    }

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (view.getId() == R.id.my_QRCode) {

                try {
                    Intent intent = new Intent(context, QRCodeNormalActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rule on the trimmed text: empty shows err_msg_number, 1 to 9 characters show
     * err_msg_vnumber, 10 or more hide the error and return true. For example "98765" (5
     * characters) shows err_msg_vnumber and refocuses the field. An exception falls through to
     * return true.
     */
    private boolean validateNumber() {

        try {
            if (numberField.getText().toString().trim().length() < 1) {
                errorNumber.setText(getString(R.string.err_msg_number));
                errorNumber.setVisibility(View.VISIBLE);
                focusField(numberField);

                return false;
            } else if (numberField.getText().toString().trim().length() >9) {
                errorNumber.setVisibility(View.GONE);
                return true;
            } else {
                errorNumber.setText(getString(R.string.err_msg_vnumber));
                errorNumber.setVisibility(View.VISIBLE);
                focusField(numberField);
                return false;
            }
        }
        catch (Exception e)
        {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return true;
    }


    /**
     * Reads the runtime CAMERA grant through ContextCompat.
     */
    public final boolean hasCameraPermission() {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        return permission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Both branches issue the same request with code 1, so shouldShowRequestPermissionRationale
     * does not change the outcome.
     */
    public final void requestCameraPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    1);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }

    /**
     * Sends a lookup only when a network is available; otherwise an alert is shown and no progress
     * dialog is opened. The reply arrives in onResponse through responseListener, which is this
     * activity.
     */
    public final void submitCode(String mobile) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.USER_ID_KEY, appSession.getUserId());
                params.put(AppConfig.MOBILE_KEY, mobile);
                params.put(AppConfig.FORMAT_KEY, AppConfig.FORMAT_VALUE);
                // call request method
                ApiRequest3.getInstance(context).send(responseListener, AppConfig.GET_USER_URL, params);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * "200" opens QRScannerNormalActivity carrying the raw response and FLAG_EXTRA "false"; any
     * other code, "201" included, shows the response text as an alert.
     */
    @Override
    public void onResponse(String RESPONCE_CODE, String response) {
        try {
            // dismiss progress
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (RESPONCE_CODE.equals("200")) {

                Intent intent = new Intent(context, QRScannerNormalActivity.class);
                intent.putExtra(AppConfig.RESPONSE_EXTRA, response);
                intent.putExtra(AppConfig.FLAG_EXTRA, "false");
                ((Activity) context).startActivity(intent);

            } else if (RESPONCE_CODE.equals("201")) {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        response);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        response);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * A non-OK result shows the scan-error dialog only when the decoding-error extra is present,
     * and ends there either way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            if (data != null && data.getStringExtra(EXTRA_ERROR_DECODING) != null) {

                appSession.showDialog(context, DialogType.FAILED, getResources().getString(R.string.oops),
                        getString(R.string.qc_code_scan_error));
            }
            return;
        }

        String result = null;
        // Only the scanner request (101) is handled, and its payload is parsed as JSON.
        if (requestCode == 101) {
            if (data != null) {

                result = data.getStringExtra(EXTRA_MESSAGE);
                try {

                    if (result != null) {

                        JSONObject jsonObject = new JSONObject(result);
                        // The default "0" has length 1, so JSON without a username falls to the
                        // toast that shows the raw scanned text.
                        String userName = "0";
                        if (jsonObject.has("username")) {
                            userName = jsonObject.getString("username");
                        }


                        // only a 10-digit username is looked up
                        if (userName.length() == 10) {
                            submitCode(userName);
                        } else {
                            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Text that is not valid JSON lands here and shows the generic message.
                    Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * TextWatcher bound to one view; onTextChanged switches on that view's id, so only
     * input_number has behavior.
     */
    public class NumberInputWatcher implements TextWatcher {

        public View targetView;

        public NumberInputWatcher(View view) {
            this.targetView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Not implemented or used
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (targetView.getId()) {
                case R.id.input_number:
                    try {
                        // Blank text hides the error instead of validating, so clearing the field
                        // leaves no message.
                        if (!numberField.getText().toString().trim().isEmpty()) {
                            // The return value is not used; the call only updates the error label,
                            // e.g. showing err_msg_vnumber for lengths 1 to 9.
                            validateNumber();

                            // A lookup is sent on each edit that leaves exactly 10 trimmed
                            // characters, such as typing the tenth digit; an eleventh character
                            // sends nothing.
                            if (numberField.getText().toString().trim().length() == 10) {
                                // A lookup of the signed-in user's own number is refused with a
                                // generic toast.
                                if (!numberField.getText().toString().trim().equals(appSession.getMobile()))
                                    submitCode(numberField.getText().toString().trim());
                                else {
                                    Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                focusField(numberField);
                            }

                        } else {

                            errorNumber.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Not implemented or used
        }
    }
}
