package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.secure.SecureCallback2;
import java.util.ArrayList;

// Each customer parameter field (1 to 10) can be shown as a textbox, a multiline input,
// a dropdown or a file picker, and has its own views, flags and error message.
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2,
        ResponseListener, SecureCallback2, ActionListener3,
        PaymentCallback {
    public static final String TAG;
    public TextView billerHeaderText;
    public LinearLayout field4TextboxLayout;
    public EditText field6MultilineInput;
    public String field8DropdownValue;
    public EditText field10DropdownInput;
    public ImageView billerLogo;
    public EditText field4TextboxInput;
    public TextView field6MultilineLabel;
    public String field10DropdownValue;
    public Context context;
    public TextView field4TextboxLabel;
    public LinearLayout field6DropdownLayout;
    /**
     * Raw ArrayList: element types are unchecked, so items read back need a cast, and a wrong type
     * fails only at run time. The same applies to every fieldN DropdownItems list and
     * DropdownAdapter.
     */
    public ArrayList field8DropdownItems;
    public PopupDialog loadingDialog;
    public LinearLayout field4MultilineLayout;
    public EditText field6DropdownInput;
    public ListView field8DropdownList;
    public ArrayList field10DropdownItems;
    public AppSession appSession;
    public LinearLayout field2TextboxLayout;
    public EditText field4MultilineInput;
    public String field6DropdownValue;
    public ArrayAdapter field8DropdownAdapter;
    public ListView field10DropdownList;
    public ResponseListener responseListener;
    public EditText field2TextboxInput;
    public TextView field4MultilineLabel;
    public LinearLayout field8FileLayout;
    public ArrayAdapter field10DropdownAdapter;
    public ActionListener2 actionListener;
    public TextView field2TextboxLabel;
    public LinearLayout field4DropdownLayout;
    public ArrayList field6DropdownItems;
    public TextView field8FileLabel;
    public LinearLayout field10FileLayout;
    public LinearLayout field2MultilineLayout;
    public EditText field4DropdownInput;
    public ListView field6DropdownList;
    public ImageView field8FileImage;
    public TextView field10FileLabel;
    public EditText field2MultilineInput;
    public String field4DropdownValue;
    public ArrayAdapter field6DropdownAdapter;
    public ImageView field10FileImage;
    public TextView field2MultilineLabel;
    public LinearLayout field6FileLayout;
    public LinearLayout field2DropdownLayout;
    public ArrayList field4DropdownItems;
    public TextView field6FileLabel;
    public EditText field2DropdownInput;
    public ListView field4DropdownList;
    public ImageView field6FileImage;
    public EditText extraInput;
    public EditText numberInput;
    public String field2DropdownValue;
    public ArrayAdapter field4DropdownAdapter;
    public TextView extraLabel;
    public TextView numberLabel;
    public LinearLayout field4FileLayout;
    public ArrayList field2DropdownItems;
    public TextView field4FileLabel;
    public ListView field2DropdownList;
    public ImageView field4FileImage;
    public ArrayAdapter field2DropdownAdapter;
    public LinearLayout field9TextboxLayout;
    public EditText amountInput;
    public LinearLayout field2FileLayout;
    public EditText field9TextboxInput;
    public TextView amountLabel;
    public TextView field2FileLabel;
    public TextView amountInfoText;
    public ImageView field2FileImage;
    public PaymentCallback paymentCallback;
    public LinearLayout field7TextboxLayout;
    public EditText field7TextboxInput;
    public TextView field7TextboxLabel;
    public AlertDialog.Builder alertDialogBuilder;
    public LinearLayout field7MultilineLayout;
    public TextView field9TextboxLabel;
    public EditText referenceInput;
    public LinearLayout field5TextboxLayout;
    public EditText field7MultilineInput;
    public LinearLayout field9MultilineLayout;
    public TextView referenceLabel;
    public EditText field5TextboxInput;
    public TextView field7MultilineLabel;
    public EditText field9MultilineInput;
    public Button payButton;
    public TextView field5TextboxLabel;
    public LinearLayout field7DropdownLayout;
    public TextView field9MultilineLabel;
    public LinearLayout field5MultilineLayout;
    public EditText field7DropdownInput;
    public LinearLayout field9DropdownLayout;
    public TextView billerNameText;
    public LinearLayout field3TextboxLayout;
    public EditText field5MultilineInput;
    public String field7DropdownValue;
    public EditText field9DropdownInput;
    public TextView billerIdText;
    public EditText field3TextboxInput;
    public TextView field5MultilineLabel;
    public String field9DropdownValue;
    public TextView customerNameText;
    public TextView field3TextboxLabel;
    public LinearLayout field5DropdownLayout;
    public ArrayList field7DropdownItems;
    public TextView billNumberText;
    public LinearLayout field3MultilineLayout;
    public EditText field5DropdownInput;
    public ListView field7DropdownList;
    public ArrayList field9DropdownItems;
    public TextView billDateText;
    public LinearLayout field1TextboxLayout;
    public EditText field3MultilineInput;
    public String field5DropdownValue;
    public ArrayAdapter field7DropdownAdapter;
    public ListView field9DropdownList;
    public TextView billPeriodText;
    public EditText field1TextboxInput;
    public TextView field3MultilineLabel;
    public LinearLayout field7FileLayout;
    public ArrayAdapter field9DropdownAdapter;
    public TextView dueDateText;
    public TextView field1TextboxLabel;
    public LinearLayout field3DropdownLayout;
    public ArrayList field5DropdownItems;
    public TextView field7FileLabel;
    public LinearLayout field9FileLayout;
    public TextView billAmountText;
    public LinearLayout field1MultilineLayout;
    public EditText field3DropdownInput;
    public ListView field5DropdownList;
    public ImageView field7FileImage;
    public TextView field9FileLabel;
    public TextView statusText;
    public EditText field1MultilineInput;
    public String field3DropdownValue;
    public ArrayAdapter field5DropdownAdapter;
    public ImageView field9FileImage;
    public TextView messageText;
    public TextView field1MultilineLabel;
    public LinearLayout field5FileLayout;
    public TextView feeText;
    public LinearLayout field1DropdownLayout;
    public ArrayList field3DropdownItems;
    public TextView field5FileLabel;
    public TextView totalAmountText;
    public EditText field1DropdownInput;
    public ListView field3DropdownList;
    public ImageView field5FileImage;
    public CheckBox termsCheck;
    public String field1DropdownValue;
    public ArrayAdapter field3DropdownAdapter;
    public CheckBox autoPayCheck;
    public LinearLayout field3FileLayout;
    public CheckBox partPaymentCheck;
    public ArrayList field1DropdownItems;
    public TextView field3FileLabel;
    public CheckBox quickPayCheck;
    public ListView field1DropdownList;
    public ImageView field3FileImage;
    public CheckBox rememberCheck;
    public ArrayAdapter field1DropdownAdapter;
    public LinearLayout field8TextboxLayout;
    public String billerId;
    public LinearLayout field1FileLayout;
    public EditText field8TextboxInput;
    public LinearLayout field10TextboxLayout;
    public String billerName;
    public TextView field1FileLabel;
    public TextView field8TextboxLabel;
    public EditText field10TextboxInput;
    public String billerCategory;
    public ImageView field1FileImage;
    public LinearLayout field8MultilineLayout;
    public TextView field10TextboxLabel;
    public String customerParams;
    public LinearLayout field6TextboxLayout;
    public EditText field8MultilineInput;
    public LinearLayout field10MultilineLayout;
    public String billResponse;
    public EditText field6TextboxInput;
    public TextView field8MultilineLabel;
    public EditText field10MultilineInput;
    public String requestId;
    public TextView field6TextboxLabel;
    public LinearLayout field8DropdownLayout;
    public TextView field10MultilineLabel;
    public TextView balanceText;
    public LinearLayout field6MultilineLayout;
    public EditText field8DropdownInput;
    public LinearLayout field10DropdownLayout;
    /**
     * Starts false for each new activity instance, until a fetched bill is recorded.
     */
    public boolean billFetched = false;
    /**
     * Defaults until set: a "Recharge" service type and empty operator and category strings.
     */
    public String serviceType = "Recharge";
    public String operatorCode = "";
    public String operatorName = "";
    public String categoryName = "";
    /**
     * Default text for the pay label.
     */
    public String payLabel = "Pay";
    /**
     * Default number length bounds are 1 to 9.
     */
    public int minNumberLength = 1;
    public int maxNumberLength = 9;
    /**
     * Every error text starts as "invalid " with a trailing space.
     */
    public String numberError = "invalid ";
    /**
     * Default amount bounds are 1 to 100000. They are ints, so they hold whole units only.
     */
    public int minAmount = 1;
    public int maxAmount = 100000;
    public String amountError = "invalid ";
    /**
     * Field 1 has no shown flag, unlike fields 2 to 10, so its visibility is not tracked in a
     * field of its own.
     */
    public boolean field1Mandatory = false;
    /**
     * All four kind flags start false, so a field has no input kind until one is set. Nothing here
     * stops two of them being true at once.
     */
    public boolean field1IsTextbox = false;
    public boolean field1IsMultiline = false;
    public boolean field1IsDropdown = false;
    public boolean field1IsFile = false;
    public String field1Error = "invalid ";
    /**
     * Selected values start as an empty string, while the dropdown value fields such as
     * field1DropdownValue start null. Readers must handle both.
     */
    public String field1SelectedValue = "";
    /**
     * Null, not empty, while no file path is held. The same holds for every fieldNFilePath.
     */
    public String field1FilePath = null;
    /**
     * Fields 2 to 10 start hidden. Each carries the same set of flags, error text, selected value
     * and file path as field 1.
     */
    public boolean field2Shown = false;
    public boolean field2Mandatory = false;
    public boolean field2IsTextbox = false;
    public boolean field2IsMultiline = false;
    public boolean field2IsDropdown = false;
    public boolean field2IsFile = false;
    public String field2Error = "invalid ";
    public String field2SelectedValue = "";
    public String field2FilePath = null;
    public boolean field3Shown = false;
    public boolean field3Mandatory = false;
    public boolean field3IsTextbox = false;
    public boolean field3IsMultiline = false;
    public boolean field3IsDropdown = false;
    public boolean field3IsFile = false;
    public String field3Error = "invalid ";
    public String field3SelectedValue = "";
    public String field3FilePath = null;
    public boolean field4Shown = false;
    public boolean field4Mandatory = false;
    public boolean field4IsTextbox = false;
    public boolean field4IsMultiline = false;
    public boolean field4IsDropdown = false;
    public boolean field4IsFile = false;
    public String field4Error = "invalid ";
    public String field4SelectedValue = "";
    public String field4FilePath = null;
    public boolean field5Shown = false;
    public boolean field5Mandatory = false;
    public boolean field5IsTextbox = false;
    public boolean field5IsMultiline = false;
    public boolean field5IsDropdown = false;
    public boolean field5IsFile = false;
    public String field5Error = "invalid ";
    public String field5SelectedValue = "";
    public String field5FilePath = null;
    public boolean field6Shown = false;
    public boolean field6Mandatory = false;
    public boolean field6IsTextbox = false;
    public boolean field6IsMultiline = false;
    public boolean field6IsDropdown = false;
    public boolean field6IsFile = false;
    public String field6Error = "invalid ";
    public String field6SelectedValue = "";
    public String field6FilePath = null;
    public boolean field7Shown = false;
    public boolean field7Mandatory = false;
    public boolean field7IsTextbox = false;
    public boolean field7IsMultiline = false;
    public boolean field7IsDropdown = false;
    public boolean field7IsFile = false;
    public String field7Error = "invalid ";
    public String field7SelectedValue = "";
    public String field7FilePath = null;
    public boolean field8Shown = false;
    public boolean field8Mandatory = false;
    public boolean field8IsTextbox = false;
    public boolean field8IsMultiline = false;
    public boolean field8IsDropdown = false;
    public boolean field8IsFile = false;
    public String field8Error = "invalid ";
    public String field8SelectedValue = "";
    public String field8FilePath = null;
    public boolean field9Shown = false;
    public boolean field9Mandatory = false;
    public boolean field9IsTextbox = false;
    public boolean field9IsMultiline = false;
    public boolean field9IsDropdown = false;
    public boolean field9IsFile = false;
    public String field9Error = "invalid ";
    public String field9SelectedValue = "";
    public String field9FilePath = null;
    public boolean field10Shown = false;
    public boolean field10Mandatory = false;
    public boolean field10IsTextbox = false;
    public boolean field10IsMultiline = false;
    public boolean field10IsDropdown = false;
    public boolean field10IsFile = false;
    public String field10Error = "invalid ";
    public String field10SelectedValue = "";
    public String field10FilePath = null;
    public boolean extraEnabled = false;
    /**
     * Starts null even though this activity itself implements SecureCallback2. It refers to
     * nothing until assigned.
     */
    public SecureCallback2 secureCallback = null;
    /**
     * Starts null even though this activity itself implements ActionListener3.
     */
    public ActionListener3 dialogActionListener = null;
    /**
     * The balance is held both as a double and as text, and both start at zero. Nothing here keeps
     * them in step, so a change to one needs the other changed too.
     */
    public double walletBalance = 0.0;
    public String walletBalanceString = "0.0";
    /**
     * Wallet defaults: the "main" wallet and the "Wallet" payment mode.
     */
    public String walletType = "main";
    public String paymentMode = "Wallet";

    static {
        // TAG is final, so it must be set exactly once, and this static initializer is where that
        // happens.
        TAG = "BbpsBillsActivity";
    }

    /**
     * Returns the field as it stands. It is null until a view is assigned to it, so callers must
     * check before use.
     */
    public static CheckBox getRememberCheck(BbpsBillsActivity activity) {
        return activity.rememberCheck;
    }

    /**
     * Writes field 8's dropdown value, whatever the method name suggests. Being static, it lets
     * code that holds only an activity reference set the value.
     */
    public static void setPendingValue(BbpsBillsActivity activity, String value) {
        activity.field8DropdownValue = value;
    }

    /**
     * Null until a dialog is assigned, so callers that show or dismiss it must expect null.
     */
    public static PopupDialog getLoadingDialog(BbpsBillsActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Writes field 9's dropdown value, again not a separate pending-account field.
     */
    public static void setPendingAccount(BbpsBillsActivity activity, String value) {
        activity.field9DropdownValue = value;
    }
}
