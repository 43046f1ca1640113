package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.BillRequestManager;
import com.lanlarel.request.RechargeRequestManager;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.secure.TransactionPinActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bill payment screen. The form carries up to ten biller-specific extra fields, each with its own
 * text, number, dropdown or image widgets, and sends them as FIELD_1 to FIELD_10. Network results
 * come back through the listener interfaces this activity implements.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2,
        ResponseListener, SecureCallback2, ActionListener3, PaymentCallback {
    /**
     * Prefix for Crashlytics log lines. Each catch block appends its own marker, so a report shows
     * which method failed.
     */
    public static final String crashTag = BbpsBillsActivity.class.getSimpleName();
    public EditText field6NumberInput;
    public EditText field10DropdownInput;
    public ImageView operatorLogo;
    public TextView field6NumberLabel;
    public String field10Selected;
    public Context context;
    public TextView field4TextLabel;
    public LinearLayout field6DropdownLayout;
    public ArrayList field8Options;
    public PopupDialog popupDialog;
    public LinearLayout field4NumberLayout;
    public EditText field6DropdownInput;
    public ListView field8ListView;
    public ArrayList field10Options;
    public AppSession appSession;
    public LinearLayout field2TextLayout;
    public EditText field4NumberInput;
    public String field6Selected;
    public ArrayAdapter field8Adapter;
    public ListView field10ListView;
    public ResponseListener callback;
    public EditText field2TextInput;
    public TextView field4NumberLabel;
    public ArrayAdapter field10Adapter;
    public ActionListener2 billCallback;
    public TextView field2TextLabel;
    public LinearLayout field4DropdownLayout;
    public ArrayList field6Options;
    public LinearLayout field2NumberLayout;
    public EditText field4DropdownInput;
    public ListView field6ListView;
    public EditText field2NumberInput;
    public String field4Selected;
    public ArrayAdapter field6Adapter;
    public TextView field2NumberLabel;
    public LinearLayout field2DropdownLayout;
    public ArrayList field4Options;
    public EditText field2DropdownInput;
    public ListView field4ListView;
    public EditText electricityNumberInput;
    public EditText mobileInput;
    public String field2Selected;
    public ArrayAdapter field4Adapter;
    public TextView walletBalanceText;
    public TextView mobileError;
    public LinearLayout field4ImageLayout;
    public ArrayList field2Options;
    public TextView field4ImageLabel;
    public ListView field2ListView;
    public ImageView field4ImageView;
    public ArrayAdapter field2Adapter;
    public EditText amountEntry;
    public LinearLayout field2ImageLayout;
    public TextView amountError;
    public TextView field2ImageLabel;
    public TextView amountHint;
    public ImageView field2ImageView;
    public androidx.appcompat.app.b.a dialogBuilder;
    public EditText customerInput;
    public TextView customerLabel;
    public Button submitButton;
    public EditText field7DropdownInput;
    public LinearLayout field3TextLayout;
    public String field7Selected;
    public EditText field9DropdownInput;
    public TextView headerTitle;
    public EditText field3TextInput;
    public TextView headerSubtitle;
    public TextView field3TextLabel;
    public LinearLayout field5DropdownLayout;
    public ArrayList field7Options;
    public LinearLayout field3NumberLayout;
    public EditText field5DropdownInput;
    public ListView field7ListView;
    public ArrayList field9Options;
    public LinearLayout field1TextLayout;
    public EditText field3NumberInput;
    public String field5Selected;
    public ArrayAdapter field7Adapter;
    public ListView field9ListView;
    public EditText field1TextInput;
    public TextView field3NumberLabel;
    public ArrayAdapter field9Adapter;
    public TextView field1TextLabel;
    public LinearLayout field3DropdownLayout;
    public ArrayList field5Options;
    public LinearLayout field1NumberLayout;
    public EditText field3DropdownInput;
    public ListView field5ListView;
    public EditText field1NumberInput;
    public String field3Selected;
    public ArrayAdapter field5Adapter;
    public TextView field1NumberLabel;
    public LinearLayout field1DropdownLayout;
    public ArrayList field3Options;
    public EditText field1DropdownInput;
    public ListView field3ListView;
    public ImageView field5ImageView;
    public CheckBox checkOne;
    public String field1Selected;
    public ArrayAdapter field3Adapter;
    public CheckBox checkTwo;
    public LinearLayout field3ImageLayout;
    public CheckBox checkThree;
    public ArrayList field1Options;
    public TextView field3ImageLabel;
    public CheckBox checkFour;
    public ListView field1ListView;
    public ImageView field3ImageView;
    public ArrayAdapter field1Adapter;
    public String billerId;
    public LinearLayout field1ImageLayout;
    public String billerLogo;
    public TextView field1ImageLabel;
    public String billerCategoryCode;
    public ImageView field1ImageView;
    public String fetchOption;
    public LinearLayout field6TextLayout;
    public String paymentOption;
    public EditText field6TextInput;
    public String adhocOption;
    public EditText field8DropdownInput;
    /**
     * Key passed to AppSession.getPinSetting to decide whether a transaction PIN is asked for. It
     * is also forwarded to the PIN screen.
     */
    public String serviceType = "Recharge";
    public String billerCategory = "";
    public String billerName2 = "";
    /**
     * Inclusive bounds used by validateAmount. With the defaults, 1 and 100000 pass, while 0.5 and
     * 100000.01 fail.
     */
    public int minAmount = 1;
    public int maxAmount = 100000;
    /**
     * Shown as is in amountError unless replaced before validation runs.
     */
    public String amountErrorText = "invalid ";
    public boolean customerShown = false;
    public boolean customerRequired = false;
    public boolean customerNumericOnly = false;
    public boolean customerAlphaOnly = false;
    public boolean customerChecked = false;
    public String customerErrorText = "invalid ";
    public String field1SelectedName = "";
    public String field1ImageData = null;
    public boolean field1Shown = false;
    public boolean field1Required = false;
    public boolean field1NumericOnly = false;
    public boolean field1AlphaOnly = false;
    public String field1ErrorText = "invalid ";
    public String field2SelectedName = "";
    public String field2ImageData = null;
    public boolean field2Shown = false;
    public boolean field2Required = false;
    public boolean field2NumericOnly = false;
    public boolean field2AlphaOnly = false;
    public boolean field2Checked = false;
    public boolean field2Editable = false;
    public String field2ErrorText = "invalid ";
    public String field3SelectedName = "";
    public String field3ImageData = null;
    public boolean field3Shown = false;
    public boolean field3Required = false;
    public boolean field3NumericOnly = false;
    public boolean field3AlphaOnly = false;
    public boolean field3Checked = false;
    public boolean field3Editable = false;
    public String field3ErrorText = "invalid ";
    public String field4SelectedName = "";
    public String field5ImageData = null;
    public boolean field5Shown = false;
    public boolean field5Required = false;
    public boolean field5NumericOnly = false;
    public boolean field5AlphaOnly = false;
    public boolean field5Checked = false;
    public boolean field5Editable = false;
    public String field5ErrorText = "invalid ";
    public String field6SelectedName = "";
    /**
     * Kept as text, defaulting to "0.0" until a balance is known.
     */
    public String balanceAmount = "0.0";
    public String accountType = "main";
    public String walletType = "Wallet";

    /**
     * These static accessors and invoke* wrappers let other classes read and write this activity's
     * fields and call its private loaders and validators. They always take the activity
     * explicitly.
     */
    public static TextView getAmountError(BbpsBillsActivity activity) {
        return activity.amountError;
    }

    public static void invokeLoadFieldOneNames(BbpsBillsActivity activity) {
        activity.loadFieldOneNames();
    }

    public static TextView getMobileError(BbpsBillsActivity activity) {
        return activity.mobileError;
    }

    public static void invokeLoadFieldTenNames(BbpsBillsActivity activity) {
        activity.loadFieldTenNames();
    }

    public static TextView getWalletBalanceText(BbpsBillsActivity activity) {
        return activity.walletBalanceText;
    }

    public static void invokeLoadFieldTwoNames(BbpsBillsActivity activity) {
        activity.loadFieldTwoNames();
    }

    public static ImageView getOperatorLogo(BbpsBillsActivity activity) {
        return activity.operatorLogo;
    }

    public static void invokeLoadFieldThreeNames(BbpsBillsActivity activity) {
        activity.loadFieldThreeNames();
    }

    // Focuses the view and opens the soft keyboard for it
    private void showKeyboard(View view) {
        // The keyboard mode is only changed when the view actually takes focus. Mode 5 is
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(5);
        }
    }

    public static EditText getAmountEntry(BbpsBillsActivity activity) {
        return activity.amountEntry;
    }

    public static void invokeLoadFieldFourNames(BbpsBillsActivity activity) {
        activity.loadFieldFourNames();
    }

    /**
     * Returns true only when the trimmed amount lies within [minAmount, maxAmount]. Otherwise it
     * shows amountError with amountErrorText, puts the keyboard on the amount field and returns
     * false.
     */
    private boolean validateAmount() {
        try {
            // An empty entry and the literal text "null" are both rejected, with the same error as
            // an out-of-range value.
            if (!amountEntry.getText().toString().trim().isEmpty()
                    && !amountEntry.getText().toString().trim().equals("null")) {
                // Converting minAmount through its decimal string gives the same double as plain
                // widening. An equal amount does not fail this check.
                if (Double.parseDouble(amountEntry.getText().toString().trim())
                        < Double.parseDouble(Integer.toString(minAmount))) {
                    amountError.setText(amountErrorText);
                    amountError.setVisibility(0);
                    showKeyboard(amountEntry);
                    return false;
                }
                // Mirror of the lower check. An amount equal to maxAmount is accepted.
                if (Double.parseDouble(amountEntry.getText().toString().trim())
                        > Double.parseDouble(Integer.toString(maxAmount))) {
                    amountError.setText(amountErrorText);
                    amountError.setVisibility(0);
                    showKeyboard(amountEntry);
                    return false;
                }
                // 8 is View.GONE. This hides any error left by an earlier failed attempt.
                amountError.setVisibility(8);
                return true;
            }
            // Reached only for empty or "null" text. 0 is View.VISIBLE.
            amountError.setText(amountErrorText);
            amountError.setVisibility(0);
            showKeyboard(amountEntry);
            return false;
        } catch (Exception e) {
            // Parse failures, such as non-numeric text, end here and are reported to Crashlytics
            // under the "validateAmount" marker.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    public static ListView getField1ListView(BbpsBillsActivity activity) {
        return activity.field1ListView;
    }

    public static void invokeLoadFieldFiveNames(BbpsBillsActivity activity) {
        activity.loadFieldFiveNames();
    }

    public static ListView getField10ListView(BbpsBillsActivity activity) {
        return activity.field10ListView;
    }

    public static void invokeLoadFieldSixNames(BbpsBillsActivity activity) {
        activity.loadFieldSixNames();
    }

    public static ListView getField2ListView(BbpsBillsActivity activity) {
        return activity.field2ListView;
    }

    public static void invokeLoadFieldSevenNames(BbpsBillsActivity activity) {
        activity.loadFieldSevenNames();
    }

    public static ListView getField3ListView(BbpsBillsActivity activity) {
        return activity.field3ListView;
    }

    public static void invokeLoadFieldEightNames(BbpsBillsActivity activity) {
        activity.loadFieldEightNames();
    }

    public static ListView getField4ListView(BbpsBillsActivity activity) {
        return activity.field4ListView;
    }

    public static void invokeLoadFieldNineNames(BbpsBillsActivity activity) {
        activity.loadFieldNineNames();
    }

    public static ListView getField5ListView(BbpsBillsActivity activity) {
        return activity.field5ListView;
    }

    public static boolean invokeValidateAmount(BbpsBillsActivity activity) {
        return activity.validateAmount();
    }

    public static ListView getField6ListView(BbpsBillsActivity activity) {
        return activity.field6ListView;
    }

    public static boolean invokeValidateElectricityNumber(BbpsBillsActivity activity) {
        return activity.validateElectricityNumber();
    }

    public static ListView getField7ListView(BbpsBillsActivity activity) {
        return activity.field7ListView;
    }

    public static boolean invokeValidateMobileNumber(BbpsBillsActivity activity) {
        return activity.validateMobileNumber();
    }

    public static ListView getField8ListView(BbpsBillsActivity activity) {
        return activity.field8ListView;
    }

    public static String getCrashTag() {
        return crashTag;
    }

    public static ListView getField9ListView(BbpsBillsActivity activity) {
        return activity.field9ListView;
    }

    public static EditText getMobileInput(BbpsBillsActivity activity) {
        return activity.mobileInput;
    }

    public static EditText getElectricityNumberInput(BbpsBillsActivity activity) {
        return activity.electricityNumberInput;
    }

    public static String getWalletType(BbpsBillsActivity activity) {
        return activity.walletType;
    }

    public static Button getSubmitButton(BbpsBillsActivity activity) {
        return activity.submitButton;
    }

    public static String getAccountType(BbpsBillsActivity activity) {
        return activity.accountType;
    }

    public static TextView getCustomerLabel(BbpsBillsActivity activity) {
        return activity.customerLabel;
    }

    public static String getBalanceAmount(BbpsBillsActivity activity) {
        return activity.balanceAmount;
    }

    public static String getBillerCategory(BbpsBillsActivity activity) {
        return activity.billerCategory;
    }

    public static ArrayList getField1Options(BbpsBillsActivity activity) {
        return activity.field1Options;
    }

    public static AppSession getAppSession(BbpsBillsActivity activity) {
        return activity.appSession;
    }

    public static ArrayList getField10Options(BbpsBillsActivity activity) {
        return activity.field10Options;
    }

    public static EditText getField10DropdownInput(BbpsBillsActivity activity) {
        return activity.field10DropdownInput;
    }

    public static ArrayList getField2Options(BbpsBillsActivity activity) {
        return activity.field2Options;
    }

    public static EditText getField1DropdownInput(BbpsBillsActivity activity) {
        return activity.field1DropdownInput;
    }

    public static ArrayList getField3Options(BbpsBillsActivity activity) {
        return activity.field3Options;
    }

    public static EditText getField2DropdownInput(BbpsBillsActivity activity) {
        return activity.field2DropdownInput;
    }

    public static ArrayList getField4Options(BbpsBillsActivity activity) {
        return activity.field4Options;
    }

    public static EditText getField3DropdownInput(BbpsBillsActivity activity) {
        return activity.field3DropdownInput;
    }

    public static ArrayList getField5Options(BbpsBillsActivity activity) {
        return activity.field5Options;
    }

    public static EditText getField4DropdownInput(BbpsBillsActivity activity) {
        return activity.field4DropdownInput;
    }

    public static ArrayList getField6Options(BbpsBillsActivity activity) {
        return activity.field6Options;
    }

    public static EditText getField5DropdownInput(BbpsBillsActivity activity) {
        return activity.field5DropdownInput;
    }

    public static ArrayList getField7Options(BbpsBillsActivity activity) {
        return activity.field7Options;
    }

    public static EditText getField6DropdownInput(BbpsBillsActivity activity) {
        return activity.field6DropdownInput;
    }

    public static ArrayList getField8Options(BbpsBillsActivity activity) {
        return activity.field8Options;
    }

    public static EditText getField7DropdownInput(BbpsBillsActivity activity) {
        return activity.field7DropdownInput;
    }

    public static ArrayList getField9Options(BbpsBillsActivity activity) {
        return activity.field9Options;
    }

    public static EditText getField8DropdownInput(BbpsBillsActivity activity) {
        return activity.field8DropdownInput;
    }

    public static String getBillerId(BbpsBillsActivity activity) {
        return activity.billerId;
    }

    public static EditText getField9DropdownInput(BbpsBillsActivity activity) {
        return activity.field9DropdownInput;
    }

    public static String getBillerLogo(BbpsBillsActivity activity) {
        return activity.billerLogo;
    }

    public static void setWalletType(BbpsBillsActivity activity, String value) {
        activity.walletType = value;
    }

    public static String getBillerCategoryCode(BbpsBillsActivity activity) {
        return activity.billerCategoryCode;
    }

    public static void setField1Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field1Options = list;
    }

    public static String getFetchOption(BbpsBillsActivity activity) {
        return activity.fetchOption;
    }

    public static void setField10Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field10Options = list;
    }

    public static String getPaymentOption(BbpsBillsActivity activity) {
        return activity.paymentOption;
    }

    public static void setField2Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field2Options = list;
    }

    public static String getAdhocOption(BbpsBillsActivity activity) {
        return activity.adhocOption;
    }

    public static void setField3Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field3Options = list;
    }

    public static ArrayAdapter getField1Adapter(BbpsBillsActivity activity) {
        return activity.field1Adapter;
    }

    public static void setField4Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field4Options = list;
    }

    public static ArrayAdapter getField10Adapter(BbpsBillsActivity activity) {
        return activity.field10Adapter;
    }

    public static void setField5Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field5Options = list;
    }

    public static ArrayAdapter getField2Adapter(BbpsBillsActivity activity) {
        return activity.field2Adapter;
    }

    public static void setField6Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field6Options = list;
    }

    public static ArrayAdapter getField3Adapter(BbpsBillsActivity activity) {
        return activity.field3Adapter;
    }

    public static void setField7Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field7Options = list;
    }

    public static ArrayAdapter getField4Adapter(BbpsBillsActivity activity) {
        return activity.field4Adapter;
    }

    public static void setField8Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field8Options = list;
    }

    public static ArrayAdapter getField5Adapter(BbpsBillsActivity activity) {
        return activity.field5Adapter;
    }

    public static void setField9Options(BbpsBillsActivity activity, ArrayList list) {
        activity.field9Options = list;
    }

    public static ArrayAdapter getField6Adapter(BbpsBillsActivity activity) {
        return activity.field6Adapter;
    }

    public static void setField1Selected(BbpsBillsActivity activity, String value) {
        activity.field1Selected = value;
    }

    public static ArrayAdapter getField7Adapter(BbpsBillsActivity activity) {
        return activity.field7Adapter;
    }

    public static void setField10Selected(BbpsBillsActivity activity, String value) {
        activity.field10Selected = value;
    }

    public static ArrayAdapter getField8Adapter(BbpsBillsActivity activity) {
        return activity.field8Adapter;
    }

    public static void setField2Selected(BbpsBillsActivity activity, String value) {
        activity.field2Selected = value;
    }

    public static ArrayAdapter getField9Adapter(BbpsBillsActivity activity) {
        return activity.field9Adapter;
    }

    public static void setField3Selected(BbpsBillsActivity activity, String value) {
        activity.field3Selected = value;
    }

    public static CheckBox getCheckOne(BbpsBillsActivity activity) {
        return activity.checkOne;
    }

    public static void setField4Selected(BbpsBillsActivity activity, String value) {
        activity.field4Selected = value;
    }

    public static CheckBox getCheckTwo(BbpsBillsActivity activity) {
        return activity.checkTwo;
    }

    public static void setField5Selected(BbpsBillsActivity activity, String value) {
        activity.field5Selected = value;
    }

    // Reads the whole file and returns its content as Base64 without line breaks
    public static String encodeFileToBase64(String path) {
        // Only IOException is caught here. Any other exception reaches the caller.
        try {
            File file = new File(path);
            // The buffer holds the file length plus 100 spare bytes. Only the count returned by
            // read is encoded, so the spare bytes never appear in the output. For example, a
            // 2,000-byte file gets a 2,100-byte buffer.
            byte[] bytes = new byte[(int) file.length() + 100];
            try (FileInputStream inputStream = new FileInputStream(file)) {
                // A single read call decides how many bytes are encoded. Flag 2 is Base64.NO_WRAP.
                // The stream is closed by try-with-resources before the method returns.
                return Base64.encodeToString(bytes, 0, inputStream.read(bytes), 2);
            }
        } catch (IOException e) {
            // Callers get an empty string rather than null when the file cannot be opened or read.
            Log.e("Exception", " == " + e);
            return "";
        }
    }

    public static CheckBox getCheckThree(BbpsBillsActivity activity) {
        return activity.checkThree;
    }

    public static void setField6Selected(BbpsBillsActivity activity, String value) {
        activity.field6Selected = value;
    }

    public static CheckBox getCheckFour(BbpsBillsActivity activity) {
        return activity.checkFour;
    }

    public static void setField7Selected(BbpsBillsActivity activity, String value) {
        activity.field7Selected = value;
    }

    /**
     * Sends a recharge request. strOne is the mobile number and strTwo the operator code. strThree
     * through stringElt map in order to FIELD_1 through FIELD_10. Nothing is sent while offline.
     */
    public final void requestRecharge(String strOne, String strTwo, String strThree, String strFour, String strFive,
            String stSix, String strSeven, String strEight, String strNine, String strTen, String strEleven,
            String stringElt) {
        try {
            if (AppSession.NetworkChecker.isConnected(context)) {
                // The progress dialog is stored in popupDialog before the request is queued. It
                // replaces any dialog held there before.
                popupDialog = appSession.createDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> map = new HashMap<>();
                map.put(AppConfig.SESSION_ID, appSession.getSessionId());
                map.put(AppConfig.MOBILE_NUMBER, strOne);
                map.put(AppConfig.OPERATOR_CODE, strTwo);
                // The customer number comes from electricityNumberInput, not from the arguments.
                // The input must already be bound.
                map.put(AppConfig.CUSTOMER_NUMBER, electricityNumberInput.getText().toString().trim());
                map.put(AppConfig.FIELD_1, strThree);
                map.put(AppConfig.FIELD_2, strFour);
                map.put(AppConfig.FIELD_3, strFive);
                map.put(AppConfig.FIELD_4, stSix);
                map.put(AppConfig.FIELD_5, strSeven);
                map.put(AppConfig.FIELD_6, strEight);
                map.put(AppConfig.FIELD_7, strNine);
                map.put(AppConfig.FIELD_8, strTen);
                map.put(AppConfig.FIELD_9, strEleven);
                map.put(AppConfig.FIELD_10, stringElt);
                map.put(AppConfig.REQUEST_SOURCE, AppConfig.REQUEST_SOURCE_VALUE);

                // The result is delivered to the callback field, so it has to be set before this
                // call.
                RechargeRequestManager.getInstance(context).sendRequest(callback, AppConfig.RECHARGE_REQUEST_URL, map);
            } else {
                // Offline path: only an alert is shown, and no progress dialog is created.
                appSession.showAlert(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.internet));
            }
        } catch (Exception e) {
            // Any failure is logged under the "GETALOP" marker, and no request is sent.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " GETALOP");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Pays a bill. The argument order differs from requestRecharge: strOne is the mobile number,
     * strTwo the amount and strThree the operator code. strFour through strTWel map in order to
     * FIELD_1 through FIELD_10. Both branches below use this same mapping.
     */
    public final void submitBillPayment(String strOne, String strTwo, String strThree, String strFour, String strFive,
            String strSix, String strSeven, String strEight, String strNine, String strTen, String strEleven,
            String strElt, String strTWel) {
        try {
            if (AppSession.NetworkChecker.isConnected(context)) {
                // With a transaction PIN set for this service, the PIN screen sends the payment instead
                if (AppSession.getPinSetting(serviceType).equals("true") && appSession.hasTransactionPin()) {
                    // For example, with category "Electricity", number "9000000000" and amount
                    // "250" this gives "Operator : Electricity\nNumber : 9000000000\nAmount "
                    // followed by AppConfig.CURRENCY and "250". The "Operator" line shows
                    // billerCategory, not the operator code.
                    String message = "Operator : " + billerCategory + "\nNumber : " + strOne + "\nAmount "
                            + AppConfig.CURRENCY + strTwo;

                    // In this branch no request is sent from here. The PIN screen receives every
                    // value needed to make the payment itself.
                    Intent intent = new Intent(context, TransactionPinActivity.class);
                    intent.putExtra(AppConfig.SERVICE_TYPE, serviceType);
                    intent.putExtra(AppConfig.MOBILE_NUMBER, strOne);
                    intent.putExtra(AppConfig.OPERATOR_CODE, strThree);
                    intent.putExtra(AppConfig.AMOUNT, strTwo);
                    intent.putExtra(AppConfig.CUSTOMER_NUMBER, electricityNumberInput.getText().toString().trim());
                    intent.putExtra(AppConfig.FIELD_1, strFour);
                    intent.putExtra(AppConfig.FIELD_2, strFive);
                    intent.putExtra(AppConfig.FIELD_3, strSix);
                    intent.putExtra(AppConfig.FIELD_4, strSeven);
                    intent.putExtra(AppConfig.FIELD_5, strEight);
                    intent.putExtra(AppConfig.FIELD_6, strNine);
                    intent.putExtra(AppConfig.FIELD_7, strTen);
                    intent.putExtra(AppConfig.FIELD_8, strEleven);
                    intent.putExtra(AppConfig.FIELD_9, strElt);
                    intent.putExtra(AppConfig.FIELD_10, strTWel);
                    intent.putExtra(AppConfig.BILLER_NAME, billerName2);
                    intent.putExtra(AppConfig.SUMMARY_MESSAGE, message);

                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    // The inputs are cleared and the form is rebuilt after launching the PIN
                    // screen, so the entry is not shown again on return. A failed launch skips
                    // this.
                    mobileInput.setText("");
                    amountEntry.setText("");
                    setupBillForm();

                } else {

                    // No PIN required for this service, or none is set: the payment goes straight
                    // to the server behind a progress dialog.
                    popupDialog = appSession.createDialog(context, DialogType.PROGRESS, 0, false);

                    Map<String, String> map = new HashMap<>();
                    map.put(AppConfig.SESSION_ID, appSession.getSessionId());
                    map.put(AppConfig.MOBILE_NUMBER, strOne);
                    map.put(AppConfig.OPERATOR_CODE, strThree);
                    map.put(AppConfig.AMOUNT, strTwo);
                    map.put(AppConfig.CUSTOMER_NUMBER, electricityNumberInput.getText().toString().trim());
                    map.put(AppConfig.FIELD_1, strFour);
                    map.put(AppConfig.FIELD_2, strFive);
                    map.put(AppConfig.FIELD_3, strSix);
                    map.put(AppConfig.FIELD_4, strSeven);
                    map.put(AppConfig.FIELD_5, strEight);
                    map.put(AppConfig.FIELD_6, strNine);
                    map.put(AppConfig.FIELD_7, strTen);
                    map.put(AppConfig.FIELD_8, strEleven);
                    map.put(AppConfig.FIELD_9, strElt);
                    map.put(AppConfig.FIELD_10, strTWel);
                    map.put(AppConfig.REQUEST_SOURCE, AppConfig.REQUEST_SOURCE_VALUE);

                    // The result is delivered to billCallback, not to callback as in
                    // requestRecharge.
                    BillRequestManager.getInstance(context).sendRequest(billCallback, AppConfig.BILL_PAYMENT_URL, map);
                }

            } else {
                appSession.showAlert(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.internet));
            }
        } catch (Exception e) {
            // Any failure is logged under the "oRC" marker. The form is left as it was.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * field is passed unchanged to the last call of the chain. The directories are added in the
     * order listed.
     */
    public void openImagePicker(int field) {
        try {
            com.imagepicker.a.b(this)
                    .g()
                    .e()
                    .f(1024)
                    .k(1080, 1080)
                    .l(getExternalFilesDir(null))
                    .l(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                    .l(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                    .l(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                    .l(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                    .l(getExternalFilesDir("ImagePicker"))
                    .l(new File(getExternalCacheDir(), "ImagePicker"))
                    .l(new File(getCacheDir(), "ImagePicker"))
                    .l(new File(getFilesDir(), "ImagePicker"))
                    .p(field);
        } catch (Exception e) {
            // Failures are only logged and reported, and the user sees no message.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
