package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.AddInfo;
import com.lanlarel.model.AmtInfo;
import com.lanlarel.model.FieldEightContent;
import com.lanlarel.model.FieldFiveContent;
import com.lanlarel.model.FieldFourContent;
import com.lanlarel.model.FieldNineContent;
import com.lanlarel.model.FieldOneContent;
import com.lanlarel.model.FieldSevenContent;
import com.lanlarel.model.FieldSixContent;
import com.lanlarel.model.FieldTenContent;
import com.lanlarel.model.FieldThreeContent;
import com.lanlarel.model.FieldTwoContent;
import com.lanlarel.model.GetOperatorBean;
import com.lanlarel.model.ProviderTypes;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.model.ViewBillBean;
import com.lanlarel.payment.GatewayAdapter;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.payment.PaymentGateway;
import com.lanlarel.payment.PaymentGatewayFactory;
import com.lanlarel.payment.PaymentManager;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.BillRequestManager;
import com.lanlarel.request.RechargeRequestManager;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.secure.TransactionPinActivity;
import com.lanlarel.utils.AppUtils;
import com.squareup.picasso.Picasso;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

// Each customer parameter field (1 to 10) can be shown as a textbox, a multiline input,
// a dropdown or a file picker, and has its own views, flags and error message.
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2,
        ResponseListener, SecureCallback2, ActionListener3,
        PaymentCallback {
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
    public static final String TAG;
    public TextView billerHeaderText;
    public String field8DropdownValue;
    public TextView field6MultilineLabel;
    public String field10DropdownValue;
    public Context context;
    public TextView field4TextboxLabel;
    /**
     * Raw ArrayList: element types are unchecked, so items read back need a cast, and a wrong type
     * fails only at run time. The same applies to every fieldN DropdownItems list and
     * DropdownAdapter.
     */
    public ArrayList field8DropdownItems;
    public PopupDialog popupDialog;
    public ListView field8DropdownList;
    public ArrayList field10DropdownItems;
    public ArrayAdapter field8DropdownAdapter;
    public ListView field10DropdownList;
    public ResponseListener callback;
    public TextView field4MultilineLabel;
    public ArrayAdapter field10DropdownAdapter;
    public ActionListener2 billCallback;
    public TextView field2TextboxLabel;
    public ArrayList field6DropdownItems;
    public ListView field6DropdownList;
    public String field4DropdownValue;
    public ArrayAdapter field6DropdownAdapter;
    public TextView field2MultilineLabel;
    public ArrayList field4DropdownItems;
    public ListView field4DropdownList;
    public EditText extraInput;
    public EditText numberInput;
    public String field2DropdownValue;
    public ArrayAdapter field4DropdownAdapter;
    public TextView extraLabel;
    public TextView numberLabel;
    public ArrayList field2DropdownItems;
    public ListView field2DropdownList;
    public ArrayAdapter field2DropdownAdapter;
    public TextView amountLabel;
    public TextView amountInfoText;
    public PaymentCallback paymentHandler;
    public TextView field7TextboxLabel;
    public AlertDialog.Builder dialogBuilder;
    public TextView field9TextboxLabel;
    public EditText referenceInput;
    public TextView referenceLabel;
    public TextView field7MultilineLabel;
    public TextView field5TextboxLabel;
    public TextView field9MultilineLabel;
    public TextView billerNameText;
    public String field7DropdownValue;
    public TextView billerIdText;
    public TextView field5MultilineLabel;
    public String field9DropdownValue;
    public TextView customerNameText;
    public TextView field3TextboxLabel;
    public ArrayList field7DropdownItems;
    public ListView field7DropdownList;
    public ArrayList field9DropdownItems;
    public TextView billDateText;
    public String field5DropdownValue;
    public ArrayAdapter field7DropdownAdapter;
    public ListView field9DropdownList;
    public TextView field3MultilineLabel;
    public ArrayAdapter field9DropdownAdapter;
    public TextView dueDateText;
    public TextView field1TextboxLabel;
    public ArrayList field5DropdownItems;
    public ListView field5DropdownList;
    public TextView statusText;
    public String field3DropdownValue;
    public ArrayAdapter field5DropdownAdapter;
    public TextView messageText;
    public TextView field1MultilineLabel;
    public TextView feeText;
    public ArrayList field3DropdownItems;
    public TextView totalAmountText;
    public ListView field3DropdownList;
    public CheckBox termsCheck;
    public String field1DropdownValue;
    public ArrayAdapter field3DropdownAdapter;
    public CheckBox partPaymentCheck;
    public ArrayList field1DropdownItems;
    public CheckBox quickPayCheck;
    public ListView field1DropdownList;
    public ArrayAdapter field1DropdownAdapter;
    public TextView field8TextboxLabel;
    public TextView field10TextboxLabel;
    public String customerParams;
    public String billResponse;
    public TextView field8MultilineLabel;
    public String requestId;
    public TextView field6TextboxLabel;
    public TextView field10MultilineLabel;
    public TextView balanceText;
    /**
     * Starts false for each new activity instance, until a fetched bill is recorded.
     */
    public boolean billFetched = false;
    public String operatorCode = "";
    public String operatorName = "";
    public String categoryName = "";
    /**
     * Default text for the pay label.
     */
    public String payLabel = "Pay";
    /**
     * Every error text starts as "invalid " with a trailing space.
     */
    public String numberError = "invalid ";
    /**
     * Selected values start as an empty string, while the dropdown value fields such as
     * field1DropdownValue start null. Readers must handle both.
     */
    public String field1SelectedValue = "";
    /**
     * Null, not empty, while no file path is held. The same holds for every fieldNFilePath.
     */
    public String field1FilePath = null;
    public String field2SelectedValue = "";
    public String field2FilePath = null;
    public String field3SelectedValue = "";
    public String field3FilePath = null;
    public String field4SelectedValue = "";
    public String field4FilePath = null;
    public boolean field5Mandatory = false;
    public String field5SelectedValue = "";
    public String field5FilePath = null;
    public boolean field6Shown = false;
    public boolean field6Mandatory = false;
    public boolean field6IsTextbox = false;
    public boolean field6IsMultiline = false;
    public boolean field6IsDropdown = false;
    public boolean field6IsFile = false;
    public String field6ErrorMessage = "invalid ";
    public String field6SelectedValue = "";
    public String field6FilePath = null;
    public boolean field7Shown = false;
    public boolean field7Mandatory = false;
    public boolean field7IsTextbox = false;
    public boolean field7IsMultiline = false;
    public boolean field7IsDropdown = false;
    public boolean field7IsFile = false;
    public String field7ErrorMessage = "invalid ";
    public String field7SelectedValue = "";
    public String field7FilePath = null;
    public boolean field8Shown = false;
    public boolean field8Mandatory = false;
    public boolean field8IsTextbox = false;
    public boolean field8IsMultiline = false;
    public boolean field8IsDropdown = false;
    public boolean field8IsFile = false;
    public String field8ErrorMessage = "invalid ";
    public String field8SelectedValue = "";
    public String field8FilePath = null;
    public boolean field9Shown = false;
    public boolean field9Mandatory = false;
    public boolean field9IsTextbox = false;
    public boolean field9IsMultiline = false;
    public boolean field9IsDropdown = false;
    public boolean field9IsFile = false;
    public String field9ErrorMessage = "invalid ";
    public String field9SelectedValue = "";
    public String field9FilePath = null;
    public boolean field10Shown = false;
    public boolean field10Mandatory = false;
    public boolean field10IsTextbox = false;
    public boolean field10IsMultiline = false;
    public boolean field10IsDropdown = false;
    public boolean field10IsFile = false;
    public String field10ErrorMessage = "invalid ";
    public String field10SelectedValue = "";
    public String field10FilePath = null;
    public boolean extraEnabled = false;
    /**
     * Starts null even though this activity itself implements SecureCallback2. It refers to
     * nothing until assigned.
     */
    public SecureCallback2 secureHandler = null;
    /**
     * Starts null even though this activity itself implements ActionListener3.
     */
    public ActionListener3 dialogListener = null;
    /**
     * The balance is held both as a double and as text, and both start at zero. Nothing here keeps
     * them in step, so a change to one needs the other changed too.
     */
    public double walletBalance = 0.0;
    public String balanceAmount = "0.0";
    /**
     * Wallet defaults: the "main" wallet and the "Wallet" payment mode.
     */
    public String accountType = "main";
    public String paymentMethod = "Wallet";
    /**
     * Prefix for Crashlytics log lines. Each catch block appends its own marker, so a report shows
     * which method failed.
     */
    public static final String crashTag = BbpsBillsActivity.class.getSimpleName();
    public EditText field6NumberInput;
    public TextView field6NumberLabel;
    public TextView field4TextLabel;
    public ArrayList field8Options;
    public LinearLayout field4NumberLayout;
    public ListView field8ListView;
    public ArrayList field10Options;
    public LinearLayout field2TextLayout;
    public EditText field4NumberInput;
    public ArrayAdapter field8Adapter;
    public ListView field10ListView;
    public EditText field2TextInput;
    public TextView field4NumberLabel;
    public ArrayAdapter field10Adapter;
    public TextView field2TextLabel;
    public ArrayList field6Options;
    public LinearLayout field2NumberLayout;
    public ListView field6ListView;
    public EditText field2NumberInput;
    public ArrayAdapter field6Adapter;
    public TextView field2NumberLabel;
    public ArrayList field4Options;
    public ListView field4ListView;
    public ArrayAdapter field4Adapter;
    public TextView walletBalanceText;
    public LinearLayout field4ImageLayout;
    public ArrayList field2Options;
    public TextView field4ImageLabel;
    public ListView field2ListView;
    public ImageView field4ImageView;
    public ArrayAdapter field2Adapter;
    public LinearLayout field2ImageLayout;
    public TextView field2ImageLabel;
    public TextView amountHint;
    public ImageView field2ImageView;
    public EditText customerInput;
    public TextView customerLabel;
    public LinearLayout field3TextLayout;
    public TextView headerTitle;
    public EditText field3TextInput;
    public TextView headerSubtitle;
    public TextView field3TextLabel;
    public ArrayList field7Options;
    public LinearLayout field3NumberLayout;
    public ListView field7ListView;
    public ArrayList field9Options;
    public LinearLayout field1TextLayout;
    public EditText field3NumberInput;
    public ArrayAdapter field7Adapter;
    public ListView field9ListView;
    public EditText field1TextInput;
    public TextView field3NumberLabel;
    public ArrayAdapter field9Adapter;
    public TextView field1TextLabel;
    public ArrayList field5Options;
    public LinearLayout field1NumberLayout;
    public ListView field5ListView;
    public EditText field1NumberInput;
    public ArrayAdapter field5Adapter;
    public TextView field1NumberLabel;
    public ArrayList field3Options;
    public ListView field3ListView;
    public ImageView field5ImageView;
    public ArrayAdapter field3Adapter;
    public LinearLayout field3ImageLayout;
    public ArrayList field1Options;
    public TextView field3ImageLabel;
    public ListView field1ListView;
    public ImageView field3ImageView;
    public ArrayAdapter field1Adapter;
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
    public boolean customerShown = false;
    public boolean customerRequired = false;
    public boolean customerNumericOnly = false;
    public boolean customerAlphaOnly = false;
    public boolean customerChecked = false;
    public String customerErrorText = "invalid ";
    public String field1SelectedName = "";
    public String field1ImageData = null;
    public boolean field1NumericOnly = false;
    public boolean field1AlphaOnly = false;
    public String field2SelectedName = "";
    public String field2ImageData = null;
    public boolean field2NumericOnly = false;
    public boolean field2AlphaOnly = false;
    public boolean field2Checked = false;
    public boolean field2Editable = false;
    public String field3SelectedName = "";
    public String field3ImageData = null;
    public boolean field3NumericOnly = false;
    public boolean field3AlphaOnly = false;
    public boolean field3Checked = false;
    public boolean field3Editable = false;
    public String field4SelectedName = "";
    public String field5ImageData = null;
    public boolean field5NumericOnly = false;
    public boolean field5AlphaOnly = false;
    public boolean field5Checked = false;
    public boolean field5Editable = false;
    public String field6SelectedName = "";
    public ListView billList;
    public ArrayAdapter billerAdapter2;

    public TextView infoLabel;
    public LinearLayout detailsLayout, fieldsLayout;
    public ImageView operatorIcon;
    public ArrayList billerItems;

    public String field1FileValue = null;
    public String field2FileValue = null;
    public String field3FileValue = null;
    public String field4FileValue = null;
    public String field5FileValue = null;
    public String emptyText = "";
    public String field6FileValue = null;
    public String field7FileValue = null;
    public String field8FileValue = null;
    public String field10FileValue = null;
    public TextView field6DropdownText;
    public TextView field4DropdownText;
    public TextView field3DropdownText;
    public LinearLayout field2Layout;
    public TextView operatorText;
    public EditText searchField;
    public TextView ifscSelectText;
    public TextView field5DropdownText;
    public TextView titleText;
    public TextView field5FileText;
    public TextView field7DropdownText;
    public TextView field4FileText;
    public LinearLayout detailContainer;
    public TextView field7FileText;
    public TextView detailLabel;
    public LinearLayout amountRow;
    public ImageView previewImage;
    public CheckBox termsCheckBox;
    public ArrayList optionNames;
    public ListView bankListView;
    public ArrayAdapter bankAdapter;
    public String tncMsg;
    public String availBal;
    public String searchHint = "";
    public String field9FileValue = null;
    public LinearLayout detailLayout;
    public ArrayList fieldTenNames;
    public ListView fieldTenListView;
    public ArrayAdapter fieldTenAdapter;
    public LinearLayout buttonLayout;
    public EditText customerInput2;
    public TextView balanceLabel2;
    public LinearLayout buttonLayout2;
    public ArrayList billerList2;
    public ListView fieldFourListView;
    public ArrayAdapter operatorAdapter;
    public ArrayList operatorList;
    public ListView fieldTwoListView;
    public ArrayAdapter adapter;
    public TextView amountLabel2;
    public LinearLayout field4DropdownContainer;
    public EditText field1Dropdown;
    public String optionValue;
    public ArrayList favoriteList;
    public ListView favoriteListView;
    public ArrayAdapter favoriteAdapter;
    public ArrayList autoPayList;
    public String billText = "";
    public String billerText = "";
    public String categoryText = "";
    public String descriptionText = "";
    public boolean billerLoaded = false;
    public String field10Label = "";

    public TextView toolbarTitle;
    public LinearLayout balanceCard;
    public ArrayList fieldEightNames;
    public ListView billerListView;
    public ArrayAdapter billerAdapter;
    public ArrayList categoryList;
    public String billerCode;
    public String accountNumber;
    public ListView bankList;
    public EditText inputField;
    public LinearLayout field5FileContainer;
    public ArrayList billList2;
    public LinearLayout field1FileContainer;
    public ListView historyListView;
    public ArrayAdapter historyAdapter;
    public ListView periodList;
    public ArrayAdapter rangeAdapter;
    public LinearLayout field3FileContainer;
    public TextView marqueeText;
    public LinearLayout field1TextboxContainer;
    public TextView field1ErrorLabel;
    public ListView operatorListView;
    public LinearLayout field3TextboxContainer;
    public String mobileNumber;
    public String cardNumber;
    public String bankCenter = "";
    public boolean field3IsList = false;
    public String customerMobileNumber = "";
    public String emptyValue = "";
    public boolean field1IsList = false;
    public String field7Label = "";
    public String cardText2 = "";
    public TextView expiryText;
    public LinearLayout addInfoLayout;
    public LinearLayout amtInfoLayout;
    public EditText paramInput;
    public TextView extraText;
    public LinearLayout amtInfoContainer;
    public LinearLayout contentLayout;
    public String billAmountValue;
    public String amtValueOne;
    public String amtValueTwo;
    public String amtValueThree;
    public String amtValueFour;
    public String amtValueFive;
    public String selectedValue = null;
    public boolean amountEdited = false;
    public boolean optionChosen = false;
    public boolean paymentStarted = false;
    public String invalidPrefix = "invalid ";
    public LinearLayout bottomLayout;
    public ListView listView;
    public ArrayList bankNames;
    public LinearLayout billLayout;
    public String field9Label = "";
    public EditText altInputField;
    public EditText field5Textbox;
    public LinearLayout amountLayout2;
    public TextView errorLabel;
    public ImageView arrowImage;
    public LinearLayout dateRow;
    public TextView codeText;
    public EditText accountInput2;
    public LinearLayout field6FileContainer;
    public String paramOneLabel = "";
    public String paramOneValue = null;
    public boolean paramOneVisible = false;
    public boolean paramOneMandatory = false;
    public boolean paramOneTextbox = false;
    public boolean paramOneDropdown = false;
    public boolean paramOneImage = false;
    public boolean paramOneFile = false;
    public String paramOneInvalidMessage = "invalid ";
    public String paramTwoValue = null;
    public boolean paramTwoVisible = false;
    public boolean paramTwoMandatory = false;
    public boolean paramTwoTextbox = false;
    public boolean paramTwoDropdown = false;
    public boolean paramTwoImage = false;
    public boolean paramTwoFile = false;
    public String paramTwoInvalidMessage = "invalid ";
    public String paramThreeLabel = "";
    public boolean paramThreeEnabled = false;
    public String paramThreeValue = null;
    public boolean paramThreeVisible = false;
    public boolean paramThreeMandatory = false;
    public boolean paramThreeTextbox = false;
    public boolean paramThreeDropdown = false;
    public boolean paramThreeImage = false;
    public boolean paramThreeFile = false;
    public String paramThreeInvalidMessage = "invalid ";
    public boolean paramFourEnabled = false;
    public String paramFourLabel = "";
    public String paramFourValue = null;
    public String paramFourInvalidMessage = "invalid ";
    public ImageView closeIcon;
    public ImageView avatarImage;
    public TextView resultText;
    public TextView validationError;
    public LinearLayout amountLayout;
    public String billerAltId;
    public LinearLayout billLayout2;
    public TextView titleBillAmount;
    public TextView amountText;
    public String field6InvalidMessage = "invalid ";
    public boolean dialogShown = false;
    public boolean fieldsValidated = false;
    public boolean requestInProgress = false;
    public boolean extraFieldVisible = false;
    public boolean imagePicked = false;
    public boolean partialPayment = false;
    public String billErrorPrefix = "invalid ";
    public String field5Label = "";
    public String field6Label = "";
    public String field8Label = "";
    private FieldTextWatcher mobileWatcher;
    private FieldTextWatcher amountWatcher;
    private FieldTextWatcher electricityWatcher;
    private KeyListener amountKeyListener;
    private Drawable amountBackground;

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
            showKeyboard(mobileInput);
            errorText = (TextView) findViewById(R.id.errormnlabel);

            // addTextChangedListener adds a watcher rather than replacing one, so each watcher is
            // attached only on the first run of this setup.
            if (mobileWatcher == null) {
                mobileWatcher = new FieldTextWatcher(mobileInput);
                mobileInput.addTextChangedListener(mobileWatcher);
            }
            amountField = (EditText) findViewById(R.id.input_amount);
            amountError = (TextView) findViewById(R.id.errorinputAmount);
            noteText = (TextView) findViewById(R.id.note);
            if (amountWatcher == null) {
                amountWatcher = new FieldTextWatcher(amountField);
                amountField.addTextChangedListener(amountWatcher);
            }
            electricityNumberInput = (EditText) findViewById(R.id.mnno);
            showKeyboard(electricityNumberInput);
            electricityErrorLabel = (TextView) findViewById(R.id.errormnno);
            if (electricityWatcher == null) {
                electricityWatcher = new FieldTextWatcher(electricityNumberInput);
                electricityNumberInput.addTextChangedListener(electricityWatcher);
            }
            payButton = (Button) findViewById(R.id.recharge);
            findViewById(R.id.recharge).setOnClickListener(this);
            findViewById(R.id.view_bill).setOnClickListener(this);
            findViewById(R.id.change_op).setOnClickListener(this);

            // The soft-input mode is set to always hidden after the two showKeyboard calls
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
                                    mobileInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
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
                                // so it reads as a label. For a later operator without a fixed
                                // price, the else branch unlocks the box again.
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getIsfixedprice().equals("true")){
                                    amountField.setText(((GetOperatorBean) AppUtils.operatorList.get(val)).getPrice());
                                    if (amountKeyListener == null) {
                                        amountKeyListener = amountField.getKeyListener();
                                        amountBackground = amountField.getBackground();
                                    }
                                    amountField.setFocusable(false);
                                    amountField.setEnabled(false);
                                    amountField.setCursorVisible(false);
                                    amountField.setKeyListener(null);
                                    amountField.setBackgroundColor(Color.TRANSPARENT);
                                } else if (amountKeyListener != null) {
                                    amountField.setKeyListener(amountKeyListener);
                                    amountField.setFocusableInTouchMode(true);
                                    amountField.setEnabled(true);
                                    amountField.setCursorVisible(true);
                                    amountField.setBackground(amountBackground);
                                    amountKeyListener = null;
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
                                field1IsTextbox=false;
                                field1IsMultiline=false;
                                field1IsDropdown=false;
                                field1IsFile=false;
                                field1TextboxLayout.setVisibility(View.GONE);
                                field1MultilineLayout.setVisibility(View.GONE);
                                field1DropdownLayout.setVisibility(View.GONE);
                                field1FileLayout.setVisibility(View.GONE);

                                // Field 1 is shown only if showfield1 is exactly "true" and
                                // field1type is one of four exact strings: textbox,
                                // textboxmultiline, dropdown or file. Any other combination takes
                                // the final else and hides every variant. That includes a type in
                                // different case and a showfield value such as "True".
                                if (((GetOperatorBean) AppUtils.operatorList.get(val)).getShowfield1().equals("true") && ((GetOperatorBean) AppUtils.operatorList.get(val)).getField1type().equals("textbox")) {
                                    field1Shown=true;
                                    field1IsTextbox=true;
                                    // A shown field makes only its own layout visible and sets
                                    // only its own type flag. The other three layouts and flags
                                    // were cleared just before this chain.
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
                                        field1TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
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
                                field2IsTextbox=false;
                                field2IsMultiline=false;
                                field2IsDropdown=false;
                                field2IsFile=false;
                                field2TextboxLayout.setVisibility(View.GONE);
                                field2MultilineLayout.setVisibility(View.GONE);
                                field2DropdownLayout.setVisibility(View.GONE);
                                field2FileLayout.setVisibility(View.GONE);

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
                                field3IsTextbox=false;
                                field3IsMultiline=false;
                                field3IsDropdown=false;
                                field3IsFile=false;
                                field3TextboxLayout.setVisibility(View.GONE);
                                field3MultilineLayout.setVisibility(View.GONE);
                                field3DropdownLayout.setVisibility(View.GONE);
                                field3FileLayout.setVisibility(View.GONE);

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
                                field4IsTextbox=false;
                                field4IsMultiline=false;
                                field4IsDropdown=false;
                                field4IsFile=false;
                                field4TextboxLayout.setVisibility(View.GONE);
                                field4MultilineLayout.setVisibility(View.GONE);
                                field4DropdownLayout.setVisibility(View.GONE);
                                field4FileLayout.setVisibility(View.GONE);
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
                                field5IsTextbox=false;
                                field5IsMultiline=false;
                                field5IsDropdown=false;
                                field5IsFile=false;
                                field5TextboxLayout.setVisibility(View.GONE);
                                field5MultilineLayout.setVisibility(View.GONE);
                                field5DropdownLayout.setVisibility(View.GONE);
                                field5FileLayout.setVisibility(View.GONE);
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
                                field6IsTextbox=false;
                                field6IsMultiline=false;
                                field6IsDropdown=false;
                                field6IsFile=false;
                                field6TextboxLayout.setVisibility(View.GONE);
                                field6MultilineLayout.setVisibility(View.GONE);
                                field6DropdownLayout.setVisibility(View.GONE);
                                field6FileLayout.setVisibility(View.GONE);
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
                                field7IsTextbox=false;
                                field7IsMultiline=false;
                                field7IsDropdown=false;
                                field7IsFile=false;
                                field7TextboxLayout.setVisibility(View.GONE);
                                field7MultilineLayout.setVisibility(View.GONE);
                                field7DropdownLayout.setVisibility(View.GONE);
                                field7FileLayout.setVisibility(View.GONE);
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
                                field8IsTextbox=false;
                                field8IsMultiline=false;
                                field8IsDropdown=false;
                                field8IsFile=false;
                                field8TextboxLayout.setVisibility(View.GONE);
                                field8MultilineLayout.setVisibility(View.GONE);
                                field8DropdownLayout.setVisibility(View.GONE);
                                field8FileLayout.setVisibility(View.GONE);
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
                                field9IsTextbox=false;
                                field9IsMultiline=false;
                                field9IsDropdown=false;
                                field9IsFile=false;
                                field9TextboxLayout.setVisibility(View.GONE);
                                field9MultilineLayout.setVisibility(View.GONE);
                                field9DropdownLayout.setVisibility(View.GONE);
                                field9FileLayout.setVisibility(View.GONE);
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
                                field10IsTextbox=false;
                                field10IsMultiline=false;
                                field10IsDropdown=false;
                                field10IsFile=false;
                                field10TextboxLayout.setVisibility(View.GONE);
                                field10MultilineLayout.setVisibility(View.GONE);
                                field10DropdownLayout.setVisibility(View.GONE);
                                field10FileLayout.setVisibility(View.GONE);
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
        return activity.checkBox5;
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
        return activity.popupDialog;
    }

    /**
     * Writes field 9's dropdown value, again not a separate pending-account field.
     */
    public static void setPendingAccount(BbpsBillsActivity activity, String value) {
        activity.field9DropdownValue = value;
    }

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
        return activity.errorText;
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
        return activity.logoImage;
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
        return activity.amountField;
    }

    public static void invokeLoadFieldFourNames(BbpsBillsActivity activity) {
        activity.loadFieldFourNames();
    }

    /**
     * Returns true only when the trimmed amount lies within [amountMin, maxAmount]. Otherwise it
     * shows amountError with amountErrorMessage, puts the keyboard on the amount field and returns
     * false.
     */
    private boolean validateAmount() {
        try {
            // An empty entry and the literal text "null" are both rejected, with the same error as
            // an out-of-range value.
            if (!amountField.getText().toString().trim().isEmpty()
                    && !amountField.getText().toString().trim().equals("null")) {
                // Converting amountMin through its decimal string gives the same double as plain
                // widening. An equal amount does not fail this check.
                if (Double.parseDouble(amountField.getText().toString().trim())
                        < Double.parseDouble(Integer.toString(amountMin))) {
                    amountError.setText(amountErrorMessage);
                    amountError.setVisibility(0);
                    showKeyboard(amountField);
                    return false;
                }
                // Mirror of the lower check. An amount equal to maxAmount is accepted.
                if (Double.parseDouble(amountField.getText().toString().trim())
                        > Double.parseDouble(Integer.toString(maxAmount))) {
                    amountError.setText(amountErrorMessage);
                    amountError.setVisibility(0);
                    showKeyboard(amountField);
                    return false;
                }
                // 8 is View.GONE. This hides any error left by an earlier failed attempt.
                amountError.setVisibility(8);
                return true;
            }
            // Reached only for empty or "null" text. 0 is View.VISIBLE.
            amountError.setText(amountErrorMessage);
            amountError.setVisibility(0);
            showKeyboard(amountField);
            return false;
        } catch (Exception e) {
            // Parse failures, such as non-numeric text, end here and are reported to Crashlytics
            // under the "validateAmount" marker.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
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
        return activity.paymentMethod;
    }

    public static Button getSubmitButton(BbpsBillsActivity activity) {
        return activity.payButton;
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
        activity.paymentMethod = value;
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
        activity.field1DropdownValue = value;
    }

    public static ArrayAdapter getField7Adapter(BbpsBillsActivity activity) {
        return activity.field7Adapter;
    }

    public static void setField10Selected(BbpsBillsActivity activity, String value) {
        activity.field10DropdownValue = value;
    }

    public static ArrayAdapter getField8Adapter(BbpsBillsActivity activity) {
        return activity.field8Adapter;
    }

    public static void setField2Selected(BbpsBillsActivity activity, String value) {
        activity.field2DropdownValue = value;
    }

    public static ArrayAdapter getField9Adapter(BbpsBillsActivity activity) {
        return activity.field9Adapter;
    }

    public static void setField3Selected(BbpsBillsActivity activity, String value) {
        activity.field3DropdownValue = value;
    }

    public static CheckBox getCheckOne(BbpsBillsActivity activity) {
        return activity.autoPayCheck;
    }

    public static void setField4Selected(BbpsBillsActivity activity, String value) {
        activity.field4DropdownValue = value;
    }

    public static CheckBox getCheckTwo(BbpsBillsActivity activity) {
        return activity.checkBox2;
    }

    public static void setField5Selected(BbpsBillsActivity activity, String value) {
        activity.field5DropdownValue = value;
    }

    // Reads the whole file and returns its content as Base64 without line breaks
    public static String encodeFileToBase64(Context context, Uri uri) {
        // Only IOException is caught here. Any other exception reaches the caller.
        try {
            // The stream is read in chunks until it ends, so the whole file is encoded whatever
            // its size.
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] bytes = new byte[8192];
                int count;
                while ((count = inputStream.read(bytes)) != -1) {
                    output.write(bytes, 0, count);
                }
                // The stream is closed by try-with-resources before the method returns.
                return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
            }
        } catch (IOException e) {
            // Callers get an empty string rather than null when the file cannot be opened or read.
            Log.e("Exception", " == " + e);
            return "";
        }
    }

    public static CheckBox getCheckThree(BbpsBillsActivity activity) {
        return activity.agreeCheckBox;
    }

    public static void setField6Selected(BbpsBillsActivity activity, String value) {
        activity.field6DropdownValue = value;
    }

    public static CheckBox getCheckFour(BbpsBillsActivity activity) {
        return activity.checkBox4;
    }

    public static void setField7Selected(BbpsBillsActivity activity, String value) {
        activity.field7DropdownValue = value;
    }

    /**
     * Sends a recharge request. Nothing is sent while offline.
     */
    public final void requestRecharge(String mobileNo, String opCode, String field1, String field2, String field3,
            String field4, String field5, String field6, String field7, String field8, String field9,
            String field10) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // The progress dialog is stored in popupDialog before the request is queued. It
                // replaces any dialog held there before.
                popupDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> map = new HashMap<>();
                map.put(AppConfig.SESSION_ID, appSession.getSessionId());
                map.put(AppConfig.MOBILE_NUMBER, mobileNo);
                map.put(AppConfig.OPERATOR_CODE, opCode);
                // The customer number comes from electricityNumberInput, not from the arguments.
                // The input must already be bound.
                map.put(AppConfig.CUSTOMER_NUMBER, electricityNumberInput.getText().toString().trim());
                map.put(AppConfig.FIELD_1, field1);
                map.put(AppConfig.FIELD_2, field2);
                map.put(AppConfig.FIELD_3, field3);
                map.put(AppConfig.FIELD_4, field4);
                map.put(AppConfig.FIELD_5, field5);
                map.put(AppConfig.FIELD_6, field6);
                map.put(AppConfig.FIELD_7, field7);
                map.put(AppConfig.FIELD_8, field8);
                map.put(AppConfig.FIELD_9, field9);
                map.put(AppConfig.FIELD_10, field10);
                map.put(AppConfig.PARAM_SOURCE, AppConfig.REQUEST_SOURCE);

                // The result is delivered to the callback field, so it has to be set before this
                // call.
                RechargeRequestManager.getInstance(context).send(callback, AppConfig.RECHARGE_REQUEST_URL, map);
            } else {
                // Offline path: only an alert is shown, and no progress dialog is created.
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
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
     * Pays a bill. The argument order differs from requestRecharge: amount comes between mobileNo
     * and opCode. Both branches below use the same mapping of arguments to keys.
     */
    public final void submitBillPayment(String mobileNo, String amount, String opCode, String field1, String field2,
            String field3, String field4, String field5, String field6, String field7, String field8,
            String field9, String field10) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // With a transaction PIN set for this service, the PIN screen sends the payment instead
                if (AppSession.getSettingValue(serviceType).equals("true") && appSession.isPinEnabled()) {
                    // For example, with category "Electricity", number "9000000000" and amount
                    // "250" this gives "Operator : Electricity\nNumber : 9000000000\nAmount "
                    // followed by AppConfig.currencySymbol and "250". The "Operator" line shows
                    // billerCategory, not the operator code.
                    String message = "Operator : " + billerCategory + "\nNumber : " + mobileNo + "\nAmount "
                            + AppConfig.currencySymbol + amount;

                    // In this branch no request is sent from here. The PIN screen receives every
                    // value needed to make the payment itself.
                    Intent intent = new Intent(context, TransactionPinActivity.class);
                    intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BILL_PAYMENT_URL);
                    intent.putExtra(AppConfig.SESSION_ID, appSession.getSessionId());
                    intent.putExtra(AppConfig.SERVICE_TYPE, serviceType);
                    intent.putExtra(AppConfig.MOBILE_NUMBER, mobileNo);
                    intent.putExtra(AppConfig.OPERATOR_CODE, opCode);
                    intent.putExtra(AppConfig.AMOUNT, amount);
                    intent.putExtra(AppConfig.CUSTOMER_NUMBER, electricityNumberInput.getText().toString().trim());
                    intent.putExtra(AppConfig.FIELD_1, field1);
                    intent.putExtra(AppConfig.FIELD_2, field2);
                    intent.putExtra(AppConfig.FIELD_3, field3);
                    intent.putExtra(AppConfig.FIELD_4, field4);
                    intent.putExtra(AppConfig.FIELD_5, field5);
                    intent.putExtra(AppConfig.FIELD_6, field6);
                    intent.putExtra(AppConfig.FIELD_7, field7);
                    intent.putExtra(AppConfig.FIELD_8, field8);
                    intent.putExtra(AppConfig.FIELD_9, field9);
                    intent.putExtra(AppConfig.FIELD_10, field10);
                    intent.putExtra(AppConfig.BILLER_NAME, billerName);
                    intent.putExtra(AppConfig.SUMMARY_MESSAGE, message);

                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    // The inputs are cleared and the form is rebuilt after launching the PIN
                    // screen, so the entry is not shown again on return. A failed launch skips
                    // this.
                    mobileInput.setText("");
                    amountField.setText("");
                    setupBillForm();

                } else {

                    // No PIN required for this service, or none is set: the payment goes straight
                    // to the server behind a progress dialog.
                    popupDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                    Map<String, String> map = new HashMap<>();
                    map.put(AppConfig.SESSION_ID, appSession.getSessionId());
                    map.put(AppConfig.MOBILE_NUMBER, mobileNo);
                    map.put(AppConfig.OPERATOR_CODE, opCode);
                    map.put(AppConfig.AMOUNT, amount);
                    map.put(AppConfig.CUSTOMER_NUMBER, electricityNumberInput.getText().toString().trim());
                    map.put(AppConfig.FIELD_1, field1);
                    map.put(AppConfig.FIELD_2, field2);
                    map.put(AppConfig.FIELD_3, field3);
                    map.put(AppConfig.FIELD_4, field4);
                    map.put(AppConfig.FIELD_5, field5);
                    map.put(AppConfig.FIELD_6, field6);
                    map.put(AppConfig.FIELD_7, field7);
                    map.put(AppConfig.FIELD_8, field8);
                    map.put(AppConfig.FIELD_9, field9);
                    map.put(AppConfig.FIELD_10, field10);
                    map.put(AppConfig.PARAM_SOURCE, AppConfig.REQUEST_SOURCE);

                    // The result is delivered to billCallback, not to callback as in
                    // requestRecharge.
                    BillRequestManager.getInstance(context).send(billCallback, AppConfig.BILL_PAYMENT_URL, map);
                }

            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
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
            ImagePicker.with(this)
                    .crop()
                    .galleryOnly()
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .saveDir(getExternalFilesDir(null))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                    .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                    .saveDir(getExternalFilesDir("ImagePicker"))
                    .saveDir(new File(getExternalCacheDir(), "ImagePicker"))
                    .saveDir(new File(getCacheDir(), "ImagePicker"))
                    .saveDir(new File(getFilesDir(), "ImagePicker"))
                    .start(field);
        } catch (Exception e) {
            // Failures are only logged and reported, and the user sees no message.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Picks the wallet (accountType "main" or "dmr") and its balance for the current serviceType.
     * It reads the balance from appSession on every call, so call it again after serviceType or
     * the session balances change.
     */
    public void selectWalletBalance() {
        try {
            if (AppUtils.providerTypesList != null && !AppUtils.providerTypesList.isEmpty()) {
                for (int i = 0; i < AppUtils.providerTypesList.size(); i++) {
                    // No break follows a match, so if several provider entries share this
                    // serviceType, the last one in the list decides the wallet. A null provider
                    // type throws, and the catch below leaves accountType and walletBalance as
                    // they were.
                    if (((ProviderTypes) AppUtils.providerTypesList.get(i)).getProvidertype().equals(serviceType)) {
                        // Only the exact string "true" selects the main wallet. Any other value,
                        // including "True" or an empty string, selects the dmr wallet.
                        if (((ProviderTypes) AppUtils.providerTypesList.get(i)).getUsemainwallet().equals("true")) {
                            accountType = "main";
                            // accountType is set before the balance is parsed. If the balance
                            // string is not a number, the catch only logs, so accountType has
                            // changed while walletBalance keeps its previous value.
                            walletBalance = Double.parseDouble(appSession.getMainBalance());
                        } else {
                            accountType = "dmr";
                            walletBalance = Double.parseDouble(appSession.getDmrBalance());
                        }
                    }
                }
            } else {
                // With no provider types loaded, the session's default-wallet flag decides instead
                // of serviceType.
                if (appSession.isDmrMode()) {
                    accountType = "dmr";
                    walletBalance = Double.parseDouble(appSession.getDmrBalance());
                } else {
                    accountType = "main";
                    walletBalance = Double.parseDouble(appSession.getMainBalance());
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Checks the electricity number only when the session requires it and serviceType is exactly
     * "Electricity". An empty entry and a short entry show different messages. Any exception
     * counts as invalid.
     */
    public final boolean validateElectricityNumber() {
        try {
            if (appSession.isCustomerNumberEnabled() && serviceType.equals("Electricity")) {
                if (electricityNumberInput.getText().toString().trim().length() < 1) {
                    electricityErrorLabel.setText(getString(R.string.err_msg_number));
                    electricityErrorLabel.setVisibility(View.VISIBLE);
                    showKeyboard(electricityNumberInput);
                    return false;
                } else if (electricityNumberInput.getText().toString().trim().length() <= 9) {
                    electricityErrorLabel.setText(getString(R.string.err_msg_vnumber));
                    electricityErrorLabel.setVisibility(View.VISIBLE);
                    showKeyboard(electricityNumberInput);
                    return false;
                } else {
                    electricityErrorLabel.setVisibility(View.GONE);
                }
            } else {
                // When the number is not required or the service is not Electricity, the field is
                // emptied, so anything that reads it later gets "".
                electricityNumberInput.setText("");
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VN");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateMobileNumber() {
        try {
            // The trimmed length must lie in [minNumberLength, maxNumberLength], both ends
            // included. With the defaults 1 and 9, "" and a 10-digit entry fail, and "123456789"
            // passes. Both failures show the same mobileErrorMessage text.
            if (mobileInput.getText().toString().trim().length() < minNumberLength) {
                errorText.setText(mobileErrorMessage);
                errorText.setVisibility(View.VISIBLE);
                showKeyboard(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() > maxNumberLength) {
                errorText.setText(mobileErrorMessage);
                errorText.setVisibility(View.VISIBLE);
                showKeyboard(mobileInput);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
                // Focus returns to the mobile field on success as well as on failure.
                showKeyboard(mobileInput);
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    //Check Operator not Empty
    public final boolean validateOperator() {
        try {
            // billerId starts as "", so this fails until a biller has been chosen. A null billerId
            // throws and is reported as invalid.
            if (billerId.equals("")) {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.select_op_again));
                return false;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + "  validateOP");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateOptionOneInput() {
        try {
            // Same pattern as the other field validators: checks run only when the section is
            // active and mandatory. The type flags are tested in a fixed order, and only the first
            // true flag's input is checked. If no type flag is set, the field passes.
            if (field1Shown && field1Mandatory) {
                if (field1IsTextbox) {
                    if (field1TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field1ErrorMessage);
                        return false;
                    }
                } else if (field1IsMultiline) {
                    if (field1MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field1ErrorMessage);
                        return false;
                    }
                } else if (field1IsDropdown) {
                    if (field1DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field1ErrorMessage);
                        return false;
                    }
                } else if (field1IsFile) {
                    // field1FileValue starts null. Until a value is stored, this branch throws, and the
                    // catch returns false without showing the alert.
                    if (field1FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field1ErrorMessage);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            // Every field validator and getter logs the same "VDO" breadcrumb, so only the
            // recorded exception's stack trace shows which one failed.
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    public final boolean validateThreeInput() {
        try {
            // Checks the third field only when it is both shown and mandatory. field3IsTextbox
            // takes priority over the multiline, field3IsDropdown and file flags.
            if (field3Shown && field3Mandatory) {
                if (field3IsTextbox) {
                    if (field3TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field3ErrorMessage);
                        return false;
                    }
                } else if (field3IsMultiline) {
                    if (field3MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field3ErrorMessage);
                        return false;
                    }
                } else if (field3IsDropdown) {
                    if (field3DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field3ErrorMessage);
                        return false;
                    }
                } else if (field3IsFile) {
                    // field3FileValue starts null, so this branch throws, and the catch returns
                    // false, until a value is stored.
                    if (field3FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field3ErrorMessage);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateFiveInput() {
        try {
            // Gated on field4Shown and field4Mandatory. If several type flags are true,
            // field4IsTextbox wins over field4IsMultiline, then field4IsDropdown, then field4IsFile.
            if (field4Shown && field4Mandatory) {
                if (field4IsTextbox) {
                    if (field4TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field4ErrorMessage);
                        return false;
                    }
                } else if (field4IsMultiline) {
                    if (field4MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field4ErrorMessage);
                        return false;
                    }
                } else if (field4IsDropdown) {
                    if (field4DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field4ErrorMessage);
                        return false;
                    }
                } else if (field4IsFile) {
                    // field4FileValue starts null. Until it is set, this branch ends in the catch
                    // and returns false.
                    if (field4FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field4ErrorMessage);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateSixInput() {
        try {
            if (field5Shown && field5Mandatory) {
                if (field5IsTextbox) {
                    if (field5TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field5ErrorMessage);
                        return false;
                    }
                } else if (field5IsMultiline) {
                    if (field5MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field5ErrorMessage);
                        return false;
                    }
                } else if (field5IsDropdown) {
                    if (field5DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field5ErrorMessage);
                        return false;
                    }
                } else if (field5IsFile) {
                    // field5FileValue starts null. Until it is set, this branch ends in the catch
                    // and returns false.
                    if (field5FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field5ErrorMessage);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateFourthInput() {
        try {
            if (field10Shown && field10Mandatory) {
                if (field10IsTextbox) {
                    if (field10TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field10ErrorMessage);
                        return false;
                    }
                } else if (field10IsMultiline) {
                    if (field10MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field10ErrorMessage);
                        return false;
                    }
                } else if (field10IsDropdown) {
                    if (field10DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field10ErrorMessage);
                        return false;
                    }
                } else if (field10IsFile) {
                    // field10FileValue starts null. Until it is set, this branch ends in the catch and
                    // returns false.
                    if (field10FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field10ErrorMessage);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateTwoInput() {
        try {
            if (field2Shown && field2Mandatory) {
                if (field2IsTextbox) {
                    if (field2TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field2ErrorMessage);
                        return false;
                    }
                } else if (field2IsMultiline) {
                    if (field2MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field2ErrorMessage);
                        return false;
                    }
                } else if (field2IsDropdown) {
                    // This branch checks field2DropdownInput's text, while getTwoValue returns field2DropdownValue
                    // for the same flag.
                    if (field2DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field2ErrorMessage);
                        return false;
                    }
                } else if (field2IsFile) {
                    // field2FileValue starts null. Until it is set, this branch ends in the catch and
                    // returns false.
                    if (field2FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field2ErrorMessage);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateSevenInput() {
        try {
            // Gated on field6Shown and field6Mandatory. field6IsTextbox selects field6TextboxInput and is
            // tested before the multiline, dropdown and file flags.
            if (field6Shown && field6Mandatory) {
                if (field6IsTextbox) {
                    if (field6TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field6ErrorMessage);
                        return false;
                    }
                } else if (field6IsMultiline) {
                    if (field6MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field6ErrorMessage);
                        return false;
                    }
                } else if (field6IsDropdown) {
                    if (field6DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field6ErrorMessage);
                        return false;
                    }
                } else if (field6IsFile) {
                    // field6FileValue starts null. Until it is set, this branch ends in the catch
                    // and returns false.
                    if (field6FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field6ErrorMessage);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateNineInput() {
        try {
            if (field7Shown && field7Mandatory) {
                if (field7IsTextbox) {
                    if (field7TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field7ErrorMessage);
                        return false;
                    }
                } else if (field7IsMultiline) {
                    if (field7MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field7ErrorMessage);
                        return false;
                    }
                } else if (field7IsDropdown) {
                    if (field7DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field7ErrorMessage);
                        return false;
                    }
                } else if (field7IsFile) {
                    // field7FileValue starts null. Until it is set, this branch ends in the catch
                    // and returns false.
                    if (field7FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field7ErrorMessage);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public final boolean validateEightInput() {
        try {
            if (field8Shown && field8Mandatory) {
                if (field8IsTextbox) {
                    if (field8TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field8ErrorMessage);
                        return false;
                    }
                } else if (field8IsMultiline) {
                    if (field8MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field8ErrorMessage);
                        return false;
                    }
                } else if (field8IsDropdown) {
                    if (field8DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field8ErrorMessage);
                        return false;
                    }
                } else if (field8IsFile) {
                    // field8FileValue starts null. Until it is set, this branch ends in the catch and
                    // returns false.
                    if (field8FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field8ErrorMessage);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Returns "" when the section is inactive, when no type flag is set, or on an exception. Typed
     * text is trimmed. Stored values come back as they are and may be null.
     */
    public final String getOptionOneValue() {
        try {
            // Unlike validateOptionOneInput, this ignores field1Mandatory, so a value is returned
            // whether or not the field is mandatory.
            if (field1Shown) {
                if (field1IsTextbox) {
                    return field1TextboxInput.getText().toString().trim();
                } else if (field1IsMultiline) {
                    return field1MultilineInput.getText().toString().trim();
                } else if (field1IsDropdown) {
                    // The dropdown branch returns the stored field1DropdownValue, not the text shown
                    // in field1DropdownInput.
                    return field1DropdownValue;
                } else if (field1IsFile) {
                    return field1FileValue;
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
        return "";
    }

    /**
     * Follows the same flag order as validateThreeInput but ignores field3Mandatory. Returns ""
     * when the field is hidden or no type flag is set.
     */
    public final String getThreeValue() {
        try {
            if (field3Shown) {
                if (field3IsTextbox) {
                    return field3TextboxInput.getText().toString().trim();
                } else if (field3IsMultiline) {
                    return field3MultilineInput.getText().toString().trim();
                } else if (field3IsDropdown) {
                    // The dropdown branch returns field3DropdownValue rather than field3DropdownInput's
                    // text, and it may be null.
                    return field3DropdownValue;
                } else if (field3IsFile) {
                    return field3FileValue;
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
        return "";
    }

    /**
     * Follows the same flag order as validateTwoInput but ignores field2Mandatory. Returns "" when
     * field2Shown is false.
     */
    public final String getTwoValue() {
        try {
            if (field2Shown) {
                if (field2IsTextbox) {
                    return field2TextboxInput.getText().toString().trim();
                } else if (field2IsMultiline) {
                    return field2MultilineInput.getText().toString().trim();
                } else if (field2IsDropdown) {
                    // The dropdown branch returns field2DropdownValue, which may be null.
                    return field2DropdownValue;
                } else if (field2IsFile) {
                    return field2FileValue;
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
        return "";
    }

    /**
     * Follows the same flag order as validateFourthInput but ignores field10Mandatory. Returns ""
     * when field10 is hidden.
     */
    public final String getFourthValue() {
        try {
            if (field10Shown) {
                if (field10IsTextbox) {
                    return field10TextboxInput.getText().toString().trim();
                } else if (field10IsMultiline) {
                    return field10MultilineInput.getText().toString().trim();
                } else if (field10IsDropdown) {
                    // The dropdown branch returns field10DropdownValue rather than field10DropdownInput's
                    // text.
                    return field10DropdownValue;
                } else if (field10IsFile) {
                    return field10FileValue;
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
        return "";
    }

    /**
     * Only field 9 is checked here: it must be both shown and mandatory. The first kind flag that
     * is set decides which input is read, in the order textbox, multiline, dropdown, file. Any
     * exception is logged and reported, and the method returns false, so the caller treats the
     * form as not valid.
     */
    public final boolean validateInput() {/**Input Data Validations**/
        try {
            if (field9Shown && field9Mandatory) {
                if (field9IsTextbox) {
                    if (field9TextboxInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field9ErrorMessage);
                        return false;
                    }
                } else if (field9IsMultiline) {
                    if (field9MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field9ErrorMessage);
                        return false;
                    }
                } else if (field9IsDropdown) {
                    if (field9DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field9ErrorMessage);
                        return false;
                    }
                } else if (field9IsFile) {
                    // A file field counts as empty when its stored value has no characters. If
                    // field9FileValue is still null, this call throws, and the catch below returns
                    // false, which has the same effect as an empty value.
                    if (field9FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field9ErrorMessage);
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Returning false here means an unexpected error stops submission instead of letting
            // it go on unchecked.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Returns the value of field 4 for submission. It returns "" when the field is hidden or no
     * kind flag is set. The kind flags are tried in the order textbox, multiline, dropdown, file,
     * so only the first flag that is set matters. Text inputs are trimmed. Dropdown and file
     * values are returned unchanged and can be null if nothing was picked. Any exception gives "".
     */
    public final String getField4Value() {
        String value = "";
        try {
            if (field4Shown) {
                if (field4IsTextbox) {
                    value = field4TextboxInput.getText().toString().trim();
                } else if (field4IsMultiline) {
                    value = field4MultilineInput.getText().toString().trim();
                } else if (field4IsDropdown) {
                    value = field4DropdownValue;
                } else if (field4IsFile) {
                    value = field4FileValue;
                }
            }
            return value;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }


    /**
     * Follows the same rules as getField4Value, applied to the field 5 inputs and values.
     */
    public final String getField5Value() {
        String value = "";
        try {
            if (field5Shown) {
                if (field5IsTextbox) {
                    value = field5TextboxInput.getText().toString().trim();
                } else if (field5IsMultiline) {
                    value = field5MultilineInput.getText().toString().trim();
                } else if (field5IsDropdown) {
                    value = field5DropdownValue;
                } else if (field5IsFile) {
                    value = field5FileValue;
                }
            }
            return value;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Follows the same rules as getField4Value, applied to the field 6 inputs and values.
     */
    public final String getField6Value() {

        String value = "";
        try {
            if (field6Shown) {
                if (field6IsTextbox) {
                    value = field6TextboxInput.getText().toString().trim();
                } else if (field6IsMultiline) {
                    value = field6MultilineInput.getText().toString().trim();
                } else if (field6IsDropdown) {
                    value = field6DropdownValue;
                } else if (field6IsFile) {
                    value = field6FileValue;
                }
            }
            return value;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Follows the same rules as getField4Value, applied to the field 7 inputs and values.
     */
    public final String getField7Value() {
        String value = "";
        try {
            if (field7Shown) {
                if (field7IsTextbox) {
                    value = field7TextboxInput.getText().toString().trim();
                } else if (field7IsMultiline) {
                    value = field7MultilineInput.getText().toString().trim();
                } else if (field7IsDropdown) {
                    value = field7DropdownValue;
                } else if (field7IsFile) {
                    value = field7FileValue;
                }
            }
            return value;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Follows the same rules as getField4Value, applied to the field 8 inputs and values.
     */
    public final String getField8Value() {

        String value = "";
        try {
            if (field8Shown) {
                if (field8IsTextbox) {
                    value = field8TextboxInput.getText().toString().trim();
                } else if (field8IsMultiline) {
                    value = field8MultilineInput.getText().toString().trim();
                } else if (field8IsDropdown) {
                    value = field8DropdownValue;
                } else if (field8IsFile) {
                    value = field8FileValue;
                }
            }
            return value;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Follows the same rules as getField4Value, applied to the field 9 inputs and values.
     */
    public final String getField9Value() {
        String value = "";
        try {
            if (field9Shown) {
                if (field9IsTextbox) {
                    value = field9TextboxInput.getText().toString().trim();
                } else if (field9IsMultiline) {
                    value = field9MultilineInput.getText().toString().trim();
                } else if (field9IsDropdown) {
                    value = field9DropdownValue;
                } else if (field9IsFile) {
                    value = field9FileValue;
                }
            }
            return value;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Lets the user pick how to pay and then confirm. When the session mode is "gateway" and only
     * one gateway exists, the picker is skipped. Otherwise a dialog lists the gateways with an
     * optional wallet row. Any exception is reported and no dialog appears.
     */
    public final void showPaymentDialog(Double balance) {

        try {
            // Two fixed decimals. For example, 12.3 becomes "12.30" and 0.5 becomes ".50". This
            // string is the amount passed on to PaymentManager.
            DecimalFormat df = new DecimalFormat("#.00");
            // Cleared on purpose, so Pay in the picker refuses to go on until a method is chosen.
            // Only the "walletandgatewayseparate" mode sets "Wallet" again below.
            paymentMethod = "";
            balanceAmount = df.format(balance);
            // Any balance up to 0.99 is sent as "1". For example, 0.5 gives ".50", which parses to
            // 0.5 and so becomes "1". The payment amount is therefore never below 1.
            if (Double.parseDouble(balanceAmount) <= 0.99) {
                balanceAmount = "1";
            }
            PaymentGatewayFactory factory = new PaymentGatewayFactory(context);
            // This top-level list is the one the dialog opens with. The wallet row rebuilds it
            // with the same argument.
            List<PaymentGateway> pgList = factory.buildGatewayList(500000);
            // With a single gateway in gateway mode there is nothing to pick, so its code becomes
            // the method and the confirm popup opens at once.
            if (pgList.size() == 1 && appSession.getPaymentMode().equals("gateway")) {
                paymentMethod = pgList.get(0).getCode();
                PopupDialog.create(context).setType(DialogType.STANDARD).setMessage(billerCategory + "\n" + mobileInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountField.getText().toString().trim()).setTitle(getString(R.string.bill_note)).setIcon(logoImage.getDrawable()).setPositiveButton(getResources().getString(R.string.recharges)).setNegativeButton(getResources().getString(R.string.negative)).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        super.onNegativeClick(dialog);
                        // Cancelling clears the mobile number and amount, so the user has to enter
                        // them again.
                        getMobileInput(BbpsBillsActivity.this).setText("");
                        BbpsBillsActivity.this.amountField.setText("");

                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        Intent intent = new Intent(context, PaymentManager.class);
                        intent.putExtra(PaymentGatewayFactory.upiPgTypeKey, BbpsBillsActivity.this.paymentMethod);
                        intent.putExtra(PaymentGatewayFactory.amountKey, getBalanceAmount(BbpsBillsActivity.this));
                        intent.putExtra(PaymentGatewayFactory.typeKey, getAccountType(BbpsBillsActivity.this));
                        ((Activity) context).startActivity(intent);
                    }
                });

            } else {
                // This dialog can be cancelled, unlike the confirm popups, which use
                // setCancelable(false).
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.pay_alert_gate);
                ((TextView) dialog.findViewById(R.id.text_wallet)).setText(appSession.getWalletLabel());
                ((TextView) dialog.findViewById(R.id.wallet_balance)).setText(walletBalance + "");
                // In pure gateway mode the wallet row is hidden, so only gateways can be chosen.
                if (appSession.getPaymentMode().equals("gateway")) {
                    dialog.findViewById(R.id.wallet).setVisibility(View.GONE);
                } else {
                    dialog.findViewById(R.id.wallet).setVisibility(View.VISIBLE);
                }
                if (appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                    dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                } else if (appSession.getPaymentMode().equals("walletandgatewayseparate")) {
                    paymentMethod = "Wallet";
                    dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                } else {
                    // In every other mode the typed amount is compared with walletBalance. An
                    // empty or non-numeric amount makes parseDouble throw, and the catch at the
                    // end means no dialog is shown.
                    if (walletBalance < Double.parseDouble(amountField.getText().toString().trim())) {
                        // INVISIBLE rather than GONE, so the wallet row keeps its space in the
                        // layout while the low balance note is shown.
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.low_balance).setVisibility(View.VISIBLE);
                    } else {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                    }
                }

                RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
                GatewayAdapter adapter = new GatewayAdapter(context, pgList, AppConfig.currencySymbol + balanceAmount);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        PaymentGatewayFactory factory = new PaymentGatewayFactory(context);
                        // Tapping a gateway replaces the shown items with the list built for that
                        // gateway's type. The code saved below is read from pgList at the tapped
                        // position.
                        List<PaymentGateway> subList = factory.buildGatewayList(pgList.get(position).getType());
                        adapter.updateItems(subList);
                        // Only the combined mode keeps the wallet selection visible next to a
                        // chosen gateway.
                        if (getAppSession(BbpsBillsActivity.this).getPaymentMode().equals("walletandgatewaycombine")) {
                            dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                        } else {
                            dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        }
                        BbpsBillsActivity.this.paymentMethod = pgList.get(position).getCode();
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
                dialog.findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In combined mode, tapping the wallet clears the chosen method, so Pay
                        // needs a gateway to be picked again (the wallet pays only its part). In
                        // separate mode the wallet becomes the method, as when the dialog opened.
                        if (getAppSession(BbpsBillsActivity.this).getPaymentMode().equals("walletandgatewaycombine")) {
                            BbpsBillsActivity.this.paymentMethod = "";
                        } else {
                            BbpsBillsActivity.this.paymentMethod = "Wallet";
                        }
                        PaymentGatewayFactory factory = new PaymentGatewayFactory(context);
                        // Goes back to the top-level gateway list.
                        List<PaymentGateway> subList = factory.buildGatewayList(500000);
                        adapter.updateItems(subList);
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                    }
                });
                dialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty method means nothing was chosen. The picker stays open and a
                        // toast asks for a gateway.
                        if (!BbpsBillsActivity.this.paymentMethod.isEmpty()) {
                            dialog.dismiss();
                            PopupDialog.create(context).setType(DialogType.STANDARD).setMessage(BbpsBillsActivity.this.billerCategory + "\n" + getMobileInput(BbpsBillsActivity.this).getText().toString().trim() + "\n" + AppConfig.currencySymbol + BbpsBillsActivity.this.amountField.getText().toString().trim()).setTitle(getString(R.string.bill_note)).setIcon(BbpsBillsActivity.this.logoImage.getDrawable())
                                    .setPositiveButton(getResources().getString(R.string.pay)).setNegativeButton(getResources().getString(R.string.negative)).setCancelable(false).setListener(new PopupDialogListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    super.onNegativeClick(dialog);
                                    getMobileInput(BbpsBillsActivity.this).setText("");
                                    BbpsBillsActivity.this.amountField.setText("");
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                    // "Wallet" is paid in-app through submitBill. Any other code
                                    // goes to PaymentManager with that code, the formatted balance
                                    // and the account type.
                                    if (BbpsBillsActivity.this.paymentMethod.equals("Wallet")) {
                                        submitBill();
                                    } else {
                                        Intent intent = new Intent(context, PaymentManager.class);
                                        intent.putExtra(PaymentGatewayFactory.upiPgTypeKey, BbpsBillsActivity.this.paymentMethod);
                                        intent.putExtra(PaymentGatewayFactory.amountKey, getBalanceAmount(BbpsBillsActivity.this));
                                        intent.putExtra(PaymentGatewayFactory.typeKey, getAccountType(BbpsBillsActivity.this));
                                        ((Activity) context).startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(context, "Please Select gateway..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void startFinishCountdown() {
        try {
            // Waits 2 seconds. The 1-second ticks do nothing. When it ends, any loading dialog is
            // closed and the activity is finished.
            new CountDownTimer(2000L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (getLoadingDialog(BbpsBillsActivity.this) != null) {
                        getLoadingDialog(BbpsBillsActivity.this).dismiss();
                    }
                    BbpsBillsActivity.this.finish();
                }
            }.start();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    public void submitBill() {
        try {
            // Arguments follow a fixed order: mobile, amount, biller id, fields 1 to 9, then the
            // additional value. Mobile and amount are trimmed. The field getters return "" for
            // hidden fields.
            submitBillPayment(mobileInput.getText().toString().trim(), amountField.getText().toString().trim(), billerId, getOptionOneValue(), getTwoValue(), getThreeValue(), getField4Value(), getField5Value(), getField6Value(), getField7Value(), getField8Value(), getField9Value(), getFourthValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAction(AppSession session, RechargeBean billerData, String billerId, String billerCategory, String billerName) {
        try {
            // The biller details are stored before setupBillForm runs, so the form is built from
            // this biller.
            this.billerId = billerId;
            this.billerCategory = billerCategory;
            this.billerName = billerName;
            setupBillForm();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Shows a searchable list of field-one names. Tapping a name writes that entry's name and
     * value into the form. The Select and Cancel buttons only close the dialog, so the selection
     * is already applied on tap.
     */
    public void showBankSelectDialog(Context ctx) {
        try {
            View view = View.inflate(ctx, R.layout.abc_unit, null);
            loadFieldOneNames();
            ifscSelectText = view.findViewById(R.id.ifsc_select);
            bankListView = view.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter(ctx, android.R.layout.simple_list_item_1, optionNames);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(searchHint);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change first reloads the full name list and then filters it. Because
                    // of this, deleting characters widens the results again instead of searching
                    // only what is already shown.
                    if (s.length() == 0) {
                        loadFieldOneNames();
                        BbpsBillsActivity.this.bankListView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.optionNames));
                    } else {
                        loadFieldOneNames();
                        ArrayList<String> matches = new ArrayList<String>(BbpsBillsActivity.this.optionNames.size());
                        // case-insensitive match against the typed text
                        String query = s.toString().toLowerCase();
                        for (int i = 0; i < BbpsBillsActivity.this.optionNames.size(); i++) {
                            String name = (String) BbpsBillsActivity.this.optionNames.get(i);
                            if (name.toLowerCase().contains(query))
                                matches.add(name);
                        }
                        // matches is a separate list, so clearing the old contents does not affect
                        // the filtered results that replace them.
                        BbpsBillsActivity.this.optionNames.clear();
                        BbpsBillsActivity.this.optionNames = matches;
                        BbpsBillsActivity.this.bankListView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.optionNames));
                    }
                    BbpsBillsActivity.this.bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped name is matched back to this biller's entry by exact name. If two
                    // of its entries share a name, only the first one is used.
                    if (AppUtils.fieldOneContents != null && AppUtils.fieldOneContents.size() > 0) {
                        for (int i = 0; i < AppUtils.fieldOneContents.size(); i++) {
                            if (((FieldOneContent) AppUtils.fieldOneContents.get(i)).getName().equals(BbpsBillsActivity.this.optionNames.get(position))
                                    && ((FieldOneContent) AppUtils.fieldOneContents.get(i)).getId().equals(BbpsBillsActivity.this.billerId)) {
                                BbpsBillsActivity.this.field1DropdownInput.setText(((FieldOneContent) AppUtils.fieldOneContents.get(i)).getName());
                                BbpsBillsActivity.this.field1DropdownValue = ((FieldOneContent) AppUtils.fieldOneContents.get(i)).getValue();
                                BbpsBillsActivity.this.ifscSelectText.setText(((FieldOneContent) AppUtils.fieldOneContents.get(i)).getValue());
                                break;
                            }
                        }

                    }
                }
            });
            // Both buttons have empty handlers, and the dialog closes on either one without any
            // further changes.
            dialogBuilder = new AlertDialog.Builder(ctx)
                    .setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Opens a searchable picker over the field-ten names. A tap writes the name to the name input
     * and its value to the selected operator and the status label. Any failure while building the
     * dialog is logged to Crashlytics, and no dialog appears.
     */
    public void showFieldTenDialog(final Context context) {
        try {
            @SuppressLint("InflateParams")
            final View mView = View.inflate(context, R.layout.abc_unit, null);
            // ArrayAdapter keeps the list it is built with, so the names are loaded before the
            // adapter is created.
            loadFieldTenNames();

            // ifscSelectText, searchField and dialogBuilder are shared by all four picker dialogs.
            // Each call overwrites them, so they refer to the dialog opened last.
            ifscSelectText = mView.findViewById(R.id.ifsc_select);
            fieldTenListView = mView.findViewById(R.id.banklist);

            fieldTenAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, fieldTenNames);
            searchField = mView.findViewById(R.id.search_field);
            searchField.setHint(field10Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        // This is called before the list is read in both branches, so the names
                        // shown or filtered are the ones present after this call.
                        loadFieldTenNames();
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, BbpsBillsActivity.this.fieldTenNames);
                        BbpsBillsActivity.this.fieldTenListView.setAdapter(adapter);
                    } else {
                        loadFieldTenNames();
                        // keep only the names containing the typed text, ignoring case
                        ArrayList source = BbpsBillsActivity.this.fieldTenNames;
                        ArrayList result = new ArrayList(source.size());
                        String query = charSequence.toString().toLowerCase();
                        for (int index = 0; index < source.size(); index++) {
                            // Every entry must be a String, or this cast throws. This runs after
                            // showFieldTenDialog has returned, so its catch block does not see
                            // that exception.
                            String item = (String) source.get(index);
                            if (item.toLowerCase().contains(query)) {
                                result.add(item);
                            }
                        }

                        // The matches are already copied into result, so clearing the list held by
                        // the getter loses nothing. Clearing before the loop would leave nothing
                        // to filter.
                        BbpsBillsActivity.this.fieldTenNames.clear();
                        BbpsBillsActivity.this.fieldTenNames = result;

                        ListView listView = BbpsBillsActivity.this.fieldTenListView;
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.fieldTenNames);
                        listView.setAdapter(adapter);
                    }

                    BbpsBillsActivity.this.fieldTenAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            fieldTenListView.setAdapter(fieldTenAdapter);

            fieldTenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With a null or empty fieldTenList, every tap is a no-op.
                    if (AppUtils.fieldTenList != null) {
                        if (AppUtils.fieldTenList.size() > 0) {
                            for (int i = 0; i < AppUtils.fieldTenList.size(); i++) {
                                FieldTenContent content = (FieldTenContent
                                        ) AppUtils.fieldTenList.get(i);
                                // The position indexes the list as currently filtered, not the
                                // full list, so the tap is mapped back to this biller's entry by
                                // name. The first such entry whose name matches wins, and a name
                                // with no match leaves every input unchanged.
                                if (content.getName().equals(BbpsBillsActivity.this.fieldTenNames.get(position))
                                        && content.getId().equals(BbpsBillsActivity.this.billerId)) {
                                    BbpsBillsActivity.this.field10DropdownInput.setText(content.getName());
                                    BbpsBillsActivity.this.field10DropdownValue = content.getValue();
                                    BbpsBillsActivity.this.ifscSelectText.setText(content.getValue());
                                    break;
                                }
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(mView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Shows the outcome of a recharge. Only a "RECHARGE" call with a response gets a status dialog
     * and a form reset. A "RECHARGE" call with a null response falls to the last branch and shows
     * "RECHARGE" as the title.
     */
    @Override
    public void onRechargeResult(String dialogType, String msg, RechargeBean response) {
        try {
            // Closes the previous result dialog so two status dialogs do not stack. Only a dialog
            // stored in popupDialog is closed here.
            if (popupDialog != null) popupDialog.dismiss();
            if (dialogType.equals("RECHARGE") && response != null) {
                // A null status throws here. The catch logs it, and the inputs are not cleared.
                if (response.getStatus().equals("SUCCESS")) {
                    popupDialog = PopupDialog.create(context);
                    popupDialog.setType(DialogType.SUCCESS)
                            .setTitle(response.getStatus())
                            .setMessage(response.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);

                                }
                            });

                } else if (response.getStatus().equals("PENDING")) {
                    // PENDING also uses the SUCCESS dialog style, so only the title tells the two
                    // apart.
                    popupDialog = PopupDialog.create(context);
                    popupDialog.setType(DialogType.SUCCESS)
                            .setTitle(response.getStatus())
                            .setMessage(response.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                }
                            });

                } else if (response.getStatus().equals("FAILED")) {
                    popupDialog = PopupDialog.create(context);
                    popupDialog.setType(DialogType.FAILED)
                            .setTitle(response.getStatus())
                            .setMessage(response.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                }
                            });

                } else {
                    // Any status other than SUCCESS, PENDING or FAILED is shown as an alert, with
                    // the raw status as the title.
                    popupDialog = PopupDialog.create(context);
                    popupDialog.setType(DialogType.ALERT)
                            .setTitle(response.getStatus())
                            .setMessage(response.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                }
                            });

                }
                // This runs for every status, failed ones included, so the next bill starts from
                // an empty form.
                mobileInput.setText("");
                amountField.setText("");
                setupBillForm();


                // Only the RECHARGE branch starts this countdown. Error and other results leave
                // the screen open.
                startFinishCountdown();


            } else if (dialogType.equals("ERROR")) {
                // This dialog is not stored in popupDialog, so the dismiss at the top of a later
                // call does not close it.
                PopupDialog.create(this)
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops))
                        .setMessage(msg)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                            }
                        });
            } else {
                // This dialog is also not stored in popupDialog. The caller's dialogType becomes
                // the title as given.
                PopupDialog.create(this)
                        .setType(DialogType.ALERT)
                        .setTitle(dialogType)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                            }
                        });

            }

        } catch (Exception e) {

            Log.e("Exception", " == " + e);
            // The "  oR" suffix tells this catch apart from the others in Crashlytics logs, which
            // send crashTag alone or with "  oRC".
            FirebaseCrashlytics.getInstance().log(crashTag + "  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * This is the same picker as showFieldTenDialog, over the field-two names. The filter works on
     * operatorList, and a tap writes the name to the account input and its value to the selected
     * plan and the status label.
     */
    public void showFieldTwoDialog(final Context context) {
        try {
            @SuppressLint("InflateParams")
            final View mView = View.inflate(context, R.layout.abc_unit, null);
            loadFieldTwoNames();

            ifscSelectText = mView.findViewById(R.id.ifsc_select);
            fieldTwoListView = mView.findViewById(R.id.banklist);

            adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, operatorList);
            searchField = mView.findViewById(R.id.search_field);
            searchField.setHint(billerText);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        // As in the field-ten picker, this call precedes every read of the list,
                        // so filtering starts from the list it leaves.
                        loadFieldTwoNames();
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, BbpsBillsActivity.this.operatorList);
                        BbpsBillsActivity.this.fieldTwoListView.setAdapter(adapter);
                    } else {
                        loadFieldTwoNames();
                        // keep only the names containing the typed text, ignoring case
                        ArrayList source = BbpsBillsActivity.this.operatorList;
                        ArrayList result = new ArrayList(source.size());
                        String query = charSequence.toString().toLowerCase();
                        for (int index = 0; index < source.size(); index++) {
                            String item = (String) source.get(index);
                            if (item.toLowerCase().contains(query)) {
                                result.add(item);
                            }
                        }

                        // The matches were copied into result first, so clearing here does not
                        // lose them.
                        BbpsBillsActivity.this.operatorList.clear();
                        BbpsBillsActivity.this.operatorList = result;

                        ListView lv = BbpsBillsActivity.this.fieldTwoListView;
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.operatorList);
                        lv.setAdapter(adapter);
                    }

                    BbpsBillsActivity.this.adapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            fieldTwoListView.setAdapter(adapter);

            fieldTwoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppUtils.fieldTwoContents != null) {
                        if (AppUtils.fieldTwoContents.size() > 0) {
                            for (int i = 0; i < AppUtils.fieldTwoContents.size(); i++) {
                                FieldTwoContent content = (FieldTwoContent
                                        ) AppUtils.fieldTwoContents.get(i);
                                // The position refers to the filtered list, and the first name
                                // match among this biller's entries in fieldTwoList wins. A null
                                // or empty fieldTwoList ignores the tap.
                                if (content.getName().equals(BbpsBillsActivity.this.operatorList.get(position))
                                        && content.getId().equals(BbpsBillsActivity.this.billerId)) {
                                    BbpsBillsActivity.this.field2DropdownInput.setText(content.getName());
                                    BbpsBillsActivity.this.field2DropdownValue = content.getValue();
                                    BbpsBillsActivity.this.ifscSelectText.setText(content.getValue());
                                    break;
                                }
                            }

                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(mView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * This is the same picker over the field-three names in favoriteList. A tap sets the number
     * input, the category code and the status label.
     */
    public void showFieldThreeDialog(final Context context) {
        try {
            @SuppressLint("InflateParams")
            final View mView = View.inflate(context, R.layout.abc_unit, null);
            loadFieldThreeNames();

            ifscSelectText = mView.findViewById(R.id.ifsc_select);
            favoriteListView = mView.findViewById(R.id.banklist);

            favoriteAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, favoriteList);
            searchField = mView.findViewById(R.id.search_field);
            searchField.setHint(field3Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        loadFieldThreeNames();
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, BbpsBillsActivity.this.favoriteList);
                        BbpsBillsActivity.this.favoriteListView.setAdapter(adapter);
                    } else {
                        loadFieldThreeNames();
                        // keep only the names containing the typed text, ignoring case
                        ArrayList source = BbpsBillsActivity.this.favoriteList;
                        ArrayList result = new ArrayList(source.size());
                        String query = charSequence.toString().toLowerCase();
                        for (int index = 0; index < source.size(); index++) {
                            String item = (String) source.get(index);
                            if (item.toLowerCase().contains(query)) {
                                result.add(item);
                            }
                        }

                        // Clearing is safe because result already holds the matches.
                        BbpsBillsActivity.this.favoriteList.clear();
                        BbpsBillsActivity.this.favoriteList = result;

                        ListView listView2 = BbpsBillsActivity.this.favoriteListView;
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.favoriteList);
                        listView2.setAdapter(adapter);
                    }

                    BbpsBillsActivity.this.favoriteAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            favoriteListView.setAdapter(favoriteAdapter);

            favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppUtils.fieldThreeList != null) {
                        if (AppUtils.fieldThreeList.size() > 0) {
                            for (int i = 0; i < AppUtils.fieldThreeList.size(); i++) {
                                FieldThreeContent content = (FieldThreeContent
                                        ) AppUtils.fieldThreeList.get(i);
                                // The position refers to the filtered favorite list, and the first
                                // name match among this biller's entries in fieldThreeList wins.
                                if (content.getName().equals(BbpsBillsActivity.this.favoriteList.get(position))
                                        && content.getId().equals(BbpsBillsActivity.this.billerId)) {
                                    BbpsBillsActivity.this.field3DropdownInput.setText(content.getName());
                                    BbpsBillsActivity.this.field3DropdownValue = content.getValue();
                                    BbpsBillsActivity.this.ifscSelectText.setText(content.getValue());
                                    break;
                                }
                            }

                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(mView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    public void onUpdate(AppSession session, String sessionToken, String sToken, Map objectMap) {
        try {
            setupBillForm();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

            FirebaseCrashlytics.getInstance().log(crashTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * This is the same picker over the field-four names. The filter rebuilds the plan list, and a
     * tap sets the email input, the category name and the status label.
     */
    public void showFieldFourDialog(final Context context) {
        try {
            @SuppressLint("InflateParams")
            final View mView = View.inflate(context, R.layout.abc_unit, null);
            loadFieldFourNames();

            ifscSelectText = mView.findViewById(R.id.ifsc_select);
            fieldFourListView = mView.findViewById(R.id.banklist);

            // The adapter wraps billerList2, but the filter and the tap both go through
            // getPlanList.
            operatorAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, billerList2);
            searchField = mView.findViewById(R.id.search_field);
            searchField.setHint(categoryText);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        loadFieldFourNames();
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, BbpsBillsActivity.this.billerList2);
                        BbpsBillsActivity.this.fieldFourListView.setAdapter(adapter);
                    } else {
                        loadFieldFourNames();
                        // keep only the names containing the typed text, ignoring case
                        ArrayList source = BbpsBillsActivity.this.billerList2;
                        ArrayList result = new ArrayList(source.size());
                        String query = charSequence.toString().toLowerCase();
                        for (int index = 0; index < source.size(); index++) {
                            String item = (String) source.get(index);
                            if (item.toLowerCase().contains(query)) {
                                result.add(item);
                            }
                        }

                        // The matches are copied into result before this clear, so none are lost.
                        BbpsBillsActivity.this.billerList2.clear();
                        BbpsBillsActivity.this.billerList2 = result;

                        ListView listView2 = BbpsBillsActivity.this.fieldFourListView;
                        ArrayAdapter adapter = new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.billerList2);
                        listView2.setAdapter(adapter);
                    }

                    BbpsBillsActivity.this.operatorAdapter.notifyDataSetChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            fieldFourListView.setAdapter(operatorAdapter);

            fieldFourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppUtils.fieldFourList != null) {
                        if (AppUtils.fieldFourList.size() > 0) {
                            for (int i = 0; i < AppUtils.fieldFourList.size(); i++) {
                                FieldFourContent content = (FieldFourContent
                                        ) AppUtils.fieldFourList.get(i);
                                // The position refers to the filtered plan list, and the first
                                // name match among this biller's entries in fieldFourList wins. A
                                // null or empty fieldFourList ignores the tap.
                                if (content.getName().equals(BbpsBillsActivity.this.billerList2.get(position))
                                        && content.getId().equals(BbpsBillsActivity.this.billerId)) {
                                    BbpsBillsActivity.this.field4DropdownInput.setText(content.getName());
                                    BbpsBillsActivity.this.field4DropdownValue = content.getValue();
                                    BbpsBillsActivity.this.ifscSelectText.setText(content.getValue());
                                    break;
                                }
                            }

                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(mView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows a searchable list of field-five names; tapping a row copies the matching entry's name
     * and value into the form. If building the dialog fails, the error is logged and reported
     * instead of thrown, and no dialog appears.
     */
    @SuppressLint("InflateParams")
    public void showFieldFiveDialog(Context ct) {
        try {
            android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(ct);
            // Inflated with no parent, which is why InflateParams is suppressed; the dialog
            // becomes the parent once setView attaches the view.
            final View promptView = layoutInflater.inflate(R.layout.abc_unit, null);
            // Runs before the adapter below is built, because ArrayAdapter keeps the list
            // reference it is given; whatever itemList refers to at that moment is what the dialog
            // first shows.
            loadFieldFiveNames();
            ifscSelectText = promptView.findViewById(R.id.ifsc_select);
            periodList = promptView.findViewById(R.id.banklist);
            rangeAdapter = new ArrayAdapter(ct, android.R.layout.simple_list_item_1, itemList);

            // searchField and ifscSelectText are shared by all four dialogs, so they always refer
            // to the most recently built one.
            searchField = promptView.findViewById(R.id.search_field);
            searchField.setHint(emptyValue);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence str, int start, int before, int count) {
                    // Both branches run loadFieldFiveNames first. An empty query then rebinds the list
                    // view to itemList without filtering.
                    if (str.length() == 0) {
                        loadFieldFiveNames();
                        BbpsBillsActivity.this.periodList.setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.itemList));
                    } else {
                        loadFieldFiveNames();
                        // Matches are copied into a new list before the current one is cleared,
                        // because clearing first would leave nothing to copy. The capacity is the
                        // current size, since at most every item can match.
                        ArrayList filteredList = new ArrayList(BbpsBillsActivity.this.itemList.size());
                        for (int k = 0; k < BbpsBillsActivity.this.itemList.size(); k++) {
                            String item = (String) BbpsBillsActivity.this.itemList.get(k);
                            // Case-insensitive substring match using the default locale: "ba"
                            // keeps "Bank" and "Urban" but drops "Abc".
                            if (item.toLowerCase().contains(str.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // Clearing empties the old list object in place, so whatever else still
                        // holds that object loses its contents; the filtered copy then takes its
                        // place as itemList.
                        BbpsBillsActivity.this.itemList.clear();
                        BbpsBillsActivity.this.itemList = filteredList;
                        // A fresh adapter is set on every keystroke so the view reads the new list
                        // object rather than the cleared one the previous adapter was built on.
                        BbpsBillsActivity.this.periodList.setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.itemList));
                    }
                    BbpsBillsActivity.this.rangeAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable str) {
                }
            });

            // Binding Array to ListAdapter
            periodList.setAdapter(rangeAdapter);
            periodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // A null or empty fieldFiveList makes a tap do nothing.
                    if (com.lanlarel.utils.AppUtils.fieldFiveList != null && com.lanlarel.utils.AppUtils.fieldFiveList.size() > 0) {
                        for (int i = 0; i < com.lanlarel.utils.AppUtils.fieldFiveList.size(); i++) {
                            FieldFiveContent content = (FieldFiveContent) com.lanlarel.utils.AppUtils.fieldFiveList.get(i);
                            // position indexes the list as it stands after filtering, so the row's
                            // text, not its index, is matched against this biller's entries in
                            // fieldFiveList. Only the first such entry with that name is used:
                            // with duplicate names the later values are never picked, and with
                            // no match nothing in the form changes.
                            if (content.getName().equals(BbpsBillsActivity.this.itemList.get(position))
                                    && content.getId().equals(BbpsBillsActivity.this.billerId)) {
                                BbpsBillsActivity.this.field5DropdownInput.setText(content.getName());
                                // The name goes to the visible input, while the value is stored
                                // in field5DropdownValue and also shown in the status label.
                                BbpsBillsActivity.this.field5DropdownValue = content.getValue();
                                BbpsBillsActivity.this.ifscSelectText.setText(content.getValue());
                                break;
                            }
                        }
                    }

                }
            });

            // Both buttons have empty handlers. AlertDialog closes itself on either button, so
            // "Select" only dismisses; the choice has already taken effect when the row was
            // tapped.
            dialogBuilder = new AlertDialog.Builder(ct).setView(promptView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            dialogBuilder.create().show();
        } catch (Exception e) {
            // Only failures while building and showing the dialog land here. The watcher and click
            // listener run later, on user input, so exceptions they throw are not caught by this
            // block.
            Log.e("Exception", " == " + e);
            // crashTag is logged as a breadcrumb before the exception is recorded, so it travels
            // with that non-fatal report.
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same flow as showFieldFiveDialog, with its adapter over categoryList and loadFieldSixNames
     * run before each search. A tapped name fills field6DropdownInput, and its value goes to
     * field6DropdownValue and the status label.
     */
    @SuppressLint("InflateParams")
    public void showFieldSixDialog(Context ct) {
        try {
            android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(ct);
            final View promptView = layoutInflater.inflate(R.layout.abc_unit, null);
            loadFieldSixNames();
            ifscSelectText = promptView.findViewById(R.id.ifsc_select);
            billList = promptView.findViewById(R.id.banklist);
            billerAdapter2 = new ArrayAdapter(ct, android.R.layout.simple_list_item_1,
                    categoryList);

            searchField = promptView.findViewById(R.id.search_field);
            searchField.setHint(emptyText);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence str, int start, int before, int count) {
                    if (str.length() == 0) {
                        loadFieldSixNames();
                        BbpsBillsActivity.this.billList.setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.categoryList));
                    } else {
                        loadFieldSixNames();
                        ArrayList filteredList = new ArrayList(BbpsBillsActivity.this.categoryList.size());
                        for (int k = 0; k < BbpsBillsActivity.this.categoryList.size(); k++) {
                            String item = (String) BbpsBillsActivity.this.categoryList.get(k);
                            if (item.toLowerCase().contains(str.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // Same order as the field-five search: matches are copied before the old
                        // list is cleared.
                        BbpsBillsActivity.this.categoryList.clear();
                        BbpsBillsActivity.this.categoryList = filteredList;
                        BbpsBillsActivity.this.billList.setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.categoryList));
                    }
                    BbpsBillsActivity.this.billerAdapter2.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable str) {
                }
            });

            // Binding Array to ListAdapter
            billList.setAdapter(billerAdapter2);
            billList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    if (com.lanlarel.utils.AppUtils.fieldSixList != null && com.lanlarel.utils.AppUtils.fieldSixList.size() > 0) {
                        for (int i = 0; i < com.lanlarel.utils.AppUtils.fieldSixList.size(); i++) {
                            FieldSixContent content = (FieldSixContent) com.lanlarel.utils.AppUtils.fieldSixList.get(i);
                            // The first fieldSixList entry of this biller whose name equals the
                            // tapped row wins; with no match the form is left unchanged.
                            if (content.getName().equals(BbpsBillsActivity.this.categoryList.get(position))
                                    && content.getId().equals(BbpsBillsActivity.this.billerId)) {
                                BbpsBillsActivity.this.field6DropdownInput.setText(content.getName());
                                BbpsBillsActivity.this.field6DropdownValue = content.getValue();
                                BbpsBillsActivity.this.ifscSelectText.setText(content.getValue());
                                break;
                            }
                        }
                    }

                }
            });

            dialogBuilder = new AlertDialog.Builder(ct).setView(promptView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same flow as showFieldFiveDialog, with its adapter over billList2 and loadFieldSevenNames run
     * before each search. A tapped name fills field7DropdownInput, and its value goes to field7DropdownValue
     * and the status label.
     */
    @SuppressLint("InflateParams")
    public void showFieldSevenDialog(Context ct) {
        try {
            android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(ct);
            final View promptView = layoutInflater.inflate(R.layout.abc_unit, null);
            loadFieldSevenNames();
            ifscSelectText = promptView.findViewById(R.id.ifsc_select);
            historyListView = promptView.findViewById(R.id.banklist);
            historyAdapter = new ArrayAdapter(ct, android.R.layout.simple_list_item_1, billList2);

            searchField = promptView.findViewById(R.id.search_field);
            searchField.setHint(field7Label);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence str, int start, int before, int count) {
                    if (str.length() == 0) {
                        loadFieldSevenNames();
                        BbpsBillsActivity.this.historyListView.setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.billList2));
                    } else {
                        loadFieldSevenNames();
                        ArrayList filteredList = new ArrayList(BbpsBillsActivity.this.billList2.size());
                        for (int k = 0; k < BbpsBillsActivity.this.billList2.size(); k++) {
                            String item = (String) BbpsBillsActivity.this.billList2.get(k);
                            if (item.toLowerCase().contains(str.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // Matches are copied before the old list is cleared, as in the other
                        // dialogs.
                        BbpsBillsActivity.this.billList2.clear();
                        BbpsBillsActivity.this.billList2 = filteredList;
                        BbpsBillsActivity.this.historyListView.setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.billList2));
                    }
                    BbpsBillsActivity.this.historyAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable str) {
                }
            });

            // Binding Array to ListAdapter
            historyListView.setAdapter(historyAdapter);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    if (com.lanlarel.utils.AppUtils.fieldSevenList != null && com.lanlarel.utils.AppUtils.fieldSevenList.size() > 0) {
                        for (int i = 0; i < com.lanlarel.utils.AppUtils.fieldSevenList.size(); i++) {
                            FieldSevenContent content = (FieldSevenContent) com.lanlarel.utils.AppUtils.fieldSevenList.get(i);
                            // The first fieldSevenList entry of this biller whose name equals the
                            // tapped row wins; with no match the form is left unchanged.
                            if (content.getName().equals(BbpsBillsActivity.this.billList2.get(position))
                                    && content.getId().equals(BbpsBillsActivity.this.billerId)) {
                                BbpsBillsActivity.this.field7DropdownInput.setText(content.getName());
                                BbpsBillsActivity.this.field7DropdownValue = content.getValue();
                                BbpsBillsActivity.this.ifscSelectText.setText(content.getValue());
                                break;
                            }
                        }
                    }

                }
            });

            dialogBuilder = new AlertDialog.Builder(ct).setView(promptView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same flow as showFieldFiveDialog, with its adapter over fieldEightNames and loadFieldEightNames
     * run before each search. A tapped name fills field8DropdownInput, and its value goes to
     * setPendingValue and the status label.
     */
    @SuppressLint("InflateParams")
    public void showFieldEightDialog(Context ct) {
        try {
            android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(ct);
            final View promptView = layoutInflater.inflate(R.layout.abc_unit, null);
            loadFieldEightNames();
            ifscSelectText = promptView.findViewById(R.id.ifsc_select);
            billerListView = promptView.findViewById(R.id.banklist);
            billerAdapter = new ArrayAdapter(ct, android.R.layout.simple_list_item_1, fieldEightNames);

            searchField = promptView.findViewById(R.id.search_field);
            searchField.setHint(cardText2);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence str, int start, int before, int count) {
                    if (str.length() == 0) {
                        loadFieldEightNames();
                        BbpsBillsActivity.this.billerListView.setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.fieldEightNames));
                    } else {
                        loadFieldEightNames();
                        ArrayList filteredList = new ArrayList(BbpsBillsActivity.this.fieldEightNames.size());
                        for (int k = 0; k < BbpsBillsActivity.this.fieldEightNames.size(); k++) {
                            String item = (String) BbpsBillsActivity.this.fieldEightNames.get(k);
                            if (item.toLowerCase().contains(str.toString().toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        // Matches are copied before the old list is cleared, as in the other
                        // dialogs.
                        BbpsBillsActivity.this.fieldEightNames.clear();
                        BbpsBillsActivity.this.fieldEightNames = filteredList;
                        BbpsBillsActivity.this.billerListView.setAdapter(new android.widget.ArrayAdapter(
                                context, android.R.layout.simple_list_item_1, BbpsBillsActivity.this.fieldEightNames));
                    }
                    BbpsBillsActivity.this.billerAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable str) {
                }
            });

            // Binding Array to ListAdapter
            billerListView.setAdapter(billerAdapter);
            billerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    if (com.lanlarel.utils.AppUtils.fieldEightList != null && com.lanlarel.utils.AppUtils.fieldEightList.size() > 0) {
                        for (int i = 0; i < com.lanlarel.utils.AppUtils.fieldEightList.size(); i++) {
                            FieldEightContent content = (FieldEightContent) com.lanlarel.utils.AppUtils.fieldEightList.get(i);
                            // The first fieldEightList entry of this biller whose name equals the
                            // tapped row wins; with no match the form is left unchanged.
                            if (content.getName().equals(BbpsBillsActivity.this.fieldEightNames.get(position))
                                    && content.getId().equals(BbpsBillsActivity.this.billerId)) {
                                BbpsBillsActivity.this.field8DropdownInput.setText(content.getName());
                                setPendingValue(BbpsBillsActivity.this, content.getValue());
                                BbpsBillsActivity.this.ifscSelectText.setText(content.getValue());
                                break;
                            }
                        }
                    }

                }
            });

            dialogBuilder = new AlertDialog.Builder(ct).setView(promptView).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            dialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Handles the result of a request. code picks the branch: "BILL" fills the bill views,
    // "ERROR" shows body in an alert, and any other value becomes the alert title with body
    // as its message. Every exception is caught and logged, so a bad result never reaches the
    // caller.
    @Override
    public void onResponse(String code, String body) {
        try {
            // Dismissed first so it does not stay on screen over the result or the alert below.
            if (popupDialog != null) {
                popupDialog.dismiss();
            }

            if (code.equals("BILL")) {

                try {

                    // For a bill, body "true" means success. "false" shows the first bill's
                    // status message, and any other text is shown as the error itself.
                    if (body.equals("true")) {

                        // A null or empty bill list on "true" changes nothing and shows no
                        // message.
                        if (AppUtils.viewBillList != null && !(AppUtils.viewBillList.isEmpty())) {

                            String s = "";
                            findViewById(R.id.txt).setVisibility(View.VISIBLE);

                            // Each field is shown only if it is non-null, not the literal text
                            // "null", and non-empty. Otherwise its view is set to GONE. Nothing in
                            // this method sets these views back to VISIBLE, so a view hidden by
                            // one result stays hidden for later results on the same screen.
                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getCustomername() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getCustomername().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getCustomername().length() > 0)) {
                                titleLabel.setText(((ViewBillBean) AppUtils.viewBillList.get(0)).getCustomername() );
                                titleLabel.setVisibility(View.VISIBLE);
                            } else {
                                titleLabel.setText("");
                                titleLabel.setVisibility(View.GONE);
                            }


                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillnumber() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getBillnumber().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillnumber().length() > 0)) {
                                billNumberText.setText("Bill Number : " + ((ViewBillBean) AppUtils.viewBillList.get(0)).getBillnumber() );
                                billNumberText.setVisibility(View.VISIBLE);
                            } else {
                                billNumberText.setText("Bill Number : " );
                                billNumberText.setVisibility(View.GONE);
                            }

                            // Only a usable bill amount prefills the amount field, moves the
                            // cursor to its end, gives it keyboard focus, keeps it in
                            // billAmountValue and shows the recharge view. Without an amount, the
                            // field is cleared and that view is hidden.
                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillAmount() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getBillAmount().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillAmount().length() > 0)) {
                                billAmountText.setText("\u20b9 " + ((ViewBillBean) AppUtils.viewBillList.get(0)).getBillAmount() );
                                billAmountText.setVisibility(View.VISIBLE);
                                amountField.setText(((ViewBillBean) AppUtils.viewBillList.get(0)).getBillAmount() );
                                amountField.setSelection(((ViewBillBean) AppUtils.viewBillList.get(0)).getBillAmount().length());
                                showKeyboard(amountField);
                                billAmountValue = ((ViewBillBean) AppUtils.viewBillList.get(0)).getBillAmount() ;
                                findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                            } else {
                                billAmountText.setText("N/A" );
                                billAmountText.setVisibility(View.GONE);
                                amountField.setText("" );
                                findViewById(R.id.recharge).setVisibility(View.GONE);
                            }

                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getBilldate() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getBilldate().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getBilldate().length() > 0)) {
                                billDateText2.setText("Bill Date : " + ((ViewBillBean) AppUtils.viewBillList.get(0)).getBilldate() );
                                billDateText2.setVisibility(View.VISIBLE);
                            } else {
                                billDateText2.setText("Bill Date : " );
                                billDateText2.setVisibility(View.GONE);
                            }

                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillperiod() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getBillperiod().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillperiod().length() > 0)) {
                                billPeriodText.setText("Bill Period : " + ((ViewBillBean) AppUtils.viewBillList.get(0)).getBillperiod() );
                                billPeriodText.setVisibility(View.VISIBLE);
                            } else {
                                billPeriodText.setText("Bill Period : " );
                                billPeriodText.setVisibility(View.GONE);
                            }

                            billStatusText.setVisibility(View.GONE);

                            // The due date is also rejected when it is "NA", a check the other
                            // fields do not make.
                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getDueDate() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getDueDate().equals("null")) && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getDueDate().equals("NA")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getDueDate().length() > 0)) {
                                ((ViewBillBean) AppUtils.viewBillList.get(0)).getDueDate();
                                billDueText.setText("Bill Due Date : " + ((ViewBillBean) AppUtils.viewBillList.get(0)).getDueDate());
                                billDueText.setVisibility(View.VISIBLE);
                            } else {
                                billDueText.setText("");
                                billDueText.setVisibility(View.GONE);
                            }

                            ((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount();
                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount().length() > 0)) {
                                billMaxText.setText("Max Bill Amt : " + ((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount());
                                billMaxText.setVisibility(View.VISIBLE);
                            } else {
                                billMaxText.setText("");
                                billMaxText.setVisibility(View.GONE);
                            }


                            acPayText.setVisibility(View.GONE);

                            acPartPaymentText.setVisibility(View.GONE);

                            // Both branches give the pay button the same text; only the visibility
                            // of the Amt view differs. The text uses the amount field as it is at
                            // this moment. For example, an amount of "450.00" gives rech_pay + "
                            // " + AMOUNT_PREFIX + "450.00". If part-pay is missing, the button
                            // text is left as it was.
                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getAcceptPartPay() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getAcceptPartPay().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getAcceptPartPay().length() > 0)) {
                                if (((ViewBillBean) AppUtils.viewBillList.get(0)).getAcceptPartPay().equals("true")) {
                                    findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                                    payButton.setText(getString(R.string.rech_pay) + "  " + AppConfig.AMOUNT_PREFIX + "" + (amountField.getText().toString().trim()) );
                                } else {
                                    findViewById(R.id.Amt).setVisibility(View.GONE);
                                    payButton.setText(getString(R.string.rech_pay) + "  " + AppConfig.AMOUNT_PREFIX + "" + (amountField.getText().toString().trim()) );
                                }
                            }


                            // addInfoList is not null-checked, unlike viewBillList. A null here
                            // throws into the catch below, and the remaining views are not filled.
                            if (!(AppUtils.addInfoList.isEmpty())) {
                                findViewById(R.id.addinfo).setVisibility(View.VISIBLE);
                                for (int x = 0; x < AppUtils.addInfoList.size(); x++) {
                                    // Each entry becomes one "name : value" line, ending with a
                                    // newline. For example, two entries give "A : 1\nB : 2\n".
                                    s = s + ((AddInfo) AppUtils.addInfoList.get(x)).getName() + " : " + ((AddInfo) AppUtils.addInfoList.get(x)).getValue() + "\n" ;
                                }
                                addInfoText.setText(s);
                            }

                            // Entries after the fifth are ignored. Option values are kept in
                            // amtValueOne to amtValueFive by position.
                            if (!(AppUtils.amtInfoList.isEmpty())) {
                                findViewById(R.id.amtinfo).setVisibility(View.VISIBLE);
                                // Up to five amount options, each bound to its own check box
                                for(int i = 0; i < AppUtils.amtInfoList.size(); i++) {
                                    if(i == 0) {
                                        autoPayCheck.setVisibility(View.VISIBLE);
                                        autoPayCheck.setText(((AmtInfo) AppUtils.amtInfoList.get(i)).getName());
                                        amtValueOne = ((AmtInfo) AppUtils.amtInfoList.get(i)).getValue();
                                        // The listeners are attached only after this loop, so on
                                        // the first result this reset fires no listener. On a
                                        // later result, the listener from the earlier call is
                                        // still attached. If the box was checked, its unchecked
                                        // branch runs and rewrites the amount field.
                                        autoPayCheck.setChecked(false);
                                    } else if(i == 1) {
                                        checkBox2.setVisibility(View.VISIBLE);
                                        checkBox2.setText(((AmtInfo) AppUtils.amtInfoList.get(i)).getName());
                                        amtValueTwo = ((AmtInfo) AppUtils.amtInfoList.get(i)).getValue();
                                        checkBox2.setChecked(false);
                                    } else if(i == 2) {
                                        agreeCheckBox.setVisibility(View.VISIBLE);
                                        agreeCheckBox.setText(((AmtInfo) AppUtils.amtInfoList.get(i)).getName());
                                        amtValueThree = ((AmtInfo) AppUtils.amtInfoList.get(i)).getValue();
                                        agreeCheckBox.setChecked(false);
                                    } else if(i == 3) {
                                        checkBox4.setVisibility(View.VISIBLE);
                                        checkBox4.setText(((AmtInfo) AppUtils.amtInfoList.get(i)).getName());
                                        amtValueFour = ((AmtInfo) AppUtils.amtInfoList.get(i)).getValue();
                                        checkBox4.setChecked(false);
                                    } else if(i == 4) {
                                        checkBox5.setVisibility(View.VISIBLE);
                                        checkBox5.setText(((AmtInfo) AppUtils.amtInfoList.get(i)).getName());
                                        amtValueFive = ((AmtInfo) AppUtils.amtInfoList.get(i)).getValue();
                                        checkBox5.setChecked(false);
                                    }
                                }

                                // Checking one option clears the others and fills in its amount;
                                // unchecking restores the bill amount
                                autoPayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // The other boxes are cleared before the amount is
                                            // written. Each cleared box runs its own unchecked
                                            // branch and writes getBillerType into the amount
                                            // field. If the order were reversed, that write would
                                            // replace the chosen amount.
                                            BbpsBillsActivity.this.checkBox2.setChecked(false);
                                            BbpsBillsActivity.this.agreeCheckBox.setChecked(false);
                                            BbpsBillsActivity.this.checkBox4.setChecked(false);
                                            getRememberCheck(BbpsBillsActivity.this).setChecked(false);

                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.amtValueOne);
                                            // The cursor is placed after the inserted text so
                                            // further typing appends to it.
                                            BbpsBillsActivity.this.amountField.setSelection(BbpsBillsActivity.this.amtValueOne.length());
                                        } else {
                                            // Unchecking, whether by the user or by another box
                                            // being checked, writes getBillerType into the amount
                                            // field.
                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.billAmountValue);
                                        }
                                    }
                                });

                                checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Same order as the first listener: clear the other
                                            // boxes, then write this option's amount.
                                            BbpsBillsActivity.this.autoPayCheck.setChecked(false);
                                            BbpsBillsActivity.this.agreeCheckBox.setChecked(false);
                                            BbpsBillsActivity.this.checkBox4.setChecked(false);
                                            getRememberCheck(BbpsBillsActivity.this).setChecked(false);

                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.amtValueTwo);
                                            BbpsBillsActivity.this.amountField.setSelection(BbpsBillsActivity.this.amtValueTwo.length());
                                        } else {
                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.billAmountValue);
                                        }
                                    }
                                });

                                agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Same order as the first listener: clear the other
                                            // boxes, then write this option's amount.
                                            BbpsBillsActivity.this.checkBox2.setChecked(false);
                                            BbpsBillsActivity.this.autoPayCheck.setChecked(false);
                                            BbpsBillsActivity.this.checkBox4.setChecked(false);
                                            getRememberCheck(BbpsBillsActivity.this).setChecked(false);

                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.amtValueThree);
                                            BbpsBillsActivity.this.amountField.setSelection(BbpsBillsActivity.this.amtValueThree.length());
                                        } else {
                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.billAmountValue);
                                        }
                                    }
                                });

                                checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Same order as the first listener: clear the other
                                            // boxes, then write this option's amount.
                                            BbpsBillsActivity.this.checkBox2.setChecked(false);
                                            BbpsBillsActivity.this.agreeCheckBox.setChecked(false);
                                            BbpsBillsActivity.this.autoPayCheck.setChecked(false);
                                            getRememberCheck(BbpsBillsActivity.this).setChecked(false);

                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.amtValueFour);
                                            BbpsBillsActivity.this.amountField.setSelection(BbpsBillsActivity.this.amtValueFour.length());
                                        } else {
                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.billAmountValue);
                                        }
                                    }
                                });

                                checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Same order as the first listener: clear the other
                                            // boxes, then write this option's amount.
                                            BbpsBillsActivity.this.checkBox2.setChecked(false);
                                            BbpsBillsActivity.this.agreeCheckBox.setChecked(false);
                                            BbpsBillsActivity.this.checkBox4.setChecked(false);
                                            BbpsBillsActivity.this.autoPayCheck.setChecked(false);

                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.amtValueFive);
                                            BbpsBillsActivity.this.amountField.setSelection(BbpsBillsActivity.this.amtValueFive.length());
                                        } else {
                                            BbpsBillsActivity.this.amountField.setText(BbpsBillsActivity.this.billAmountValue);
                                        }
                                    }
                                });
                            }
                        }

                    } else if (body.equals("false")) {
                        // Reads the first bill without a size check. If the list is empty, the
                        // exception goes to the catch below and no alert is shown.
                        PopupDialog.create(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(getString(R.string.oops)).setMessage(((ViewBillBean) AppUtils.viewBillList.get(0)).getStatusMessage()).setCancelable(false).setListener(new PopupDialogListener() {
                            @Override
                            public void onDismiss(Dialog dialog) {
                                // Dismissing the alert does nothing more; the user stays on this
                                // screen.
                                super.onDismiss(dialog);
                            }
                        });

                    } else {
                        PopupDialog.create(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(getString(R.string.oops)).setMessage(body).setCancelable(false).setListener(new PopupDialogListener() {
                            @Override
                            public void onDismiss(Dialog dialog) {
                                super.onDismiss(dialog);
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any failure while filling the bill views leaves them partly updated and is
                    // only logged, with no message to the user.
                    Log.e("Exception",  " == " + e);
                    FirebaseCrashlytics.getInstance().log(crashTag + " BILL ST");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }


            } else if (code.equals("ERROR")) {
                PopupDialog.create(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(getString(R.string.oops)).setMessage(body).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onDismiss(Dialog dialog) {
                        super.onDismiss(dialog);
                    }
                });
            } else {
                // Any other code value is used directly as the alert title.
                PopupDialog.create(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(code).setMessage(body).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onDismiss(Dialog dialog) {
                        super.onDismiss(dialog);
                    }
                });
            }
        } catch (Exception e) {
            // This outer catch covers the dialog dismissal and the ERROR and title branches.
            // Bill-branch failures are logged separately above.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag + " ONST");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Builds and shows the search dialog. Any exception is logged and reported to Crashlytics with
     * crashTag as a breadcrumb, and the dialog is then not shown.
     */
    public void showBankSelectDialog2(Context context) {
        try {
            View bankInfoLayout = View.inflate(context, R.layout.abc_unit, null);
            // Runs before the adapter below takes bankNames, so whatever this call puts in that
            // list is what the dialog first shows.
            loadFieldNineNames();
            ifscSelectText = bankInfoLayout.findViewById(R.id.ifsc_select);

            bankListView = bankInfoLayout.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);

            searchField = bankInfoLayout.findViewById(R.id.search_field);

            // field9Label starts as an empty string, so the field has no hint until that label is
            // set.
            searchField.setHint(field9Label);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // An empty query gives the list view a new adapter over the history list. Any
                    // other query narrows that list first.
                    if (s.length() == 0) {
                        loadFieldNineNames();
                        BbpsBillsActivity.this.bankListView.setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, BbpsBillsActivity.this.bankNames));
                    } else {
                        //first we create new array list for filter
                        loadFieldNineNames();
                        // Sized to the current list, since the matches can never outnumber it.
                        ArrayList<String> strList = new ArrayList<>(BbpsBillsActivity.this.bankNames.size());

                        for (int i = 0; i < BbpsBillsActivity.this.bankNames.size(); i++) {
                            String str = (String) BbpsBillsActivity.this.bankNames.get(i);
                            // Case-insensitive substring match. For example, "ank" matches "State
                            // Bank".
                            if (str.toLowerCase().contains(s.toString().toLowerCase())) {
                                strList.add(str);
                            }
                        }

                        // The history list is replaced by the matches. The next keystroke
                        // therefore filters this narrowed result, not the list as it was before.
                        BbpsBillsActivity.this.bankNames.clear();
                        BbpsBillsActivity.this.bankNames = strList;

                        // show the filtered list
                        BbpsBillsActivity.this.bankListView.setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context,
                                android.R.layout.simple_list_item_1, BbpsBillsActivity.this.bankNames));
                    }
                    BbpsBillsActivity.this.bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // A tap finds the history entry at the tapped position and looks for an
                    // AppUtils.fieldNineList entry of this biller with exactly that name. Only the first match is applied.
                    // With no match, or a null or empty AppUtils.fieldNineList, nothing changes.
                    if (AppUtils.fieldNineList != null && AppUtils.fieldNineList.size() > 0) {
                        for (int g = 0; g < AppUtils.fieldNineList.size(); g++) {
                            if (((FieldNineContent) AppUtils.fieldNineList.get(g)).getName().equals(BbpsBillsActivity.this.bankNames.get(position))
                                    && ((FieldNineContent) AppUtils.fieldNineList.get(g)).getId().equals(BbpsBillsActivity.this.billerId)) {
                                BbpsBillsActivity.this.field9DropdownInput.setText(((FieldNineContent) AppUtils.fieldNineList.get(g)).getName());
                                // The matched entry's value is stored and also shown in the status
                                // label, so the label always matches the stored value.
                                setPendingAccount(BbpsBillsActivity.this, ((FieldNineContent) AppUtils.fieldNineList.get(g)).getValue());
                                BbpsBillsActivity.this.ifscSelectText.setText(((FieldNineContent) AppUtils.fieldNineList.get(g)).getValue());
                                break;
                            }
                        }
                    }

                }
            });

            // Both buttons have empty handlers and only close the dialog. The choice takes effect
            // on the item tap, not on "Select".
            dialogBuilder = new AlertDialog.Builder(context)
                    .setView(bankInfoLayout)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(crashTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rebuilds optionNames with the names of entries whose id equals billerId, in source order. The
     * list is always replaced, so a null or empty source leaves it empty rather than stale.
     */
    public final void loadFieldOneNames() {
        optionNames = new ArrayList();
        if (AppUtils.fieldOneContents != null && AppUtils.fieldOneContents.size() > 0) {
            int count = 0;
            for (int i = 0; i < AppUtils.fieldOneContents.size(); i++) {
                if (((FieldOneContent) AppUtils.fieldOneContents.get(i)).getId().equals(billerId)) {
                    // count always equals optionNames.size(), so this insert appends.
                    optionNames.add(count, ((FieldOneContent) AppUtils.fieldOneContents.get(i)).getName());
                    count++;
                }
            }
        }
    }

    /**
     * Same rule as loadFieldOneNames, filled into fieldTenNames. A null or empty source leaves an empty
     * list.
     */
    public final void loadFieldTenNames() {

        fieldTenNames = new ArrayList();

        if (AppUtils.fieldTenList != null && AppUtils.fieldTenList.size() > 0) {
            int count = 0;
            for (int i = 0; i < AppUtils.fieldTenList.size(); i++) {
                if (((FieldTenContent) AppUtils.fieldTenList.get(i)).getId().equals(billerId)) {
                    // count always equals fieldTenNames.size(), so this insert appends.
                    fieldTenNames.add(count, ((FieldTenContent) AppUtils.fieldTenList.get(i)).getName());
                    count++;
                }
            }
        }
    }

    /**
     * Only RESULT_OK is handled. A cancelled pick leaves every label, preview and stored value as
     * it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            super.onActivityResult(requestCode, resultCode, data);
            // 101..1010 pick an image, 111..1110 pick a file, one pair per upload field
            if (requestCode == 101) {
                // Every branch has its own try block. A failed pick only skips its own field, and
                // that field keeps its earlier value.
                try {
                    String filename = getFileName(selectedImageUri);
                    field1FileName.setText(filename);
                    field1FileImage.setImageURI(selectedImageUri);
                    // The image is encoded from the bitmap shown in the view, not from the picked
                    // file's bytes. The cast throws if the view's drawable is not a
                    // BitmapDrawable, and the catch below handles that.
                    Bitmap bmKycLogo = ((BitmapDrawable) field1FileImage.getDrawable()).getBitmap();
                    field1FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 111) {
                if (resultCode == RESULT_OK) {
                    try {
                        String filename = getFileName(selectedImageUri);
                        field1FileName.setText(filename);
                        // A file pick is encoded from the picked file's bytes, and no preview image
                        // is set for it.
                        field1FileValue = encodeFileToBase64(context, selectedImageUri);
                        // The toast shows the file name just written to the label, as
                        // confirmation.
                        Toast.makeText(BbpsBillsActivity.this, field1FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                } else Toast.makeText(BbpsBillsActivity.this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }

            // Each field has its own if chain. Since request codes are distinct, at most one
            // branch runs per result.
            if (requestCode == 102) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field2FileName.setText(filename);
                    field2FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field2FileImage.getDrawable()).getBitmap();
                    field2FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 112) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field2FileName.setText(filename);
                    field2FileValue = encodeFileToBase64(context, selectedImageUri);
                    Toast.makeText(BbpsBillsActivity.this, field2FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 103) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field3FileName.setText(filename);
                    field3FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field3FileImage.getDrawable()).getBitmap();
                    field3FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 113) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field3FileName.setText(filename);
                    field3FileValue = encodeFileToBase64(context, selectedImageUri);
                    Toast.makeText(BbpsBillsActivity.this, field3FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field four shows its file name in field4FileName and its preview in field4FileImage. It does
            // not use a fieldN label or image like the other fields.
            if (requestCode == 104) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field4FileName.setText(filename);
                    field4FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field4FileImage.getDrawable()).getBitmap();
                    field4FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 114) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field4FileName.setText(filename);
                    field4FileValue = encodeFileToBase64(context, selectedImageUri);
                    Toast.makeText(BbpsBillsActivity.this, field4FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 105) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field5FileName.setText(filename);
                    field5FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field5FileImage.getDrawable()).getBitmap();
                    field5FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 115) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field5FileName.setText(filename);
                    field5FileValue = encodeFileToBase64(context, selectedImageUri);
                    Toast.makeText(BbpsBillsActivity.this, field5FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 106) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field6FileName.setText(filename);
                    field6FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field6FileImage.getDrawable()).getBitmap();
                    field6FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 116) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field6FileName.setText(filename);
                    field6FileValue = encodeFileToBase64(context, selectedImageUri);
                    Toast.makeText(BbpsBillsActivity.this, field6FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 107) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field7FileName.setText(filename);
                    field7FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field7FileImage.getDrawable()).getBitmap();
                    field7FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 117) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field7FileName.setText(filename);
                    field7FileValue = encodeFileToBase64(context, selectedImageUri);
                    Toast.makeText(BbpsBillsActivity.this, field7FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 108) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field8FileName.setText(filename);
                    field8FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field8FileImage.getDrawable()).getBitmap();
                    field8FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 118) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field8FileName.setText(filename);
                    field8FileValue = encodeFileToBase64(context, selectedImageUri);
                    Toast.makeText(BbpsBillsActivity.this, field8FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (requestCode == 109) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field9FileName.setText(filename);
                    field9FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field9FileImage.getDrawable()).getBitmap();
                    field9FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 119) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field9FileName.setText(filename);
                    field9FileValue = encodeFileToBase64(context, selectedImageUri);
                    Toast.makeText(BbpsBillsActivity.this, field9FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Field ten uses 1010 and 1110 rather than a third digit. It shows its file name in
            // field10FileName instead of a fieldN label.
            if (requestCode == 1010) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field10FileName.setText(filename);
                    field10FileImage.setImageURI(selectedImageUri);
                    Bitmap bmKycLogo = ((BitmapDrawable) field10FileImage.getDrawable()).getBitmap();
                    field10FileValue = encodeBitmap(bmKycLogo);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 1110) {
                try {
                    String filename = getFileName(selectedImageUri);
                    field10FileName.setText(filename);
                    field10FileValue = encodeFileToBase64(context, selectedImageUri);
                    Toast.makeText(BbpsBillsActivity.this, field10FileName.getText().toString().trim(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

        }
    }


    /**
     * Handles every clickable view on the screen by comparing view ids. Each branch has its own
     * try/catch, so a failure in one action is logged and the activity keeps running.
     */
    @Override
    public void onClick(View view) {

        try {


            // Opens operator selection with the current pay label and service type, in selection
            // mode "1".
            if (view.getId() == R.id.change_op) {
                Intent intent = new Intent(context, OperatorsSelectActivity.class);
                intent.putExtra(AppConfig.EXTRA_PAY_LABEL, payLabel);
                intent.putExtra(AppConfig.EXTRA_SERVICE_TYPE, serviceType);
                intent.putExtra(AppConfig.EXTRA_SELECTION_MODE, "1");
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (view.getId() == R.id.view_bill) {
                try {
                    // The validators run left to right and stop at the first one that fails, so
                    // later fields are not checked until earlier ones pass. Reordering them
                    // changes which error the user sees first. Fetching a bill does not check the
                    // amount. Only the recharge branch adds validateAmount.
                    if (validateOperator() && validateElectricityNumber() && validateMobileNumber() &&
                            validateOptionOneInput() && validateTwoInput() && validateThreeInput() && validateFiveInput() && validateSixInput() && validateSevenInput() && validateNineInput() && validateEightInput()
                            && validateInput() && validateFourthInput()) {
                        // Sends the trimmed mobile number, the selected billerId and the current
                        // values of all ten fields, whether or not each field is visible.
                        requestRecharge(mobileInput.getText().toString().trim(), billerId, getOptionOneValue(), getTwoValue(),
                                getThreeValue(), getField4Value(), getField5Value(), getField6Value(),
                                getField7Value(), getField8Value(), getField9Value(), getFourthValue());
                    }

                    // The keyboard is hidden whether validation passed or failed. If a validator
                    // or requestRecharge throws, this is skipped and the keyboard stays open.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mobileInput.getWindowToken(), 0);
                    // Keeps the keyboard from reopening on its own when focus returns to the
                    // window.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e) {
                    // Only logged here, unlike the recharge branch, which also reports to
                    // Crashlytics.
                    Log.e("Exception", " == " + e);
                }

            } else if (view.getId() == R.id.recharge) {
                try {
                    // Same validation chain as fetching, plus validateAmount. The branch for a
                    // failed check is empty, so this method shows nothing extra on a failure.
                    if (!validateOperator() || !validateElectricityNumber() || !validateMobileNumber() ||

                            !validateOptionOneInput() || !validateTwoInput() || !validateThreeInput() || !validateFiveInput() || !validateSixInput() || !validateSevenInput() || !validateNineInput() || !validateEightInput()
                            || !validateInput() || !validateFourthInput() || !validateAmount()) {


                    } else {
                        // Clears any earlier payment note before any payment path starts, so a
                        // stale note is not carried into this payment.
                        appSession.setPaymentNote("");
                        // Only the "Member" role goes through the payment-mode choice. Every other
                        // role goes straight to the confirmation dialog and submitBill. A null
                        // role throws here and is caught by the outer catch of this branch.
                        if (appSession.getUserType().equals("Member")) {

                            // "gateway" and "walletandgatewayseparate" behave the same: the full
                            // entered amount goes to the payment dialog.
                            if (appSession.getPaymentMode().equals("gateway")) {
                                // If both wallet and gateway are off, the user only gets a toast
                                // and no payment starts.
                                if (!appSession.isWalletEnabled() && !appSession.isGatewayEnabled()) {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                } else {
                                    // Throws NumberFormatException on a non-numeric amount. The
                                    // catch of this branch logs and reports it.
                                    showPaymentDialog(Double.valueOf(amountField.getText().toString().trim()));
                                }
                            } else if (appSession.getPaymentMode().equals("walletandgatewayseparate")) {
                                if (!appSession.isWalletEnabled() && !appSession.isGatewayEnabled()) {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                } else {
                                    showPaymentDialog(Double.valueOf(amountField.getText().toString().trim()));
                                }
                            } else if (appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                                if (!appSession.isWalletEnabled() && !appSession.isGatewayEnabled()) {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                } else {
                                    // Both strings are parsed again on every use. A wallet balance
                                    // that cannot be parsed throws, and the catch below handles
                                    // it.
                                    if (Double.parseDouble(appSession.getMainBalance()) < Double.parseDouble(amountField.getText().toString().trim())) {
                                        // Only the shortfall is charged. For example, a balance of
                                        // 150 and an amount of 500 gives showPaymentDialog(350.0).
                                        showPaymentDialog(Double.parseDouble(amountField.getText().toString().trim()) - Double.parseDouble(appSession.getMainBalance()));
                                    } else {
                                        // The wallet covers the whole amount, so the user confirms
                                        // and submitBill runs without the payment dialog.
                                        PopupDialog.create(context)
                                                .setType(DialogType.STANDARD)
                                                .setMessage(billerCategory + "\n" +
                                                        mobileInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol +
                                                        amountField.getText().toString().trim())
                                                .setTitle(getString(R.string.disclaimer_bills))
                                                .setIcon(logoImage.getDrawable())
                                                .setPositiveButton(getResources().getString(R.string.pay))
                                                .setNegativeButton(getResources().getString(R.string.negative))
                                                .setCancelable(false)
                                                .setListener(new PopupDialogListener() {
                                                    @Override
                                                    public void onNegativeClick(Dialog dialog) {
                                                        super.onNegativeClick(dialog);
                                                        // Cancelling clears both the number and the amount,
                                                        // so the user has to enter them again before
                                                        // retrying.
                                                        BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                                        BbpsBillsActivity.this.amountField.setText("");
                                                    }

                                                    @Override
                                                    public void onPositiveClick(Dialog dialog) {
                                                        super.onPositiveClick(dialog);
                                                        // The bill is submitted only from the positive
                                                        // button.
                                                        submitBill();
                                                    }
                                                });
                                    }
                                }
                            } else {
                                // Any payment mode not matched above gets the same confirmation as
                                // a wallet-covered payment.
                                PopupDialog.create(context)
                                        .setType(DialogType.STANDARD)
                                        .setMessage(billerCategory + "\n" +
                                                mobileInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol +
                                                amountField.getText().toString().trim())
                                        .setTitle(getString(R.string.disclaimer_bills))
                                        .setIcon(logoImage.getDrawable())
                                        .setPositiveButton(getResources().getString(R.string.pay))
                                        .setNegativeButton(getResources().getString(R.string.negative))
                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onNegativeClick(Dialog dialog) {
                                                super.onNegativeClick(dialog);
                                                BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                                BbpsBillsActivity.this.amountField.setText("");
                                            }

                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                                submitBill();
                                            }
                                        });
                            }
                        } else {

                            // Non-member roles always get the confirmation dialog, whatever the
                            // payment mode.
                            PopupDialog.create(this)
                                    .setType(DialogType.STANDARD)
                                    .setMessage(billerCategory + "\n" +
                                            mobileInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol +
                                            amountField.getText().toString().trim())
                                    .setTitle(getString(R.string.disclaimer_bills))
                                    .setIcon(logoImage.getDrawable())
                                    .setPositiveButton(getResources().getString(R.string.pay))
                                    .setNegativeButton(getResources().getString(R.string.negative))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onNegativeClick(Dialog dialog) {
                                            super.onNegativeClick(dialog);
                                            BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                            BbpsBillsActivity.this.amountField.setText("");
                                        }

                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            submitBill();
                                        }
                                    });
                        }
                    }

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the amount field's window token. The fetch branch uses the mobile
                    // field's. Both views belong to this same window.
                    inputMethodManager.hideSoftInputFromWindow(amountField.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e4) {
                    Log.e("Exception", " == " + e4);
                    // Marks the recharge click path in Crashlytics before the exception is
                    // recorded.
                    FirebaseCrashlytics.getInstance().log(TAG + "  rechclk()");
                    FirebaseCrashlytics.getInstance().recordException(e4);
                }
            } else if (view.getId() == R.id.showfield1_dropdown_search) {
                try {
                    // The dropdown opens only when this field's shared option list is non-null and
                    // non-empty. Otherwise the tap does nothing.
                    if (AppUtils.fieldOneContents != null && AppUtils.fieldOneContents.size() > 0) {
                        showBankSelectDialog(context);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield1_image_search) {
                try {
                    // Image pickers use request codes 101 to 109 for fields one to nine, and 1010
                    // for field ten. The result handling must match these exact values.
                    openImagePicker(101);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield1_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Only PDF documents can be picked for file-type fields.
                    intent.setType("application/pdf");

                    // File pickers use request codes 111 to 119 for fields one to nine, and 1110
                    // for field ten. These are separate from the image codes so results can be
                    // routed to the right field and kind.
                    startActivityForResult(intent, 111);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            } else if (view.getId() == R.id.showfield2_dropdown_search) {
                try {
                    if (AppUtils.fieldTwoContents != null && AppUtils.fieldTwoContents.size() > 0) {
                        showFieldTwoDialog(context);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield2_image_search) {
                try {
                    openImagePicker(102);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield2_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");

                    startActivityForResult(intent, 112);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield3_dropdown_search) {
                try {
                    if (AppUtils.fieldThreeList != null && AppUtils.fieldThreeList.size() > 0) {
                        showFieldThreeDialog(context);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield3_image_search) {
                try {
                    openImagePicker(103);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield3_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");

                    startActivityForResult(intent, 113);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield4_dropdown_search) {
                try {
                    if (AppUtils.fieldFourList != null && AppUtils.fieldFourList.size() > 0) {
                        showFieldFourDialog(context);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield4_image_search) {
                try {
                    openImagePicker(104);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield4_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");

                    startActivityForResult(intent, 114);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield5_dropdown_search) {
                try {
                    if (AppUtils.fieldFiveList != null && AppUtils.fieldFiveList.size() > 0) {
                        showFieldFiveDialog(context);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield5_image_search) {
                try {
                    openImagePicker(105);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield5_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");

                    startActivityForResult(intent, 115);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            } else if (view.getId() == R.id.showfield6_dropdown_search) {
                try {
                    if (AppUtils.fieldSixList != null && AppUtils.fieldSixList.size() > 0) {
                        showFieldSixDialog(context);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield6_image_search) {
                try {
                    openImagePicker(106);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield6_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");

                    startActivityForResult(intent, 116);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield7_dropdown_search) {
                try {
                    if (AppUtils.fieldSevenList != null && AppUtils.fieldSevenList.size() > 0) {
                        showFieldSevenDialog(context);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield7_image_search) {
                try {
                    openImagePicker(107);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield7_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");

                    startActivityForResult(intent, 117);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield8_dropdown_search) {
                try {
                    if (AppUtils.fieldEightList != null && AppUtils.fieldEightList.size() > 0) {
                        showFieldEightDialog(context);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield8_image_search) {
                try {
                    openImagePicker(108);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield8_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");

                    startActivityForResult(intent, 118);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            } else if (view.getId() == R.id.showfield9_dropdown_search) {
                try {
                    if (AppUtils.fieldNineList != null && AppUtils.fieldNineList.size() > 0) {
                        // Field nine uses showBankSelectDialog2. Field one uses
                        // showBankSelectDialog.
                        showBankSelectDialog2(context);
                    }
                }catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield9_image_search) {
                try {
                    openImagePicker(109);
                }catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield9_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");

                    startActivityForResult(intent, 119);
                }catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            } else if (view.getId() == R.id.showfield10_dropdown_search) {
                try {
                    if (AppUtils.fieldTenList != null && AppUtils.fieldTenList.size() > 0) {
                        showFieldTenDialog(context);
                    }
                }catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield10_image_search) {
                try {
                    // 1010 is field ten's code, not a continuation of 101 to 109. Changing it
                    // means changing the matching check as well.
                    openImagePicker(1010);
                }catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (view.getId() == R.id.showfield10_file_search) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");

                    // 1110 follows the same pattern as 1010 and must match the result handling.
                    startActivityForResult(intent, 1110);
                }catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            }


        }catch (Exception e1) {
            // Catches anything not handled inside a branch, including the operator-selection
            // branch, which has no try/catch of its own.
            Log.e("Exception", " == " + e1);
            FirebaseCrashlytics.getInstance().log(TAG + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(e1);

        }


    }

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
            // and onDestroy clears the static slots that still refer to this instance.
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
                billerName = (String) bundle.get(AppConfig.EXTRA_BILLER_NAME);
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
            if (appSession.getMarqueeText().length() > 1) {
                marqueeText.setVisibility(View.VISIBLE);
                marqueeText.setText(Html.fromHtml(appSession.getMarqueeText(), Html.FROM_HTML_MODE_LEGACY));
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

    @Override
    public void onDestroy() {
        if (AppConfig.actionListener == this) AppConfig.actionListener = null;
        if (PaymentGatewayFactory.callback == this) PaymentGatewayFactory.callback = null;
        if (AppConfig.secureCallback == this) AppConfig.secureCallback = null;
        super.onDestroy();
    }

    /**
     * Rebuilds operatorList from the global field-two entries whose id equals billerId, keeping
     * their original order. The list is empty when the global list is null or empty, or when
     * nothing matches. The counter always equals the list size, so each insert appends.
     */
    public final void loadFieldTwoNames() {
        operatorList = new ArrayList<>();
        if (AppUtils.fieldTwoContents != null && AppUtils.fieldTwoContents.size() > 0) {
            int length = 0;
            for (int i = 0; i < AppUtils.fieldTwoContents.size(); i++) {
                if (((FieldTwoContent) AppUtils.fieldTwoContents.get(i)).getId().equals(billerId)) {
                    operatorList.add(length, ((FieldTwoContent) AppUtils.fieldTwoContents.get(i)).getName());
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
    public void onPaymentResponse(String status, String respMessage, String txnId, JsonObject payload) {
        try {
            appSession.setTransactionPin(txnId);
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
                        validateMobileNumber();
                    } else {
                        BbpsBillsActivity.this.errorText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(getCrashTag() + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (view.getId() == R.id.mnno) {
                try {
                    if (!BbpsBillsActivity.this.electricityNumberInput.getText().toString().trim().isEmpty()) {
                        validateElectricityNumber();
                    } else {
                        BbpsBillsActivity.this.electricityErrorLabel.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(getCrashTag() + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (view.getId() == R.id.input_amount) {
                // A blank amount hides the error and resets the button to the plain pay label.
                if (!BbpsBillsActivity.this.amountField.getText().toString().trim().isEmpty()) {
                    validateAmount();

                    // Only exactly "0" is cleared, not "00" or "0.0". setText("") re-enters
                    // onTextChanged with empty text, which takes the blank-amount branch.
                    // validateAmount has already run on the "0".
                    if (BbpsBillsActivity.this.amountField.getText().toString().trim().equals("0")) {
                        BbpsBillsActivity.this.amountField.setText("");
                    } else {
                        // The label is the rech_pay string, two spaces, the currency symbol and
                        // the trimmed amount. With a "Pay" label and an amount of 250 it reads
                        // "Pay  " followed by the symbol and "250".
                        BbpsBillsActivity.this.payButton.setText(BbpsBillsActivity.this.getString(R.string.rech_pay) + "  " + AppConfig.currencySymbol + BbpsBillsActivity.this.amountField.getText().toString().trim());
                    }
                } else {
                    BbpsBillsActivity.this.amountError.setVisibility(View.GONE);
                    BbpsBillsActivity.this.payButton.setText(BbpsBillsActivity.this.getString(R.string.rech_pay));
                }
            }
        }
    }
}
