package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.GetOperatorBean;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;

/**
 * Activity for the bill-payment form. It builds up to ten extra fields per operator and handles
 * its own clicks as a View.OnClickListener, along with the other listener and callback interfaces
 * it implements. The lint suppression silences Android's SetTextI18n warning for the whole class.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2,
        ResponseListener, SecureCallback2, ActionListener3,
        PaymentCallback {
    /**
     * Prefix for Crashlytics breadcrumbs. setupBillForm logs crashTag followed by "UI" when setup
     * fails.
     */
    public static final String crashTag;
    public TextView headerText;
    public LinearLayout field4TextboxLayout;
    public EditText field6MultilineInput;
    public EditText field10DropdownInput;
    public ImageView logoImage;
    public EditText field4TextboxInput;
    public TextView field6MultilineError;
    public TextView field4TextboxError;
    public LinearLayout field6DropdownLayout;
    public LinearLayout field4MultilineLayout;
    public EditText field6DropdownInput;
    public AppSession appSession;
    public LinearLayout field2TextboxLayout;
    public EditText field4MultilineInput;
    public String field6DropdownValue;
    public EditText field2TextboxInput;
    public TextView field4MultilineError;
    public LinearLayout field8FileLayout;
    public TextView field2TextboxError;
    public LinearLayout field4DropdownLayout;
    public TextView field8FileName;
    public LinearLayout field10FileLayout;
    public LinearLayout field2MultilineLayout;
    public EditText field4DropdownInput;
    public ImageView field8FileImage;
    public TextView field10FileName;
    public EditText field2MultilineInput;
    public ImageView field10FileImage;
    public TextView field2MultilineError;
    public LinearLayout field6FileLayout;
    public LinearLayout field2DropdownLayout;
    public TextView field6FileName;
    public EditText field2DropdownInput;
    public ImageView field6FileImage;
    public EditText electricityNumberInput;
    public EditText mobileInput;
    public TextView electricityErrorLabel;
    public TextView errorText;
    public LinearLayout field4FileLayout;
    public TextView field4FileName;
    public ImageView field4FileImage;
    public LinearLayout field9TextboxLayout;
    public EditText amountField;
    public LinearLayout field2FileLayout;
    public EditText field9TextboxInput;
    public TextView amountError;
    public TextView field2FileName;
    public TextView noteText;
    public ImageView field2FileImage;
    public LinearLayout field7TextboxLayout;
    public EditText field7TextboxInput;
    public TextView field7TextboxError;
    public LinearLayout field7MultilineLayout;
    public TextView field9TextboxError;
    public LinearLayout field5TextboxLayout;
    public EditText field7MultilineInput;
    public LinearLayout field9MultilineLayout;
    public EditText field5TextboxInput;
    public TextView field7MultilineError;
    public EditText field9MultilineInput;
    public Button payButton;
    public TextView field5TextboxError;
    public LinearLayout field7DropdownLayout;
    public TextView field9MultilineError;
    public LinearLayout field5MultilineLayout;
    public EditText field7DropdownInput;
    public LinearLayout field9DropdownLayout;
    public TextView caText;
    public LinearLayout field3TextboxLayout;
    public EditText field5MultilineInput;
    public EditText field9DropdownInput;
    public TextView titleLabel;
    public EditText field3TextboxInput;
    public TextView field5MultilineError;
    public TextView billNumberText;
    public TextView field3TextboxError;
    public LinearLayout field5DropdownLayout;
    public TextView billAmountText;
    public LinearLayout field3MultilineLayout;
    public EditText field5DropdownInput;
    public TextView billDateText2;
    public LinearLayout field1TextboxLayout;
    public EditText field3MultilineInput;
    public TextView billPeriodText;
    public EditText field1TextboxInput;
    public TextView field3MultilineError;
    public LinearLayout field7FileLayout;
    public TextView billStatusText;
    public TextView field1TextboxError;
    public LinearLayout field3DropdownLayout;
    public ArrayList itemList;
    public TextView field7FileName;
    public LinearLayout field9FileLayout;
    public TextView billDueText;
    public LinearLayout field1MultilineLayout;
    public EditText field3DropdownInput;
    public ImageView field7FileImage;
    public TextView field9FileName;
    public TextView billMaxText;
    public EditText field1MultilineInput;
    public ImageView field9FileImage;
    public TextView acPayText;
    public TextView field1MultilineError;
    public LinearLayout field5FileLayout;
    public TextView acPartPaymentText;
    public LinearLayout field1DropdownLayout;
    public TextView field5FileName;
    public TextView addInfoText;
    public EditText field1DropdownInput;
    public ImageView field5FileImage;
    public CheckBox autoPayCheck;
    public CheckBox checkBox2;
    public LinearLayout field3FileLayout;
    public CheckBox agreeCheckBox;
    public TextView field3FileName;
    public CheckBox checkBox4;
    public ImageView field3FileImage;
    public CheckBox checkBox5;
    public LinearLayout field8TextboxLayout;
    public LinearLayout field1FileLayout;
    public EditText field8TextboxInput;
    public LinearLayout field10TextboxLayout;
    public TextView field1FileName;
    public TextView field8TextboxError;
    public EditText field10TextboxInput;
    public ImageView field1FileImage;
    public LinearLayout field8MultilineLayout;
    public TextView field10TextboxError;
    public LinearLayout field6TextboxLayout;
    public EditText field8MultilineInput;
    public LinearLayout field10MultilineLayout;
    public EditText field6TextboxInput;
    public TextView field8MultilineError;
    public EditText field10MultilineInput;
    public TextView field6TextboxError;
    public LinearLayout field8DropdownLayout;
    public TextView field10MultilineError;
    public LinearLayout field6MultilineLayout;
    public EditText field8DropdownInput;
    public LinearLayout field10DropdownLayout;
    /**
     * Whether the matched operator requires fetching the bill before paying. It stays false until
     * setupBillForm reads isEnablefetchbill, and it also decides whether the view-bill or the pay
     * button is visible.
     */
    public boolean fetchBillEnabled = false;
    /**
     * setupBillForm compares this with AppConfig.UPPERCASE_INPUT_CATEGORY for the input type and
     * with "Electricity" for the customer-number row. It defaults to "Recharge".
     */
    public String serviceType = "Recharge";
    public String billerCategory = "";
    public String billerId = "";
    public String billerName = "";
    /**
     * Default length range of 1 to 9 for the main number, kept unless an enabled operator matches.
     */
    public int minNumberLength = 1;
    public int maxNumberLength = 9;
    /**
     * Holds the bare "invalid " prefix until the operator's label is appended.
     */
    public String mobileErrorMessage = "invalid ";
    /**
     * Default amount range of 1 to 100000, replaced by the matched operator's minimum and maximum.
     */
    public int amountMin = 1;
    public int maxAmount = 100000;
    public String amountErrorMessage = "invalid ";
    /**
     * The branch that shows a field sets its Shown flag and one type flag. The hide branch clears
     * all five. The Label is filled only for dropdown fields, and Mandatory only when the field is
     * shown.
     */
    public boolean field1Shown = false;
    public boolean field1IsTextbox = false;
    public boolean field1IsMultiline = false;
    public boolean field1IsDropdown = false;
    public boolean field1IsFile = false;
    public String field1ErrorMessage = "invalid ";
    public String field1Label = "";
    public boolean field1Mandatory = false;
    public boolean field2Shown = false;
    public boolean field2IsTextbox = false;
    public boolean field2IsMultiline = false;
    public boolean field2IsDropdown = false;
    public boolean field2IsFile = false;
    public String field2ErrorMessage = "invalid ";
    public String field2Label = "";
    public boolean field2Mandatory = false;
    public boolean field3Shown = false;
    public boolean field3IsTextbox = false;
    public boolean field3IsMultiline = false;
    public boolean field3IsDropdown = false;
    public boolean field3IsFile = false;
    public String field3ErrorMessage = "invalid ";
    public String field3Label = "";
    public String field3FileData = null;
    public boolean field3Mandatory = false;
    public boolean field4Shown = false;
    public boolean field4IsTextbox = false;
    public boolean field4IsMultiline = false;
    public boolean field4IsDropdown = false;
    public boolean field4IsFile = false;
    public String field4ErrorMessage = "invalid ";
    public String field4Label = "";
    public boolean field4Mandatory = false;
    public boolean field5Shown = false;
    public boolean field5IsTextbox = false;
    public boolean field5IsMultiline = false;
    public boolean field5IsDropdown = false;
    public boolean field5IsFile = false;
    public String field5ErrorMessage = "invalid ";

    // Builds the bill form for the selected operator: each configured extra field is shown as a
    // textbox, multiline box, dropdown or file picker with its hint, input type and mandatory flag.
    private void setupBillForm() {
        try {
            // Runs first and inside the same try block, so a failure here skips building the whole
            // form.
            selectWalletBalance();

            logoImage = (ImageView) findViewById(R.id.icon);
            // The value held in billerName is passed to Picasso as the image location for the
            // header icon. Picasso loads it asynchronously, so the icon can appear after the rest
            // of the form is built.
            Picasso.get().load(billerName).into(logoImage);
            headerText=(TextView) findViewById(R.id.input_op);
            headerText.setText(billerCategory);

            mobileInput = (EditText) findViewById(R.id.mnlabel);
            focusWithKeyboard(mobileInput);
            errorText = (TextView) findViewById(R.id.errormnlabel);

            // addTextChangedListener adds a watcher rather than replacing one. Running this setup
            // again on the same views would attach a second watcher to each input.
            mobileInput.addTextChangedListener(new FieldTextWatcher(mobileInput, null));
            amountField = (EditText) findViewById(R.id.input_amount);
            amountError = (TextView) findViewById(R.id.errorinputAmount);
            noteText = (TextView) findViewById(R.id.note);
            amountField.addTextChangedListener(new FieldTextWatcher(amountField, null));
            electricityNumberInput = (EditText) findViewById(R.id.mnno);
            focusWithKeyboard(electricityNumberInput);
            electricityErrorLabel = (TextView) findViewById(R.id.errormnno);
            electricityNumberInput.addTextChangedListener(new FieldTextWatcher(electricityNumberInput, null));
            payButton = (Button) findViewById(R.id.recharge);
            findViewById(R.id.recharge).setOnClickListener(this);
            findViewById(R.id.view_bill).setOnClickListener(this);
            findViewById(R.id.change_op).setOnClickListener(this);

            // The soft-input mode is set to always hidden after the two focusWithKeyboard calls
            // above.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            caText = (TextView) findViewById(R.id.ca_text);
            titleLabel = (TextView) findViewById(R.id.bill_cust_name);
            billNumberText = (TextView) findViewById(R.id.bill_number);
            billAmountText = (TextView) findViewById(R.id.b_amt);
            billDateText2 = (TextView) findViewById(R.id.billdate);
            billPeriodText = (TextView) findViewById(R.id.billperiod);
            billStatusText = (TextView) findViewById(R.id.b_status);
            billDueText = (TextView) findViewById(R.id.b_due);
            billMaxText = (TextView) findViewById(R.id.b_max);
            acPayText = (TextView) findViewById(R.id.ac_pay);
            acPartPaymentText = (TextView) findViewById(R.id.ac_part_ment);
            addInfoText = (TextView) findViewById(R.id.addinfo);

            autoPayCheck = (CheckBox) findViewById(R.id.check1);
            checkBox2 = (CheckBox) findViewById(R.id.check2);
            agreeCheckBox = (CheckBox) findViewById(R.id.check3);
            checkBox4 = (CheckBox) findViewById(R.id.check4);
            checkBox5= (CheckBox) findViewById(R.id.check5);

            findViewById(R.id.view_bill).setOnClickListener(this);

            // R.id.txt is hidden for every operator, before any operator data is read.
            findViewById(R.id.txt).setVisibility(View.GONE);

            // A null or empty operator list skips all operator-specific setup. The form then keeps
            // the field defaults, and the extra fields keep their layout visibility.
            if (AppUtils.operatorList!=null) {
                if (AppUtils.operatorList.size()>0) {
                    for (int val = 0; val< AppUtils.operatorList.size(); val++){
                        // Matching uses exact, case-sensitive equality of the provider code with
                        // billerId. The loop has no break. If several enabled entries share that
                        // code, each one reapplies the whole configuration and the last one wins.
                        // A null provider code throws here and lands in the catch at the end.
                        if (((GetOperatorBean) AppUtils.operatorList.get(val)).getProvidercode().equals(billerId)){
                            // Only an entry whose isenabled string is exactly "true" configures
                            // the form. For a disabled or unmatched operator, every length limit,
                            // amount limit and error message keeps its field default. The
                            // extra-field layouts keep whatever visibility they already had.
                            if (((GetOperatorBean) AppUtils.operatorList.get(val)).getIsenabled().equals("true")){
                                mobileInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getMnlabel());
                                // These limits replace the default range of 1 to 9 only for a
                                // matching enabled operator. This method stores them but does not
                                // apply them to the EditText itself.
                                minNumberLength = ((GetOperatorBean) AppUtils.operatorList.get(val)).getMnlengthmin();
                                maxNumberLength = ((GetOperatorBean) AppUtils.operatorList.get(val)).getMnlengthmax();
                                // Only the exact strings ALPHANUMERIC and NUMERIC change the main
                                // number's input type. Any other data type leaves the type the
                                // layout gave it. The extra textbox fields below behave
                                // differently: an unknown data type falls back to plain text
                                // there.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getMndatatype().equals("ALPHANUMERIC")){
                                    mobileInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getMndatatype().equals("NUMERIC")){
                                    mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                }
                                if (serviceType.equals(AppConfig.UPPERCASE_INPUT_CATEGORY)){
                                    // setInputType replaces the whole input type rather than
                                    // adding a flag. In the uppercase category this overrides the
                                    // TEXT or NUMBER class chosen just above. Of the inputs set up
                                    // in this method, only the main number and field 1 get this
                                    // override.
                                    mobileInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                                }
                                amountField.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getAmtlabel());
                                // The operator's minimum and maximum replace the default amount
                                // range of 1 to 100000. As with the length limits, they are only
                                // stored here.
                                amountMin = ((GetOperatorBean) AppUtils.operatorList.get(val)).getMinamt();
                                maxAmount = ((GetOperatorBean) AppUtils.operatorList.get(val)).getMaxamt();
                                // For a fixed-price operator, the price is written into the amount
                                // box and the box is locked every way the user could change it. It
                                // gets no focus, is disabled, shows no cursor and has no key
                                // listener, so typing has no way in. The box becomes transparent
                                // so it reads as a label. This branch has no counterpart that
                                // unlocks the box for a later non-fixed operator.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getIsfixedprice().equals("true")){
                                    amountField.setText(((GetOperatorBean) AppUtils.operatorList.get(val)).getPrice());
                                    amountField.setFocusable(false);
                                    amountField.setEnabled(false);
                                    amountField.setCursorVisible(false);
                                    amountField.setKeyListener(null);
                                    amountField.setBackgroundColor(Color.TRANSPARENT);
                                }
                                // The operator note is set as a hint, so it shows only while
                                // noteText has no text of its own.
                                noteText.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getNote());

                                //field1
                                field1TextboxLayout=(LinearLayout) findViewById(R.id.showfield1_1_textbox);
                                // All four variants of field 1 are looked up and cleared before
                                // the type is known. Every branch below needs its own views, and
                                // the else branch hides all four layouts. Clearing the text drops
                                // anything entered for a previously selected operator. The search
                                // buttons are wired for every variant; a GONE view never receives
                                // clicks, so unused ones stay inert.
                                field1TextboxInput=(EditText) findViewById(R.id.showfield1_textbox);
                                field1TextboxInput.setText("");
                                field1TextboxError=(TextView) findViewById(R.id.error_showfield1_textbox);
                                field1MultilineLayout=(LinearLayout) findViewById(R.id.showfield1_1_textboxmultiline);
                                field1MultilineInput=(EditText) findViewById(R.id.showfield1_textboxmultiline);
                                field1MultilineInput.setText("");
                                field1MultilineError=(TextView) findViewById(R.id.error_showfield1_textboxmultiline);
                                field1DropdownLayout=(LinearLayout) findViewById(R.id.showfield1_1_dropdown);
                                field1DropdownInput=(EditText) findViewById(R.id.showfield1_dropdown);
                                field1DropdownInput.setText("");
                                findViewById(R.id.showfield1_dropdown_search).setOnClickListener(this);
                                field1FileLayout=(LinearLayout) findViewById(R.id.showfield1_1_file);
                                field1FileName=(TextView) findViewById(R.id.showfield1_file);
                                field1FileName.setText("");
                                findViewById(R.id.showfield1_image_search).setOnClickListener(this);
                                findViewById(R.id.showfield1_file_search).setOnClickListener(this);
                                field1FileImage=(ImageView)findViewById(R.id.field1_file);

                                // Field 1 is shown only if showfield1 is exactly "true" and
                                // field1type is one of four exact strings: textbox,
                                // textboxmultiline, dropdown or file. Any other combination takes
                                // the final else and hides every variant. That includes a type in
                                // different case and a showfield value such as "True".
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield1().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField1type().equals("textbox")) {
                                    field1Shown=true;
                                    field1IsTextbox=true;
                                    // A shown field makes only its own layout visible and sets
                                    // only its own type flag. This branch does not touch the other
                                    // three layouts and flags. Their state comes from the layout
                                    // file or from an earlier run of this setup.
                                    field1TextboxLayout.setVisibility(View.VISIBLE);
                                    field1TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField1label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField1datatype().equals("ALPHANUMERIC")){
                                        field1TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField1datatype().equals("NUMERIC")){
                                        field1TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field1TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }
                                    if (serviceType.equals(AppConfig.UPPERCASE_INPUT_CATEGORY)){
                                        field1TextboxInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                                    }
                                    // The mandatory flag is written only in the four shown
                                    // branches. The hide branch leaves field1Mandatory at whatever
                                    // value it already held.
                                    field1Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField1ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield1().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField1type().equals("textboxmultiline")) {
                                    field1Shown=true;
                                    field1IsMultiline=true;
                                    field1MultilineLayout.setVisibility(View.VISIBLE);
                                    field1MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField1label());

                                    field1Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField1ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield1().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField1type().equals("dropdown")) {
                                    field1Shown=true;
                                    field1IsDropdown=true;
                                    field1DropdownLayout.setVisibility(View.VISIBLE);
                                    // The dropdown label is kept in field1Label as well as being
                                    // used as the hint. loadFieldOneNames runs only for a dropdown
                                    // field, and only after the hint is in place.
                                    field1Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField1label();
                                    field1DropdownInput.setHint(field1Label);
                                    loadFieldOneNames();

                                    field1Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField1ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield1().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField1type().equals("file")) {
                                    field1Shown=true;
                                    field1IsFile=true;
                                    field1FileLayout.setVisibility(View.VISIBLE);
                                    field1FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField1label());
                                    // For a file field the preview image starts hidden. The label
                                    // appears as the file-name hint, and both the image and file
                                    // search buttons for this field were wired above.
                                    field1FileImage.setVisibility(View.GONE);
                                    field1Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField1ismandatory();
                                }else {
                                    // Hiding clears the shown flag and all four type flags. It
                                    // also sets all four layouts to GONE, so no variant of this
                                    // field stays on screen.
                                    field1Shown=false;
                                    field1IsTextbox=false;
                                    field1TextboxLayout.setVisibility(View.GONE);
                                    field1IsMultiline=false;
                                    field1MultilineLayout.setVisibility(View.GONE);
                                    field1IsDropdown=false;
                                    field1DropdownLayout.setVisibility(View.GONE);
                                    field1IsFile=false;
                                    field1FileLayout.setVisibility(View.GONE);
                                }

                                //field2
                                field2TextboxLayout=(LinearLayout) findViewById(R.id.showfield2_2_textbox);
                                // Field 2 views are looked up and cleared for the same reasons as
                                // field 1. They are needed by whichever branch runs, and old input
                                // must not carry over.
                                field2TextboxInput=(EditText) findViewById(R.id.showfield2_textbox);
                                field2TextboxInput.setText("");
                                field2TextboxError=(TextView) findViewById(R.id.error_showfield2_textbox);
                                field2MultilineLayout=(LinearLayout) findViewById(R.id.showfield2_2_textboxmultiline);
                                field2MultilineInput=(EditText) findViewById(R.id.showfield2_textboxmultiline);
                                field2MultilineInput.setText("");
                                field2MultilineError=(TextView) findViewById(R.id.error_showfield2_textboxmultiline);
                                field2DropdownLayout=(LinearLayout) findViewById(R.id.showfield2_2_dropdown);
                                field2DropdownInput=(EditText) findViewById(R.id.showfield2_dropdown);
                                field2DropdownInput.setText("");
                                findViewById(R.id.showfield2_dropdown_search).setOnClickListener(this);
                                field2FileLayout=(LinearLayout) findViewById(R.id.showfield2_2_file);
                                field2FileName=(TextView) findViewById(R.id.showfield2_file);
                                field2FileName.setText("");
                                findViewById(R.id.showfield2_image_search).setOnClickListener(this);

                                findViewById(R.id.showfield2_file_search).setOnClickListener(this);
                                field2FileImage=(ImageView)findViewById(R.id.field2_file);

                                // Field 2 uses the same selection rules as field 1. Unlike field
                                // 1, its textbox branch applies no uppercase override for the
                                // uppercase category, so the data-type choice stands.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield2().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField2type().equals("textbox")) {
                                    field2Shown=true;
                                    field2IsTextbox=true;
                                    field2TextboxLayout.setVisibility(View.VISIBLE);
                                    field2TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField2label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField2datatype().equals("ALPHANUMERIC")){
                                        field2TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField2datatype().equals("NUMERIC")){
                                        field2TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field2TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field2Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField2ismandatory();
                                }

                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield2().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField2type().equals("textboxmultiline")) {
                                    field2Shown=true;
                                    field2IsMultiline=true;
                                    field2MultilineLayout.setVisibility(View.VISIBLE);
                                    field2MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField2label());

                                    field2Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField2ismandatory();
                                }

                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield2().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField2type().equals("dropdown")) {
                                    field2Shown=true;
                                    field2IsDropdown=true;
                                    field2DropdownLayout.setVisibility(View.VISIBLE);
                                    field2Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField2label();
                                    field2DropdownInput.setHint(field2Label);
                                    // Runs only for a dropdown field 2, after field2Label and the
                                    // hint are set.
                                    loadFieldTwoNames();

                                    field2Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField2ismandatory();
                                }

                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield2().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField2type().equals("file")) {
                                    field2Shown=true;
                                    field2IsFile=true;
                                    field2FileLayout.setVisibility(View.VISIBLE);
                                    field2FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField2label());
                                    field2FileImage.setVisibility(View.GONE);
                                    field2Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField2ismandatory();
                                }else {
                                    // The hide branch leaves field2Mandatory as it was.
                                    field2Shown=false;
                                    field2IsTextbox=false;
                                    field2TextboxLayout.setVisibility(View.GONE);
                                    field2IsMultiline=false;
                                    field2MultilineLayout.setVisibility(View.GONE);
                                    field2IsDropdown=false;
                                    field2DropdownLayout.setVisibility(View.GONE);
                                    field2IsFile=false;
                                    field2FileLayout.setVisibility(View.GONE);
                                }

                                //field3
                                field3TextboxLayout=(LinearLayout) findViewById(R.id.showfield3_3_textbox);
                                field3TextboxInput=(EditText) findViewById(R.id.showfield3_textbox);
                                field3TextboxInput.setText("");
                                field3TextboxError=(TextView) findViewById(R.id.error_showfield3_textbox);
                                field3MultilineLayout=(LinearLayout) findViewById(R.id.showfield3_3_textboxmultiline);
                                field3MultilineInput=(EditText) findViewById(R.id.showfield3_textboxmultiline);
                                field3MultilineInput.setText("");
                                field3MultilineError=(TextView) findViewById(R.id.error_showfield3_textboxmultiline);
                                field3DropdownLayout=(LinearLayout) findViewById(R.id.showfield3_3_dropdown);
                                field3DropdownInput=(EditText) findViewById(R.id.showfield3_dropdown);
                                field3DropdownInput.setText("");
                                findViewById(R.id.showfield3_dropdown_search).setOnClickListener(this);

                                field3FileLayout=(LinearLayout) findViewById(R.id.showfield3_3_file);
                                field3FileName=(TextView) findViewById(R.id.showfield3_file);
                                field3FileName.setText("");
                                findViewById(R.id.showfield3_image_search).setOnClickListener(this);
                                findViewById(R.id.showfield3_file_search).setOnClickListener(this);
                                field3FileImage=(ImageView)findViewById(R.id.field3_file);

                                // Field 3 uses the same rules as field 1: exact "true" and an
                                // exact type string, otherwise everything hidden. No uppercase
                                // override is applied to its textbox.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield3().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField3type().equals("textbox")) {
                                    field3Shown=true;
                                    field3IsTextbox=true;
                                    field3TextboxLayout.setVisibility(View.VISIBLE);
                                    field3TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField3label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField3datatype().equals("ALPHANUMERIC")){
                                        field3TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField3datatype().equals("NUMERIC")){
                                        field3TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field3TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field3Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField3ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield3().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField3type().equals("textboxmultiline")) {
                                    field3Shown=true;
                                    field3IsMultiline=true;
                                    field3MultilineLayout.setVisibility(View.VISIBLE);
                                    field3MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField3label());
                                    field3Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField3ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield3().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField3type().equals("dropdown")) {
                                    field3Shown=true;
                                    field3IsDropdown=true;
                                    field3DropdownLayout.setVisibility(View.VISIBLE);
                                    field3Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField3label();
                                    field3DropdownInput.setHint(field3Label);
                                    // Runs only for a dropdown field 3, after field3Label and the
                                    // hint are set.
                                    loadFieldThreeNames();

                                    field3Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField3ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield3().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField3type().equals("file")) {
                                    field3Shown=true;
                                    field3IsFile=true;
                                    field3FileLayout.setVisibility(View.VISIBLE);
                                    field3FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField3label());
                                    field3FileImage.setVisibility(View.GONE);
                                    field3Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField3ismandatory();
                                }
                                else {
                                    field3Shown=false;
                                    field3IsTextbox=false;
                                    field3TextboxLayout.setVisibility(View.GONE);
                                    field3IsMultiline=false;
                                    field3MultilineLayout.setVisibility(View.GONE);
                                    field3IsDropdown=false;
                                    field3DropdownLayout.setVisibility(View.GONE);
                                    field3IsFile=false;
                                    field3FileLayout.setVisibility(View.GONE);
                                }

                                //field4
                                field4TextboxLayout=(LinearLayout)  findViewById(R.id.showfield4_4_textbox);
                                field4TextboxInput=(EditText) findViewById(R.id.showfield4_textbox);
                                field4TextboxInput.setText("");
                                field4TextboxError =(TextView) findViewById(R.id.error_showfield4_textbox);
                                field4MultilineLayout=(LinearLayout) findViewById(R.id.showfield4_4_textboxmultiline);
                                field4MultilineInput=(EditText) findViewById(R.id.showfield4_textboxmultiline);
                                field4MultilineInput.setText("");
                                field4MultilineError=(TextView) findViewById(R.id.error_showfield4_textboxmultiline);
                                field4DropdownLayout=(LinearLayout) findViewById(R.id.showfield4_4_dropdown);
                                field4DropdownInput=(EditText) findViewById(R.id.showfield4_dropdown);
                                field4DropdownInput.setText("");
                                findViewById(R.id.showfield4_dropdown_search).setOnClickListener(this);
                                field4FileLayout=(LinearLayout) findViewById(R.id.showfield4_4_file);
                                field4FileName=(TextView) findViewById(R.id.showfield4_file);
                                field4FileName.setText("");
                                findViewById(R.id.showfield4_image_search).setOnClickListener(this);
                                findViewById(R.id.showfield4_file_search).setOnClickListener(this);
                                field4FileImage=(ImageView)findViewById(R.id.field4_file);
                                // Field 4 uses the same rules as field 1, with no uppercase
                                // override on its textbox.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield4().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField4type().equals("textbox")) {
                                    field4Shown=true;
                                    field4IsTextbox=true;
                                    field4TextboxLayout.setVisibility(View.VISIBLE);
                                    field4TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField4label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField4datatype().equals("ALPHANUMERIC")){
                                        field4TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField4datatype().equals("NUMERIC")){
                                        field4TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field4TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field4Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField4ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield4().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField4type().equals("textboxmultiline")) {
                                    field4Shown=true;
                                    field4IsMultiline=true;
                                    field4MultilineLayout.setVisibility(View.VISIBLE);
                                    field4MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField4label());
                                    field4Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField4ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield4().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField4type().equals("dropdown")) {
                                    field4Shown=true;
                                    field4IsDropdown=true;
                                    field4DropdownLayout.setVisibility(View.VISIBLE);
                                    field4Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField4label();
                                    field4DropdownInput.setHint(field4Label);
                                    // Runs only for a dropdown field 4, after field4Label and the
                                    // hint are set.
                                    loadFieldFourNames();
                                    field4Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField4ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield4().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField4type().equals("file")) {
                                    field4Shown=true;
                                    field4IsFile=true;
                                    field4FileLayout.setVisibility(View.VISIBLE);
                                    field4FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField4label());
                                    field4FileImage.setVisibility(View.GONE);
                                    field4Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField4ismandatory();
                                }
                                else {
                                    field4Shown=false;
                                    field4IsTextbox=false;
                                    field4TextboxLayout.setVisibility(View.GONE);
                                    field4IsMultiline=false;
                                    field4MultilineLayout.setVisibility(View.GONE);
                                    field4IsDropdown=false;
                                    field4DropdownLayout.setVisibility(View.GONE);
                                    field4IsFile=false;
                                    field4FileLayout.setVisibility(View.GONE);
                                }

                                //field5
                                field5TextboxLayout=(LinearLayout) findViewById(R.id.showfield5_5_textbox);
                                field5TextboxInput=(EditText) findViewById(R.id.showfield5_textbox);
                                field5TextboxInput.setText("");
                                field5TextboxError=(TextView) findViewById(R.id.error_showfield5_textbox);
                                field5MultilineLayout=(LinearLayout) findViewById(R.id.showfield5_5_textboxmultiline);
                                field5MultilineInput=(EditText) findViewById(R.id.showfield5_textboxmultiline);
                                field5MultilineInput.setText("");
                                field5MultilineError=(TextView) findViewById(R.id.error_showfield5_textboxmultiline);
                                field5DropdownLayout=(LinearLayout) findViewById(R.id.showfield5_5_dropdown);
                                field5DropdownInput=(EditText) findViewById(R.id.showfield5_dropdown);
                                field5DropdownInput.setText("");
                                findViewById(R.id.showfield5_dropdown_search).setOnClickListener(this);
                                field5FileLayout=(LinearLayout) findViewById(R.id.showfield5_5_file);
                                field5FileName=(TextView) findViewById(R.id.showfield5_file);
                                field5FileName.setText("");
                                findViewById(R.id.showfield5_image_search).setOnClickListener(this);
                                findViewById(R.id.showfield5_file_search).setOnClickListener(this);
                                field5FileImage=(ImageView)findViewById(R.id.field5_file);
                                // Field 5 uses the same rules as field 1, with no uppercase
                                // override on its textbox.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield5().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField5type().equals("textbox")) {
                                    field5Shown=true;
                                    field5IsTextbox=true;
                                    field5TextboxLayout.setVisibility(View.VISIBLE);
                                    field5TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField5label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField5datatype().equals("ALPHANUMERIC")){
                                        field5TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField5datatype().equals("NUMERIC")){
                                        field5TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field5TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field5Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField5ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield5().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField5type().equals("textboxmultiline")) {
                                    field5Shown=true;
                                    field5IsMultiline=true;
                                    field5MultilineLayout.setVisibility(View.VISIBLE);
                                    field5MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField5label());
                                    field5Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField5ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield5().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField5type().equals("dropdown")) {
                                    field5Shown=true;
                                    field5IsDropdown=true;
                                    field5DropdownLayout.setVisibility(View.VISIBLE);
                                    field5Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField5label();
                                    field5DropdownInput.setHint(field5Label);
                                    // Runs only for a dropdown field 5, after field5Label and the
                                    // hint are set.
                                    loadFieldFiveNames();
                                    field5Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField5ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield5().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField5type().equals("file")) {
                                    field5Shown=true;
                                    field5IsFile=true;
                                    field5FileLayout.setVisibility(View.VISIBLE);
                                    field5FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField5label());
                                    field5FileImage.setVisibility(View.GONE);
                                    field5Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField5ismandatory();
                                }
                                else {
                                    field5Shown=false;
                                    field5IsTextbox=false;
                                    field5TextboxLayout.setVisibility(View.GONE);
                                    field5IsMultiline=false;
                                    field5MultilineLayout.setVisibility(View.GONE);
                                    field5IsDropdown=false;
                                    field5DropdownLayout.setVisibility(View.GONE);
                                    field5IsFile=false;
                                    field5FileLayout.setVisibility(View.GONE);
                                }

                                //field6
                                field6TextboxLayout=(LinearLayout) findViewById(R.id.showfield6_6_textbox);
                                field6TextboxInput=(EditText) findViewById(R.id.showfield6_textbox);
                                field6TextboxInput.setText("");
                                field6TextboxError=(TextView) findViewById(R.id.error_showfield6_textbox);
                                field6MultilineLayout=(LinearLayout) findViewById(R.id.showfield6_6_textboxmultiline);
                                field6MultilineInput=(EditText) findViewById(R.id.showfield6_textboxmultiline);
                                field6MultilineInput.setText("");
                                field6MultilineError=(TextView) findViewById(R.id.error_showfield6_textboxmultiline);
                                field6DropdownLayout=(LinearLayout) findViewById(R.id.showfield6_6_dropdown);
                                field6DropdownInput=(EditText) findViewById(R.id.showfield6_dropdown);
                                field6DropdownInput.setText("");
                                findViewById(R.id.showfield6_dropdown_search).setOnClickListener(this);
                                field6FileLayout=(LinearLayout) findViewById(R.id.showfield6_6_file);
                                field6FileName=(TextView) findViewById(R.id.showfield6_file);
                                field6FileName.setText("");
                                findViewById(R.id.showfield6_image_search).setOnClickListener(this);
                                findViewById(R.id.showfield6_file_search).setOnClickListener(this);
                                field6FileImage=(ImageView)findViewById(R.id.field6_file);
                                // Field 6 uses the same rules as field 1, with no uppercase
                                // override on its textbox.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield6().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField6type().equals("textbox")) {
                                    field6Shown=true;
                                    field6IsTextbox=true;
                                    field6TextboxLayout.setVisibility(View.VISIBLE);
                                    field6TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField6label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField6datatype().equals("ALPHANUMERIC")){
                                        field6TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField6datatype().equals("NUMERIC")){
                                        field6TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field6TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field6Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField6ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield6().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField6type().equals("textboxmultiline")) {
                                    field6Shown=true;
                                    field6IsMultiline=true;
                                    field6MultilineLayout.setVisibility(View.VISIBLE);
                                    field6MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField6label());
                                    field6Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField6ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield6().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField6type().equals("dropdown")) {
                                    field6Shown=true;
                                    field6IsDropdown=true;
                                    field6DropdownLayout.setVisibility(View.VISIBLE);
                                    field6Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField6label();
                                    field6DropdownInput.setHint(field6Label);
                                    // Runs only for a dropdown field 6, after field6Label and the
                                    // hint are set.
                                    loadFieldSixNames();
                                    field6Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField6ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield6().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField6type().equals("file")) {
                                    field6Shown=true;
                                    field6IsFile=true;
                                    field6FileLayout.setVisibility(View.VISIBLE);
                                    field6FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField6label());
                                    field6FileImage.setVisibility(View.GONE);
                                    field6Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField6ismandatory();
                                }
                                else {
                                    field6Shown=false;
                                    field6IsTextbox=false;
                                    field6TextboxLayout.setVisibility(View.GONE);
                                    field6IsMultiline=false;
                                    field6MultilineLayout.setVisibility(View.GONE);
                                    field6IsDropdown=false;
                                    field6DropdownLayout.setVisibility(View.GONE);
                                    field6IsFile=false;
                                    field6FileLayout.setVisibility(View.GONE);
                                }

                                //field7
                                field7TextboxLayout=(LinearLayout) findViewById(R.id.showfield7_7_textbox);
                                field7TextboxInput=(EditText) findViewById(R.id.showfield7_textbox);
                                field7TextboxInput.setText("");
                                field7TextboxError=(TextView) findViewById(R.id.error_showfield7_textbox);
                                field7MultilineLayout=(LinearLayout) findViewById(R.id.showfield7_7_textboxmultiline);
                                field7MultilineInput=(EditText) findViewById(R.id.showfield7_textboxmultiline);
                                field7MultilineInput.setText("");
                                field7MultilineError=(TextView) findViewById(R.id.error_showfield7_textboxmultiline);
                                field7DropdownLayout=(LinearLayout) findViewById(R.id.showfield7_7_dropdown);
                                field7DropdownInput=(EditText) findViewById(R.id.showfield7_dropdown);
                                field7DropdownInput.setText("");
                                findViewById(R.id.showfield7_dropdown_search).setOnClickListener(this);
                                field7FileLayout=(LinearLayout) findViewById(R.id.showfield7_7_file);
                                field7FileName=(TextView) findViewById(R.id.showfield7_file);
                                field7FileName.setText("");
                                findViewById(R.id.showfield7_image_search).setOnClickListener(this);
                                findViewById(R.id.showfield7_file_search).setOnClickListener(this);
                                field7FileImage=(ImageView)findViewById(R.id.field7_file);
                                // Field 7 uses the same rules as field 1, with no uppercase
                                // override on its textbox.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield7().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField7type().equals("textbox")) {
                                    field7Shown=true;
                                    field7IsTextbox=true;
                                    field7TextboxLayout.setVisibility(View.VISIBLE);
                                    field7TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField7label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField7datatype().equals("ALPHANUMERIC")){
                                        field7TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField7datatype().equals("NUMERIC")){
                                        field7TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field7TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field7Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField7ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield7().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField7type().equals("textboxmultiline")) {
                                    field7Shown=true;
                                    field7IsMultiline=true;
                                    field7MultilineLayout.setVisibility(View.VISIBLE);
                                    field7MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField7label());
                                    field7Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField7ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield7().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField7type().equals("dropdown")) {
                                    field7Shown=true;
                                    field7IsDropdown=true;
                                    field7DropdownLayout.setVisibility(View.VISIBLE);
                                    field7Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField7label();
                                    field7DropdownInput.setHint(field7Label);
                                    // Runs only for a dropdown field 7, after field7Label and the
                                    // hint are set.
                                    loadFieldSevenNames();
                                    field7Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField7ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield7().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField7type().equals("file")) {
                                    field7Shown=true;
                                    field7IsFile=true;
                                    field7FileLayout.setVisibility(View.VISIBLE);
                                    field7FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField7label());
                                    field7FileImage.setVisibility(View.GONE);
                                    field7Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField7ismandatory();
                                }
                                else {
                                    field7Shown=false;
                                    field7IsTextbox=false;
                                    field7TextboxLayout.setVisibility(View.GONE);
                                    field7IsMultiline=false;
                                    field7MultilineLayout.setVisibility(View.GONE);
                                    field7IsDropdown=false;
                                    field7DropdownLayout.setVisibility(View.GONE);
                                    field7IsFile=false;
                                    field7FileLayout.setVisibility(View.GONE);
                                }

                                //field8
                                field8TextboxLayout=(LinearLayout) findViewById(R.id.showfield8_8_textbox);
                                field8TextboxInput=(EditText) findViewById(R.id.showfield8_textbox);
                                field8TextboxInput.setText("");
                                field8TextboxError=(TextView) findViewById(R.id.error_showfield8_textbox);
                                field8MultilineLayout=(LinearLayout) findViewById(R.id.showfield8_8_textboxmultiline);
                                field8MultilineInput=(EditText) findViewById(R.id.showfield8_textboxmultiline);
                                field8MultilineInput.setText("");
                                field8MultilineError=(TextView) findViewById(R.id.error_showfield8_textboxmultiline);
                                field8DropdownLayout=(LinearLayout) findViewById(R.id.showfield8_8_dropdown);
                                field8DropdownInput=(EditText) findViewById(R.id.showfield8_dropdown);
                                field8DropdownInput.setText("");
                                findViewById(R.id.showfield8_dropdown_search).setOnClickListener(this);
                                field8FileLayout=(LinearLayout) findViewById(R.id.showfield8_8_file);
                                field8FileName=(TextView) findViewById(R.id.showfield8_file);
                                field8FileName.setText("");
                                findViewById(R.id.showfield8_image_search).setOnClickListener(this);
                                findViewById(R.id.showfield8_file_search).setOnClickListener(this);
                                field8FileImage=(ImageView)findViewById(R.id.field8_file);
                                // Field 8 uses the same rules as field 1, with no uppercase
                                // override on its textbox.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield8().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField8type().equals("textbox")) {
                                    field8Shown=true;
                                    field8IsTextbox=true;
                                    field8TextboxLayout.setVisibility(View.VISIBLE);
                                    field8TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField8label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField8datatype().equals("ALPHANUMERIC")){
                                        field8TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField8datatype().equals("NUMERIC")){
                                        field8TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field8TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field8Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField8ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield8().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField8type().equals("textboxmultiline")) {
                                    field8Shown=true;
                                    field8IsMultiline=true;
                                    field8MultilineLayout.setVisibility(View.VISIBLE);
                                    field8MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField8label());
                                    field8Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField8ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield8().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField8type().equals("dropdown")) {
                                    field8Shown=true;
                                    field8IsDropdown=true;
                                    field8DropdownLayout.setVisibility(View.VISIBLE);
                                    field8Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField8label();
                                    field8DropdownInput.setHint(field8Label);
                                    // Runs only for a dropdown field 8, after field8Label and the
                                    // hint are set.
                                    loadFieldEightNames();
                                    field8Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField8ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield8().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField8type().equals("file")) {
                                    field8Shown=true;
                                    field8IsFile=true;
                                    field8FileLayout.setVisibility(View.VISIBLE);
                                    field8FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField8label());
                                    field8FileImage.setVisibility(View.GONE);
                                    field8Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField8ismandatory();
                                }
                                else {
                                    field8Shown=false;
                                    field8IsTextbox=false;
                                    field8TextboxLayout.setVisibility(View.GONE);
                                    field8IsMultiline=false;
                                    field8MultilineLayout.setVisibility(View.GONE);
                                    field8IsDropdown=false;
                                    field8DropdownLayout.setVisibility(View.GONE);
                                    field8IsFile=false;
                                    field8FileLayout.setVisibility(View.GONE);
                                }

                                //field9
                                field9TextboxLayout=(LinearLayout) findViewById(R.id.showfield9_9_textbox);
                                field9TextboxInput=(EditText) findViewById(R.id.showfield9_textbox);
                                field9TextboxInput.setText("");
                                field9TextboxError=(TextView) findViewById(R.id.error_showfield9_textbox);
                                field9MultilineLayout=(LinearLayout) findViewById(R.id.showfield9_9_textboxmultiline);
                                field9MultilineInput=(EditText) findViewById(R.id.showfield9_textboxmultiline);
                                field9MultilineInput.setText("");
                                field9MultilineError=(TextView) findViewById(R.id.error_showfield9_textboxmultiline);
                                field9DropdownLayout=(LinearLayout) findViewById(R.id.showfield9_9_dropdown);
                                field9DropdownInput=(EditText) findViewById(R.id.showfield9_dropdown);
                                field9DropdownInput.setText("");
                                findViewById(R.id.showfield9_dropdown_search).setOnClickListener(this);
                                field9FileLayout=(LinearLayout) findViewById(R.id.showfield9_9_file);
                                field9FileName=(TextView) findViewById(R.id.showfield9_file);
                                field9FileName.setText("");
                                findViewById(R.id.showfield9_image_search).setOnClickListener(this);
                                findViewById(R.id.showfield9_file_search).setOnClickListener(this);
                                field9FileImage=(ImageView)findViewById(R.id.field9_file);
                                // Field 9 uses the same rules as field 1, with no uppercase
                                // override on its textbox.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield9().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField9type().equals("textbox")) {
                                    field9Shown=true;
                                    field9IsTextbox=true;
                                    field9TextboxLayout.setVisibility(View.VISIBLE);
                                    field9TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField9label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField9datatype().equals("ALPHANUMERIC")){
                                        field9TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField9datatype().equals("NUMERIC")){
                                        field9TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field9TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field9Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField9ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield9().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField9type().equals("textboxmultiline")) {
                                    field9Shown=true;
                                    field9IsMultiline=true;
                                    field9MultilineLayout.setVisibility(View.VISIBLE);
                                    field9MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField9label());
                                    field9Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField9ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield9().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField9type().equals("dropdown")) {
                                    field9Shown=true;
                                    field9IsDropdown=true;
                                    field9DropdownLayout.setVisibility(View.VISIBLE);
                                    field9Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField9label();
                                    field9DropdownInput.setHint(field9Label);
                                    // Runs only for a dropdown field 9, after field9Label and the
                                    // hint are set.
                                    loadFieldNineNames();
                                    field9Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField9ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield9().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField9type().equals("file")) {
                                    field9Shown=true;
                                    field9IsFile=true;
                                    field9FileLayout.setVisibility(View.VISIBLE);
                                    field9FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField9label());
                                    field9FileImage.setVisibility(View.GONE);
                                    field9Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField9ismandatory();
                                }
                                else {
                                    field9Shown=false;
                                    field9IsTextbox=false;
                                    field9TextboxLayout.setVisibility(View.GONE);
                                    field9IsMultiline=false;
                                    field9MultilineLayout.setVisibility(View.GONE);
                                    field9IsDropdown=false;
                                    field9DropdownLayout.setVisibility(View.GONE);
                                    field9IsFile=false;
                                    field9FileLayout.setVisibility(View.GONE);
                                }

                                //field10
                                field10TextboxLayout=(LinearLayout) findViewById(R.id.showfield10_10_textbox);
                                field10TextboxInput=(EditText) findViewById(R.id.showfield10_textbox);
                                field10TextboxInput.setText("");
                                field10TextboxError=(TextView) findViewById(R.id.error_showfield10_textbox);
                                field10MultilineLayout=(LinearLayout) findViewById(R.id.showfield10_10_textboxmultiline);
                                field10MultilineInput=(EditText) findViewById(R.id.showfield10_textboxmultiline);
                                field10MultilineInput.setText("");
                                field10MultilineError=(TextView) findViewById(R.id.error_showfield10_textboxmultiline);
                                field10DropdownLayout=(LinearLayout) findViewById(R.id.showfield10_10_dropdown);
                                field10DropdownInput=(EditText) findViewById(R.id.showfield10_dropdown);
                                field10DropdownInput.setText("");
                                findViewById(R.id.showfield10_dropdown_search).setOnClickListener(this);
                                field10FileLayout=(LinearLayout) findViewById(R.id.showfield10_10_file);
                                field10FileName=(TextView) findViewById(R.id.showfield10_file);
                                field10FileName.setText("");
                                findViewById(R.id.showfield10_image_search).setOnClickListener(this);
                                findViewById(R.id.showfield10_file_search).setOnClickListener(this);
                                field10FileImage=(ImageView)findViewById(R.id.field10_file);
                                // Field 10 uses the same rules as field 1, with no uppercase
                                // override on its textbox.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield10().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField10type().equals("textbox")) {
                                    field10Shown=true;
                                    field10IsTextbox=true;
                                    field10TextboxLayout.setVisibility(View.VISIBLE);
                                    field10TextboxInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField10label());
                                    if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField10datatype().equals("ALPHANUMERIC")){
                                        field10TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    } else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getField10datatype().equals("NUMERIC")){
                                        field10TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        field10TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    field10Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField10ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield10().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField10type().equals("textboxmultiline")) {
                                    field10Shown=true;
                                    field10IsMultiline=true;
                                    field10MultilineLayout.setVisibility(View.VISIBLE);
                                    field10MultilineInput.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField10label());
                                    field10Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField10ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield10().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField10type().equals("dropdown")) {
                                    field10Shown=true;
                                    field10IsDropdown=true;
                                    field10DropdownLayout.setVisibility(View.VISIBLE);
                                    field10Label=((GetOperatorBean) AppUtils.operatorList.get(val)).getField10label();
                                    field10DropdownInput.setHint(field10Label);
                                    // Runs only for a dropdown field 10, after field10Label and
                                    // the hint are set.
                                    loadFieldTenNames();
                                    field10Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField10ismandatory();
                                }
                                else if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield10().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField10type().equals("file")) {
                                    field10Shown=true;
                                    field10IsFile=true;
                                    field10FileLayout.setVisibility(View.VISIBLE);
                                    field10FileName.setHint(((GetOperatorBean) AppUtils.operatorList.get(val)).getField10label());
                                    field10FileImage.setVisibility(View.GONE);
                                    field10Mandatory=((GetOperatorBean) AppUtils.operatorList.get(val)).isField10ismandatory();
                                }
                                else {
                                    field10Shown=false;
                                    field10IsTextbox=false;
                                    field10TextboxLayout.setVisibility(View.GONE);
                                    field10IsMultiline=false;
                                    field10MultilineLayout.setVisibility(View.GONE);
                                    field10IsDropdown=false;
                                    field10DropdownLayout.setVisibility(View.GONE);
                                    field10IsFile=false;
                                    field10FileLayout.setVisibility(View.GONE);
                                }

                                // Messages are built for all ten fields, whether or not they are
                                // shown. Java string concatenation turns a null label into the
                                // text "null", so a missing label gives "invalid null". A label
                                // such as "Consumer Number" gives "invalid Consumer Number". With
                                // no enabled match, all of them stay at the bare "invalid "
                                // default.
                                mobileErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getMnlabel();
                                amountErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getAmtlabel();
                                field1ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField1label();
                                field2ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField2label();
                                field3ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField3label();
                                field4ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField4label();
                                field5ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField5label();
                                field6ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField6label();
                                field7ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField7label();
                                field8ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField8label();
                                field9ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField9label();
                                field10ErrorMessage = "invalid " + ((GetOperatorBean) AppUtils.operatorList.get(val)).getField10label();

                                // This flag is set only for a matching enabled operator. With no
                                // such match, it keeps its previous value and none of the buttons
                                // below change visibility.
                                fetchBillEnabled = ((GetOperatorBean) AppUtils.operatorList.get(val)).isEnablefetchbill();
                                // With fetch-bill on, the user sees only the view-bill button. The
                                // amount block, its error label and the pay button are hidden, so
                                // payment has to start from the fetched bill. With fetch-bill off,
                                // the amount block and pay button are shown again. The amount
                                // error label is left as it was.
                                if (fetchBillEnabled) {
                                    findViewById(R.id.view_bill).setVisibility(View.VISIBLE);
                                    // R.id.Amt is the amount container that is hidden here and
                                    // shown again in the else branch.
                                    findViewById(R.id.Amt).setVisibility(View.GONE);
                                    findViewById(R.id.errorinputAmount).setVisibility(View.GONE);
                                    findViewById(R.id.recharge).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.view_bill).setVisibility(View.GONE);
                                    findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                                    findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }

            // The customer-number row depends only on the session flag and on serviceType being
            // exactly "Electricity", not on the operator entry. It is therefore decided even when
            // no operator matched. It is skipped only if an exception above aborts setup.
            if (appSession.isCustomerNumberEnabled() && serviceType.equals("Electricity")) {
                findViewById(R.id.show_cust_no).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.show_cust_no).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception thrown anywhere above ends setup at that point. Examples are a null
            // returned by a getter and then compared with equals, or an id missing from the
            // inflated layout. The form stays as far as it got, nothing is rethrown, and the error
            // is only logged and sent to Crashlytics with crashTag plus "UI" as the breadcrumb.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + "UI");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
