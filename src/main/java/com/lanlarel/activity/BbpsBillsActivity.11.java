package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.FieldEightContent;
import com.lanlarel.model.FieldFiveContent;
import com.lanlarel.model.FieldFourContent;
import com.lanlarel.model.FieldNineContent;
import com.lanlarel.model.FieldSevenContent;
import com.lanlarel.model.FieldSixContent;
import com.lanlarel.model.FieldThreeContent;
import com.lanlarel.model.FieldTwoContent;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.payment.PaymentGatewayFactory;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.k;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2, ResponseListener, SecureCallback2, ActionListener3, PaymentCallback {
    public static final String TAG;
    public TextView titleLabel;
    public Context context;
    public ArrayList fieldEightNames;
    public AppSession appSession;
    public LinearLayout billLayout;
    public ResponseListener callback;
    public ActionListener2 billCallback;
    public TextView titleText;
    public ArrayList categoryList;
    public ArrayList billerList2;
    public ArrayAdapter operatorAdapter;
    public LinearLayout detailContainer;
    public ArrayList operatorList;
    public TextView detailLabel;
    public ImageView closeIcon;
    public EditText mobileInput;
    public LinearLayout amountLayout2;
    public TextView codeText;
    public ImageView avatarImage;
    public PaymentCallback paymentHandler;
    public Button payButton;
    public EditText amountInput;
    public TextView resultText;
    public TextView validationError;
    public LinearLayout amountLayout;
    public ArrayList billList2;
    public ArrayList bankNames;
    public ArrayList itemList;
    public TextView balanceLabel2;
    public ArrayList favoriteList;
    public String billerAltId;
    public LinearLayout billLayout2;
    public TextView titleBillAmount;
    public TextView amountText;
    public TextView marqueeText;
    public LinearLayout bottomLayout;
    public String serviceType = "Recharge";
    public String billerCategory = "";
    public String billerId = "";
    public String billerName2 = "";
    public String payLabel = "Pay";
    public boolean field2Mandatory = false;
    public String field6InvalidMessage = "invalid ";
    public boolean field5IsFile = false;
    public String amtValueOne = null;
    public boolean dialogShown = false;
    public boolean billFetched = false;
    public boolean fieldsValidated = false;
    public boolean requestInProgress = false;
    public boolean extraFieldVisible = false;
    public boolean imagePicked = false;
    public boolean partialPayment = false;
    public String billErrorPrefix = "invalid ";
    public SecureCallback2 secureHandler = null;
    public ActionListener3 dialogListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, so the form's inputs do not pop it
        // up before the user taps one.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dyanmicbills);
        try {
            final AppSession session = new AppSession(this);
            session.setupWindow(getWindow(), getWindow().getDecorView());
            // This activity is stored in its own fields and in static slots on AppConfig and
            // PaymentGatewayFactory. Later payment, secure and action results are delivered here,
            // and the static slots keep referring to this instance after it finishes.
            context = this;
            callback = this;
            billCallback = this;
            dialogListener = this;
            AppConfig.actionListener = this;
            paymentHandler = this;
            PaymentGatewayFactory.callback = this;
            secureHandler = this;
            AppConfig.secureCallback = this;

            // Extras override the field defaults only when a bundle is present. A key missing from
            // a present bundle sets its field to null instead of keeping "Recharge", "" or "Pay".
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                serviceType = (String) bundle.get(AppConfig.EXTRA_SERVICE_TYPE);
                billerId = (String) bundle.get(AppConfig.EXTRA_BILLER_ID);
                billerName2 = (String) bundle.get(AppConfig.EXTRA_BILLER_NAME);
                billerCategory = (String) bundle.get(AppConfig.EXTRA_BILLER_CATEGORY);
                payLabel = (String) bundle.get(AppConfig.EXTRA_TITLE);
            }
            appSession = new AppSession(context);

            Toolbar mToolbar = findViewById(R.id.toolbar);
            mToolbar.setTitle(payLabel);
            mToolbar.setNavigationIcon(R.drawable.ic_arrow);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            marqueeText = findViewById(R.id.marqueetext);
            // The marquee is shown only for messages longer than one character, so a one-character
            // message is hidden like an empty one.
            if (appSession.getMarqueeMessage().length() > 1) {
                marqueeText.setVisibility(View.VISIBLE);
                marqueeText.setText(Html.fromHtml(appSession.getMarqueeMessage(), Html.FROM_HTML_MODE_LEGACY));
                marqueeText.setSingleLine(true);
                marqueeText.setSelected(true);
            } else {
                marqueeText.setVisibility(View.GONE);
            }

            setupBillForm();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Rebuilds operatorList from the global field-two entries whose id equals billerId, keeping
     * their original order. The list is empty when the global list is null or empty, or when
     * nothing matches. The counter always equals the list size, so each insert appends.
     */
    public final void loadFieldTwoNames() {
        operatorList = new ArrayList<>();
        if (AppUtils.fieldTwoList != null && AppUtils.fieldTwoList.size() > 0) {
            int length = 0;
            for (int i = 0; i < AppUtils.fieldTwoList.size(); i++) {
                if (((FieldTwoContent) AppUtils.fieldTwoList.get(i)).getId().equals(billerId)) {
                    operatorList.add(length, ((FieldTwoContent) AppUtils.fieldTwoList.get(i)).getName());
                    length++;
                }
            }
        }
    }

    /**
     * Same filtering as loadFieldTwoNames, applied to the field-three entries and stored in
     * favoriteList.
     */
    public final void loadFieldThreeNames() {
        favoriteList = new ArrayList<>();
        if (AppUtils.fieldThreeList != null && AppUtils.fieldThreeList.size() > 0) {
            int length = 0;
            for (int i = 0; i < AppUtils.fieldThreeList.size(); i++) {
                if (((FieldThreeContent) AppUtils.fieldThreeList.get(i)).getId().equals(billerId)) {
                    favoriteList.add(length, ((FieldThreeContent) AppUtils.fieldThreeList.get(i)).getName());
                    length++;
                }
            }
        }
    }

    /**
     * Same filtering, applied to the field-four entries and stored in billerList2.
     */
    public final void loadFieldFourNames() {
        billerList2 = new ArrayList<>();
        if (AppUtils.fieldFourList != null && AppUtils.fieldFourList.size() > 0) {
            int length = 0;
            for (int i = 0; i < AppUtils.fieldFourList.size(); i++) {
                if (((FieldFourContent) AppUtils.fieldFourList.get(i)).getId().equals(billerId)) {
                    billerList2.add(length, ((FieldFourContent) AppUtils.fieldFourList.get(i)).getName());
                    length++;
                }
            }
        }
    }

    /**
     * Same filtering, applied to the field-five entries and stored in itemList.
     */
    public final void loadFieldFiveNames() {
        itemList = new ArrayList<>();
        if (AppUtils.fieldFiveList != null && AppUtils.fieldFiveList.size() > 0) {
            int length = 0;
            for (int i = 0; i < AppUtils.fieldFiveList.size(); i++) {
                if (((FieldFiveContent) AppUtils.fieldFiveList.get(i)).getId().equals(billerId)) {
                    itemList.add(length, ((FieldFiveContent) AppUtils.fieldFiveList.get(i)).getName());
                    length++;
                }
            }
        }
    }

    /**
     * Same filtering, applied to the field-six entries and stored in categoryList.
     */
    public final void loadFieldSixNames() {
        categoryList = new ArrayList<>();
        if (AppUtils.fieldSixList != null && AppUtils.fieldSixList.size() > 0) {
            int length = 0;
            for (int i = 0; i < AppUtils.fieldSixList.size(); i++) {
                if (((FieldSixContent) AppUtils.fieldSixList.get(i)).getId().equals(billerId)) {
                    categoryList.add(length, ((FieldSixContent) AppUtils.fieldSixList.get(i)).getName());
                    length++;
                }
            }
        }
    }

    /**
     * The transaction id is stored before submitBill runs. status and respMessage are not examined
     * here, so every response leads to a submission.
     */
    @Override
    public void onPaymentResponse(String status, String respMessage, String txnId, k payload) {
        try {
            appSession.setPaymentTxnId(txnId);
            submitBill();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Same filtering, applied to the field-seven entries and stored in billList2.
     */
    public final void loadFieldSevenNames() {
        billList2 = new ArrayList<>();
        if (AppUtils.fieldSevenList != null && AppUtils.fieldSevenList.size() > 0) {
            int length = 0;
            for (int i = 0; i < AppUtils.fieldSevenList.size(); i++) {
                if (((FieldSevenContent) AppUtils.fieldSevenList.get(i)).getId().equals(billerId)) {
                    billList2.add(length, ((FieldSevenContent) AppUtils.fieldSevenList.get(i)).getName());
                    length++;
                }
            }
        }
    }

    /**
     * Same filtering, applied to the field-eight entries and stored in fieldEightNames.
     */
    public final void loadFieldEightNames() {
        fieldEightNames = new ArrayList<>();
        if (AppUtils.fieldEightList != null && AppUtils.fieldEightList.size() > 0) {
            int length = 0;
            for (int i = 0; i < AppUtils.fieldEightList.size(); i++) {
                if (((FieldEightContent) AppUtils.fieldEightList.get(i)).getId().equals(billerId)) {
                    fieldEightNames.add(length, ((FieldEightContent) AppUtils.fieldEightList.get(i)).getName());
                    length++;
                }
            }
        }
    }

    /**
     * Same filtering, applied to the field-nine entries and stored in bankNames.
     */
    public final void loadFieldNineNames() {
        bankNames = new ArrayList<>();
        if (AppUtils.fieldNineList != null && AppUtils.fieldNineList.size() > 0) {
            int length = 0;
            for (int i = 0; i < AppUtils.fieldNineList.size(); i++) {
                if (((FieldNineContent) AppUtils.fieldNineList.get(i)).getId().equals(billerId)) {
                    bankNames.add(length, ((FieldNineContent) AppUtils.fieldNineList.get(i)).getName());
                    length++;
                }
            }
        }
    }

    public String getFileName(Uri uri) {
        try {
            String result = "";
            String scheme = uri.toString();
            File myFile = new File(scheme);
            if (scheme.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        result = cursor.getString(nameIndex);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (scheme.startsWith("file://")) {
                result = myFile.getName();
                result = URLDecoder.decode(result, "UTF-8");
            }
            return result;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 80, then as Base64. A null bitmap or a failure gives
     * "".
     */
    public String encodeBitmap(Bitmap imageBitmap) {
        if (imageBitmap != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // NO_WRAP leaves out line breaks, so the result is one continuous string.
                return Base64.encodeToString(byteArray, Base64.NO_WRAP).toString();
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                return "";
            }
        } else {
            return "";
        }
    }

    // Validates the watched input as it changes and updates the pay button label
    public class FieldTextWatcher implements TextWatcher {
        public View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getId() == R.id.mnlabel) {
                try {
                    // Input made only of whitespace counts as empty and hides the error text
                    // instead of validating.
                    if (!getMobileInput(BbpsBillsActivity.this).getText().toString().trim().isEmpty()) {
                        validateMobileLabel(BbpsBillsActivity.this);
                    } else {
                        getErrorText(BbpsBillsActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(getLogTag() + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (view.getId() == R.id.mnno) {
                try {
                    if (!getPhoneInput(BbpsBillsActivity.this).getText().toString().trim().isEmpty()) {
                        validateMobileNumber(BbpsBillsActivity.this);
                    } else {
                        getResultText(BbpsBillsActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(getLogTag() + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (view.getId() == R.id.input_amount) {
                // A blank amount hides the error and resets the button to the plain pay label.
                if (!getAmountInput(BbpsBillsActivity.this).getText().toString().trim().isEmpty()) {
                    validateAmount(BbpsBillsActivity.this);

                    // Only exactly "0" is cleared, not "00" or "0.0". setText("") re-enters
                    // onTextChanged with empty text, which takes the blank-amount branch.
                    // validateAmount has already run on the "0".
                    if (getAmountInput(BbpsBillsActivity.this).getText().toString().trim().equals("0")) {
                        getAmountInput(BbpsBillsActivity.this).setText("");
                    } else {
                        // The label is the rech_pay string, two spaces, the currency symbol and
                        // the trimmed amount. With a "Pay" label and an amount of 250 it reads
                        // "Pay  " followed by the symbol and "250".
                        getPayButton(BbpsBillsActivity.this).setText(BbpsBillsActivity.this.getString(R.string.rech_pay) + "  " + AppConfig.CURRENCY_SYMBOL + getAmountInput(BbpsBillsActivity.this).getText().toString().trim());
                    }
                } else {
                    getValidationError(BbpsBillsActivity.this).setVisibility(View.GONE);
                    getPayButton(BbpsBillsActivity.this).setText(BbpsBillsActivity.this.getString(R.string.rech_pay));
                }
            }
        }
    }

}
