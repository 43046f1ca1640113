/*
 * Shows and edits a user's KYC profile on one screen. It fills text fields and document tiles from
 * the values held in AppSession and its KYC config, then locks, prefills or leaves them editable
 * according to the KYC status string. User actions arrive through onClick, which does one of three
 * things: opens the image picker for one of eight document slots, checks one field and sends a
 * single-item verification request, or validates the whole form and uploads it with the picked
 * images as Base64 JPEG strings. Every network call passes this activity as its ResponseListener,
 * and onResponse dispatches on the TYPE string to show OTP dialogs or result dialogs, refresh the
 * profile, or leave for the login screen. flowType comes from the launching intent and decides
 * whether the logout button shows and whether an extra KYC request is sent on open.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.crop.ProfileImageLoader;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.ApiRequest;
import com.lanlarel.request.LoginRequest;
import com.lanlarel.request.VerificationRequest;
import com.lanlarel.utilities.ValidationUtils;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class KycUpdateActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Tag written to the Crashlytics log before each recorded exception, so reports from this
     * screen can be told apart from other screens.
     */
    public static final String TAG = "KycUpdateActivity";

    static {
        // Runs once when the class loads, before any instance inflates its layout. It lets
        // AppCompat inflate vector drawable resources, such as the fingerprint and PDF icons set
        // below, in places that would otherwise need raster images.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Set to this activity in onCreate. The anonymous listeners and dialogs use it to show
     * dialogs, start activities and cast back to Activity for finish.
     */
    public Context context;
    /**
     * Built from the application context. It is the source of every prefilled value, the KYC
     * status, the per-item verification config and the network-checked dialogs used on this
     * screen.
     */
    public AppSession appSession;
    /**
     * Wrappers that show the inline error text for the matching EditText; the validate and check
     * methods set and clear errors on these, not on the fields.
     */
    public TextInputLayout firstNameLayout, lastNameLayout, middleNameLayout, dobLayout, pincodeLayout, addressLayout, cityLayout,
            stateLayout, aadhaarLayout, panLayout, gstLayout, bankAccountLayout, ifscLayout, outletNameLayout,
            voterIdLayout, mobileLayout, emailLayout, districtLayout;

    /**
     * Input fields looked up in loadProfileFields. Their trimmed text is what the validators check
     * and what submitKycForm and sendVerificationRequest send.
     */
    public EditText firstNameField, lastNameField, middleNameField, dobField, pincodeField, addressField, cityField, stateField,
            aadhaarField, panField, gstField, bankAccountField, ifscField, outletNameField, voterIdField, mobileField, emailField, districtField;

    /**
     * Date of birth as Calendar parts, with a zero-based month (January is 0), as DatePickerDialog
     * expects. loadProfileFields replaces the 2022 defaults with today's date, and each pick in
     * showDatePicker stores the chosen date back, so the picker reopens on the last choice.
     */
    public int dayOfMonth = 1, month = 1, year = 2022;
    /**
     * Rebuilt on every showDatePicker call; the field only keeps the most recent dialog.
     */
    public DatePickerDialog datePickerDialog;
    public Calendar calendar;
    /**
     * Header views for the KYC status and reason, followed by the caption under each of the eight
     * document tiles. A caption changes to the "view PDF" text when the stored document for that
     * slot is a PDF.
     */
    public TextView statusText, reasonText, aadhaarFrontLabel, aadhaarBackLabel, profileLabel, panLabel, shopLabel, gstLabel, bankPassbookLabel, passportLabel;
    /**
     * Per document slot there is a camera overlay icon, an image view for the preview and (above)
     * a caption. The camera icon becomes a PDF icon when the stored document is a PDF.
     */
    public ImageView statusImage, aadhaarFrontCamera, aadhaarFrontImage, aadhaarBackCamera, aadhaarBackImage,
            profileCamera, profileImage, panCamera, panImage, shopCamera, shopImage, gstCamera, gstImage, bankPassbookCamera,
            bankPassbookImage, passportCamera, passportImage;
    /**
     * Progress popup shown by submitKycForm, submitOtp and sendVerificationRequest. It stays null
     * until one of them runs, which is why dismissProgress checks for null.
     */
    public PopupDialog progressDialog;
    /**
     * Launch mode read from the intent extra AppConfig.EXTRA_FLOW_TYPE. "JAI" shows the logout
     * button and restarts this screen after an update until KYC is approved. "true" may send the
     * requestEkoKyc call in onCreate. The default "false" does neither.
     */
    public String flowType = "false";
    /**
     * Images picked for the eight document slots, captured in onActivityResult. Each stays null
     * until the user picks one in this activity instance. encodeBitmap turns a null into an empty
     * string, so any slot that was not picked in this session is uploaded as an empty value.
     */
    public Bitmap aadhaarFrontBitmap = null, aadhaarBackBitmap = null, profileBitmap = null, panBitmap = null, shopBitmap = null, gstBitmap = null, bankPassbookBitmap = null, passportBitmap = null;
    /**
     * Always this activity. It is handed to every request so that replies come back to onResponse.
     */
    public ResponseListener listener;
    /**
     * Holds the last URI picked for any slot; each result case overwrites it, so it does not say
     * which slot it belongs to.
     */
    public Uri selectedImageUri;

    /**
     * Sets up the screen in a fixed order. The layout must be inflated before loadProfileFields
     * looks up views. The profile fetch starts next, and only then is flowType read and the
     * optional KYC request sent. Any exception in the intent handling is logged and the screen
     * stays open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens. focusAndShowKeyboard switches this mode
        // to always visible when a validator moves focus to a bad field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kyc);
        // A separate AppSession on the activity context styles the window and its decor view; the
        // session kept in appSession is built afterwards on the application context.
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        listener = this;
        // Uses the application context so the session object does not hold on to this activity.
        appSession = new AppSession(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_kyc));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        // The toolbar back arrow closes the screen without saving anything typed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This runs before flowType is read from the intent below, so here flowType still holds
        // its default. The logout button visibility is therefore set again once flowType has been
        // read.
        loadProfileFields();

        // Starts a profile reload every time the screen is created. The reply is handled in
        // onResponse, where a "SUCCESS" type runs loadProfileFields again with fresh session
        // values.
        fetchKycDetails();
        try {
            // getExtras returns null when the intent has no extras, in which case flowType keeps
            // its default.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                flowType = (String) bundle.get(AppConfig.EXTRA_FLOW_TYPE);
            }
            // Only the exact string "JAI" shows the logout button; any other value, including
            // "true", hides it.
            findViewById(R.id.logout).setVisibility(flowType.equals("JAI") ? View.VISIBLE : View.GONE);

            // The extra KYC request is sent only when three things hold: the screen was opened
            // with flowType "true", the user is a distributor or sub-distributor, and the session
            // says KYC is not done. Retailers opened with "true" get nothing extra.
            if (flowType.equals("true")) {
                if (appSession.isSubDistributor() || appSession.isDistributor()) {
                    if (!appSession.isKycDone()) {
                        requestEkoKyc();
                    }
                }
            }
        } catch (Exception e) {
            // The intent handling and the optional request share one try block, so a failure is
            // logged to Logcat and Crashlytics and the screen stays usable.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Binds every view and fills it from AppSession. It shows or hides each verification row from
     * the KYC config and each document tile from the required flags. It then applies the
     * status-specific state: editable for REQUIRED, locked for SCREENING and APPROVED, prefilled
     * but editable for REJECTED. It runs again from onResponse on a "SUCCESS" reply, so it must
     * tolerate being called on an already set-up screen.
     */
    public final void loadProfileFields() {
        try {
            // Sets the logout button visibility from flowType. The click listener is attached
            // whether or not the button is shown.
            if (flowType.equals("JAI")) {
                findViewById(R.id.logout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.logout).setVisibility(View.GONE);
            }
            findViewById(R.id.logout).setOnClickListener(this);
            // Status header views, filled at the end of this method once the status string is
            // known.
            statusImage = (ImageView) findViewById(R.id.thumb);
            statusText = (TextView) findViewById(R.id.kyc_status);
            reasonText = (TextView) findViewById(R.id.kyc_reason);

            firstNameLayout = (TextInputLayout) findViewById(R.id.input_layout_firstname);
            firstNameField = (EditText) findViewById(R.id.input_firstname);
            // Name, outlet, pincode, district, city and state are filled from the session here and
            // stay editable unless a status branch below locks them.
            firstNameField.setText(appSession.getFirstName());

            middleNameLayout = (TextInputLayout) findViewById(R.id.input_layout_middlename);
            middleNameField = (EditText) findViewById(R.id.input_middlename);
            middleNameField.setText(appSession.getMiddleName());

            lastNameLayout = (TextInputLayout) findViewById(R.id.input_layout_lastname);
            lastNameField = (EditText) findViewById(R.id.input_lastname);
            lastNameField.setText(appSession.getLastName());

            outletNameLayout = (TextInputLayout) findViewById(R.id.input_layout_outletname);
            outletNameField = (EditText) findViewById(R.id.input_outletname);
            outletNameField.setText(appSession.getOutletName());

            dobLayout = (TextInputLayout) findViewById(R.id.input_layout_dob);
            dobField = (EditText) findViewById(R.id.input_dob);

            // The birth date can only be set through the calendar button: the field is disabled
            // and unfocusable from the start, and showDatePicker writes into it.
            dobField.setText(appSession.getDob());
            dobField.setFocusable(false);
            dobField.setEnabled(false);
            // Seeds the picker's starting date with today. month is Calendar.MONTH, which is
            // zero-based, matching what DatePickerDialog takes.
            calendar = Calendar.getInstance();
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);

            pincodeLayout = (TextInputLayout) findViewById(R.id.input_layout_pincode);
            pincodeField = (EditText) findViewById(R.id.input_pincode);

            pincodeField.setText(appSession.getPincode());

            addressLayout = (TextInputLayout) findViewById(R.id.input_layout_address);
            addressField = (EditText) findViewById(R.id.input_address);

            addressField.setText(appSession.getAddress());
            // A non-empty stored address is locked at once, whatever the status. Disabling,
            // removing the key listener and clearing the background together make the field
            // read-only and look like plain text. An empty address stays editable.
            if (appSession.getAddress().length() > 0) {
                addressField.setFocusable(false);
                addressField.setEnabled(false);
                addressField.setCursorVisible(false);
                addressField.setKeyListener(null);
                addressField.setBackgroundColor(Color.TRANSPARENT);
            }

            districtLayout = (TextInputLayout) findViewById(R.id.input_layout_district);
            districtField = (EditText) findViewById(R.id.input_district);

            districtField.setText(appSession.getDistrict());

            cityLayout = (TextInputLayout) findViewById(R.id.input_layout_city);
            cityField = (EditText) findViewById(R.id.input_city);

            cityField.setText(appSession.getCity());

            stateLayout = (TextInputLayout) findViewById(R.id.input_layout_state);
            stateField = (EditText) findViewById(R.id.input_state);

            stateField.setText(appSession.getState());

            // Enabled decides whether the whole mobile row is visible; the field is still bound
            // and filled even when the row is hidden.
            if (appSession.getKycConfig().Mobileverify.Enabled) {
                findViewById(R.id.mobileverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.mobileverify).setVisibility(View.GONE);
            }
            mobileLayout = (TextInputLayout) findViewById(R.id.input_layout_mobile);
            mobileField = (EditText) findViewById(R.id.input_mobile);

            // The hint and the prefilled value both come from the KYC config item rather than from
            // fixed strings, so the label can change without a layout change.
            mobileLayout.setHint(appSession.getKycConfig().Mobileverify.Title);
            mobileField.setText(appSession.getKycConfig().Mobileverify.Value);
            mobileField.setSelection(mobileField.length());

            // The mobile field is locked here whatever its config says, so the number can only
            // come from the config value.
            mobileField.setFocusable(false);
            mobileField.setEnabled(false);
            mobileField.setCursorVisible(false);
            mobileField.setKeyListener(null);
            mobileField.setBackgroundColor(Color.TRANSPARENT);

            // This pattern repeats for every verification item. Verify without Isverified shows
            // the verify button and hides the verified badge. Verify with Isverified shows the
            // badge, hides the button and locks the field. Neither flag set hides both. The
            // remaining combination, Isverified without Verify, leaves both views as the layout
            // defines them.
            if (appSession.getKycConfig().Mobileverify.Verify && !appSession.getKycConfig().Mobileverify.Isverified) {
                findViewById(R.id.verify_mob).setVisibility(View.VISIBLE);
                findViewById(R.id.mob_verify).setVisibility(View.GONE);
            } else if (appSession.getKycConfig().Mobileverify.Verify && appSession.getKycConfig().Mobileverify.Isverified) {
                findViewById(R.id.verify_mob).setVisibility(View.GONE);
                findViewById(R.id.mob_verify).setVisibility(View.VISIBLE);
                mobileField.setSelection(mobileField.length());

                mobileField.setFocusable(false);
                mobileField.setEnabled(false);
                mobileField.setCursorVisible(false);
                mobileField.setKeyListener(null);
                mobileField.setBackgroundColor(Color.TRANSPARENT);
            } else if (!appSession.getKycConfig().Mobileverify.Verify && !appSession.getKycConfig().Mobileverify.Isverified) {
                findViewById(R.id.verify_mob).setVisibility(View.GONE);
                findViewById(R.id.mob_verify).setVisibility(View.GONE);
            }


            // Email row visibility follows Emailidverify.Enabled; the field below is filled from
            // the config even when the row is hidden.
            if (appSession.getKycConfig().Emailidverify.Enabled) {
                findViewById(R.id.emailverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.emailverify).setVisibility(View.GONE);
            }
            emailLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
            emailField = (EditText) findViewById(R.id.input_email);

            emailLayout.setHint(appSession.getKycConfig().Emailidverify.Title);
            emailField.setText(appSession.getKycConfig().Emailidverify.Value);

            // Same verify/badge rules as the mobile row. A verified email is locked so it cannot
            // drift from what was verified.
            if (appSession.getKycConfig().Emailidverify.Verify && !appSession.getKycConfig().Emailidverify.Isverified) {
                findViewById(R.id.verify_email).setVisibility(View.VISIBLE);
                findViewById(R.id.email_verify).setVisibility(View.GONE);
            } else if (appSession.getKycConfig().Emailidverify.Verify && appSession.getKycConfig().Emailidverify.Isverified) {
                findViewById(R.id.verify_email).setVisibility(View.GONE);
                findViewById(R.id.email_verify).setVisibility(View.VISIBLE);
                emailField.setSelection(emailField.length());

                emailField.setFocusable(false);
                emailField.setEnabled(false);
                emailField.setCursorVisible(false);
                emailField.setKeyListener(null);
                emailField.setBackgroundColor(Color.TRANSPARENT);
            } else if (!appSession.getKycConfig().Emailidverify.Verify && !appSession.getKycConfig().Emailidverify.Isverified) {
                findViewById(R.id.verify_email).setVisibility(View.GONE);
                findViewById(R.id.email_verify).setVisibility(View.GONE);
            }


            // Aadhaar row visibility follows Aadhaarverify.Enabled.
            if (appSession.getKycConfig().Aadhaarverify.Enabled) {
                findViewById(R.id.aadhaarverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.aadhaarverify).setVisibility(View.GONE);
            }
            aadhaarLayout = (TextInputLayout) findViewById(R.id.input_layout_aadhaar);
            aadhaarField = (EditText) findViewById(R.id.input_aadhaarnumber);

            aadhaarLayout.setHint(appSession.getKycConfig().Aadhaarverify.Title);
            aadhaarField.setText(appSession.getKycConfig().Aadhaarverify.Value);

            // Verified Aadhaar numbers are locked. Unverified ones stay editable and are
            // re-checked on every keystroke by the KycFieldWatcher attached later.
            if (appSession.getKycConfig().Aadhaarverify.Verify && !appSession.getKycConfig().Aadhaarverify.Isverified) {
                findViewById(R.id.verify_aadhaar).setVisibility(View.VISIBLE);
                findViewById(R.id.aadhaar_verify).setVisibility(View.GONE);
            } else if (appSession.getKycConfig().Aadhaarverify.Verify && appSession.getKycConfig().Aadhaarverify.Isverified) {
                findViewById(R.id.verify_aadhaar).setVisibility(View.GONE);
                findViewById(R.id.aadhaar_verify).setVisibility(View.VISIBLE);
                aadhaarField.setSelection(aadhaarField.length());

                aadhaarField.setFocusable(false);
                aadhaarField.setEnabled(false);
                aadhaarField.setCursorVisible(false);
                aadhaarField.setKeyListener(null);
                aadhaarField.setBackgroundColor(Color.TRANSPARENT);
            } else if (!appSession.getKycConfig().Aadhaarverify.Verify && !appSession.getKycConfig().Aadhaarverify.Isverified) {
                findViewById(R.id.verify_aadhaar).setVisibility(View.GONE);
                findViewById(R.id.aadhaar_verify).setVisibility(View.GONE);
            }

            // PAN row visibility follows Pancardverify.Enabled.
            if (appSession.getKycConfig().Pancardverify.Enabled) {
                findViewById(R.id.panverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.panverify).setVisibility(View.GONE);
            }
            panLayout = (TextInputLayout) findViewById(R.id.input_layout_pan);
            panField = (EditText) findViewById(R.id.input_pan);

            panLayout.setHint(appSession.getKycConfig().Pancardverify.Title);
            panField.setText(appSession.getKycConfig().Pancardverify.Value);

            // Same verify/badge rules as above. A verified PAN is locked; otherwise it stays
            // editable and is watched while typing.
            if (appSession.getKycConfig().Pancardverify.Verify && !appSession.getKycConfig().Pancardverify.Isverified) {
                findViewById(R.id.verify_pan).setVisibility(View.VISIBLE);
                findViewById(R.id.pan_verify).setVisibility(View.GONE);
            } else if (appSession.getKycConfig().Pancardverify.Verify && appSession.getKycConfig().Pancardverify.Isverified) {
                findViewById(R.id.verify_pan).setVisibility(View.GONE);
                findViewById(R.id.pan_verify).setVisibility(View.VISIBLE);
                panField.setSelection(panField.length());

                panField.setFocusable(false);
                panField.setEnabled(false);
                panField.setCursorVisible(false);
                panField.setKeyListener(null);
                panField.setBackgroundColor(Color.TRANSPARENT);
            } else if (!appSession.getKycConfig().Pancardverify.Verify && !appSession.getKycConfig().Pancardverify.Isverified) {
                findViewById(R.id.verify_pan).setVisibility(View.GONE);
                findViewById(R.id.pan_verify).setVisibility(View.GONE);
            }

            // The GST row is hidden here whatever Gstinverify.Enabled says. Its field is still
            // bound and filled, and its value is still included in the upload.
            findViewById(R.id.gstverify).setVisibility(View.GONE);
            gstLayout = (TextInputLayout) findViewById(R.id.input_layout_gst);
            gstField = (EditText) findViewById(R.id.input_gst);

            gstLayout.setHint(appSession.getKycConfig().Gstinverify.Title);
            gstField.setText(appSession.getKycConfig().Gstinverify.Value);

            if (appSession.getKycConfig().Gstinverify.Verify && !appSession.getKycConfig().Gstinverify.Isverified) {
                findViewById(R.id.verify_gst).setVisibility(View.VISIBLE);
                findViewById(R.id.gst_verify).setVisibility(View.GONE);
            } else if (appSession.getKycConfig().Gstinverify.Verify && appSession.getKycConfig().Gstinverify.Isverified) {
                findViewById(R.id.verify_gst).setVisibility(View.GONE);
                findViewById(R.id.gst_verify).setVisibility(View.VISIBLE);
                gstField.setSelection(gstField.length());

                gstField.setFocusable(false);
                gstField.setEnabled(false);
                gstField.setCursorVisible(false);
                gstField.setKeyListener(null);
                gstField.setBackgroundColor(Color.TRANSPARENT);
            } else if (!appSession.getKycConfig().Gstinverify.Verify && !appSession.getKycConfig().Gstinverify.Isverified) {
                findViewById(R.id.verify_gst).setVisibility(View.GONE);
                findViewById(R.id.gst_verify).setVisibility(View.GONE);
            }

            // One flag controls two rows: the bank account container and the separate IFSC row are
            // shown or hidden together.
            if (appSession.getKycConfig().Bankacverify.Enabled) {
                findViewById(R.id.bankverify).setVisibility(View.VISIBLE);
                findViewById(R.id.bank_ifsc).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.bankverify).setVisibility(View.GONE);
                findViewById(R.id.bank_ifsc).setVisibility(View.GONE);
            }
            bankAccountLayout = (TextInputLayout) findViewById(R.id.input_layout_bank);
            bankAccountField = (EditText) findViewById(R.id.input_bank);

            bankAccountLayout.setHint(appSession.getKycConfig().Bankacverify.Title);
            // The bank item stores its account in Number and its code in Ifsc rather than in the
            // Value field the other items use.
            bankAccountField.setText(appSession.getKycConfig().Bankacverify.Number);

            ifscLayout = (TextInputLayout) findViewById(R.id.input_layout_ifsc);
            ifscField = (EditText) findViewById(R.id.input_ifsc);

            ifscField.setText(appSession.getKycConfig().Bankacverify.Ifsc);

            // Both the account number and the IFSC field are locked once the bank item is
            // verified, because they were verified as a pair in one request.
            if (appSession.getKycConfig().Bankacverify.Verify && !appSession.getKycConfig().Bankacverify.Isverified) {
                findViewById(R.id.verify_bank).setVisibility(View.VISIBLE);
                findViewById(R.id.bank_verify).setVisibility(View.GONE);
            } else if (appSession.getKycConfig().Bankacverify.Verify && appSession.getKycConfig().Bankacverify.Isverified) {
                findViewById(R.id.verify_bank).setVisibility(View.GONE);
                findViewById(R.id.bank_verify).setVisibility(View.VISIBLE);

                bankAccountField.setSelection(bankAccountField.length());

                bankAccountField.setFocusable(false);
                bankAccountField.setEnabled(false);
                bankAccountField.setCursorVisible(false);
                bankAccountField.setKeyListener(null);
                bankAccountField.setBackgroundColor(Color.TRANSPARENT);

                ifscField.setSelection(ifscField.length());

                ifscField.setFocusable(false);
                ifscField.setEnabled(false);
                ifscField.setCursorVisible(false);
                ifscField.setKeyListener(null);
                ifscField.setBackgroundColor(Color.TRANSPARENT);
            } else if (!appSession.getKycConfig().Bankacverify.Verify && !appSession.getKycConfig().Bankacverify.Isverified) {
                findViewById(R.id.verify_bank).setVisibility(View.GONE);
                findViewById(R.id.bank_verify).setVisibility(View.GONE);
            }

            // Voter ID row visibility follows Voteridverify.Enabled.
            if (appSession.getKycConfig().Voteridverify.Enabled) {
                findViewById(R.id.voterverify).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.voterverify).setVisibility(View.GONE);
            }
            voterIdLayout = (TextInputLayout) findViewById(R.id.input_layout_voter);
            voterIdField = (EditText) findViewById(R.id.input_voter);

            voterIdLayout.setHint(appSession.getKycConfig().Voteridverify.Title);
            voterIdField.setText(appSession.getKycConfig().Voteridverify.Value);

            // Same verify/badge rules as the other items; a verified voter ID is locked.
            if (appSession.getKycConfig().Voteridverify.Verify && !appSession.getKycConfig().Voteridverify.Isverified) {
                findViewById(R.id.verify_voter).setVisibility(View.VISIBLE);
                findViewById(R.id.voter_verify).setVisibility(View.GONE);
            } else if (appSession.getKycConfig().Voteridverify.Verify && appSession.getKycConfig().Voteridverify.Isverified) {
                findViewById(R.id.verify_voter).setVisibility(View.GONE);
                findViewById(R.id.voter_verify).setVisibility(View.VISIBLE);

                voterIdField.setSelection(voterIdField.length());

                voterIdField.setFocusable(false);
                voterIdField.setEnabled(false);
                voterIdField.setCursorVisible(false);
                voterIdField.setKeyListener(null);
                voterIdField.setBackgroundColor(Color.TRANSPARENT);
            } else if (!appSession.getKycConfig().Voteridverify.Verify && !appSession.getKycConfig().Voteridverify.Isverified) {
                findViewById(R.id.verify_voter).setVisibility(View.GONE);
                findViewById(R.id.voter_verify).setVisibility(View.GONE);
            }

            // The verify buttons share this activity's onClick. Each one maps to its own request
            // type code in sendVerificationRequest.
            findViewById(R.id.verify_mob).setOnClickListener(this);
            findViewById(R.id.verify_email).setOnClickListener(this);
            findViewById(R.id.verify_aadhaar).setOnClickListener(this);
            findViewById(R.id.verify_pan).setOnClickListener(this);
            findViewById(R.id.verify_gst).setOnClickListener(this);
            findViewById(R.id.verify_bank).setOnClickListener(this);
            findViewById(R.id.verify_voter).setOnClickListener(this);

            // Preview image views for the eight document slots. Pictures are shown in them after a
            // pick or after loading a stored document.
            aadhaarFrontImage = (ImageView) findViewById(R.id.aadhaar_front_img);
            aadhaarBackImage = (ImageView) findViewById(R.id.aadhaar_back_img);
            profileImage = (ImageView) findViewById(R.id.profile_img);
            panImage = (ImageView) findViewById(R.id.pan_img);

            shopImage = (ImageView) findViewById(R.id.shop_img);
            gstImage = (ImageView) findViewById(R.id.gst_img);
            bankPassbookImage = (ImageView) findViewById(R.id.bankpassbook_img);
            passportImage = (ImageView) findViewById(R.id.passport_img);

            // Camera overlay icons, one per slot, in the same order as the previews; a stored PDF
            // replaces the icon with a PDF icon.
            aadhaarFrontCamera = (ImageView) findViewById(R.id.camera1);
            aadhaarBackCamera = (ImageView) findViewById(R.id.camera2);
            profileCamera = (ImageView) findViewById(R.id.camera3);
            panCamera = (ImageView) findViewById(R.id.camera4);

            shopCamera = (ImageView) findViewById(R.id.camera5);
            gstCamera = (ImageView) findViewById(R.id.camera6);
            bankPassbookCamera = (ImageView) findViewById(R.id.camera7);
            passportCamera = (ImageView) findViewById(R.id.camera8);

            // Captions under the tiles. The two Aadhaar captions are looked up again just below,
            // where their text is set.
            aadhaarFrontLabel = (TextView) findViewById(R.id.text1);
            aadhaarBackLabel = (TextView) findViewById(R.id.text2);
            profileLabel = (TextView) findViewById(R.id.text3);
            panLabel = (TextView) findViewById(R.id.text4);

            shopLabel = (TextView) findViewById(R.id.text5);
            gstLabel = (TextView) findViewById(R.id.text6);
            bankPassbookLabel = (TextView) findViewById(R.id.text7);
            passportLabel = (TextView) findViewById(R.id.text8);

            // Tapping a whole tile opens the picker. onClick maps each tile to a request code from
            // 101 to 108, and onActivityResult uses the same codes to know which slot the result
            // is for.
            findViewById(R.id.aadhaar_front_click).setOnClickListener(this);
            findViewById(R.id.aadhaar_back_click).setOnClickListener(this);
            findViewById(R.id.profile_click).setOnClickListener(this);
            findViewById(R.id.pan_click).setOnClickListener(this);

            findViewById(R.id.shop_click).setOnClickListener(this);
            findViewById(R.id.gst_click).setOnClickListener(this);
            findViewById(R.id.bankpassbook_click).setOnClickListener(this);
            findViewById(R.id.passport_click).setOnClickListener(this);

            // Each document tile is shown only when the session marks that document as required.
            // Only the two Aadhaar tiles also take their caption text from the session.
            aadhaarFrontLabel = (TextView) findViewById(R.id.text1);
            if (appSession.isAadhaarFrontRequired()) {
                findViewById(R.id.aadhaar_front_click).setVisibility(View.VISIBLE);
                aadhaarFrontLabel.setText(appSession.getAadhaarFrontLabel());
            } else {
                findViewById(R.id.aadhaar_front_click).setVisibility(View.GONE);
            }
            aadhaarBackLabel = (TextView) findViewById(R.id.text2);
            if (appSession.isAadhaarBackRequired()) {
                findViewById(R.id.aadhaar_back_click).setVisibility(View.VISIBLE);
                aadhaarBackLabel.setText(appSession.getAadhaarBackLabel());
            } else {
                findViewById(R.id.aadhaar_back_click).setVisibility(View.GONE);
            }
            // Profile photo tile visibility follows the session flag.
            if (appSession.isProfileRequired()) {
                findViewById(R.id.profile_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.profile_click).setVisibility(View.GONE);
            }

            // PAN card image tile visibility follows the session flag.
            if (appSession.isPanRequired()) {
                findViewById(R.id.pan_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.pan_click).setVisibility(View.GONE);
            }

            // The shop, GST, passbook and passport tiles follow their own session flags in the
            // same way.
            if (appSession.isShopRequired()) {
                findViewById(R.id.shop_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.shop_click).setVisibility(View.GONE);
            }
            if (appSession.isGstRequired()) {
                findViewById(R.id.gst_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.gst_click).setVisibility(View.GONE);
            }
            if (appSession.isBankPassbookRequired()) {
                findViewById(R.id.bankpassbook_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.bankpassbook_click).setVisibility(View.GONE);
            }
            if (appSession.isPassportRequired()) {
                findViewById(R.id.passport_click).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.passport_click).setVisibility(View.GONE);
            }

            // The upload button keeps its visibility from the layout here; the status branches
            // below set it.
            findViewById(R.id.btn_upload).setOnClickListener(this);

            // The calendar button only opens the picker for REQUIRED and REJECTED statuses;
            // onClick checks this.
            findViewById(R.id.calender).setOnClickListener(this);
            // The watchers are attached after the first fill, so the prefill above does not
            // trigger them. The status branches below call setText on these fields again, so those
            // calls do run the Aadhaar and PAN checks.
            aadhaarField.addTextChangedListener(new KycFieldWatcher(aadhaarField));
            panField.addTextChangedListener(new KycFieldWatcher(panField));

            // REQUIRED leaves every field as filled above, editable except the items already
            // locked, and shows the upload button. Statuses other than the four handled here
            // change neither the header nor the upload button.
            if (appSession.getKycStatus().equals("REQUIRED")) {
                statusImage.setImageResource(R.drawable.ic_fingerprint_black);
                statusText.setText(context.getResources().getString(R.string.your_kyc) + " " + appSession.getKycStatus());
                reasonText.setText(appSession.getKycReason());
                findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);
            } else if (appSession.getKycStatus().equals("SCREENING")) {
                statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_fingerprint_orange));
                statusText.setText(context.getResources().getString(R.string.your_kyc) + " " + appSession.getKycStatus());
                statusText.setTextColor(Color.parseColor("#FF9900"));
                reasonText.setText(appSession.getKycReason());

                // Each field goes through the same steps. It is refilled, the cursor moves to the
                // end, and it is made unfocusable, disabled and free of a key listener, with a
                // transparent background, so it cannot be edited and reads like plain text.
                firstNameField.setText(appSession.getFirstName());
                firstNameField.setSelection(firstNameField.length());
                firstNameField.setFocusable(false);
                firstNameField.setEnabled(false);
                firstNameField.setCursorVisible(false);
                firstNameField.setKeyListener(null);
                firstNameField.setBackgroundColor(Color.TRANSPARENT);

                middleNameField.setText(appSession.getMiddleName());
                middleNameField.setSelection(middleNameField.length());
                middleNameField.setFocusable(false);
                middleNameField.setEnabled(false);
                middleNameField.setCursorVisible(false);
                middleNameField.setKeyListener(null);
                middleNameField.setBackgroundColor(Color.TRANSPARENT);

                lastNameField.setText(appSession.getLastName());
                lastNameField.setSelection(lastNameField.length());
                lastNameField.setFocusable(false);
                lastNameField.setEnabled(false);
                lastNameField.setCursorVisible(false);
                lastNameField.setKeyListener(null);
                lastNameField.setBackgroundColor(Color.TRANSPARENT);

                outletNameField.setText(appSession.getOutletName());
                outletNameField.setSelection(outletNameField.length());
                outletNameField.setFocusable(false);
                outletNameField.setEnabled(false);
                outletNameField.setCursorVisible(false);
                outletNameField.setKeyListener(null);
                outletNameField.setBackgroundColor(Color.TRANSPARENT);

                dobField.setText(appSession.getDob());
                dobField.setSelection(dobField.length());
                dobField.setFocusable(false);
                dobField.setEnabled(false);
                dobField.setCursorVisible(false);
                dobField.setKeyListener(null);
                dobField.setBackgroundColor(Color.TRANSPARENT);

                pincodeField.setText(appSession.getPincode());
                pincodeField.setSelection(pincodeField.length());
                pincodeField.setFocusable(false);
                pincodeField.setEnabled(false);
                pincodeField.setCursorVisible(false);
                pincodeField.setKeyListener(null);
                pincodeField.setBackgroundColor(Color.TRANSPARENT);

                addressField.setText(appSession.getAddress());
                addressField.setSelection(addressField.length());
                addressField.setFocusable(false);
                addressField.setEnabled(false);
                addressField.setCursorVisible(false);
                addressField.setKeyListener(null);
                addressField.setBackgroundColor(Color.TRANSPARENT);

                districtField.setText(appSession.getDistrict());
                districtField.setSelection(districtField.length());
                districtField.setFocusable(false);
                districtField.setEnabled(false);
                districtField.setCursorVisible(false);
                districtField.setKeyListener(null);
                districtField.setBackgroundColor(Color.TRANSPARENT);

                cityField.setText(appSession.getCity());
                cityField.setSelection(cityField.length());
                cityField.setFocusable(false);
                cityField.setEnabled(false);
                cityField.setCursorVisible(false);
                cityField.setKeyListener(null);
                cityField.setBackgroundColor(Color.TRANSPARENT);

                stateField.setText(appSession.getState());
                stateField.setSelection(stateField.length());
                stateField.setFocusable(false);
                stateField.setEnabled(false);
                stateField.setCursorVisible(false);
                stateField.setKeyListener(null);
                stateField.setBackgroundColor(Color.TRANSPARENT);

                emailField.setText(appSession.getKycConfig().Emailidverify.Value);
                emailField.setSelection(emailField.length());
                emailField.setFocusable(false);
                emailField.setEnabled(false);
                emailField.setCursorVisible(false);
                emailField.setKeyListener(null);
                emailField.setBackgroundColor(Color.TRANSPARENT);

                aadhaarField.setText(appSession.getKycConfig().Aadhaarverify.Value);
                aadhaarField.setSelection(aadhaarField.length());
                aadhaarField.setFocusable(false);
                aadhaarField.setEnabled(false);
                aadhaarField.setCursorVisible(false);
                aadhaarField.setKeyListener(null);
                aadhaarField.setBackgroundColor(Color.TRANSPARENT);

                panField.setText(appSession.getKycConfig().Pancardverify.Value);

                panField.setFocusable(false);
                panField.setEnabled(false);
                panField.setCursorVisible(false);
                panField.setKeyListener(null);
                panField.setBackgroundColor(Color.TRANSPARENT);

                gstField.setText(appSession.getKycConfig().Gstinverify.Value);

                gstField.setFocusable(false);
                gstField.setEnabled(false);
                gstField.setCursorVisible(false);
                gstField.setKeyListener(null);
                gstField.setBackgroundColor(Color.TRANSPARENT);

                // Each stored path is appended to the image base URL, and the text after the last
                // dot is treated as the extension: ".../front.pdf" gives "pdf". With no dot,
                // lastIndexOf returns -1, the substring starts at 0 and the whole URL is compared,
                // so the image path is taken. The comparison is case-sensitive, so ".PDF" also
                // loads as an image. An empty path leaves the slot as the layout draws it.
                if (appSession.getKycConfig().getAadhaarfilepathfront().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getAadhaarfilepathfront();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    // A PDF cannot be drawn in the image view. The slot shows a PDF icon and the
                    // "view PDF" caption instead, and tapping the preview hands the URL to any app
                    // that handles ACTION_VIEW.
                    if (ext.equals("pdf")) {
                        aadhaarFrontCamera.setImageResource(R.drawable.ic_pdf);
                        aadhaarFrontLabel.setText(getResources().getString(R.string.view_pdf));
                        aadhaarFrontImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        // For images, the tile is made non-clickable so the picker cannot replace
                        // it, the overlay is hidden, and Picasso loads the stored image into the
                        // preview asynchronously.
                        findViewById(R.id.aadhaar_front_click).setClickable(false);
                        findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(aadhaarFrontImage);
                    }
                }

                if (appSession.getKycConfig().getAadhaarfilepathback().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getAadhaarfilepathback();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        aadhaarBackCamera.setImageResource(R.drawable.ic_pdf);
                        aadhaarBackLabel.setText(getResources().getString(R.string.view_pdf));
                        aadhaarBackImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_back_click).setClickable(false);
                        findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(aadhaarBackImage);
                    }
                }

                if (appSession.getKycConfig().getProfilepicturepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getProfilepicturepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        profileCamera.setImageResource(R.drawable.ic_pdf);
                        profileLabel.setText(getResources().getString(R.string.view_pdf));
                        profileImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.profile_click).setClickable(false);
                        findViewById(R.id.profile_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(profileImage);
                    }
                }

                if (appSession.getKycConfig().getPancardfilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getPancardfilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        panCamera.setImageResource(R.drawable.ic_pdf);
                        panLabel.setText(getResources().getString(R.string.view_pdf));
                        panImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.pan_click).setClickable(false);
                        findViewById(R.id.pan_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(panImage);
                    }
                }

                if (appSession.getKycConfig().getShoppicturepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getShoppicturepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        shopCamera.setImageResource(R.drawable.ic_pdf);
                        shopLabel.setText(getResources().getString(R.string.view_pdf));
                        shopImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.shop_click).setClickable(false);
                        findViewById(R.id.shop_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(shopImage);
                    }

                }

                if (appSession.getKycConfig().getGstfilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getGstfilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        gstCamera.setImageResource(R.drawable.ic_pdf);
                        gstLabel.setText(getResources().getString(R.string.view_pdf));
                        gstImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.gst_click).setClickable(false);
                        findViewById(R.id.gst_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(gstImage);
                    }
                }

                if (appSession.getKycConfig().getBankpassbookfilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getBankpassbookfilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        bankPassbookCamera.setImageResource(R.drawable.ic_pdf);
                        bankPassbookLabel.setText(getResources().getString(R.string.view_pdf));
                        bankPassbookImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.bankpassbook_click).setClickable(false);
                        findViewById(R.id.bankpassbook_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(bankPassbookImage);
                    }
                }

                if (appSession.getKycConfig().getPassportphotofilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getPassportphotofilepath();

                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        passportCamera.setImageResource(R.drawable.ic_pdf);
                        passportLabel.setText(getResources().getString(R.string.view_pdf));
                        passportImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.passport_click).setClickable(false);
                        findViewById(R.id.passport_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(passportImage);
                    }
                }

                // INVISIBLE rather than GONE keeps the button's space in the layout while stopping
                // submission.
                findViewById(R.id.btn_upload).setVisibility(View.INVISIBLE);

            } else if (appSession.getKycStatus().equals("REJECTED")) {
                statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_fingerprint_red));
                statusText.setText(context.getResources().getString(R.string.your_kyc) + " " + appSession.getKycStatus());
                statusText.setTextColor(Color.parseColor(AppConfig.COLOR_REJECTED));
                reasonText.setText(appSession.getKycReason());
                // In this branch only the cursor is hidden and moved to the end; focusability, key
                // listeners and backgrounds are left as they were, so the fields stay editable.
                firstNameField.setText(appSession.getFirstName());
                firstNameField.setSelection(firstNameField.length());
                firstNameField.setCursorVisible(false);

                middleNameField.setText(appSession.getMiddleName());
                middleNameField.setSelection(middleNameField.length());
                middleNameField.setCursorVisible(false);

                lastNameField.setText(appSession.getLastName());
                lastNameField.setSelection(lastNameField.length());
                lastNameField.setCursorVisible(false);

                outletNameField.setText(appSession.getOutletName());
                outletNameField.setSelection(outletNameField.length());
                outletNameField.setCursorVisible(false);

                dobField.setText(appSession.getDob());
                dobField.setSelection(dobField.length());
                dobField.setCursorVisible(false);

                pincodeField.setText(appSession.getPincode());
                pincodeField.setSelection(pincodeField.length());
                pincodeField.setCursorVisible(false);

                addressField.setText(appSession.getAddress());
                addressField.setSelection(addressField.length());
                addressField.setCursorVisible(false);

                cityField.setText(appSession.getCity());
                cityField.setSelection(cityField.length());
                cityField.setCursorVisible(false);

                stateField.setText(appSession.getState());
                stateField.setSelection(stateField.length());
                stateField.setCursorVisible(false);

                emailField.setText(appSession.getKycConfig().Emailidverify.Value);
                emailField.setSelection(emailField.length());
                emailField.setCursorVisible(false);

                aadhaarField.setText(appSession.getKycConfig().Aadhaarverify.Value);
                aadhaarField.setSelection(aadhaarField.length());
                aadhaarField.setCursorVisible(false);

                districtField.setText(appSession.getDistrict());
                districtField.setSelection(districtField.length());
                districtField.setCursorVisible(false);

                panField.setText(appSession.getKycConfig().Pancardverify.Value);
                panField.setSelection(panField.length());
                panField.setCursorVisible(false);

                gstField.setText(appSession.getKycConfig().Gstinverify.Value);
                gstField.setSelection(gstField.length());
                gstField.setCursorVisible(false);

                // Stored documents are shown as in SCREENING, except that the tiles are not made
                // non-clickable, so each slot can be re-picked and the new image replaces the
                // stored one in the upload.
                if (appSession.getKycConfig().getAadhaarfilepathfront().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getAadhaarfilepathfront();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        aadhaarFrontCamera.setImageResource(R.drawable.ic_pdf);
                        aadhaarFrontLabel.setText(getResources().getString(R.string.view_pdf));
                        aadhaarFrontImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(aadhaarFrontImage);
                    }
                }

                if (appSession.getKycConfig().getAadhaarfilepathback().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getAadhaarfilepathback();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        aadhaarBackCamera.setImageResource(R.drawable.ic_pdf);
                        aadhaarBackLabel.setText(getResources().getString(R.string.view_pdf));
                        aadhaarBackImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(aadhaarBackImage);
                    }
                }

                if (appSession.getKycConfig().getProfilepicturepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getProfilepicturepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);

                    if (ext.equals("pdf")) {
                        profileCamera.setImageResource(R.drawable.ic_pdf);
                        profileLabel.setText(getResources().getString(R.string.view_pdf));
                        profileImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.profile_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(profileImage);
                    }
                }

                if (appSession.getKycConfig().getPancardfilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getPancardfilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);

                    if (ext.equals("pdf")) {
                        panCamera.setImageResource(R.drawable.ic_pdf);
                        panLabel.setText(getResources().getString(R.string.view_pdf));
                        panImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.pan_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(panImage);
                    }
                }

                if (appSession.getKycConfig().getShoppicturepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getShoppicturepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);

                    if (ext.equals("pdf")) {
                        shopCamera.setImageResource(R.drawable.ic_pdf);
                        shopLabel.setText(getResources().getString(R.string.view_pdf));
                        shopImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.shop_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(shopImage);
                    }
                }

                if (appSession.getKycConfig().getGstfilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getGstfilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);

                    if (ext.equals("pdf")) {
                        gstCamera.setImageResource(R.drawable.ic_pdf);
                        gstLabel.setText(getResources().getString(R.string.view_pdf));
                        gstImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.gst_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(gstImage);
                    }
                }

                if (appSession.getKycConfig().getBankpassbookfilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getBankpassbookfilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        bankPassbookCamera.setImageResource(R.drawable.ic_pdf);
                        bankPassbookLabel.setText(getResources().getString(R.string.view_pdf));
                        bankPassbookImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.bankpassbook_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(bankPassbookImage);
                    }
                }

                if (appSession.getKycConfig().getPassportphotofilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getPassportphotofilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);

                    if (ext.equals("pdf")) {
                        passportCamera.setImageResource(R.drawable.ic_pdf);
                        passportLabel.setText(getResources().getString(R.string.view_pdf));
                        passportImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.passport_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(passportImage);
                    }
                }

                // Unlike SCREENING and APPROVED, the upload button stays visible so the corrected
                // form can be resubmitted.
                findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);

            } else if (appSession.getKycStatus().equals("APPROVED")) {
                statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_fingerprint_green));
                statusText.setText(context.getResources().getString(R.string.your_kyc) + " " + appSession.getKycStatus());
                statusText.setTextColor(Color.parseColor(AppConfig.COLOR_APPROVED));
                reasonText.setText(appSession.getKycReason());
                firstNameField.setText(appSession.getFirstName());
                firstNameField.setFocusable(false);
                firstNameField.setEnabled(false);
                firstNameField.setCursorVisible(false);
                firstNameField.setKeyListener(null);
                firstNameField.setBackgroundColor(Color.TRANSPARENT);

                middleNameField.setText(appSession.getMiddleName());
                middleNameField.setSelection(middleNameField.length());
                middleNameField.setFocusable(false);
                middleNameField.setEnabled(false);
                middleNameField.setCursorVisible(false);
                middleNameField.setKeyListener(null);
                middleNameField.setBackgroundColor(Color.TRANSPARENT);

                lastNameField.setText(appSession.getLastName());
                lastNameField.setSelection(lastNameField.length());
                lastNameField.setFocusable(false);
                lastNameField.setEnabled(false);
                lastNameField.setCursorVisible(false);
                lastNameField.setKeyListener(null);
                lastNameField.setBackgroundColor(Color.TRANSPARENT);

                outletNameField.setText(appSession.getOutletName());
                outletNameField.setFocusable(false);
                outletNameField.setEnabled(false);
                outletNameField.setCursorVisible(false);
                outletNameField.setKeyListener(null);
                outletNameField.setBackgroundColor(Color.TRANSPARENT);

                dobField.setText(appSession.getDob());
                dobField.setFocusable(false);
                dobField.setEnabled(false);
                dobField.setCursorVisible(false);
                dobField.setKeyListener(null);
                dobField.setBackgroundColor(Color.TRANSPARENT);

                pincodeField.setText(appSession.getPincode());
                pincodeField.setFocusable(false);
                pincodeField.setEnabled(false);
                pincodeField.setCursorVisible(false);
                pincodeField.setKeyListener(null);
                pincodeField.setBackgroundColor(Color.TRANSPARENT);

                addressField.setText(appSession.getAddress());
                addressField.setFocusable(false);
                addressField.setEnabled(false);
                addressField.setCursorVisible(false);
                addressField.setKeyListener(null);
                addressField.setBackgroundColor(Color.TRANSPARENT);

                districtField.setText(appSession.getDistrict());
                districtField.setSelection(districtField.length());
                districtField.setFocusable(false);
                districtField.setEnabled(false);
                districtField.setCursorVisible(false);
                districtField.setKeyListener(null);
                districtField.setBackgroundColor(Color.TRANSPARENT);


                cityField.setText(appSession.getCity());
                cityField.setFocusable(false);
                cityField.setEnabled(false);
                cityField.setCursorVisible(false);
                cityField.setKeyListener(null);
                cityField.setBackgroundColor(Color.TRANSPARENT);

                stateField.setText(appSession.getState());
                stateField.setFocusable(false);
                stateField.setEnabled(false);
                stateField.setCursorVisible(false);
                stateField.setKeyListener(null);
                stateField.setBackgroundColor(Color.TRANSPARENT);

                emailField.setText(appSession.getKycConfig().Emailidverify.Value);
                emailField.setFocusable(false);
                emailField.setEnabled(false);
                emailField.setCursorVisible(false);
                emailField.setKeyListener(null);
                emailField.setBackgroundColor(Color.TRANSPARENT);

                aadhaarField.setText(appSession.getKycConfig().Aadhaarverify.Value);
                aadhaarField.setFocusable(false);
                aadhaarField.setEnabled(false);
                aadhaarField.setCursorVisible(false);
                aadhaarField.setKeyListener(null);
                aadhaarField.setBackgroundColor(Color.TRANSPARENT);

                panField.setText(appSession.getKycConfig().Pancardverify.Value);
                panField.setFocusable(false);
                panField.setEnabled(false);
                panField.setCursorVisible(false);
                panField.setKeyListener(null);
                panField.setBackgroundColor(Color.TRANSPARENT);

                gstField.setText(appSession.getKycConfig().Gstinverify.Value);
                gstField.setFocusable(false);
                gstField.setEnabled(false);
                gstField.setCursorVisible(false);
                gstField.setKeyListener(null);
                gstField.setBackgroundColor(Color.TRANSPARENT);

                // Document slots are shown with the same rules as in SCREENING: PDFs open
                // externally, and images are loaded with their tiles made non-clickable.
                if (appSession.getKycConfig().getAadhaarfilepathfront().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getAadhaarfilepathfront();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        aadhaarFrontCamera.setImageResource(R.drawable.ic_pdf);
                        aadhaarFrontLabel.setText(getResources().getString(R.string.view_pdf));
                        aadhaarFrontImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_front_click).setClickable(false);
                        findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(aadhaarFrontImage);
                    }
                }

                if (appSession.getKycConfig().getAadhaarfilepathback().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getAadhaarfilepathback();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        aadhaarBackCamera.setImageResource(R.drawable.ic_pdf);
                        aadhaarBackLabel.setText(getResources().getString(R.string.view_pdf));
                        aadhaarBackImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.aadhaar_back_click).setClickable(false);
                        findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(aadhaarBackImage);
                    }
                }

                if (appSession.getKycConfig().getProfilepicturepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getProfilepicturepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);


                    if (ext.equals("pdf")) {
                        profileCamera.setImageResource(R.drawable.ic_pdf);
                        profileLabel.setText(getResources().getString(R.string.view_pdf));
                        profileImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.profile_click).setClickable(false);
                        findViewById(R.id.profile_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(profileImage);
                    }

                }

                if (appSession.getKycConfig().getPancardfilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getPancardfilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);

                    if (ext.equals("pdf")) {
                        panCamera.setImageResource(R.drawable.ic_pdf);
                        panLabel.setText(getResources().getString(R.string.view_pdf));
                        panImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.pan_click).setClickable(false);
                        findViewById(R.id.pan_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(panImage);
                    }

                }


                if (appSession.getKycConfig().getShoppicturepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getShoppicturepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);

                    if (ext.equals("pdf")) {
                        shopCamera.setImageResource(R.drawable.ic_pdf);
                        shopLabel.setText(getResources().getString(R.string.view_pdf));
                        shopImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.shop_click).setClickable(false);
                        findViewById(R.id.shop_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(shopImage);
                    }
                }

                if (appSession.getKycConfig().getGstfilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getGstfilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);

                    if (ext.equals("pdf")) {
                        gstCamera.setImageResource(R.drawable.ic_pdf);
                        gstLabel.setText(getResources().getString(R.string.view_pdf));
                        gstImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.gst_click).setClickable(false);
                        findViewById(R.id.gst_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(gstImage);
                    }
                }

                if (appSession.getKycConfig().getBankpassbookfilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getBankpassbookfilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);
                    if (ext.equals("pdf")) {
                        bankPassbookCamera.setImageResource(R.drawable.ic_pdf);
                        bankPassbookLabel.setText(getResources().getString(R.string.view_pdf));
                        bankPassbookImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.bankpassbook_click).setClickable(false);
                        findViewById(R.id.bankpassbook_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(bankPassbookImage);
                    }
                }

                if (appSession.getKycConfig().getPassportphotofilepath().length() > 0) {
                    String url = appSession.getImageBaseUrl() + appSession.getKycConfig().getPassportphotofilepath();
                    String ext = url.substring(url.lastIndexOf(".") + 1);

                    if (ext.equals("pdf")) {
                        passportCamera.setImageResource(R.drawable.ic_pdf);
                        passportLabel.setText(getResources().getString(R.string.view_pdf));
                        passportImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        });
                    } else {
                        findViewById(R.id.passport_click).setClickable(false);
                        findViewById(R.id.passport_hide).setVisibility(View.GONE);
                        Picasso.get().load(url).into(passportImage);
                    }
                }

                // Hides the upload button but keeps its space, as in SCREENING.
                findViewById(R.id.btn_upload).setVisibility(View.INVISIBLE);

            }
        } catch (Exception e) {
            // All setup shares one try block, so an exception partway through is logged and the
            // remaining views keep their layout defaults.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Re-validates the Aadhaar or PAN field on every text change. It is keyed by the view id
     * passed in, so one class serves both fields. Only onTextChanged does anything; the other two
     * callbacks are required by TextWatcher.
     */
    public class KycFieldWatcher implements TextWatcher {

        public View view;

        private KycFieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any view id other than the two fields handled here falls through the switch and is
            // ignored.
            switch (view.getId()) {
                case R.id.input_aadhaarnumber:
                    try {
                        // Clearing the field removes its error instead of showing a length error
                        // while the user is retyping.
                        if (aadhaarField.getText().toString().trim().isEmpty()) {
                            aadhaarLayout.setErrorEnabled(false);
                        } else {
                            // Passes false so only format and length are checked; the "verify
                            // first" error is kept for the submit path, which passes true.
                            checkAadhaar(false);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;
                // PAN gets the same treatment: an empty field clears the error, and otherwise the
                // format check runs without requiring server verification.
                case R.id.input_pan:
                    try {
                        if (panField.getText().toString().trim().isEmpty()) {
                            panLayout.setErrorEnabled(false);
                        } else {
                            checkPan(false);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Returns true right away when the config does not mark Aadhaar as mandatory. Otherwise the
     * trimmed length must be between Minlength and Maxlength inclusive: with limits 4 and 6, a
     * 3-character entry fails the first test, 7 fails the second, and 5 passes. A length failure
     * sets the error and moves focus to the field.
     */
    public final boolean checkAadhaar(boolean isverified) {
        if (appSession.getKycConfig().Aadhaarverify.Ismandatory) {
            if (aadhaarField.getText().toString().trim().length() < appSession.getKycConfig().Aadhaarverify.Minlength) {
                aadhaarLayout.setError(getString(R.string.err_msg_kyc_aadhaar));
                focusAndShowKeyboard(aadhaarField);
                return false;
            } else if (aadhaarField.getText().toString().trim().length() > appSession.getKycConfig().Aadhaarverify.Maxlength) {
                aadhaarLayout.setError(getString(R.string.err_msg_kyc_valid_aadhaar));
                focusAndShowKeyboard(aadhaarField);
                return false;
            } else if (isverified && appSession.getKycConfig().Aadhaarverify.Verify && !appSession.getKycConfig().Aadhaarverify.Isverified) {
                aadhaarLayout.setError(getString(R.string.verify));
                return false;
            } else {
                aadhaarLayout.setErrorEnabled(false);
            }
        }
        return true;
    }


    /**
     * The same mandatory and length rules as checkAadhaar, plus a format test through
     * ValidationUtils.isValidPan that shares the "valid PAN" message with the too-long case.
     */
    public final boolean checkPan(boolean isverified) {
        if (appSession.getKycConfig().Pancardverify.Ismandatory) {
            if (panField.getText().toString().trim().length() < appSession.getKycConfig().Pancardverify.Minlength) {
                panLayout.setError(getString(R.string.err_msg_kyc_pan));
                focusAndShowKeyboard(panField);
                return false;
            } else if (panField.getText().toString().trim().length() > appSession.getKycConfig().Pancardverify.Maxlength) {
                panLayout.setError(getString(R.string.err_msg_kyc_valid_pan));
                focusAndShowKeyboard(panField);
                return false;
            } else if (!ValidationUtils.isValidPan(panField.getText().toString().trim())) {
                panLayout.setError(getString(R.string.err_msg_kyc_valid_pan));
                focusAndShowKeyboard(panField);
                return false;
            } else if (isverified && appSession.getKycConfig().Pancardverify.Verify && !appSession.getKycConfig().Pancardverify.Isverified) {
                panLayout.setError(getString(R.string.verify));
                return false;
            } else {
                panLayout.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Applies the same mandatory, length and verification rules to the bank account, with the hint
     * text as the error. It is used by the bank verify button but not by the submit chain.
     */
    public final boolean validateBankAccount(boolean isverified) {
        try {
            if (appSession.getKycConfig().Bankacverify.Ismandatory) {
                if (bankAccountField.getText().toString().trim().length() < appSession.getKycConfig().Bankacverify.Minlength) {
                    bankAccountLayout.setError(getString(R.string.hint_kyc_bank));
                    focusAndShowKeyboard(bankAccountField);
                    return false;
                } else if (bankAccountField.getText().toString().trim().length() > appSession.getKycConfig().Bankacverify.Maxlength) {
                    bankAccountLayout.setError(getString(R.string.hint_kyc_bank));
                    focusAndShowKeyboard(bankAccountField);
                    return false;
                } else if (isverified && appSession.getKycConfig().Bankacverify.Verify && !appSession.getKycConfig().Bankacverify.Isverified) {
                    bankAccountLayout.setError(getString(R.string.verify));
                    return false;
                } else {
                    bankAccountLayout.setErrorEnabled(false);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Only requires a non-empty IFSC, with no length or format rule. The bank verify button calls
     * it after the account number passes, so the IFSC error is shown only once the account is
     * acceptable.
     */
    public final boolean validateIfsc() {
        try {
            if (ifscField.getText().toString().trim().length() < 1) {
                ifscLayout.setError(getString(R.string.ifsc_code));
                focusAndShowKeyboard(ifscField);
                return false;
            } else {
                ifscLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Applies the mandatory, length and verification rules to the voter ID; this one is part of
     * the submit chain.
     */
    public final boolean validateVoterId(boolean isverified) {
        try {
            if (appSession.getKycConfig().Voteridverify.Ismandatory) {
                if (voterIdField.getText().toString().trim().length() < appSession.getKycConfig().Voteridverify.Minlength) {
                    voterIdLayout.setError(getString(R.string.hint_kyc_voter));
                    focusAndShowKeyboard(voterIdField);
                    return false;
                } else if (voterIdField.getText().toString().trim().length() > appSession.getKycConfig().Voteridverify.Maxlength) {
                    voterIdLayout.setError(getString(R.string.hint_kyc_voter));
                    focusAndShowKeyboard(voterIdField);
                    return false;
                } else if (isverified && appSession.getKycConfig().Voteridverify.Verify && !appSession.getKycConfig().Voteridverify.Isverified) {
                    voterIdLayout.setError(getString(R.string.verify));
                    return false;
                } else {
                    voterIdLayout.setErrorEnabled(false);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Requires the picked date string to be present and longer than nine characters after
     * trimming. The field is disabled, so focusAndShowKeyboard cannot focus it and the error text
     * is the only sign.
     */
    public final boolean validateDob() {
        if (dobField.getText().toString().trim().length() < 1) {
            dobLayout.setError(getString(R.string.err_msg_datedob));
            focusAndShowKeyboard(dobField);
            return false;
        } else if (dobField.getText().toString().trim().length() <= 9) {
            dobLayout.setError(getString(R.string.err_msg_datedob));
            focusAndShowKeyboard(dobField);
            return false;
        } else {
            dobLayout.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Pincode only has to be non-empty; there is no length or digit rule here.
     */
    private boolean validatePincode() {
        try {
            if (pincodeField.getText().toString().trim().length() < 1) {
                pincodeLayout.setError(getString(R.string.err_msg_pincode));
                focusAndShowKeyboard(pincodeField);
                return false;
            } else {
                pincodeLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }


    /**
     * District only has to be non-empty.
     */
    private boolean validateDistrict() {
        try {
            if (districtField.getText().toString().trim().length() < 1) {
                districtLayout.setError(getString(R.string.err_msg_district));
                focusAndShowKeyboard(districtField);
                return false;
            } else {
                districtLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Despite its name, this checks the city field, and the error uses the taluk message.
     */
    public final boolean validateTaluk() {
        try {
            if (cityField.getText().toString().trim().length() < 1) {
                cityLayout.setError(getString(R.string.err_msg_taluk));
                focusAndShowKeyboard(cityField);
                return false;
            } else {
                cityLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * State only has to be non-empty.
     */
    public final boolean validateState() {
        try {
            if (stateField.getText().toString().trim().length() < 1) {
                stateLayout.setError(getString(R.string.err_msg_state));
                focusAndShowKeyboard(stateField);
                return false;
            } else {
                stateLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Address only has to be non-empty. A locked address from the session is non-empty already, so
     * it always passes.
     */
    private boolean validateAddress() {
        try {
            if (addressField.getText().toString().trim().length() < 1) {
                addressLayout.setError(getString(R.string.err_msg_address));
                focusAndShowKeyboard(addressField);
                return false;
            } else {
                addressLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }


    /**
     * Skipped entirely unless the config marks email as mandatory. An empty or malformed address
     * is rejected without moving focus. The "verify first" error applies only on the submit path,
     * when isverified is true.
     */
    public final boolean validateEmail(boolean isverified) {
        try {
            if (appSession.getKycConfig().Emailidverify.Ismandatory) {
                String email = emailField.getText().toString().trim();
                // isEmpty is tested first, so an empty string gives the format error without
                // reaching the pattern match.
                if (email.isEmpty() || !isValidEmail(email)) {
                    emailLayout.setError(getString(R.string.err_v_msg_email));
                    return false;
                } else if (isverified && appSession.getKycConfig().Emailidverify.Verify && !appSession.getKycConfig().Emailidverify.Isverified) {
                    emailLayout.setError(getString(R.string.verify));
                    return false;
                } else {
                    emailLayout.setErrorEnabled(false);
                }
            }

            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Dispatches every click this activity registered for. The tile ids open the picker with the
     * slot's request code, the verify ids check one field and send one verification type, logout
     * sends the logout request, and the upload button validates and submits the form. Exceptions
     * from any branch are logged.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Request codes 101 to 108 pair each tile with its slot; onActivityResult must use
                // the same numbers, or a picked image lands in the wrong preview and bitmap field.
                case R.id.aadhaar_front_click:
                    pickImage(101);
                    break;
                case R.id.aadhaar_back_click:
                    pickImage(102);
                    break;
                case R.id.profile_click:
                    pickImage(103);
                    break;
                case R.id.pan_click:
                    pickImage(104);
                    break;

                case R.id.shop_click:
                    pickImage(105);
                    break;

                case R.id.gst_click:
                    pickImage(106);
                    break;

                case R.id.bankpassbook_click:
                    pickImage(107);
                    break;

                case R.id.passport_click:
                    pickImage(108);
                    break;

                case R.id.calender:
                    // The date picker is offered only while the form can be edited; for SCREENING,
                    // APPROVED or any other status the calendar tap does nothing.
                    if (appSession.getKycStatus().equals("REQUIRED") || appSession.getKycStatus().equals("REJECTED")) {
                        showDatePicker();
                    }
                    break;
                case R.id.verify_mob:
                    // Verify buttons pass false to their validators, so a value can be sent for
                    // verification before it is verified. The first string is the request type
                    // that sendVerificationRequest and onResponse branch on: "0" mobile, "2"
                    // email, "4" Aadhaar, "6" PAN, "7" GST, "8" bank, "9" voter.
                    if (validateMobile(false)) {
                        sendVerificationRequest("0", mobileField.getText().toString().trim(), "", "");
                    }
                    break;
                case R.id.verify_email:
                    if (validateEmail(false)) {
                        sendVerificationRequest("2", emailField.getText().toString().trim(), "", "");
                    }
                    break;
                case R.id.verify_aadhaar:
                    if (checkAadhaar(false)) {
                        sendVerificationRequest("4", aadhaarField.getText().toString().trim(), "", "");
                    }
                    break;
                case R.id.verify_pan:
                    if (checkPan(false)) {
                        sendVerificationRequest("6", panField.getText().toString().trim(), "", "");
                    }
                    break;

                case R.id.verify_gst:
                    if (validateGst(false)) {
                        sendVerificationRequest("7", gstField.getText().toString().trim(), "", "");
                    }
                    break;

                // The bank request needs both values. The account is checked first and the IFSC
                // second, and the IFSC travels in the otpReference argument, which
                // sendVerificationRequest maps to KEY_IFSC for type "8".
                case R.id.verify_bank:
                    if (validateBankAccount(false)) {
                        if (validateIfsc()) {
                            sendVerificationRequest("8", bankAccountField.getText().toString().trim(), ifscField.getText().toString().trim(), "");
                        }
                    }
                    break;

                case R.id.verify_voter:
                    if (validateVoterId(false)) {
                        sendVerificationRequest("9", voterIdField.getText().toString().trim(), "", "");
                    }
                    break;
                case R.id.logout:
                    // Passing true makes sendKycRequest use the KYC logout URL; the reply with
                    // type "LOGOUT" clears the session in onResponse.
                    sendKycRequest(true);
                    break;
                case R.id.btn_upload:
                    // The checks are chained with &&, so evaluation stops at the first failure:
                    // only that field shows an error and gets focus, and later fields are not
                    // checked yet. Contact and ID checks run with isverified true, so any item
                    // whose config demands verification must be verified before submission. Bank
                    // account, IFSC and GST are not part of this chain.
                    if (validateMobile(true) && validateEmail(true) && checkAadhaar(true) && checkPan(true) && validateVoterId(true) &&
                            validateFirstName() && validateLastName() && validateOutletName() && validateDob() && validatePincode() &&
                            validateAddress() && validateDistrict() && validateTaluk() && validateState()) {

                        // Every text value is trimmed before sending, and the eight bitmap fields
                        // are passed as they are, so a slot never picked in this session is sent
                        // as an empty string.
                        submitKycForm(firstNameField.getText().toString().trim(), middleNameField.getText().toString().trim(),
                                lastNameField.getText().toString().trim(), outletNameField.getText().toString().trim(),
                                aadhaarField.getText().toString().trim(), panField.getText().toString().trim(),
                                dobField.getText().toString().trim(), pincodeField.getText().toString().trim(),
                                mobileField.getText().toString().trim(), emailField.getText().toString().trim(),
                                addressField.getText().toString().trim(), cityField.getText().toString().trim(), districtField.getText().toString().trim(),
                                stateField.getText().toString().trim(), gstField.getText().toString().trim(), voterIdField.getText().toString().trim(), bankAccountField.getText().toString().trim(),
                                aadhaarFrontBitmap, aadhaarBackBitmap, panBitmap, profileBitmap, shopBitmap, gstBitmap, bankPassbookBitmap, passportBitmap);
                    }

                    break;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Opens a date dialog that starts on the last chosen date, or today, and cannot go past the
     * current moment. The chosen date is written to the date of birth field in
     * AppConfig.DATE_FORMAT.
     */
    private void showDatePicker() {
        try {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
                    // Builds a month/day/year string for the deprecated Date(String) parser,
                    // adding 1 because DatePicker months are zero-based: choosing 5 March 1990
                    // gives monthOfYear 2 and the string "3/5/1990". That Date is then formatted
                    // with AppConfig.DATE_FORMAT in the English locale.
                    Date dt = new Date(monthOfYear + 1 + "/" + dayOfMonth + "/" + y);
                    String selectedDate = new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.ENGLISH).format(dt);
                    dobField.setText(selectedDate);
                    // Stores the pick so the next showDatePicker call opens on it. The outer field
                    // is named explicitly because the callback parameter dayOfMonth hides it.
                    year = y;
                    month = monthOfYear;
                    KycUpdateActivity.this.dayOfMonth = dayOfMonth;
                }
            }, year, month, dayOfMonth);
            // Caps the picker at the current time, so dates in the future cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Returns the bitmap as JPEG at quality 80, Base64-encoded with NO_WRAP so the string has no
     * line breaks for the form field. A null bitmap or a failure during compression yields an
     * empty string, which is what gets sent for that slot.
     */
    public String encodeBitmap(Bitmap bm) {
        if (bm != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP).toString();
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return "";
    }

    /**
     * Requests fresh profile data when the network is up, otherwise shows the no-internet alert.
     * No progress dialog is opened here, so dismissProgress in onResponse finds none from this
     * call.
     */
    public final void fetchKycDetails() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> oreo = new HashMap<>();
                // Sends an empty parameter map through LoginRequest with "1" as its extra
                // argument; the reply comes back through listener to onResponse.
                LoginRequest.getInstance(getApplicationContext()).send(listener, "1", AppConfig.URL_LOGIN, oreo);

            } else {
                // When offline, nothing is sent and the user only sees the alert; the form keeps
                // its current contents.
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Uploads the whole KYC form in one request. It shows a progress dialog, encodes the eight
     * images, puts every value into one map keyed by AppConfig constants along with the user id
     * and app source, and sends it to KYC_UPLOAD_URL. The progress dialog is closed by
     * dismissProgress at the start of onResponse.
     */
    public final void submitKycForm(String first_name, String middle_name, String last_name,
                               String outlet_name, String aadhaarnumber, String panno,
                               String dob, String pincode, String mobile, String email,
                               String address, String city, String district, String state, String gstin, String votersid, String bank,
                               Bitmap aadhaarfilepathfront, Bitmap aadhaarfilepathback,
                               Bitmap pancardphotopath, Bitmap profilepicturepath,
                               Bitmap shop, Bitmap gst, Bitmap bankpassbook, Bitmap passport) {

        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                // The progress dialog goes up before the images are encoded, because compressing
                // up to eight bitmaps runs on this thread and can take a moment.
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                // Each slot is encoded separately; a null bitmap becomes "", so the map always has
                // all eight image keys.
                String aadhaarfront = encodeBitmap(aadhaarfilepathfront);
                String aadhaarback = encodeBitmap(aadhaarfilepathback);
                String pancard = encodeBitmap(pancardphotopath);
                String profileimage = encodeBitmap(profilepicturepath);
                String shopimage = encodeBitmap(shop);
                String gstimage = encodeBitmap(gst);
                String bankpassbookimage = encodeBitmap(bankpassbook);
                String passportphoto = encodeBitmap(passport);

                // The user id comes from the session, not the form, so the upload always applies
                // to the signed-in account.
                Map<String, String> oreo = new HashMap<>();
                oreo.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                oreo.put(AppConfig.KEY_FIRST_NAME, first_name);
                oreo.put(AppConfig.KEY_MIDDLE_NAME, middle_name);
                oreo.put(AppConfig.KEY_LAST_NAME, last_name);
                oreo.put(AppConfig.KEY_OUTLET_NAME, outlet_name);
                oreo.put(AppConfig.KEY_MOBILE, mobile);
                oreo.put(AppConfig.KEY_EMAIL, email);
                oreo.put(AppConfig.KEY_DOB, dob);

                oreo.put(AppConfig.KEY_PINCODE, pincode);
                oreo.put(AppConfig.KEY_ADDRESS, address);

                oreo.put(AppConfig.KEY_CITY, city);
                oreo.put(AppConfig.KEY_DISTRICT, district);
                oreo.put(AppConfig.KEY_STATE, state);

                oreo.put(AppConfig.KEY_AADHAAR_NUMBER, aadhaarnumber);
                oreo.put(AppConfig.KEY_PAN_NUMBER, panno);
                oreo.put(AppConfig.KEY_GSTIN, gstin);
                oreo.put(AppConfig.KEY_VOTER_ID, votersid);
                oreo.put(AppConfig.KEY_ACCOUNT_NUMBER, bank);

                oreo.put(AppConfig.KEY_AADHAAR_FRONT_IMAGE, aadhaarfront);
                oreo.put(AppConfig.KEY_AADHAAR_BACK_IMAGE, aadhaarback);
                oreo.put(AppConfig.KEY_PAN_IMAGE, pancard);
                oreo.put(AppConfig.KEY_PROFILE_IMAGE, profileimage);

                oreo.put(AppConfig.KEY_SHOP_IMAGE, shopimage);
                oreo.put(AppConfig.KEY_GST_IMAGE, gstimage);
                oreo.put(AppConfig.KEY_BANK_PASSBOOK_IMAGE, bankpassbookimage);
                oreo.put(AppConfig.KEY_PASSPORT_IMAGE, passportphoto);

                oreo.put(AppConfig.KEY_APP_SOURCE, AppConfig.APP_SOURCE);
                // The upload reply arrives in onResponse; an "UPDATE" type there triggers a
                // profile refresh and a success popup.
                ApiRequest.getInstance(getApplicationContext()).send(listener, AppConfig.KYC_UPLOAD_URL, oreo);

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
     * Opens the ImagePicker library for one slot, with cropping, a target size of about 1024 KB
     * and at most 1080 by 1080 pixels. The result returns to onActivityResult under REQUEST_CODE.
     * When the session disables the camera, only the gallery is offered.
     */
    public void pickImage(final int REQUEST_CODE) {

        try {
            // With the camera enabled the picker offers both camera and gallery; otherwise
            // galleryOnly restricts it to existing images.
            if (appSession.isCameraEnabled()) {

                // getExternalFilesDir can return null when external storage is unavailable;
                // requireNonNull then throws, the exception is caught below, and the picker does
                // not open.
                ImagePicker.with(this)
                        .crop()
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .saveDir(Objects.requireNonNull(getExternalFilesDir(null)))
                        .saveDir(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DCIM)))
                        .saveDir(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)))
                        .saveDir(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_PICTURES)))
                        .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                        .saveDir(Objects.requireNonNull(getExternalFilesDir("ImagePicker")))
                        .saveDir(new File(getExternalCacheDir(), "ImagePicker"))
                        .saveDir(new File(getCacheDir(), "ImagePicker"))
                        .saveDir(new File(getFilesDir(), "ImagePicker"))
                        .start(REQUEST_CODE);
            } else {
                ImagePicker.with(this)
                        .crop()
                        .galleryOnly()
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .saveDir(Objects.requireNonNull(getExternalFilesDir(null)))
                        .saveDir(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DCIM)))
                        .saveDir(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)))
                        .saveDir(Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_PICTURES)))
                        .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                        .saveDir(Objects.requireNonNull(getExternalFilesDir("ImagePicker")))
                        .saveDir(new File(getExternalCacheDir(), "ImagePicker"))
                        .saveDir(new File(getCacheDir(), "ImagePicker"))
                        .saveDir(new File(getFilesDir(), "ImagePicker"))
                        .start(REQUEST_CODE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Routes a picker result to its slot by request code. It shows the image, hides the slot's
     * placeholder overlay and keeps the bitmap for upload. RESULT_OK fills a slot, the error code
     * shows the picker's message, and anything else, such as a back press, shows a cancelled
     * toast. Request codes outside 101 to 108 are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns the saved file as the intent data URI.
            final Uri uri = data.getData();
            switch (requestCode) {
                // Each case follows the same steps for its own slot: remember the URI, draw it,
                // hide the overlay, capture the bitmap and hand the view to ProfileImageLoader.
                case 101:
                    selectedImageUri = uri;
                    aadhaarFrontImage.setImageURI(selectedImageUri);
                    findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                    // setImageURI decodes the file synchronously into a BitmapDrawable, so the
                    // bitmap is read straight from the view before the ProfileImageLoader call.
                    // This bitmap, not the file, is what encodeBitmap later uploads.
                    aadhaarFrontBitmap = ((BitmapDrawable) aadhaarFrontImage.getDrawable()).getBitmap();
                    ProfileImageLoader.load(aadhaarFrontImage, uri, false);
                    break;
                case 102:
                    selectedImageUri = uri;
                    aadhaarBackImage.setImageURI(selectedImageUri);
                    findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                    aadhaarBackBitmap = ((BitmapDrawable) aadhaarBackImage.getDrawable()).getBitmap();
                    ProfileImageLoader.load(aadhaarBackImage, uri, false);
                    break;
                case 103:
                    selectedImageUri = uri;
                    profileImage.setImageURI(selectedImageUri);
                    findViewById(R.id.profile_hide).setVisibility(View.GONE);
                    profileBitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                    ProfileImageLoader.load(profileImage, uri, false);
                    break;
                case 104:
                    selectedImageUri = uri;
                    panImage.setImageURI(selectedImageUri);
                    findViewById(R.id.pan_hide).setVisibility(View.GONE);
                    panBitmap = ((BitmapDrawable) panImage.getDrawable()).getBitmap();
                    ProfileImageLoader.load(panImage, uri, false);
                    break;

                case 105:
                    selectedImageUri = uri;
                    shopImage.setImageURI(selectedImageUri);
                    findViewById(R.id.shop_hide).setVisibility(View.GONE);
                    shopBitmap = ((BitmapDrawable) shopImage.getDrawable()).getBitmap();
                    ProfileImageLoader.load(shopImage, uri, false);
                    break;

                case 106:
                    selectedImageUri = uri;
                    gstImage.setImageURI(selectedImageUri);
                    findViewById(R.id.gst_hide).setVisibility(View.GONE);
                    gstBitmap = ((BitmapDrawable) gstImage.getDrawable()).getBitmap();
                    ProfileImageLoader.load(gstImage, uri, false);
                    break;

                case 107:
                    selectedImageUri = uri;
                    bankPassbookImage.setImageURI(selectedImageUri);
                    findViewById(R.id.bankpassbook_hide).setVisibility(View.GONE);
                    bankPassbookBitmap = ((BitmapDrawable) bankPassbookImage.getDrawable()).getBitmap();
                    ProfileImageLoader.load(bankPassbookImage, uri, false);
                    break;

                case 108:
                    selectedImageUri = uri;
                    passportImage.setImageURI(selectedImageUri);
                    findViewById(R.id.passport_hide).setVisibility(View.GONE);
                    passportBitmap = ((BitmapDrawable) passportImage.getDrawable()).getBitmap();
                    ProfileImageLoader.load(passportImage, uri, false);
                    break;
            }

        } else if (resultCode == 64) {
            // image picker reported an error
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            // Covers every other result code, including the user backing out of the picker; the
            // slot keeps its previous image and bitmap.
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the reply to every request this screen sends, keyed by TYPE. Update, logout, profile
     * and failure types come first, followed by the OTP types and the numeric verification codes
     * that sendVerificationRequest used, with a failure dialog for anything else. JSON parse
     * errors in any branch are caught and logged.
     */
    @Override
    public void onResponse(String TYPE, String response) {
        try {
            // Closes any progress dialog first, whatever the reply type, so a failed or unexpected
            // reply does not leave the screen blocked.
            dismissProgress();
            // After a successful upload, the profile is fetched again so the status header and
            // locked fields reflect the server's new status.
            if (TYPE.equals("UPDATE")) {
                fetchKycDetails();

                PopupDialog
                        .create(this)
                        .setType(DialogType.SUCCESS)
                        .setTitle(TYPE)
                        .setMessage(response)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog alertDialog) {
                                super.onPositiveClick(alertDialog);
                                // In the "JAI" flow, once the popup's positive button is pressed,
                                // the screen restarts itself with the same flow type for as long
                                // as the session status is not APPROVED. The status is read at
                                // click time, after the refresh above may have updated it.
                                if (flowType.equals("JAI")) {
                                    if (!appSession.getKycStatus().equals("APPROVED")) {
                                        Intent intent = new Intent(context, KycUpdateActivity.class);
                                        intent.putExtra(AppConfig.EXTRA_FLOW_TYPE, "JAI");
                                        ((Activity) context).startActivity(intent);
                                        ((Activity) context).finish();
                                    }
                                }
                            }
                        });

                // Notifies an app-wide listener when one is registered; a null listener is
                // skipped.
                if (null != AppConfig.ACTION_LISTENER) {
                    AppConfig.ACTION_LISTENER.onAction(appSession, null, "PROVIDER_TYPE", "", "");
                }
            } else if (TYPE.equals("LOGOUT")) {
                // Logout clears the shared preferences session before opening the login screen and
                // finishing this one, so the login screen starts signed out.
                appSession.clearSession(AppSession.PREFS);
                startActivity(new Intent(context, LoginPageActivity.class));
                ((Activity) context).finish();
                Toast.makeText(context, response, Toast.LENGTH_LONG).show();
            } else if (TYPE.equals("SUCCESS")) {
                try {
                    loadProfileFields();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (TYPE.equalsIgnoreCase("FAILED") && response.equalsIgnoreCase("LOGIN FAILED")) {
                // A failed reply whose message is "LOGIN FAILED", matched without regard to case,
                // is treated like a logout: the session is cleared and the login screen opens with
                // a slide transition. Other failures fall through to later branches.
                appSession.clearSession(AppSession.PREFS);
                startActivity(new Intent(context, LoginPageActivity.class));
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(context, "" + response, Toast.LENGTH_LONG).show();
            } else if (TYPE.equals("1317")) {
                // this response needs no handling
            } else if (TYPE.equals("1282")) {
                // Both this type and "302" open the general OTP dialog, whose submit sends the
                // code to EKO_KYC_OTP_URL through submitOtp.
                showOtpDialog(response);
            } else if (TYPE.equals("876")) {
                // Shows the message as a short toast centred on screen.
                Toast toast = Toast.makeText(context, response, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (TYPE.equals("302")) {
                showOtpDialog(response);
            } else if (TYPE.equals("0")) {
                // The mobile OTP send step. The reply must be non-empty JSON with statuscode and
                // status. On SUCCESS, the nested data object's otpreference and hash are carried
                // into the OTP dialog so the verify step can send them back.
                if (!response.equals("null") && !response.isEmpty() && !response.equals("[]")) {
                    JSONObject object = new JSONObject(response);
                    String statuscode = object.getString("statuscode");
                    String message = object.getString("status");

                    if (statuscode.equals("SUCCESS")) {
                        if (object.has("data")) {
                            // data is read as a string and parsed again, so the server may send it
                            // either as an object or as a JSON string. Without data, no dialog
                            // opens and nothing is shown.
                            JSONObject jsonObject = new JSONObject(object.getString("data"));
                            String otpreference = jsonObject.getString("otpreference");
                            String hash = jsonObject.getString("hash");
                            showVerificationOtpDialog(TYPE, message, otpreference, hash);
                        }
                    } else {
                        appSession.showDialog(context, DialogType.ALERT, statuscode, message);
                    }

                }
            } else if (TYPE.equals("2")) {
                // The email OTP send step needs no reference or hash; on SUCCESS it opens the OTP
                // dialog with empty values for both.
                if (!response.equals("null") && !response.equals("")) {
                    JSONObject object = new JSONObject(response);
                    String statuscode = object.getString("statuscode");
                    String message = object.getString("status");

                    if (statuscode.equals("SUCCESS")) {
                        showVerificationOtpDialog(TYPE, message, "", "");
                    } else {
                        appSession.showDialog(context, DialogType.ALERT, statuscode, message);
                    }
                }
            } else if (TYPE.equals("4")) {
                // The Aadhaar OTP send step is handled like the mobile one: on SUCCESS,
                // otpreference and hash from data go into the OTP dialog.
                if (!response.equals("null") && !response.equals("")) {
                    JSONObject object = new JSONObject(response);
                    String statuscode = object.getString("statuscode");
                    String message = object.getString("status");

                    if (statuscode.equals("SUCCESS")) {
                        if (object.has("data")) {
                            JSONObject jsonObject = new JSONObject(object.getString("data"));
                            String otpreference = jsonObject.getString("otpreference");
                            String hash = jsonObject.getString("hash");
                            showVerificationOtpDialog(TYPE, message, otpreference, hash);
                        }
                    } else {
                        appSession.showDialog(context, DialogType.ALERT, statuscode, message);
                    }
                }
            } else if (TYPE.equals("1") || TYPE.equals("3") || TYPE.equals("5") || TYPE.equals("6") || TYPE.equals("7") || TYPE.equals("8") || TYPE.equals("9")) {
                // Final verification steps and the one-shot checks (PAN, GST, bank, voter) show a
                // success or alert dialog with the server's status text.
                if (!response.equals("null") && !response.equals("")) {
                    JSONObject object = new JSONObject(response);
                    String statuscode = object.getString("statuscode");
                    String message = object.getString("status");

                    if (statuscode.equals("SUCCESS")) {
                        appSession.showDialog(context, DialogType.SUCCESS, statuscode, message);
                    } else {
                        appSession.showDialog(context, DialogType.ALERT, statuscode, message);
                    }
                    // Refetches the profile after every one of these replies, success or not, so
                    // the verify buttons and badges follow the server's latest Isverified flags.
                    fetchKycDetails();
                }

            } else {
                // Any unrecognised type is shown as a failure dialog with the type as title and
                // the raw response as message.
                appSession.showDialog(context, DialogType.FAILED, TYPE, response);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Shows the custom OTP layout with the server's message as its summary. A valid code is sent
     * through submitOtp. It is used for replies of type "1282" and "302".
     */
    public final void showOtpDialog(String summary) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable, so a back press or an outside tap does not close it;
            // only Cancel or a successful submit does.
            dialog.setCancelable(false);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.kycotp);

            TextView list_header = (TextView) dialog.findViewById(R.id.summary);
            list_header.setText(summary);

            final EditText input = (EditText) dialog.findViewById(R.id.input_otp);

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button submit = (Button) dialog.findViewById(R.id.btn_submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs at least two trimmed characters; a shorter entry does nothing and the
                    // dialog stays open.
                    if (input.getText().toString().trim().length() > 1) {
                        dialog.dismiss();
                        submitOtp(input.getText().toString().trim());
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Sends the entered OTP with the user id and app source to EKO_KYC_OTP_URL, behind a progress
     * dialog that onResponse dismisses.
     */
    public final void submitOtp(String otp) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> oreo = new HashMap<>();
                oreo.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                oreo.put(AppConfig.KEY_OTP, otp);
                oreo.put(AppConfig.KEY_APP_SOURCE, AppConfig.APP_SOURCE);
                ApiRequest.getInstance(context).send(listener, AppConfig.EKO_KYC_OTP_URL, oreo);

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
     * Same OTP layout as showOtpDialog, but the submit turns the send-step TYPE into its matching
     * verify step: "0" to "1", "2" to "3", "4" to "5". For any other TYPE the submit button does
     * nothing.
     */
    public final void showVerificationOtpDialog(String TYPE, String summary, String otpreference, String hash) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.kycotp);

            TextView list_header = (TextView) dialog.findViewById(R.id.summary);
            list_header.setText(summary);

            final EditText input = (EditText) dialog.findViewById(R.id.input_otp);

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button submit = (Button) dialog.findViewById(R.id.btn_submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in showOtpDialog, entries shorter than two trimmed characters are ignored
                    // and the dialog stays open.
                    if (input.getText().toString().trim().length() > 1) {
                        // Mobile and Aadhaar verification return the otpreference and hash from
                        // the send reply. Email verification passes empty strings, which
                        // sendVerificationRequest does not use for type "3".
                        if (TYPE.equals("0")) {
                            dialog.dismiss();
                            sendVerificationRequest("1", input.getText().toString().trim(), otpreference, hash);
                        } else if (TYPE.equals("2")) {
                            dialog.dismiss();
                            sendVerificationRequest("3", input.getText().toString().trim(), "", "");
                        } else if (TYPE.equals("4")) {
                            dialog.dismiss();
                            sendVerificationRequest("5", input.getText().toString().trim(), otpreference, hash);
                        }
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Sends the KYC request that onCreate fires in the "true" flow, with only the user id and app
     * source. No progress dialog is shown for it.
     */
    public final void requestEkoKyc() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> oreo = new HashMap<>();
                oreo.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                oreo.put(AppConfig.KEY_APP_SOURCE, AppConfig.APP_SOURCE);

                ApiRequest.getInstance(context).send(listener, AppConfig.EKO_KYC_URL, oreo);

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
     * Sends the user id and app source either to the KYC logout URL or to the plain KYC URL. The
     * shown click handling calls it only with true, for the logout button.
     */
    public void sendKycRequest(boolean isLogout) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {

                Map<String, String> oreo = new HashMap<>();
                oreo.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                oreo.put(AppConfig.KEY_APP_SOURCE, AppConfig.APP_SOURCE);
                if (isLogout) {
                    ApiRequest.getInstance(context).send(listener, AppConfig.KYC_LOGOUT_URL, oreo);
                } else {
                    ApiRequest.getInstance(context).send(listener, AppConfig.KYC_URL, oreo);
                }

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
     * Builds and sends one verification step. The user id and app source are always included. The
     * meaning of fileNumber depends on Type: it is the value to verify for send steps and one-shot
     * checks, and the OTP for verify steps. VerificationRequest receives Type as its last
     * argument, and onResponse branches on these same strings.
     */
    public final void sendVerificationRequest(String Type, String fileNumber, String otpReference, String hash) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {

                // The progress dialog opens before the type is examined; onResponse dismisses it
                // when the reply arrives.
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> oreo = new HashMap<>();
                oreo.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                oreo.put(AppConfig.KEY_APP_SOURCE, AppConfig.APP_SOURCE);

                // Type "0" sends no value of its own; the mobile OTP request carries only the user
                // id and app source.
                if (Type.equals("0")) {
                    VerificationRequest.getInstance(context).send(listener, AppConfig.MOBILE_OTP_URL, oreo, Type);
                } else if (Type.equals("1")) {
                    oreo.put(AppConfig.KEY_OTP, fileNumber);
                    oreo.put(AppConfig.KEY_OTP_REFERENCE, otpReference);
                    oreo.put(AppConfig.KEY_HASH, hash);
                    VerificationRequest.getInstance(context).send(listener, AppConfig.MOBILE_OTP_VERIFY_URL, oreo, Type);
                } else if (Type.equals("2")) {
                    oreo.put(AppConfig.KEY_EMAIL, fileNumber);
                    VerificationRequest.getInstance(context).send(listener, AppConfig.EMAIL_OTP_URL, oreo, Type);
                } else if (Type.equals("3")) {
                    oreo.put(AppConfig.KEY_OTP, fileNumber);
                    VerificationRequest.getInstance(context).send(listener, AppConfig.EMAIL_OTP_VERIFY_URL, oreo, Type);
                } else if (Type.equals("4")) {
                    oreo.put(AppConfig.KEY_AADHAAR, fileNumber);
                    VerificationRequest.getInstance(context).send(listener, AppConfig.AADHAAR_OTP_URL, oreo, Type);
                } else if (Type.equals("5")) {
                    oreo.put(AppConfig.KEY_OTP, fileNumber);
                    oreo.put(AppConfig.KEY_OTP_REFERENCE, otpReference);
                    oreo.put(AppConfig.KEY_HASH, hash);
                    VerificationRequest.getInstance(context).send(listener, AppConfig.AADHAAR_OTP_VERIFY_URL, oreo, Type);
                } else if (Type.equals("6")) {
                    oreo.put(AppConfig.KEY_PAN, fileNumber);
                    VerificationRequest.getInstance(context).send(listener, AppConfig.PAN_VERIFY_URL, oreo, Type);
                } else if (Type.equals("7")) {
                    oreo.put(AppConfig.KEY_GST, fileNumber);
                    VerificationRequest.getInstance(context).send(listener, AppConfig.GST_VERIFY_URL, oreo, Type);
                } else if (Type.equals("8")) {
                    // For bank checks the otpReference argument carries the IFSC code, which
                    // onClick passes in that position.
                    oreo.put(AppConfig.KEY_ACCOUNT_NUMBER, fileNumber);
                    oreo.put(AppConfig.KEY_IFSC, otpReference);
                    VerificationRequest.getInstance(context).send(listener, AppConfig.BANK_VERIFY_URL, oreo, Type);
                } else if (Type.equals("9")) {
                    oreo.put(AppConfig.KEY_VOTER_ID, fileNumber);
                    VerificationRequest.getInstance(context).send(listener, AppConfig.VOTER_VERIFY_URL, oreo, Type);
                }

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
     * Skipped unless the config marks the mobile item as mandatory. The trimmed length must lie
     * between Minlength and Maxlength inclusive. On the submit path (isverified true), an
     * unverified number is rejected when verification is required. The mobile field is locked, so
     * focusAndShowKeyboard cannot focus it and only the error text shows.
     */
    public final boolean validateMobile(boolean isverified) {
        try {
            if (appSession.getKycConfig().Mobileverify.Ismandatory) {
                if (mobileField.getText().toString().trim().length() < appSession.getKycConfig().Mobileverify.Minlength) {
                    mobileLayout.setError(getString(R.string.error_mobilenumber));
                    focusAndShowKeyboard(mobileField);
                    return false;
                } else if (mobileField.getText().toString().trim().length() > appSession.getKycConfig().Mobileverify.Maxlength) {
                    mobileLayout.setError(getString(R.string.error_mobilenumber));
                    focusAndShowKeyboard(mobileField);
                    return false;
                } else if (isverified && appSession.getKycConfig().Mobileverify.Verify && !appSession.getKycConfig().Mobileverify.Isverified) {
                    mobileLayout.setError(getString(R.string.verify));
                    return false;
                } else {
                    mobileLayout.setErrorEnabled(false);
                }
            }

            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Applies the mandatory, length and verification rules to GSTIN, with the hint text as the
     * error message. Only the GST verify button uses it.
     */
    public final boolean validateGst(boolean isverified) {
        try {
            if (appSession.getKycConfig().Gstinverify.Ismandatory) {
                if (gstField.getText().toString().trim().length() < appSession.getKycConfig().Gstinverify.Minlength) {
                    gstLayout.setError(getString(R.string.hint_kyc_gst));
                    focusAndShowKeyboard(gstField);
                    return false;
                } else if (gstField.getText().toString().trim().length() > appSession.getKycConfig().Gstinverify.Maxlength) {
                    gstLayout.setError(getString(R.string.hint_kyc_gst));
                    focusAndShowKeyboard(gstField);
                    return false;
                } else if (isverified && appSession.getKycConfig().Gstinverify.Verify && !appSession.getKycConfig().Gstinverify.Isverified) {
                    gstLayout.setError(getString(R.string.verify));
                    return false;
                } else {
                    gstLayout.setErrorEnabled(false);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * First name only has to be non-empty after trimming. A locked field cannot take focus, so for
     * locked fields only the error text appears.
     */
    public final boolean validateFirstName() {
        try {
            if (firstNameField.getText().toString().trim().length() < 1) {
                firstNameLayout.setError(getString(R.string.err_msg_first_name));
                focusAndShowKeyboard(firstNameField);
                return false;
            } else {
                firstNameLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Last name only has to be non-empty. A middle name is never required.
     */
    public final boolean validateLastName() {
        try {
            if (lastNameField.getText().toString().trim().length() < 1) {
                lastNameLayout.setError(getString(R.string.err_msg_last_name));
                focusAndShowKeyboard(lastNameField);
                return false;
            } else {
                lastNameLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Outlet name only has to be non-empty, with the shop error message.
     */
    public final boolean validateOutletName() {
        try {
            if (outletNameField.getText().toString().trim().length() < 1) {
                outletNameLayout.setError(getString(R.string.error_shop));
                focusAndShowKeyboard(outletNameField);
                return false;
            } else {
                outletNameLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Safe to call from every onResponse branch: it does nothing until one of the sending methods
     * has created a progress dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Switches the window to always show the keyboard, but only when requestFocus succeeds.
     * Disabled or unfocusable fields, such as locked ones or the date of birth, refuse focus, so
     * the keyboard is not forced open for them.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * A null or empty string fails before the pattern runs; otherwise the whole string must match
     * Android's EMAIL_ADDRESS pattern.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
