/*
 * Collects a new customer's number, name and address fields, checks them and sends them as one
 * registration request. The register button runs the validators in order and stops at the first
 * empty or short field, which gets an error text and focus; only a full pass calls
 * registerCustomer. registerCustomer opens a progress dialog and sends the values as a header map,
 * and the answer comes back through onResponse on this activity. A status of "00" opens
 * OTCActivity with the entered name and closes this screen; any other status shows the returned
 * message in an alert.
 */
package com.lanlarel.ekodmr.eko;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ekodmr.ekorequestmanager.CustomerRequestManager;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Eko Customer Activity
 **/

public class CreateCustomerActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Context context;
    /**
     * Always this activity; it is passed to CustomerRequestManager so the answer arrives in
     * onResponse.
     */
    public ResponseListener responseListener;
    public AppSession appSession;

    /**
     * Progress dialog from the last registerCustomer call, dismissed in onResponse; it stays null
     * until the first request is sent.
     */
    public PopupDialog loadingDialog;

    /**
     * Each input has a matching error TextView that its validator shows with a message or hides
     * with GONE.
     */
    public TextView numberError;
    public TextView nameError;
    public TextView addressError;
    public EditText numberInput;
    public EditText nameInput;
    public EditText addressInput;
    public EditText cityInput;
    public EditText stateInput;
    public EditText districtInput;
    public EditText areaInput;
    public EditText pincodeInput;
    public TextView cityError;
    public TextView stateError;
    public TextView districtError;
    public TextView areaError;
    public TextView pincodeError;
    public static final String TAG = "CreateCustomerActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusAndShowKeyboard switches the mode to always visible
        // when a field fails validation.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ekocreatecustomer);
        // The activity-context session styles the window; appSession uses the application context
        // and supplies the stored user and customer ids.
        AppSession appSession1 = new AppSession(this);
        Window window = getWindow();
        appSession1.setupWindow(window, window.getDecorView());
        context = this;
        responseListener = this;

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

        numberInput = (EditText) findViewById(R.id.inputCust_No);
        // Prefills the number from the session's customer id; the user can still edit it before
        // submitting.
        numberInput.setText(appSession.getCustomerId());

        numberError = (TextView) findViewById(R.id.errorinputCustno);
        nameInput = (EditText) findViewById(R.id.inputName);
        nameError = (TextView) findViewById(R.id.errorinputName);
        addressInput = (EditText) findViewById(R.id.inputAddress);
        addressError = (TextView) findViewById(R.id.errorinputAddress);
        cityInput = (EditText) findViewById(R.id.inputCity);
        cityError = (TextView) findViewById(R.id.errorinputCity);
        stateInput = (EditText) findViewById(R.id.inputState);
        stateError = (TextView) findViewById(R.id.errorinputState);
        districtInput = (EditText) findViewById(R.id.inputDistrict);
        districtError = (TextView) findViewById(R.id.errorinputDistrict);
        areaInput = (EditText) findViewById(R.id.inputArea);
        areaError = (TextView) findViewById(R.id.errorinputArea);
        pincodeInput = (EditText) findViewById(R.id.inputPincode);
        pincodeError = (TextView) findViewById(R.id.errorinputPincode);
        // Only the register button goes through this activity's onClick; the toolbar arrow has its
        // own listener.
        findViewById(R.id.btn_reg_cust).setOnClickListener(this);

    }

    /**
     * Raises the keyboard only if the view actually took focus. Once set, the always-visible mode
     * stays for the rest of this screen, since nothing here switches it back.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onResponse(String statuscode, String message) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // Success here is the string "00". The name is read from the field when the answer
            // arrives, so edits made while the request ran are what OTCActivity receives.
            if (statuscode.equals("00")) {
                Intent rechargeIntent = new Intent(this, OTCActivity.class);
                rechargeIntent.putExtra(AppConfig.EXTRA_NAME, nameInput.getText().toString().trim());
                startActivity(rechargeIntent);
                finish();
                // The transition override right after startActivity and finish animates the switch
                // to the next screen.
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else {
                // Shows the server's message as is; the entered values stay in the form for
                // another try.
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), message);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }

    @Override
    public void onClick(View v) {
        try {
            // The inner try catches failures while validating or sending, so they are logged as
            // well as reported; the outer handler only reports to Crashlytics.
            if (v.getId() == R.id.btn_reg_cust) {
                try {
                    // The || chain short-circuits. With an empty name and an empty city, only the
                    // name error is shown and focused, and the city error keeps its previous
                    // visibility until the name passes.
                    if (!validateNumber() || !validateName() || !validateAddress() || !validateCity() || !validateState() || !validateDistrict() || !validateArea() || !validatePincode()) {
                        return;
                    }
                    // Every value is trimmed here as in the validators, so leading or trailing
                    // spaces do not reach the request.
                    registerCustomer(
                            numberInput.getText().toString().trim(),
                            nameInput.getText().toString().trim(),
                            addressInput.getText().toString().trim(),
                            cityInput.getText().toString().trim(),
                            stateInput.getText().toString().trim(),
                            districtInput.getText().toString().trim(),
                            areaInput.getText().toString().trim(),
                            pincodeInput.getText().toString().trim()
                    );
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Each field goes into the headers map under its AppConfig key, together with the user id and
     * request type, and the manager is obtained with the activity context. With no network an
     * alert is shown, no progress dialog is opened and nothing is sent.
     */
    public final void registerCustomer(String custno, String custname, String address, String city, String state, String district, String area, String pincode) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                loadingDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> headers = new HashMap<>();
                headers.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                headers.put(AppConfig.KEY_MOBILE, custno);
                headers.put(AppConfig.KEY_NAME, custname);
                headers.put(AppConfig.KEY_ADDRESS, address);
                headers.put(AppConfig.KEY_CITY, city);
                headers.put(AppConfig.KEY_STATE, state);
                headers.put(AppConfig.KEY_DISTRICT, district);
                headers.put(AppConfig.KEY_AREA, area);
                headers.put(AppConfig.KEY_PINCODE, pincode);
                headers.put(AppConfig.KEY_REQUEST_TYPE, AppConfig.REQUEST_TYPE_VALUE);
                CustomerRequestManager customerRequestManager = CustomerRequestManager.getInstance(context);
                customerRequestManager.send(responseListener, AppConfig.URL_CREATE_CUSTOMER, headers);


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
     * An empty number and a too-short number show different messages; any exception counts as
     * invalid.
     */
    public final boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().isEmpty()) {
                numberError.setText(getString(R.string.err_msg_number));
                numberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(numberInput);
                return false;

            } else if (numberInput.getText().toString().trim().length() <= 9) {
                numberError.setText(getString(R.string.err_msg_vnumber));
                numberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Passes any non-blank name; this field's text is later sent to OTCActivity.
     */
    public final boolean validateName() {
        try {
            if (nameInput.getText().toString().trim().isEmpty()) {
                nameError.setText(getString(R.string.err_msg_name));
                nameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(nameInput);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Same pattern as validateName: blank text shows the message, focuses the field and returns
     * false; otherwise the error is hidden.
     */
    private boolean validateAddress() {
        try {
            if (addressInput.getText().toString().trim().isEmpty()) {
                addressError.setText(getString(R.string.err_msg_address));
                addressError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(addressInput);
                return false;
            } else {
                addressError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    private boolean validateCity() {
        try {
            if (cityInput.getText().toString().trim().isEmpty()) {
                // City and area use their hint strings as the error text rather than an err_msg
                // string.
                cityError.setText(getString(R.string.hint_city));
                cityError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(cityInput);
                return false;
            } else {
                cityError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    private boolean validateState() {
        try {
            if (stateInput.getText().toString().trim().isEmpty()) {
                stateError.setText(getString(R.string.err_msg_state));
                stateError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(stateInput);
                return false;
            } else {
                stateError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    private boolean validateDistrict() {
        try {
            if (districtInput.getText().toString().trim().isEmpty()) {
                districtError.setText(getString(R.string.err_msg_district));
                districtError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(districtInput);
                return false;
            } else {
                districtError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateArea() {
        try {
            if (areaInput.getText().toString().trim().isEmpty()) {
                areaError.setText(getString(R.string.hint_area));
                areaError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(areaInput);
                return false;
            } else {
                areaError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }


    /**
     * Only checks that the pincode is not blank; its length and digits are not checked here.
     */
    public final boolean validatePincode() {
        try {
            if (pincodeInput.getText().toString().trim().isEmpty()) {
                pincodeError.setText(getString(R.string.err_msg_pincode));
                pincodeError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(pincodeInput);
                return false;
            } else {
                pincodeError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

}
