/*
 * Runs one screen where the user picks an operator, enters a subscriber number, any extra fields
 * the operator asks for and an amount, then confirms and submits a recharge. The operator's rules
 * (number length, amount bounds, which extra fields appear and whether they are text boxes or
 * dropdowns) come from the shared AppUtils lists through selectOperator and updateOperator, and
 * the validators and doRecharge read the flags those two leave behind. Customer-info, dth_heavey
 * and plan-list lookups all report back to onResponse, which tells them apart by status string.
 * Payment either goes straight to doRecharge after a confirmation popup, or through a gateway
 * picker that starts PaymentManager, and onPaymentResponse stores the payment id and calls
 * doRecharge. The activity puts itself into static callback slots in onCreate, and onDestroy
 * clears each slot only if it still points at this instance.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.checkplan.PlanFragment;
import com.lanlarel.checkplan.PlanRequester;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.FieldOneContent;
import com.lanlarel.model.FieldTwoContent;
import com.lanlarel.model.GetOperatorBean;
import com.lanlarel.model.ProviderTypes;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.payment.GatewayAdapter;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.payment.PaymentGateway;
import com.lanlarel.payment.PaymentGatewayFactory;
import com.lanlarel.payment.PaymentManager;
import com.lanlarel.plan.adapters.PlanPagerAdapter;
import com.lanlarel.plan.model.PlanModel;
import com.lanlarel.plan.planlistener.PlanListener;
import com.lanlarel.plan.planutils.PlanUtils;
import com.lanlarel.plan.requestplan.CustomerInfoRequester;
import com.lanlarel.plan.requestplan.HeavyPlanRequester;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.BillRequestManager;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.secure.TransactionPinActivity;
import com.lanlarel.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Text set on widgets is built by concatenating fixed English words with values, so the lint
 * warning about such concatenation is suppressed for the whole class.
 */
@SuppressLint("SetTextI18n")
public class DthRechActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2, SecureCallback2, ResponseListener, ActionListener3, PlanListener, PaymentCallback {
    /**
     * Used as the prefix of the messages logged to Crashlytics before an exception is recorded, so
     * reports can be traced back to this screen.
     */
    public static final String logTag = DthRechActivity.class.getSimpleName();
    public LinearLayout fieldOneLayout;
    public LinearLayout fieldTwoLayout;
    public EditText fieldOneInput;
    public EditText fieldTwoInput;
    public TextView field1Error;
    public TextView fieldTwoError;
    public LinearLayout dropFieldOneLayout;
    public LinearLayout dropFieldTwoLayout;
    public EditText dropFieldOne;
    public EditText dropFieldTwo;
    /**
     * Set only when an item is picked in a dropdown dialog. It holds the item's value, not the
     * name the user sees, and doRecharge sends it when field one is a dropdown.
     */
    public String field1Value;
    public String field2Value;
    public EditText numberInput, amountInput;
    public TextView numberError, amountError;
    /**
     * Names of the field-one options that belong to the current operatorCode. loadFieldOneNames
     * rebuilds it, and the search box in the dialog replaces it with a filtered list, so list
     * positions always refer to the list as last shown.
     */
    public ArrayList<String> fieldOneNames;
    public ArrayList<String> fieldTwoNames;
    public Button payButton;
    public TextView marqueeText;
    public ListView listView;
    /**
     * Shared by both option dialogs and replaced each time one opens, so it always belongs to
     * whichever dialog opened last.
     */
    public ArrayAdapter adapter;
    public TextView balanceText, operatorNameText;
    public AlertDialog.Builder dialogBuilder;
    public EditText searchText;
    /**
     * Shared by both option dialogs. An item click writes the chosen item's value into whichever
     * dialog view was bound last.
     */
    public TextView selectedValueText;
    public TextView planCustomerName, planStatusText, planNameText, planBalanceText, planMonthText;
    public ImageView operatorIcon;
    /**
     * Set to this activity in onCreate. The (Activity) casts used for starting activities and
     * finishing depend on that.
     */
    public Context context;
    public PopupDialog progressDialog;
    public AppSession appSession;
    public PlanPagerAdapter planAdapter;
    public ActionListener2 rechargeCallback;
    /**
     * Distinct plan types in the order they are first seen. Position i here matches tab i and the
     * fragment built for it in getPlanFragments.
     */
    public ArrayList planTypes;
    public ResponseListener fetchListener;
    public TabLayout tabLayout;
    public PlanListener planListener;
    public ViewPager viewPager;
    public PaymentCallback paymentCallback;
    /**
     * Starts as "DTH" and is replaced by the intent extra in onCreate. updateWalletBalance uses it
     * to pick the wallet, and startRecharge uses it to look up whether a PIN is needed.
     */
    public String providerType = "DTH";
    public String operatorName = "";
    public String operatorCode = "";
    public String operatorIconUrl = "";
    public String operatorId = "";
    /**
     * Set to false the first time the number field reaches maxNumberLength. Nothing in this class
     * sets it back to true.
     */
    public boolean numberEditable = true;
    /**
     * String flags compared against "true". They start empty, so both features count as off until
     * an operator supplies them.
     */
    public String customerInfoEnabled = "", planEnabled = "";
    /**
     * Fallback limits used until an operator entry overrides them in updateOperator.
     * validateNumber and validateAmount treat both ends as inclusive.
     */
    public int minNumberLength = 1, maxNumberLength = 16, minAmount = 1, maxAmount = 100000;
    public boolean fetchBillEnabled = false;
    /**
     * Each extra field has three flags. When a field is shown, exactly one of Dropdown or Textbox
     * is true; when it is hidden, all three are false. doRecharge and the validators branch on
     * these flags.
     */
    public boolean field1Shown = false;
    public boolean field1Dropdown = false;
    public boolean field1Textbox = false;
    public boolean field2Shown = false;
    public boolean field2Dropdown = false;
    public boolean field2Textbox = false;
    public boolean field1Mandatory = false;
    public boolean field2Mandatory = false;
    /**
     * The dropdown hint, the search-box hint and the alert text used when a mandatory dropdown is
     * left empty.
     */
    public String field1Label = "";
    public String field2Label = "";
    /**
     * "invalid " alone until updateOperator appends the operator's label, for example "invalid
     * Customer ID".
     */
    public String numberErrorMsg = "invalid ", field1ErrorMsg = "invalid ", field2ErrorMsg = "invalid ", amountErrorMsg = "invalid ";
    public SecureCallback2 pinListener = null;
    public ActionListener3 dialogListener = null;
    /**
     * Parsed from the session's balance string in updateWalletBalance. In combine payment mode it
     * is compared with the entered amount to decide whether a gateway must cover the difference.
     */
    public double walletBalance = 0.0;
    /**
     * amountText is the amount handed to PaymentManager, formatted to two decimals. walletType is
     * "main" or "dmr". paymentSource holds a gateway code, "Wallet", or an empty string meaning
     * nothing has been picked yet.
     */
    public String amountText = "0.0", walletType = "main", paymentSource = "Wallet";
    /**
     * Created at most once, so repeated updateOperator calls do not stack duplicate listeners on
     * the extra-field inputs.
     */
    private FieldTextWatcher fieldOneWatcher;
    private FieldTextWatcher fieldTwoWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard is forced hidden before the layout is attached, so it does not pop up on
        // the first focused field.
        getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);
        // A separate AppSession instance is used only to style the window. The one kept in
        // appSession is created below, after context is set.
        AppSession appSession1 = new AppSession(this);appSession1.setupWindow(getWindow(),getWindow().getDecorView());

        // Every listener field and static slot points at this activity. onDestroy undoes only the
        // static ones, and only while they still refer to this instance.
        context = this;
        fetchListener = DthRechActivity.this;
        rechargeCallback = this;
        pinListener = this;
        AppConfig.secureCallback = this;
        planListener = this;
        AppConfig.planListener = this;
        dialogListener = this;
        AppConfig.actionListener = this;
        paymentCallback = this;
        PaymentGatewayFactory.callback = this;
        appSession = new AppSession(context);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.TITLE_DTH_HOME));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        marqueeText = findViewById(R.id.marqueetext);
        // The marquee shows only when the session text is longer than one character. A single
        // character or an empty string keeps it hidden.
        if (appSession.getMarqueeText().length() > 1) {
            marqueeText.setVisibility(View.VISIBLE);
            marqueeText.setText(Html.fromHtml(appSession.getMarqueeText(), Html.FROM_HTML_MODE_LEGACY));
            marqueeText.setSingleLine(true);
            // A single-line TextView scrolls its marquee only while it is selected, so this line
            // is what starts the scrolling.
            marqueeText.setSelected(true);
        } else {
            marqueeText.setVisibility(View.GONE);
        }

        balanceText = findViewById(R.id.balance);
        // Runs once with the default providerType before the intent extras are read. Picking an
        // operator later calls updateOperator, which refreshes the balance again.
        updateWalletBalance();
        operatorIcon = findViewById(R.id.icon);
        operatorNameText = findViewById(R.id.input_op);

        // The customer plan card stays hidden until onResponse gets a successful customer-info
        // lookup and fills these five text views.
        findViewById(R.id.plan).setVisibility(View.GONE);
        planCustomerName = findViewById(R.id.dth_plancustname);
        planStatusText = findViewById(R.id.dth_planstatus);
        planNameText = findViewById(R.id.dth_planname);
        planBalanceText = findViewById(R.id.dth_planbal);
        planMonthText = findViewById(R.id.dth_planmonth);

        numberInput = findViewById(R.id.input_number);
        numberError = findViewById(R.id.errorNumber);
        // The number and amount watchers are attached here. The extra-field watchers are attached
        // later, once updateOperator has looked up those views.
        numberInput.addTextChangedListener(new FieldTextWatcher(numberInput));
        amountInput = findViewById(R.id.input_amount);
        amountError = findViewById(R.id.errorinputAmount);
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));

        viewPager = findViewById(R.id.viewpagerrecharge);
        tabLayout = findViewById(R.id.tabs);
        payButton = findViewById(R.id.recharge);

        // Nothing but the number field can be used until an operator is chosen. updateOperator and
        // onResponse reveal the hidden sections.
        findViewById(R.id.op_layout).setVisibility(View.GONE);
        findViewById(R.id.recharge).setVisibility(View.GONE);
        findViewById(R.id.Amt).setVisibility(View.GONE);

        findViewById(R.id.change_op).setOnClickListener(this);
        findViewById(R.id.dth_heavey).setOnClickListener(this);

        // Operator details passed in by the caller are applied straight away when a non-empty
        // operator code is present. Any exception while reading them is logged and reported, and
        // the screen stays in its initial hidden state.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                providerType = (String) bundle.get(AppConfig.EXTRA_TYPE);
                operatorCode = (String) bundle.get(AppConfig.extraOperatorCode);
                operatorIconUrl = (String) bundle.get(AppConfig.extraOperatorIconUrl);
                operatorName = (String) bundle.get(AppConfig.extraOperatorName);


                if (!operatorCode.isEmpty()) {
                    selectOperator(operatorCode);
                }
            }


        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Dispatches every click by view id. Each branch handles its own errors, and the outer catch
     * reports anything else.
     */
    @Override
    public void onClick(View view) {
        try {

            // Changing operator hides the plan card, opens the operator list as a DTH selection
            // and empties the shared plan list, so plans from the previous operator are not shown.
            if (view.getId() == R.id.change_op) {
                findViewById(R.id.plan).setVisibility(View.GONE);
                Intent operatorIntent = new Intent(context, OperatorsSelectActivity.class);
                operatorIntent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_DTH_HOME));
                operatorIntent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_DTH);
                operatorIntent.putExtra(AppConfig.EXTRA_INFO, "1");
                ((Activity) context).startActivity(operatorIntent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                // Called after startActivity, so the pager and tabs are already hidden by the time
                // the user comes back with a new choice.
                clearPlans();

            } else if (view.getId() == R.id.mdi_customerinfo) {
                // The lookup runs only when the number passes its length check. The keyboard is
                // hidden either way.
                if (validateNumber()) {
                    // replaceAll treats each placeholder as a regular expression, and spaces are
                    // turned into %20 afterwards. For example, a number typed as "12 34" ends up
                    // as "12%2034" in the URL.
                    String customerInfoUrl = appSession.getCustomerInfoUrl()
                            .replaceAll(AppConfig.placeholderUserId, appSession.getUserId())
                            .replaceAll(AppConfig.placeholderMobile, numberInput.getText().toString().trim())
                            .replaceAll(AppConfig.placeholderOperatorCode, operatorCode)
                            .replaceAll(" ", "%20");
                    fetchCustomerInfo(AppConfig.BASE_URL + customerInfoUrl);
                }
                // validateNumber calls focusView, which can switch the window to always show the
                // keyboard. Resetting the mode here hides it again.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


            } else if (view.getId() == R.id.dth_heavey) {
                // Same URL building as the customer-info branch, but from the session's heavy-info
                // template and sent through HeavyPlanRequester. Its reply also lands in
                // onResponse.
                if (validateNumber()) {
                    String heavyInfoUrl = appSession.getHeavyInfoUrl()
                            .replaceAll(AppConfig.placeholderUserId, appSession.getUserId())
                            .replaceAll(AppConfig.placeholderMobile, numberInput.getText().toString().trim())
                            .replaceAll(AppConfig.placeholderOperatorCode, operatorCode)
                            .replaceAll(" ", "%20");

                    fetchHeavyInfo(AppConfig.BASE_URL + heavyInfoUrl);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            } else if (view.getId() == R.id.search) {
                try {
                    // The dialog opens only when the shared content list has entries. It can still
                    // show an empty list if none of them belong to the current operatorCode.
                    if (AppUtils.fieldOneContents != null && AppUtils.fieldOneContents.size() > 0) {
                        showOptionsDialogOne(context);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);

                }

            } else if (view.getId() == R.id.search_two) {
                try {
                    if (AppUtils.fieldTwoContents != null && AppUtils.fieldTwoContents.size() > 0) {
                        showOptionsDialogTwo(context);
                    }

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);

                }
            } else if (view.getId() == R.id.recharge) {
                try {
                    // The && chain stops at the first validator that fails, so only that
                    // validator's error is shown. The order is operator, number, dropdown one,
                    // text one, dropdown two, text two, amount.
                    if (validateOperator() && validateNumber() && validateDropdownOne() && validateTextField1() && validateDropdownTwo() && validateTextField2() && validateAmount()) {
                        // Cleared before each attempt. onPaymentResponse fills it with the
                        // gateway's payment id before calling doRecharge.
                        appSession.setTransactionPin("");
                        // Only users whose type is exactly "Member" go through the payment-mode
                        // choice. Every other user type goes straight to the confirmation popup
                        // and pays through doRecharge.
                        if (appSession.getUserType().equals("Member")) {
                            // In both the "gateway" and the "walletandgatewayseparate" modes, the
                            // picker opens with the full amount. If neither the gateway nor the
                            // fallback is enabled, only a toast is shown.
                            if (appSession.getPaymentMode().equals("gateway")) {
                                if (appSession.isGatewayEnabled() || appSession.isGatewayFallbackEnabled()) {
                                    showPaymentDialog(Double.valueOf(amountInput.getText().toString().trim()));
                                } else {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                }

                            } else if (appSession.getPaymentMode().equals("walletandgatewayseparate")) {
                                if (appSession.isGatewayEnabled() || appSession.isGatewayFallbackEnabled()) {
                                    showPaymentDialog(Double.valueOf(amountInput.getText().toString().trim()));
                                } else {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                }
                            } else if (appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                                if (appSession.isGatewayEnabled() || appSession.isGatewayFallbackEnabled()) {

                                    if (walletBalance < Double.parseDouble(amountInput.getText().toString().trim())) {
                                        showPaymentDialog(Double.parseDouble(amountInput.getText().toString().trim()) - walletBalance);

                                    } else {

                                        PopupDialog
                                                .create(context)
                                                .setType(DialogType.STANDARD)
                                                .setTitle(operatorName + "\n" + numberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                                                .setMessage(getString(R.string.disclaimer_recharge))
                                                .setIcon(operatorIcon.getDrawable())
                                                .setPositiveButton(getResources().getString(R.string.recharges))
                                                .setNegativeButton(getResources().getString(R.string.negative))
                                                .setCancelable(false)
                                                .setListener(new PopupDialogListener() {
                                                    @Override
                                                    public void onNegativeClick(Dialog dialog) {
                                                        super.onNegativeClick(dialog);
                                                        // Declining clears both inputs. The amount watcher
                                                        // then resets the pay button label.
                                                        numberInput.setText("");
                                                        amountInput.setText("");
                                                    }

                                                    @Override
                                                    public void onPositiveClick(Dialog dialog) {
                                                        super.onPositiveClick(dialog);
                                                        doRecharge();
                                                    }
                                                });
                                    }

                                } else {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Any other payment mode for a Member skips the gateway entirely
                                // and confirms with the recharge note before calling doRecharge.
                                PopupDialog
                                        .create(context)
                                        .setType(DialogType.STANDARD)
                                        .setTitle(operatorName + "\n" + numberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                                        .setMessage(getString(R.string.rech_note))
                                        .setIcon(operatorIcon.getDrawable())
                                        .setPositiveButton(getResources().getString(R.string.recharges))
                                        .setNegativeButton(getResources().getString(R.string.negative))
                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onNegativeClick(Dialog dialog) {
                                                super.onNegativeClick(dialog);
                                                numberInput.setText("");
                                                amountInput.setText("");
                                            }

                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                                doRecharge();
                                            }
                                        });
                            }

                        } else {
                            PopupDialog
                                    .create(context)
                                    .setType(DialogType.STANDARD)
                                    .setTitle(operatorName + "\n" + numberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                                    .setMessage(getString(R.string.rech_note))
                                    .setIcon(operatorIcon.getDrawable())
                                    .setPositiveButton(getResources().getString(R.string.recharges))
                                    .setNegativeButton(getResources().getString(R.string.negative))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onNegativeClick(Dialog dialog) {
                                            super.onNegativeClick(dialog);
                                            numberInput.setText("");
                                            amountInput.setText("");
                                        }

                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            doRecharge();
                                        }
                                    });
                        }
                    }
                    // Runs whether or not validation passed, undoing any always-visible keyboard
                    // mode set by focusView during validation.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag + "  rechclk()");
                    FirebaseCrashlytics.getInstance().recordException(e);

                }

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }

    /**
     * Each static slot is cleared only if it still refers to this instance, so a newer screen that
     * registered itself since then keeps its callbacks.
     */
    @Override
    public void onDestroy() {
        if (AppConfig.secureCallback == this) {
            AppConfig.secureCallback = null;
        }
        if (AppConfig.planListener == this) {
            AppConfig.planListener = null;
        }
        if (AppConfig.actionListener == this) {
            AppConfig.actionListener = null;
        }
        if (PaymentGatewayFactory.callback == this) {
            PaymentGatewayFactory.callback = null;
        }
        super.onDestroy();
    }

    /**
     * Decides which wallet pays and shows its balance. Without provider types it follows the
     * session's DMR mode. Otherwise each entry matching providerType chooses main or DMR by its
     * usemainwallet flag, and the last matching entry wins. A balance string that fails to parse
     * throws, and the exception is only logged.
     */
    public void updateWalletBalance() {
        try {
            List providerTypesList = AppUtils.providerTypesList;
            if (providerTypesList == null || providerTypesList.isEmpty()) {
                if (appSession.isDmrMode()) {
                    walletType = "dmr";
                    walletBalance = Double.parseDouble(appSession.getDmrBalance());
                    balanceText.setText(AppConfig.currencySymbol + appSession.getDmrBalance());
                } else {
                    walletType = "main";
                    walletBalance = Double.parseDouble(appSession.getMainBalance());
                    balanceText.setText(AppConfig.currencySymbol + appSession.getMainBalance());
                }
                return;
            }
            // There is no break in this loop, so when several entries share the provider type, the
            // last one decides the wallet.
            for (int i = 0; i < AppUtils.providerTypesList.size(); i++) {
                ProviderTypes types = (ProviderTypes) AppUtils.providerTypesList.get(i);
                if (types.getProvidertype().equals(providerType)) {
                    if (types.getUsemainwallet().equals("true")) {
                        walletType = "main";
                        walletBalance = Double.parseDouble(appSession.getMainBalance());
                        balanceText.setText(AppConfig.currencySymbol + appSession.getMainBalance());
                    } else {
                        walletType = "dmr";
                        walletBalance = Double.parseDouble(appSession.getDmrBalance());
                        balanceText.setText(AppConfig.currencySymbol + appSession.getDmrBalance());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Loads the icon and name, wires up the buttons and the extra-field views, then applies the
     * matching operator entry's rules and decides whether the customer-info step comes before the
     * amount. The extra-field views are looked up here, so they stay null until this runs. The
     * validators reach them only through flags that also stay false until then.
     */
    public final void updateOperator(String id) {
        try {
            Picasso.get().load(operatorIconUrl).into(operatorIcon);
            operatorNameText.setText(operatorName);
            findViewById(R.id.op_layout).setVisibility(View.VISIBLE);
            updateWalletBalance();
            findViewById(R.id.recharge).setOnClickListener(this);
            findViewById(R.id.mdi_customerinfo).setOnClickListener(this);
            dropFieldOneLayout = findViewById(R.id.show_drop_field_one);
            dropFieldOne = findViewById(R.id.drop_field_one);
            findViewById(R.id.search).setOnClickListener(this);
            fieldOneLayout = findViewById(R.id.field1);
            fieldOneInput = findViewById(R.id.input_field1);
            field1Error = findViewById(R.id.errorinputfield1);
            dropFieldTwoLayout = findViewById(R.id.show_drop_field_two);
            dropFieldTwo = findViewById(R.id.drop_field_two);
            findViewById(R.id.search_two).setOnClickListener(this);
            fieldTwoLayout = findViewById(R.id.field2);
            fieldTwoInput = findViewById(R.id.input_field2);
            fieldTwoError = findViewById(R.id.errorinputfield2);

            // Matches on provider code and the enabled flag only. The loop does not stop at the
            // first match, so when several entries match, the last one's rules are the ones left
            // in place.
            List operators = AppUtils.operatorList;
            if (operators != null && operators.size() > 0) {
                for (int i = 0; i < AppUtils.operatorList.size(); i++) {
                    GetOperatorBean operator = (GetOperatorBean) AppUtils.operatorList.get(i);
                    if (operator.getProvidercode().equals(operatorCode) && operator.getIsenabled().equals("true")) {
                        numberInput.setHint(operator.getMnlabel());
                        minNumberLength = operator.getMnlengthmin();
                        maxNumberLength = operator.getMnlengthmax();
                        // A data type other than ALPHANUMERIC or NUMERIC leaves the number field's
                        // input type as it was.
                        if (operator.getMndatatype().equals("ALPHANUMERIC")) {
                            numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else if (operator.getMndatatype().equals("NUMERIC")) {
                            numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        amountInput.setHint(operator.getAmtlabel());
                        minAmount = operator.getMinamt();
                        maxAmount = operator.getMaxamt();

                        // Each extra field is a text box, a dropdown or hidden. Its layout is made
                        // visible only in the branch that uses it, and both layouts are hidden
                        // only when the field is not shown.
                        if (operator.getShowfield1().equals("true") && operator.getField1type().equals("textbox")) {
                            field1Shown = true;
                            field1Textbox = true;
                            field1Dropdown = false;
                            fieldOneLayout.setVisibility(View.VISIBLE);
                            fieldOneInput.setHint(operator.getField1label());
                            if (operator.getField1datatype().equals("ALPHANUMERIC")) {
                                fieldOneInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (operator.getField1datatype().equals("NUMERIC")) {
                                fieldOneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                fieldOneInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field1Mandatory = operator.isField1ismandatory();
                        } else if (operator.getShowfield1().equals("true") && operator.getField1type().equals("dropdown")) {
                            field1Shown = true;
                            field1Dropdown = true;
                            field1Textbox = false;
                            dropFieldOneLayout.setVisibility(View.VISIBLE);
                            field1Label = operator.getField1label();
                            dropFieldOne.setHint(field1Label);
                            // Builds the dropdown names for the current operatorCode now. The
                            // dialog rebuilds them again whenever it opens.
                            loadFieldOneNames();
                            field1Mandatory = operator.isField1ismandatory();
                        } else {
                            field1Shown = false;
                            field1Textbox = false;
                            fieldOneLayout.setVisibility(View.GONE);
                            field1Dropdown = false;
                            dropFieldOneLayout.setVisibility(View.GONE);
                            field1Mandatory = false;
                        }

                        if (operator.getShowfield2().equals("true") && operator.getField2type().equals("textbox")) {
                            field2Shown = true;
                            field2Textbox = true;
                            field2Dropdown = false;
                            fieldTwoLayout.setVisibility(View.VISIBLE);
                            fieldTwoInput.setHint(operator.getField2label());
                            if (operator.getField2datatype().equals("ALPHANUMERIC")) {
                                fieldTwoInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (operator.getField2datatype().equals("NUMERIC")) {
                                fieldTwoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                fieldTwoInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            field2Mandatory = operator.isField2ismandatory();
                        } else if (operator.getShowfield2().equals("true") && operator.getField2type().equals("dropdown")) {
                            field2Shown = true;
                            field2Dropdown = true;
                            field2Textbox = false;
                            dropFieldTwoLayout.setVisibility(View.VISIBLE);
                            field2Label = operator.getField2label();
                            dropFieldTwo.setHint(field2Label);
                            loadFieldTwoNames();
                            field2Mandatory = operator.isField2ismandatory();
                        } else {
                            field2Shown = false;
                            field2Dropdown = false;
                            dropFieldTwoLayout.setVisibility(View.GONE);
                            field2Textbox = false;
                            fieldTwoLayout.setVisibility(View.GONE);
                            field2Mandatory = false;
                        }

                        fetchBillEnabled = operator.isEnablefetchbill();
                        // Messages are rebuilt from each operator's labels, so a later operator
                        // never keeps the previous one's wording.
                        numberErrorMsg = "invalid " + operator.getMnlabel();
                        field1ErrorMsg = "invalid " + operator.getField1label();
                        field2ErrorMsg = "invalid " + operator.getField2label();
                        amountErrorMsg = "invalid " + operator.getAmtlabel();
                        // Both watchers are created only on the first operator that matches. After
                        // that, the same watcher instances stay attached.
                        if (fieldOneWatcher == null) {
                            fieldOneWatcher = new FieldTextWatcher(fieldOneInput);
                            fieldOneInput.addTextChangedListener(fieldOneWatcher);
                        }
                        if (fieldTwoWatcher == null) {
                            fieldTwoWatcher = new FieldTextWatcher(fieldTwoInput);
                            fieldTwoInput.addTextChangedListener(fieldTwoWatcher);
                        }
                        customerInfoEnabled = operator.getEnabledthinfo();
                        planEnabled = operator.getEnabledthplan();
                    }
                }
            }

            // When customer info is enabled, the amount and recharge button stay hidden until
            // onResponse handles SUCCESS or SUCCESS_DUMM. Otherwise they are shown now, and plans
            // are fetched if plans are enabled. If no entry matched, these flags keep the values
            // selectOperator or an earlier call left.
            if (customerInfoEnabled.equals("true")) {
                findViewById(R.id.mdi_customerinfo).setVisibility(View.VISIBLE);
                findViewById(R.id.Amt).setVisibility(View.GONE);
                findViewById(R.id.recharge).setVisibility(View.GONE);
            } else {
                findViewById(R.id.mdi_customerinfo).setVisibility(View.GONE);
                findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                if (planEnabled.equals("true")) {
                    fetchPlanList();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Stores the operator details it is given and then lets selectOperator replace them from the
     * shared list. If no enabled DTH entry has that code, the stored values remain but the screen
     * is not updated.
     */
    @Override
    public void onAction(AppSession session, RechargeBean bean, String code, String name, String iconUrl) {
        try {
            operatorCode = code;
            operatorName = name;
            operatorIconUrl = iconUrl;
            selectOperator(code);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Stops at the first entry that has the code, provider type "DTH" and is enabled, copies its
     * identity and feature flags, and applies it. When nothing matches, nothing changes.
     */
    public final void selectOperator(String code) {
        try {
            List operators = AppUtils.operatorList;
            if (operators != null && operators.size() > 0) {
                for (int i = 0; i < AppUtils.operatorList.size(); i++) {
                    GetOperatorBean operator = (GetOperatorBean) AppUtils.operatorList.get(i);
                    if (operator.getProvidercode().equals(code) && operator.getProvidertype().equals("DTH") && operator.getIsenabled().equals("true")) {
                        operatorCode = operator.getProvidercode();
                        operatorName = operator.getProvidername();
                        operatorIconUrl = operator.getProvidericon();
                        operatorId = operator.getId();
                        customerInfoEnabled = operator.getEnabledthinfo();
                        planEnabled = operator.getEnabledthplan();
                        updateOperator(operatorCode);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Always starts a fresh list. index tracks the list size, so add(index, ...) appends, and the
     * names keep the order of the shared list. Entries whose id differs from operatorCode are
     * skipped.
     */
    public final void loadFieldOneNames() {
        fieldOneNames = new ArrayList<>();
        List contents = AppUtils.fieldOneContents;
        if (contents != null && contents.size() > 0) {
            int index = 0;
            for (int i = 0; i < AppUtils.fieldOneContents.size(); i++) {
                FieldOneContent content = (FieldOneContent) AppUtils.fieldOneContents.get(i);
                if (content.getId().equals(operatorCode)) {
                    fieldOneNames.add(index, content.getName());
                    index++;
                }
            }
        }
    }

    /**
     * Same as loadFieldOneNames but for field two. It reads AppUtils.fieldTwoContents and fills
     * fieldTwoNames.
     */
    public final void loadFieldTwoNames() {
        fieldTwoNames = new ArrayList<>();
        List contents = AppUtils.fieldTwoContents;
        if (contents != null && contents.size() > 0) {
            int index = 0;
            for (int i = 0; i < AppUtils.fieldTwoContents.size(); i++) {
                FieldTwoContent content = (FieldTwoContent) AppUtils.fieldTwoContents.get(i);
                if (content.getId().equals(operatorCode)) {
                    fieldTwoNames.add(index, content.getName());
                    index++;
                }
            }
        }
    }

    /**
     * Shows a searchable list of field-one options. The search box narrows the list, and tapping
     * an item stores its value, fills the dropdown text and shows the value in the dialog. The two
     * buttons only close the dialog, because the choice is already applied on tap.
     */
    public void showOptionsDialogOne(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            loadFieldOneNames();
            selectedValueText = view.findViewById(R.id.ifsc_select);
            listView = view.findViewById(R.id.banklist);
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldOneNames);
            searchText = view.findViewById(R.id.search_field);
            searchText.setHint(field1Label);

            searchText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The full list is reloaded on every keystroke, so deleting characters widens
                    // the results again instead of filtering an already narrowed list.
                    loadFieldOneNames();
                    if (s.length() != 0) {
                        // keep only the names containing the typed text
                        String query = s.toString().toLowerCase();
                        ArrayList<String> filtered = new ArrayList<>(fieldOneNames.size());
                        for (int i = 0; i < fieldOneNames.size(); i++) {
                            String name = fieldOneNames.get(i);
                            if (name.toLowerCase().contains(query)) {
                                filtered.add(name);
                            }
                        }
                        fieldOneNames.clear();
                        fieldOneNames = filtered;
                    }
                    // A new adapter is set on each change. Because fieldOneNames now points at the
                    // filtered list, the item click below looks up the tapped position in the same
                    // list the user sees.
                    listView.setAdapter(new ArrayAdapter<>(DthRechActivity.this.context, android.R.layout.simple_list_item_1, fieldOneNames));
                    adapter.notifyDataSetChanged();
                }
            });

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    List contents = AppUtils.fieldOneContents;
                    if (contents != null && contents.size() > 0) {
                        for (int j = 0; j < AppUtils.fieldOneContents.size(); j++) {
                            FieldOneContent content = (FieldOneContent) AppUtils.fieldOneContents.get(j);
                            // The tapped name is matched against the shared contents for the
                            // current operator, and the first match wins. If two options under one
                            // operator share a name, the first one's value is used.
                            if (content.getName().equals(fieldOneNames.get(i)) && content.getId().equals(operatorCode)) {
                                dropFieldOne.setText(content.getName());
                                field1Value = content.getValue();
                                selectedValueText.setText(content.getValue());
                                return;
                            }
                        }
                    }
                }
            });

            // Android alert dialog buttons dismiss the dialog after their listener runs, so both
            // empty listeners simply close it.
            dialogBuilder = new AlertDialog.Builder(context).setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    });
            dialogBuilder.create().show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same as showOptionsDialogOne for field two: it reads fieldTwoNames and
     * AppUtils.fieldTwoContents and sets dropFieldTwo and field2Value.
     */
    public void showOptionsDialogTwo(Context context) {
        try {
            final View view = View.inflate(context, R.layout.abc_unit, null);
            loadFieldTwoNames();
            selectedValueText = view.findViewById(R.id.ifsc_select);
            listView = view.findViewById(R.id.banklist);
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fieldTwoNames);
            searchText = view.findViewById(R.id.search_field);
            searchText.setHint(field2Label);

            searchText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The names are reloaded before filtering so that shortening the query brings
                    // back options that were hidden.
                    loadFieldTwoNames();
                    if (s.length() != 0) {
                        // keep only the names containing the typed text
                        String query = s.toString().toLowerCase();
                        ArrayList<String> filtered = new ArrayList<>(fieldTwoNames.size());
                        for (int i = 0; i < fieldTwoNames.size(); i++) {
                            String name = fieldTwoNames.get(i);
                            if (name.toLowerCase().contains(query)) {
                                filtered.add(name);
                            }
                        }
                        fieldTwoNames.clear();
                        fieldTwoNames = filtered;
                    }
                    // The filtered list replaces fieldTwoNames, so a tap on position i is looked
                    // up in what is on screen.
                    listView.setAdapter(new ArrayAdapter<>(DthRechActivity.this.context, android.R.layout.simple_list_item_1, fieldTwoNames));
                    adapter.notifyDataSetChanged();
                }
            });

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    List contents = AppUtils.fieldTwoContents;
                    if (contents != null && contents.size() > 0) {
                        for (int j = 0; j < AppUtils.fieldTwoContents.size(); j++) {
                            FieldTwoContent content = (FieldTwoContent) AppUtils.fieldTwoContents.get(j);
                            // The first option under the current operator with the tapped name
                            // supplies the value.
                            if (content.getName().equals(fieldTwoNames.get(i)) && content.getId().equals(operatorCode)) {
                                dropFieldTwo.setText(content.getName());
                                field2Value = content.getValue();
                                selectedValueText.setText(content.getValue());
                                return;
                            }
                        }
                    }
                }
            });

            // Both buttons just dismiss the dialog. The selection was already applied when the
            // item was tapped.
            dialogBuilder = new AlertDialog.Builder(context).setView(view)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    });
            dialogBuilder.create().show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Saves the amount as the last amount used and works out what to send for each extra field: a
     * dropdown sends its stored value, a text box sends its trimmed text, and a hidden field sends
     * an empty string. The result goes to startRecharge.
     */
    public void doRecharge() {
        try {
            appSession.saveLastAmount(amountInput.getText().toString().trim());
            String number = numberInput.getText().toString().trim();
            String amount = amountInput.getText().toString().trim();
            // updateOperator leaves one of Textbox or Dropdown true whenever a field is shown, so
            // the inner else branches below only pass empty strings if that does not hold.
            if (field1Shown && field2Shown) {
                if (field1Dropdown && field2Dropdown) {
                    startRecharge(number, amount, operatorCode, field1Value, field2Value);
                } else if (field1Dropdown && field2Textbox) {
                    startRecharge(number, amount, operatorCode, field1Value, fieldTwoInput.getText().toString().trim());
                } else if (field1Textbox && field2Dropdown) {
                    startRecharge(number, amount, operatorCode, fieldOneInput.getText().toString().trim(), field2Value);
                } else if (field1Textbox && field2Textbox) {
                    startRecharge(number, amount, operatorCode, fieldOneInput.getText().toString().trim(), fieldTwoInput.getText().toString().trim());
                }
            } else if (field1Shown) {
                if (field1Textbox) {
                    startRecharge(number, amount, operatorCode, fieldOneInput.getText().toString().trim(), "");
                } else if (field1Dropdown) {
                    startRecharge(number, amount, operatorCode, field1Value, "");
                } else {
                    startRecharge(number, amount, operatorCode, "", "");
                }
            } else if (field2Shown) {
                if (field2Textbox) {
                    startRecharge(number, amount, operatorCode, "", fieldTwoInput.getText().toString().trim());
                } else if (field2Dropdown) {
                    startRecharge(number, amount, operatorCode, "", field2Value);
                } else {
                    startRecharge(number, amount, operatorCode, "", "");
                }
            } else {
                startRecharge(number, amount, operatorCode, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts down two seconds with one-second ticks that do nothing. When it finishes, it
     * dismisses whatever progressDialog holds at that point, which is the result popup after
     * onRechargeResult, and closes the screen.
     */
    private void startFinishTimer() {
        try {
            CountDownTimer myCountDownTimer = new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    finish();
                }
            }.start();

        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    /**
     * With no network, an alert is shown and nothing is sent. If the provider setting is "true"
     * and a PIN is enabled, all details go to TransactionPinActivity and this screen finishes.
     * Otherwise the recharge is posted through BillRequestManager with rechargeCallback as the
     * receiver.
     */
    private void startRecharge(String number, String amount, String operatorCode, String field1Value, String field2Value) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // Both the provider-specific setting and the session PIN flag must be on before
                // the PIN screen is used. If either is off, the request is sent directly.
                if (AppSession.getSettingValue(providerType).equals("true") && appSession.isPinEnabled()) {
                    String description = "Operator : " + operatorName + "\n"
                            + "DTH Number : " + number + "\n"
                            + "Amount " + AppConfig.currencySymbol + amount;
                    Intent transactionPinIntent = new Intent(context, TransactionPinActivity.class);
                    transactionPinIntent.putExtra(AppConfig.extraRequestType, providerType);
                    transactionPinIntent.putExtra(AppConfig.extraMobileNumber, number);
                    transactionPinIntent.putExtra(AppConfig.extraOperatorCode, operatorCode);
                    transactionPinIntent.putExtra(AppConfig.extraAmount, amount);
                    transactionPinIntent.putExtra(AppConfig.extraNote, "");
                    transactionPinIntent.putExtra(AppConfig.extraField1, field1Value);
                    transactionPinIntent.putExtra(AppConfig.extraField2, field2Value);
                    // The eight zero-fields are always sent as the string "0" from this screen.
                    transactionPinIntent.putExtra(AppConfig.extraFieldZero1, "0");
                    transactionPinIntent.putExtra(AppConfig.extraFieldZero2, "0");
                    transactionPinIntent.putExtra(AppConfig.extraFieldZero3, "0");
                    transactionPinIntent.putExtra(AppConfig.extraFieldZero4, "0");
                    transactionPinIntent.putExtra(AppConfig.extraFieldZero5, "0");
                    transactionPinIntent.putExtra(AppConfig.extraFieldZero6, "0");
                    transactionPinIntent.putExtra(AppConfig.extraFieldZero7, "0");
                    transactionPinIntent.putExtra(AppConfig.extraFieldZero8, "0");
                    transactionPinIntent.putExtra(AppConfig.extraOperatorIconUrl, operatorIconUrl);
                    transactionPinIntent.putExtra(AppConfig.extraDisplayMessage, description);
                    ((Activity) context).startActivity(transactionPinIntent);
                    ((Activity) context).finish();
                    numberInput.setText("");
                    amountInput.setText("");

                } else {
                    // The progress dialog is kept in progressDialog so that onRechargeResult can
                    // dismiss it when the reply arrives.
                    progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AppConfig.keyUserId, appSession.getUserId());
                    params.put(AppConfig.extraMobileNumber, number);
                    params.put(AppConfig.extraOperatorCode, operatorCode);
                    params.put(AppConfig.extraAmount, amount);
                    params.put(AppConfig.extraField1, field1Value);
                    params.put(AppConfig.extraField2, field2Value);
                    params.put(AppConfig.keyRequestType, AppConfig.valueRecharge);
                    BillRequestManager.getInstance(context).send(rechargeCallback, AppConfig.rechargeUrl, params);
                }
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Called when a plan is picked. A null or empty amount is ignored. Otherwise the amount
     * section is shown, the amount is filled in with the cursor placed at its end, and the field
     * is focused. Setting the text also fires the amount watcher, which validates it and updates
     * the pay button label.
     */
    @Override
    public void onPlanSelected(String amount, String description, String validity) {
        try {
            if (amount != null && amount.length() > 0) {
                findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                amountInput.setText(amount);
                amountInput.setSelection(amountInput.length());
                focusView(amountInput);

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Closes the progress dialog and shows the outcome. A RECHARGE reply with a bean shows a popup
     * by status, clears the inputs, re-applies the operator and starts the two-second close timer.
     * ERROR and any other action only show an alert, and the screen stays open.
     */
    @Override
    public void onRechargeResult(String action, String message, RechargeBean bean) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (action.equals("RECHARGE") && bean != null) {
                // SUCCESS and PENDING both use the success dialog style. FAILED and REFUND use the
                // failed style. Any other status falls back to an alert titled with the status
                // text.
                if (bean.getStatus().equals("SUCCESS")) {

                    (progressDialog = PopupDialog
                            .create(context))
                            .setType(DialogType.SUCCESS)
                            .setTitle(bean.getStatus())
                            .setMessage(bean.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);

                                }
                            });

                } else if (bean.getStatus().equals("PENDING")) {

                    (progressDialog = PopupDialog
                            .create(context))
                            .setType(DialogType.SUCCESS)
                            .setTitle(bean.getStatus())
                            .setMessage(bean.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);

                                }
                            });

                } else if (bean.getStatus().equals("FAILED") || bean.getStatus().equals("REFUND")) {
                    (progressDialog = PopupDialog
                            .create(context))
                            .setType(DialogType.FAILED)
                            .setTitle(bean.getStatus())
                            .setMessage(bean.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);

                                }
                            });
                } else {
                    (progressDialog = PopupDialog
                            .create(context))
                            .setType(DialogType.ALERT)
                            .setTitle(bean.getStatus())
                            .setMessage(bean.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);

                                }
                            });
                }

                numberInput.setText("");
                amountInput.setText("");
                // Re-applying the operator refreshes the shown wallet balance. It also fetches
                // plans again if that operator has plans enabled and no customer-info step.
                updateOperator(operatorCode);
                startFinishTimer();

            } else if (action.equals("ERROR")) {
                PopupDialog
                        .create(this)
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);

                            }
                        });
            } else {
                PopupDialog
                        .create(this)
                        .setType(DialogType.ALERT)
                        .setTitle(action)
                        .setMessage(message)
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
            FirebaseCrashlytics.getInstance().log(logTag + "  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Any update notification simply re-applies the current operator. That re-reads the wallet
     * balance and the field setup.
     */
    @Override
    public void onUpdate(AppSession session, String status, String message, Map map) {
        try {
            updateOperator(operatorCode);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Checks the trimmed length against the operator's inclusive bounds and treats the literal
     * text "null" as empty. For example, with min 8 and max 12, "1234567" fails, "123456789"
     * passes and "1234567890123" fails. Every path focuses the number field, including a pass.
     */
    private boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() > 0 && !numberInput.getText().toString().trim().equals("null")) {
                if (numberInput.getText().toString().trim().length() < minNumberLength) {
                    numberError.setText(numberErrorMsg);
                    numberError.setVisibility(View.VISIBLE);
                    focusView(numberInput);
                    return false;
                } else if (numberInput.getText().toString().trim().length() > maxNumberLength) {
                    numberError.setText(numberErrorMsg);
                    numberError.setVisibility(View.VISIBLE);
                    focusView(numberInput);
                    return false;
                } else {
                    numberError.setVisibility(View.GONE);
                    focusView(numberInput);
                }
            } else {
                numberError.setText(numberErrorMsg);
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return true;
    }

    /**
     * Only checks that some operator code is set. It does not check that the code still matches an
     * enabled operator entry.
     */
    private boolean validateOperator() {
        try {
            if (operatorCode.equals("")) {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.select_op_again));
                return false;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  validateOP");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
        return true;
    }

    /**
     * The bounds are inclusive and compared as doubles. For example, with min 10 and max 5000,
     * "9.5" fails, "10" passes and "5000.01" fails. Text that is not a number throws inside the
     * try and returns false. An empty field shows the error without moving focus.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() > 0 && !amountInput.getText().toString().trim().equals("null")) {
                if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(Integer.toString(minAmount))) {
                    amountError.setText(amountErrorMsg);
                    amountError.setVisibility(View.VISIBLE);
                    focusView(amountInput);
                    return false;
                } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(Integer.toString(maxAmount))) {
                    amountError.setText(amountErrorMsg);
                    amountError.setVisibility(View.VISIBLE);
                    focusView(amountInput);
                    return false;
                } else {
                    amountError.setVisibility(View.GONE);
                }
            } else {
                amountError.setText(amountErrorMsg);
                amountError.setVisibility(View.VISIBLE);
                return false;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Only applies when field one is both mandatory and a text box. Any non-blank text passes, and
     * there is no length or format check.
     */
    public final boolean validateTextField1() {
        try {
            if (field1Mandatory && field1Textbox) {
                if (fieldOneInput.getText().toString().trim().length() < 1) {
                    field1Error.setText(field1ErrorMsg);
                    field1Error.setVisibility(View.VISIBLE);
                    focusView(fieldOneInput);
                    return false;
                } else {
                    field1Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + " VTO");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
        return true;
    }

    /**
     * Same rule as validateTextField1, applied to field two's text box and error view.
     */
    public final boolean validateTextField2() {
        try {
            if (field2Mandatory && field2Textbox) {
                if (fieldTwoInput.getText().toString().trim().length() < 1) {
                    fieldTwoError.setText(field2ErrorMsg);
                    fieldTwoError.setVisibility(View.VISIBLE);
                    focusView(fieldTwoInput);
                    return false;
                } else {
                    fieldTwoError.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + " VDT");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
        return true;
    }

    /**
     * Checks the dropdown's displayed text rather than field1Value. The field label is shown as
     * the alert message.
     */
    public final boolean validateDropdownOne() {
        try {
            if (field1Mandatory && field1Dropdown && dropFieldOne.getText().toString().trim().length() < 1) {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field1Label);
                return false;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
        return true;
    }

    /**
     * Same as validateDropdownOne, for field two, using field2Label as the alert text.
     */
    public final boolean validateDropdownTwo() {
        try {
            if (field2Mandatory && field2Dropdown && dropFieldTwo.getText().toString().trim().length() < 1) {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field2Label);
                return false;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + " VDT");
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
        return true;
    }

    /**
     * The keyboard mode is switched to always visible only if the view actually takes focus. The
     * click handlers switch it back to always hidden afterwards.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Single receiver for the customer-info, heavy-info and plan requesters, told apart by status.
     * SUCCESS fills the plan card and reveals the amount section, DTHH shows a description,
     * SUCCESS_DUMM reveals the amount section without data, and DTHPLAN builds the plan tabs.
     * FAILED, ERROR and unknown statuses show an alert.
     */
    @Override
    public void onResponse(String status, String message) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (status.equals("SUCCESS")) {
                JSONObject jsonObj = new JSONObject(message);
                // lookupStatus defaults to "0", so a reply without a status key counts as not
                // found.
                String tel = "", telco = "", lookupStatus = "0";

                if (jsonObj.has("tel")) {
                    tel = jsonObj.getString("tel");

                }
                if (jsonObj.has("operator")) {
                    telco = jsonObj.getString("operator");

                }
                if (jsonObj.has("status")) {
                    lookupStatus = jsonObj.getString("status");
                }
                if (lookupStatus.equals("1")) {
                    if (jsonObj.has("records")) {
                        JSONArray records = new JSONArray(jsonObj.getString("records"));

                        // Every record rewrites the same five text views, so only the last record
                        // in the array stays on screen. Missing keys show as blank, except the
                        // next recharge date, which shows "N/A".
                        for (int i = 0; i < records.length(); i++) {

                            JSONObject record = records.getJSONObject(i);
                            String rechargeMonth = "", balance = "", customerName = "", nextrecDate = "N/A", planName = "", planstatus = "";
                            if (record.has("MonthlyRecharge")) {
                                rechargeMonth = record.getString("MonthlyRecharge");
                            }

                            if (record.has("Balance")) {
                                balance = record.getString("Balance");
                            }
                            if (record.has("customerName")) {
                                customerName = record.getString("customerName");
                            }
                            if (record.has("status")) {
                                planstatus = record.getString("status");
                            }
                            if (record.has("NextRechargeDate")) {
                                nextrecDate = record.getString("NextRechargeDate");
                            }
                            if (record.has("planname")) {
                                planName = record.getString("planname");
                            }

                            findViewById(R.id.plan).setVisibility(View.VISIBLE);

                            planCustomerName.setText("Name : " + customerName);
                            planStatusText.setText("Status : " + planstatus);
                            planNameText.setText("Plan : " + planName);
                            planBalanceText.setText("Balance : ₹ " + balance);
                            planMonthText.setText("Monthly Recharge : ₹ " + rechargeMonth + "\nNext Recharge Date : " + nextrecDate);

                        }
                    }
                } else {
                    // When the lookup status is not "1", only the customer-name line is hidden.
                    // The amount section below is revealed either way.
                    findViewById(R.id.dth_plancustname).setVisibility(View.GONE);
                }

                findViewById(R.id.mdi_customerinfo).setVisibility(View.GONE);
                findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                // Plans are fetched only after the customer-info step, because updateOperator
                // skips fetching them when customer info is enabled.
                if (planEnabled.equals("true")) {
                    fetchPlanList();
                }
            } else if (status.equals("DTHH")) {

                JSONObject jsonObj = new JSONObject(message);
                String tel = "", telco = "", lookupStatus = "0";
                String desc = "";

                if (jsonObj.has("tel")) {
                    tel = jsonObj.getString("tel");

                }
                if (jsonObj.has("operator")) {
                    telco = jsonObj.getString("operator");

                }
                if (jsonObj.has("status")) {
                    lookupStatus = jsonObj.getString("status");
                }
                if (lookupStatus.equals("1")) {
                    if (jsonObj.has("records")) {

                        // records may be either an array or a single object. For an array, the
                        // description of the last record is the one shown, and an array with no
                        // desc keys shows an empty message.
                        if (jsonObj.get("records") instanceof JSONArray) {
                            JSONArray records = new JSONArray(jsonObj.getString("records"));
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject record = records.getJSONObject(i);

                                desc = record.has("desc") ? record.getString("desc") : "";
                            }
                            appSession.showDialog(context, DialogType.SUCCESS, getString(R.string.success), desc);

                        } else {
                            JSONObject record = new JSONObject(jsonObj.getString("records"));
                            if (record.has("desc")) {
                                desc = record.getString("desc");
                            }
                            appSession.showDialog(context, DialogType.SUCCESS, getString(R.string.success), desc);
                        }
                    } else {
                        // With a status of "1" but no records key, the raw reply text becomes the
                        // dialog message. Any status other than "1" shows nothing at all.
                        appSession.showDialog(context, DialogType.SUCCESS, getString(R.string.success), message);
                    }
                }
            } else if (status.equals("SUCCESS_DUMM")) {
                findViewById(R.id.mdi_customerinfo).setVisibility(View.GONE);
                findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                if (planEnabled.equals("true")) {
                    fetchPlanList();
                }
            } else if (status.equals("DTHPLAN")) {
                // Builds tabs from the shared PlanUtils.planList.
                showPlans();
            } else if (status.equals("FAILED")) {
                PopupDialog
                        .create(this)
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);

                            }
                        });
            } else if (status.equals("ERROR")) {
                PopupDialog
                        .create(this)
                        .setType(DialogType.ALERT)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);

                            }
                        });
            } else {
                PopupDialog
                        .create(this)
                        .setType(DialogType.ALERT)
                        .setTitle(status)
                        .setMessage(message)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);

                            }
                        });
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Shows a progress dialog, kept so that onResponse can dismiss it, then sends the already
     * built URL with an empty parameter map. With no network, only an alert is shown.
     */
    public final void fetchCustomerInfo(String url) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                HashMap map = new HashMap<>();
                CustomerInfoRequester.getInstance(context).send(fetchListener, url, map);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(logTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same pattern as fetchCustomerInfo, but sent through HeavyPlanRequester. The reply also goes
     * to onResponse.
     */
    public final void fetchHeavyInfo(String url) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                HashMap map = new HashMap<>();
                HeavyPlanRequester.getInstance(context).send(fetchListener, url, map);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * The plan URL template takes only the user id and the operator code. Unlike the lookups,
     * there is no subscriber number placeholder, so the plans depend on the operator alone.
     */
    public final void fetchPlanList() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                String planUrl = AppConfig.BASE_URL + appSession.getPlanUrlTemplate()
                        .replaceAll(AppConfig.placeholderUserId, appSession.getUserId())
                        .replaceAll(AppConfig.placeholderOperatorCode, operatorCode)
                        .replaceAll(" ", "%20");
                HashMap map = new HashMap<>();
                PlanRequester.getInstance(context).send(fetchListener, planUrl, map);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }

    /**
     * Turns the shared plan list into one tab per distinct plan type, in first-seen order. For
     * example, plans typed A, B, A, C give tabs A, B, C. An empty list hides the pager and tabs
     * instead.
     */
    public final void showPlans() {
        try {
            if (PlanUtils.planList.size() > 0) {
                findViewById(R.id.viewpagerrecharge).setVisibility(View.VISIBLE);
                findViewById(R.id.tabs).setVisibility(View.VISIBLE);
                planTypes = new ArrayList();
                List plans = PlanUtils.planList;
                if (plans != null && !plans.isEmpty()) {
                    for (int i = 0; i < PlanUtils.planList.size(); i++) {
                        if (!planTypes.contains(((PlanModel) PlanUtils.planList.get(i)).getPlanType())) {
                            planTypes.add(((PlanModel) PlanUtils.planList.get(i)).getPlanType());
                        }
                    }
                }
                List<Fragment> fragments = getPlanFragments();
                planAdapter = new PlanPagerAdapter(context, getSupportFragmentManager(), fragments, planTypes);
                viewPager.setAdapter(planAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                clearPlans();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);

        }
    }

    /**
     * Builds one PlanFragment per plan type, passing its position and type name as arguments, in
     * the same order as planTypes. If an exception occurs partway, the fragments built so far are
     * returned.
     */
    public final List<Fragment> getPlanFragments() {
        List<Fragment> fragments = new ArrayList<>();
        try {
            for (int i = 0; i < planTypes.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("type", (String) planTypes.get(i));
                fragments.add(Fragment.instantiate(context, PlanFragment.class.getName(), bundle));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return fragments;
    }

    /**
     * Points the shared plan list at a new empty list instead of clearing it, then hides the pager
     * and tabs.
     */
    public final void clearPlans() {
        try {
            PlanUtils.planList = new ArrayList<>();
            findViewById(R.id.viewpagerrecharge).setVisibility(View.GONE);
            findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    /**
     * Lets the user choose how to pay amount. paymentSource starts empty so nothing counts as
     * chosen. With exactly one gateway in pure gateway mode, a confirmation leads straight to
     * PaymentManager. Otherwise a dialog lists gateways and, outside pure gateway mode, a wallet
     * row, and Pay confirms before either doRecharge or PaymentManager.
     */
    private void showPaymentDialog(Double amount) {
        try {

            paymentSource = "";

            // "#.00" always keeps two decimals but drops a leading zero. For example, 50 becomes
            // "50.00" and 0.5 becomes ".50", which parses as 0.5 and is raised to "1" below. So
            // PaymentManager is never asked for less than 1.
            amountText = new DecimalFormat("#.00").format(amount);

            if (Double.parseDouble(amountText) <= 0.99) {
                amountText = "1";
            }


            PaymentGatewayFactory pgf = new PaymentGatewayFactory(context);
            List<PaymentGateway> gatewayList = pgf.buildGatewayList(500000);

            // The shortcut needs both exactly one gateway and the pure "gateway" mode. Combine and
            // separate modes always show the full picker.
            if (gatewayList.size() == 1 && appSession.getPaymentMode().equals("gateway")) {
                paymentSource = gatewayList.get(0).getCode();

                PopupDialog
                        .create(context)
                        .setType(DialogType.STANDARD)
                        .setTitle(operatorName + "\n" + numberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                        .setMessage(getString(R.string.rech_note))
                        .setIcon(operatorIcon.getDrawable())
                        .setPositiveButton(getResources().getString(R.string.recharges))
                        .setNegativeButton(getResources().getString(R.string.negative))
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                super.onNegativeClick(dialog);
                                numberInput.setText("");
                                amountInput.setText("");
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                                Intent pgmanagerActivity = new Intent(DthRechActivity.this.context, PaymentManager.class);
                                // PaymentManager gets the gateway code, the formatted amount and
                                // which wallet is being topped up.
                                pgmanagerActivity.putExtra(PaymentGatewayFactory.upiPgTypeKey, paymentSource);
                                pgmanagerActivity.putExtra(PaymentGatewayFactory.amountKey, amountText);
                                pgmanagerActivity.putExtra(PaymentGatewayFactory.typeKey, walletType);
                                ((Activity) DthRechActivity.this.context).startActivity(pgmanagerActivity);
                            }
                        });

            } else {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.pay_alert_gate);

                TextView walletNameText = dialog.findViewById(R.id.text_wallet);
                TextView walletBalanceText = dialog.findViewById(R.id.wallet_balance);
                walletNameText.setText(appSession.getWalletLabel());
                walletBalanceText.setText("" + walletBalance);

                // The wallet row is hidden in pure gateway mode and shown in every other mode.
                if (appSession.getPaymentMode().equals("gateway")) {
                    dialog.findViewById(R.id.wallet).setVisibility(View.GONE);
                } else {
                    dialog.findViewById(R.id.wallet).setVisibility(View.VISIBLE);
                }

                // Combine mode leaves paymentSource empty, so a gateway must still be picked to
                // cover the shortfall. Separate mode presets "Wallet", so Pay works straight away.
                // Other modes mark the wallet as low when its balance is below the entered amount.
                if (appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                    dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                } else if (appSession.getPaymentMode().equals("walletandgatewayseparate")) {
                    paymentSource = "Wallet";
                    dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                } else {
                    if (walletBalance < Double.parseDouble(amountInput.getText().toString().trim())) {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.low_balance).setVisibility(View.VISIBLE);

                    } else {
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.low_balance).setVisibility(View.GONE);
                    }
                }

                RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);

                final GatewayAdapter gatewayAdapter = new GatewayAdapter(context, gatewayList, AppConfig.currencySymbol + amountText);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(gatewayAdapter);

                // Tapping a gateway rebuilds the list from that gateway's type, and its code
                // becomes the payment source. The wallet tick stays visible only in combine mode,
                // where the wallet still pays its share.
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        List<PaymentGateway> pgList = new PaymentGatewayFactory(context).buildGatewayList(gatewayList.get(position).getType());
                        gatewayAdapter.updateItems(pgList);

                        if (appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                            dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                        } else {
                            dialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        }

                        paymentSource = gatewayList.get(position).getCode();
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

                // Tapping the wallet sets the source to "Wallet", except in combine mode, where it
                // clears the source so that a gateway must still be chosen. It then restores the
                // initial gateway list.
                dialog.findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                            paymentSource = "";
                        } else {
                            paymentSource = "Wallet";
                        }

                        PaymentGatewayFactory pgf = new PaymentGatewayFactory(context);
                        List<PaymentGateway> pgList = pgf.buildGatewayList(500000);
                        gatewayAdapter.updateItems(pgList);
                        dialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                    }
                });

                dialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty source means neither the wallet nor a gateway has been chosen,
                        // so only a toast is shown and the dialog stays open.
                        if (!paymentSource.isEmpty()) {
                            dialog.dismiss();

                            PopupDialog
                                    .create(context)
                                    .setType(DialogType.STANDARD)
                                    .setTitle(operatorName + "\n" + numberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                                    .setMessage(getString(R.string.rech_note))
                                    .setIcon(operatorIcon.getDrawable())
                                    .setPositiveButton(getResources().getString(R.string.recharges))
                                    .setNegativeButton(getResources().getString(R.string.negative))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onNegativeClick(Dialog dialog) {
                                            super.onNegativeClick(dialog);
                                            numberInput.setText("");
                                            amountInput.setText("");
                                        }

                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            // The wallet source recharges directly. Any gateway
                                            // code goes to PaymentManager with amountText, which
                                            // in combine mode is only the shortfall.
                                            if (paymentSource.equals("Wallet")) {
                                                doRecharge();
                                            } else {
                                                Intent pgmanagerActivity = new Intent(DthRechActivity.this.context, PaymentManager.class);
                                                pgmanagerActivity.putExtra(PaymentGatewayFactory.upiPgTypeKey, paymentSource);
                                                pgmanagerActivity.putExtra(PaymentGatewayFactory.amountKey, amountText);
                                                pgmanagerActivity.putExtra(PaymentGatewayFactory.typeKey, walletType);
                                                ((Activity) DthRechActivity.this.context).startActivity(pgmanagerActivity);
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
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Every call stores paymentid as the session's transaction pin and then runs doRecharge with
     * the current inputs. respStatus, respMessage and element are not used here.
     */
    @Override
    public void onPaymentResponse(String respStatus, String respMessage, String paymentid, com.google.gson.JsonObject element) {
        try {
            appSession.setTransactionPin(paymentid);
            doRecharge();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * One watcher class is used for the number, amount and both extra fields. Each instance
     * remembers its field, and onTextChanged picks its behaviour from that field's id.
     */
    private class FieldTextWatcher implements TextWatcher {
        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Clearing the number hides its error. Reaching exactly maxNumberLength characters
            // flips numberEditable to false, only the first time.
            if (view.getId() == R.id.input_number) {
                try {
                    if (numberInput.getText().toString().trim().isEmpty()) {
                        numberError.setVisibility(View.GONE);
                    } else if (numberInput.getText().toString().toLowerCase(Locale.getDefault()).length() == maxNumberLength && numberEditable) {
                        numberEditable = false;
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (view.getId() == R.id.input_field1) {
                try {
                    if (fieldOneInput.getText().toString().trim().isEmpty()) {
                        field1Error.setVisibility(View.GONE);
                    } else {
                        validateTextField1();
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (view.getId() == R.id.input_field2) {
                // Same as the field-one branch, but for field two, using fieldTwoError and
                // validateTextField2.
                try {
                    if (fieldTwoInput.getText().toString().trim().isEmpty()) {
                        fieldTwoError.setVisibility(View.GONE);
                    } else {
                        validateTextField2();
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(logTag + "  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (view.getId() == R.id.input_amount) {
                // An empty amount hides the error and resets the pay button to the bare label.
                // Otherwise the amount is validated, and the label gets two spaces, the currency
                // symbol and the amount added, for example "250".
                if (amountInput.getText().toString().trim().isEmpty()) {
                    amountError.setVisibility(View.GONE);
                    payButton.setText(getString(R.string.rech_pay));

                } else {
                    validateAmount();
                    // Only the exact text "0" is cleared. Clearing it re-enters this watcher with
                    // empty text, which resets the label. "00" or "0.0" stays in the field and
                    // fails validateAmount when minAmount is above zero.
                    if (amountInput.getText().toString().trim().equals("0")) {
                        amountInput.setText("");
                    } else {
                        payButton.setText(getString(R.string.rech_pay) + "  " + AppConfig.currencySymbol + amountInput.getText().toString().trim());
                    }

                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
