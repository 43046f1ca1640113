/*
 * Runs the prepaid recharge screen. A number typed or picked from contacts triggers a server
 * lookup of its operator and circle, and the reply picks an entry from AppUtils.operatorList. That
 * entry sets the input limits, the optional extra fields and the plan tabs. Pressing recharge runs
 * the validators in order, then branches on user type and payment mode into a confirmation, a
 * gateway picker or PaymentManager, and every confirmed path ends in submitRecharge and
 * startRecharge. Server replies come back through onResponse (lookups and plans), onRechargeResult
 * (the recharge) and onPaymentResponse (after a gateway payment). Those callbacks share mutable
 * fields such as operatorCode, the field flags, paymentSource, canRequest and progressDialog.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.checkplan.PlanFragment;
import com.lanlarel.checkplan.PlanRequestManager;
import com.lanlarel.checkplan.RofferRequestManager;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.payment.GatewayAdapter;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.payment.PaymentGateway;
import com.lanlarel.payment.PaymentGatewayFactory;
import com.lanlarel.payment.PaymentManager;
import com.lanlarel.plan.adapters.PlanPagerAdapter;
import com.lanlarel.plan.planlistener.PlanListener;
import com.lanlarel.plan.planutils.PlanUtils;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.BillRequestManager;
import com.lanlarel.request.OperatorRequestManager;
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

import org.json.JSONObject;

/**
 * The activity serves as its own click handler and as the callback for every request manager, plan
 * fragment, PIN screen and payment gateway it talks to, so each implemented interface method below
 * is an entry point that can run after a network reply rather than from a user tap.
 */
@SuppressLint("SetTextI18n")
public class MobileRechActivity extends AppCompatActivity implements View.OnClickListener,ActionListener2,SecureCallback2,ResponseListener ,ActionListener3,PlanListener, PaymentCallback {
    /**
     * Used as the Crashlytics breadcrumb and log tag; several catch blocks append a short suffix
     * to it so reports can be told apart.
     */
    public static final String LOG_TAG = MobileRechActivity.class.getSimpleName();

    /**
     * Holds this activity; code below casts it back to Activity to call startActivity and
     * overridePendingTransition.
     */
    public Context context;
    public AppSession appSession;
    public PopupDialog progressDialog;
    public Button rechargeButton;
    public ImageView operatorIcon;
    public TextView operatorNameView,operatorCircleText,selectTitleText, balanceText,marqueeText,amountError;
    public EditText prepaidNumberInput, amountInput;
    /**
     * Acts as a key in two places: AppSession.getSettingValue uses it to decide whether the PIN
     * screen is required, and loadWalletBalance uses it to find the matching entry in
     * providerTypesList.
     */
    public String providerType = "Prepaid";
    public TextView prepaidNumberError;
    /**
     * Filled by selectOperatorByCode from the chosen operator entry. An empty operatorCode means
     * no operator has been picked yet, and validateOperator rejects the recharge in that state.
     */
    public String operatorName = "",operatorCode="",operatorIconUrl="",circleName="",walletType="",paymentType="",operatorId="";
    public LinearLayout dropFieldOneLayout,dropFieldTwoLayout,field1Layout,field2Layout;
    public EditText dropFieldOne, dropFieldTwo,field1Input,field2Input;
    public TextView field1Error,field2Error;
    public ResponseListener responseListener;
    public ActionListener2 rechargeListener;
    /**
     * Guards the operator lookup so only one request is in flight; it is cleared by the number
     * watcher and set back to true in fetchOperatorDetails (no network) and in each onResponse
     * branch that ends a lookup.
     */
    public boolean canRequest = true;
    /**
     * fieldOneValue and fieldTwoValue hold the value (not the shown name) of the entry last tapped
     * in a picker, and stay null until a tap. The two flags are compared with the string "true" in
     * fetchPlansForOperator.
     */
    public String fieldOneValue,fieldTwoValue,simplePlanEnabled="",roofferEnabled="";
    public PlanPagerAdapter planPagerAdapter;
    public ViewPager planPager;
    public PlanListener planListener;
    public TabLayout planTabs;
    public ArrayList<String> planTypeTitles;
    public PaymentCallback paymentListener;
    /**
     * Defaults that apply until setupOperatorFields overwrites them with the chosen operator's
     * limits; the number limits are compared with the trimmed text length and the amount limits
     * with the parsed amount, both inclusive.
     */
    public int numberMinLength = 1;
    public int numberMaxLength = 9;
    public int amountMin = 1;
    public int amountMax = 100000;
    public boolean fetchBillEnabled = false;
    /**
     * Set together by setupOperatorFields: for each extra field, visible plus exactly one of
     * dropdown or textbox when shown, all false when hidden. submitRecharge reads these flags to
     * decide where each field's value comes from.
     */
    public boolean field1Visible = false,field1IsDropdown = false,field1IsTextbox = false;
    public boolean field2Visible = false,field2IsDropdown = false,field2IsTextbox = false;
    public boolean field1Mandatory = false,field2Mandatory = false;
    public String field1Label = "",field2Label = "";
    /**
     * Replaced by "invalid " plus the operator's label once an operator is chosen; the validators
     * show these texts under the matching input.
     */
    public String numberErrorText = "invalid ";
    public String field1ErrorText = "invalid ";
    public String field2ErrorText = "invalid ";
    public String amountErrorText = "invalid ";
    public SecureCallback2 transactionPinListener = null;
    public ArrayList<String> field1Options,field2Options;
    public ActionListener3 checkPlanListener = null;
    /**
     * Filled by loadWalletBalance from the session; compared with the typed amount in the
     * combined-payment branch of onClick and in openPaymentDialog to decide between wallet and
     * gateway.
     */
    public double walletBalance = 0.0;
    /**
     * Two-decimal amount string sent to PaymentManager; set in openPaymentDialog before any dialog
     * is built so both dialog paths send the same value.
     */
    public String formattedAmount = "0.0";
    public ListView bankList;
    public EditText searchEditText;
    public ArrayAdapter optionsAdapterList;
    public AlertDialog.Builder mOptions;
    /**
     * Either "main" or "dmr", chosen by loadWalletBalance, and passed to PaymentManager as the
     * wallet type extra.
     */
    public String walletMode = "main";
    /**
     * Holds "Wallet", a gateway code, or the empty string meaning nothing chosen. The pay button
     * refuses to continue while it is empty, and the final confirmation submits directly only when
     * it equals "Wallet".
     */
    public String paymentSource = "Wallet";
    /**
     * Created once each and kept here so repeated calls to setupOperatorFields attach no second
     * watcher to the same input.
     */
    private FieldTextWatcher field1Watcher;
    private FieldTextWatcher field2Watcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts with the keyboard hidden; focusView later switches the mode to always visible
        // when a validator moves focus to a bad field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Window window = MobileRechActivity.this.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        // Window flags are applied before super.onCreate and setContentView so the status bar
        // appearance is in place when the layout is first drawn.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaidrech);

        // A separate AppSession applies the shared window setup; the field appSession created just
        // after is the one used for all later settings, balances and dialogs.
        AppSession appSession1 = new AppSession(MobileRechActivity.this);
        appSession1.setupWindow(getWindow(), getWindow().getDecorView());

        context = MobileRechActivity.this;
        appSession = new AppSession(context);

        // The request managers, the PIN screen, the plan fragments and the payment flow reach this
        // activity either through these instance fields or through the static slots assigned
        // alongside them.
        responseListener = this;
        rechargeListener = this;
        transactionPinListener = this;
        // These static fields point at this instance until another screen assigns them or this
        // screen is destroyed. Callbacks sent through them reach whichever instance assigned them last.
        AppConfig.secureCallback = this;
        planListener = this;
        AppConfig.planListener = this;
        checkPlanListener = MobileRechActivity.this;
        AppConfig.actionListener = MobileRechActivity.this;
        paymentListener = MobileRechActivity.this;
        // The static payment callback slot is cleared in onDestroy only while it still points
        // here, so a later screen's registration survives this one closing.
        PaymentGatewayFactory.callback = MobileRechActivity.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.TITLE_MOBILE_HOME));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        marqueeText = findViewById(R.id.marqueetext);
        // The marquee appears only when the stored text is longer than one character;
        // setSelected(true) is what lets a single-line TextView actually scroll its marquee.
        if (appSession.getMarqueeText().length() > 1) {
            marqueeText.setVisibility(View.VISIBLE);
            marqueeText.setText(Html.fromHtml(appSession.getMarqueeText(), Html.FROM_HTML_MODE_LEGACY));
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        } else
            marqueeText.setVisibility(View.GONE);

        balanceText = findViewById(R.id.balance);
        // Shows the balance before any operator is chosen; it must come after balanceText is
        // looked up, because loadWalletBalance writes into it.
        loadWalletBalance();

        operatorIcon = findViewById(R.id.icon);
        operatorNameView = findViewById(R.id.input_op);
        operatorCircleText = findViewById(R.id.input_op_circle);
        // The operator row stays hidden until setupOperatorFields shows it after an operator is
        // selected.
        findViewById(R.id.op_layout).setVisibility(View.GONE);

        prepaidNumberInput = findViewById(R.id.input_prepaidnumber);
        prepaidNumberError = findViewById(R.id.errorprepaidNumber);
        // One watcher class serves every input and branches on the id of the view it was built
        // with, so each input needs its own instance.
        prepaidNumberInput.addTextChangedListener(new FieldTextWatcher(prepaidNumberInput));

        amountInput = findViewById(R.id.input_amount);
        amountError = findViewById(R.id.errorinputAmount);
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));

        planPager = findViewById(R.id.viewpagerrecharge);

        planTabs = findViewById(R.id.tabs);
        // Only looked up here; its click listener is attached in setupOperatorFields, so the
        // recharge button does nothing until an operator has been configured.
        rechargeButton = findViewById(R.id.recharge);
        findViewById(R.id.phbook).setOnClickListener(this);
        findViewById(R.id.change_op).setOnClickListener(MobileRechActivity.this);
    }

    @Override
    public void onDestroy() {
        // Each static slot is cleared only if it still holds this instance, so a newer screen that
        // registered after this one keeps its callbacks.
        if (AppConfig.secureCallback == this) AppConfig.secureCallback = null;
        if (AppConfig.planListener == this) AppConfig.planListener = null;
        if (AppConfig.actionListener == this) AppConfig.actionListener = null;
        if (PaymentGatewayFactory.callback == this) PaymentGatewayFactory.callback = null;
        super.onDestroy();
    }

    @Override
    public void onPaymentResponse(String status, String message, String data, com.google.gson.JsonObject result) {
        try{
            appSession.setTransactionPin(data);
            submitRecharge();
        }catch (Exception e){
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * currencyVal is either the full amount or, in combined mode, only the part the wallet cannot
     * cover. Exceptions such as an unparsable amount are reported to Crashlytics and no dialog
     * opens.
     */
    private void openPaymentDialog(Double currencyVal) {
        try {
            // Reset so a choice left from an earlier dialog does not carry into this one.
            paymentSource = "";
            // "#.00" always gives two decimals; for example 149.5 becomes "149.50", while 0.5
            // becomes ".50", which parses to 0.5 and is then raised to "1" by the next line.
            DecimalFormat df = new DecimalFormat("#.00");
            formattedAmount = df.format(currencyVal);
            if ((Double.parseDouble(formattedAmount)) <= 0.99) formattedAmount = "1";

            PaymentGatewayFactory gatewayFactory = new PaymentGatewayFactory(context);
            List<PaymentGateway> gateways = gatewayFactory.buildGatewayList(500000);
            // With exactly one gateway in pure gateway mode there is nothing to choose, so the
            // code records that gateway and shows the confirmation directly; its positive button
            // opens PaymentManager with the source, amount and wallet type.
            if(gateways.size() == 1 && appSession.getPaymentMode().equals("gateway")){
                paymentSource =  gateways.get(0).getCode();
                PopupDialog.create(context)
                        .setType(DialogType.STANDARD)
                        .setTitle(operatorName + "\n" + prepaidNumberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                        .setMessage(getString(R.string.rech_note))
                        .setIcon(operatorIcon.getDrawable())
                        .setPositiveButton(getResources().getString(R.string.recharges))
                        .setNegativeButton(getResources().getString(R.string.negative))
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                super.onNegativeClick(dialog);
                                prepaidNumberInput.setText("");
                                amountInput.setText("");
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                                Intent intent = new Intent(context, PaymentManager.class);
                                intent.putExtra(PaymentGatewayFactory.upiPgTypeKey,paymentSource);
                                intent.putExtra(PaymentGatewayFactory.amountKey,formattedAmount);
                                intent.putExtra(PaymentGatewayFactory.typeKey,walletMode);
                                ((Activity) context).startActivity(intent);
                            }
                        });
            }else {
                // Every other case builds the picker dialog, which lists the gateways and may
                // offer the wallet depending on the payment mode.
                Dialog alertDialog = new Dialog(context);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setCancelable(true);

                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.setContentView(R.layout.pay_alert_gate);

                TextView walletTxt = alertDialog.findViewById(R.id.text_wallet);
                walletTxt.setText(appSession.getWalletLabel());
                TextView balanceTxt = alertDialog.findViewById(R.id.wallet_balance);
                balanceTxt.setText("" + walletBalance);
                View wallet = alertDialog.findViewById(R.id.wallet);
                // In pure gateway mode the wallet row is hidden, so the user must tap a gateway
                // before paying.
                if (appSession.getPaymentMode().equals("gateway")) {
                    wallet.setVisibility(View.GONE);
                } else {
                    wallet.setVisibility(View.VISIBLE);
                }
                View walletSelect = alertDialog.findViewById(R.id.wallet_select);
                View lowBalance = alertDialog.findViewById(R.id.low_balance);
                // The three modes set the wallet tick differently. Combined mode shows it because
                // the wallet still pays part, separate mode preselects "Wallet", and any other
                // mode shows the low-balance note instead when the balance is short, for example a
                // balance of 50 against an amount of 100.
                if (appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                    walletSelect.setVisibility(View.VISIBLE);
                    lowBalance.setVisibility(View.GONE);
                } else if (appSession.getPaymentMode().equals("walletandgatewayseparate")) {
                    paymentSource = "Wallet";
                    walletSelect.setVisibility(View.VISIBLE);
                    lowBalance.setVisibility(View.GONE);
                } else {
                    if (walletBalance < Double.parseDouble(amountInput.getText().toString().trim())) {
                        walletSelect.setVisibility(View.INVISIBLE);
                        lowBalance.setVisibility(View.VISIBLE);
                    } else {
                        walletSelect.setVisibility(View.VISIBLE);
                        lowBalance.setVisibility(View.GONE);
                    }
                }

                RecyclerView recyclerView = alertDialog.findViewById(R.id.recycler_view);
                // Each row shows the same formatted amount, so in combined mode the rows show the
                // shortfall rather than the typed amount.
                GatewayAdapter adapter = new GatewayAdapter(context, gateways, AppConfig.currencySymbol + formattedAmount);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                // A tap rebuilds the gateway list from the tapped gateway's type and swaps it into
                // the adapter. The tapped position is still looked up in the list the dialog
                // opened with.
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        PaymentGatewayFactory gatewayFactory = new PaymentGatewayFactory(context);
                        List<PaymentGateway> updatedList = gatewayFactory.buildGatewayList(gateways.get(position).getType());
                        adapter.updateItems(updatedList);

                        // In combined mode the wallet tick stays on because the wallet covers part
                        // of the amount; in the other modes choosing a gateway replaces the
                        // wallet, so the tick is hidden.
                        if (appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                            alertDialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                        } else {
                            alertDialog.findViewById(R.id.wallet_select).setVisibility(View.INVISIBLE);
                        }

                        paymentSource =  gateways.get(position).getCode();
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

                alertDialog.findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In "walletandgatewaycombine" this dialog opens only when the balance
                        // falls short. Tapping the wallet therefore clears the choice, and the pay
                        // button keeps asking for a gateway. Otherwise the wallet is the choice.
                        if(appSession.getPaymentMode().equals("walletandgatewaycombine")){
                            paymentSource = "";
                        } else {
                            paymentSource = "Wallet";
                        }
                        // Rebuilding with the same argument used when the dialog opened puts the
                        // gateway list back to its opening state after a gateway had been tapped.
                        PaymentGatewayFactory gatewayFactory = new PaymentGatewayFactory(context);
                        List<PaymentGateway> updatedList = gatewayFactory.buildGatewayList(500000);
                        adapter.updateItems(updatedList);
                        alertDialog.findViewById(R.id.wallet_select).setVisibility(View.VISIBLE);
                    }
                });

                alertDialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty paymentSource means neither a gateway nor a usable wallet
                        // choice was made, so the dialog stays open with a toast instead of
                        // confirming.
                        if(!paymentSource.isEmpty()){
                            alertDialog.dismiss();
                            PopupDialog.create(context)
                                    .setType(DialogType.STANDARD)
                                    .setTitle(operatorName + "\n" + prepaidNumberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                                    .setMessage(getString(R.string.rech_note))
                                    .setIcon(operatorIcon.getDrawable())
                                    .setPositiveButton(getResources().getString(R.string.recharges))
                                    .setNegativeButton(getResources().getString(R.string.negative))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onNegativeClick(Dialog dialog) {
                                            super.onNegativeClick(dialog);
                                            prepaidNumberInput.setText("");
                                            amountInput.setText("");
                                        }

                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            // The wallet choice submits at once; any gateway code
                                            // opens PaymentManager instead. This activity is
                                            // registered as PaymentGatewayFactory.callback and
                                            // implements onPaymentResponse, where submission
                                            // resumes.
                                            if(paymentSource.equals("Wallet")){
                                                submitRecharge();
                                            }else {
                                                Intent intent = new Intent(context, PaymentManager.class);
                                                intent.putExtra(PaymentGatewayFactory.upiPgTypeKey, paymentSource);
                                                intent.putExtra(PaymentGatewayFactory.amountKey, formattedAmount);
                                                intent.putExtra(PaymentGatewayFactory.typeKey, walletMode);
                                                ((Activity) context).startActivity(intent);
                                            }
                                        }
                                    });
                        }else {
                            Toast.makeText(context,"Please Select gateway..",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alertDialog.show();
            }
        }catch (Exception e){
            // Any failure while building either dialog lands here, so the user sees nothing and
            // the recharge simply does not proceed.
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Waits 2000 ms; the 1000 ms tick interval has no effect because onTick is empty. It then
     * dismisses whatever progressDialog holds, which after onRechargeResult is the result popup,
     * and closes the screen.
     */
    private void finishAfterDelay() {
        try {
            CountDownTimer timer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    if (progressDialog != null) progressDialog.dismiss();
                    finish();
                }
            };
            timer.start();
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
        }
    }

    /**
     * Empties the shared PlanUtils.planList as well as hiding the views, so plan fragments built
     * later start from no plans.
     */
    private void hidePlanTabs(){
        try{
            PlanUtils.planList = new ArrayList<>();
            findViewById(R.id.viewpagerrecharge).setVisibility(View.GONE);
            findViewById(R.id.tabs).setVisibility(View.GONE);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Builds one PlanFragment per distinct plan type, passing its index and type name as
     * arguments; if building fails part way, the fragments made so far are still returned.
     */
    private List createPlanFragments() {
        final List<Fragment> fragments = new ArrayList<>();
        try {

            for (int i = 0; i < planTypeTitles.size(); i++) {
                Bundle args = new Bundle();
                args.putInt("position", i);
                args.putString("type", planTypeTitles.get(i));
                fragments.add(Fragment.instantiate(context,PlanFragment.class.getName(), args));
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return fragments;
    }

    /**
     * Collects, in list order, the names of fieldOneContents entries whose id equals the current
     * operatorCode. For example, entries (A, op1), (B, op2), (C, op1) with operatorCode op1 give
     * [A, C]. Because j always equals the list size, add(j, ...) appends. A fresh list is created
     * on each call.
     */
    private void loadField1Options(){
        field1Options = new ArrayList<>();
        int i,j = 0;
        if(AppUtils.fieldOneContents != null && AppUtils.fieldOneContents.size() > 0){
            for (i = 0; i < AppUtils.fieldOneContents.size(); i++) {
                if(AppUtils.fieldOneContents.get(i).getId().equals(operatorCode)){
                    field1Options.add(j,AppUtils.fieldOneContents.get(i).getName());
                    j++;
                }
            }
        }
    }

    /**
     * Same as loadField1Options but for fieldTwoContents and field2Options.
     */
    private void loadField2Options(){
        field2Options = new ArrayList<>();
        int i,j = 0;
        if(AppUtils.fieldTwoContents != null && AppUtils.fieldTwoContents.size() > 0){
            for (i = 0; i < AppUtils.fieldTwoContents.size(); i++) {
                if(AppUtils.fieldTwoContents.get(i).getId().equals(operatorCode)){
                    field2Options.add(j,AppUtils.fieldTwoContents.get(i).getName());
                    j++;
                }
            }
        }
    }

    /**
     * The parameter shadows the field of the same name and is what operator entries are matched
     * against. This runs on operator selection, after a recharge result and from onUpdate, and on
     * each run it refreshes the balance, icon, limits and extra fields.
     */
    private void setupOperatorFields(String operatorCode) {
        try {
            loadWalletBalance();

            Picasso.get().load(operatorIconUrl).into(operatorIcon);
            operatorNameView.setText(operatorName);
            findViewById(R.id.op_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.Amt).setVisibility(View.VISIBLE);
            findViewById(R.id.recharge).setVisibility(View.VISIBLE);
            // The recharge click listener is attached here rather than in onCreate, which ties the
            // button to an operator having been configured.
            findViewById(R.id.recharge).setOnClickListener(this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try {
                // The extra-field views are looked up again on each call; the search buttons open
                // the dropdown pickers through onClick.
                dropFieldOneLayout = findViewById(R.id.show_drop_field_one);
                dropFieldOne = findViewById(R.id.drop_field_one);
                findViewById(R.id.search).setOnClickListener(this);
                field1Layout = findViewById(R.id.field1);
                field1Input = findViewById(R.id.input_field1);
                field1Error = findViewById(R.id.errorinputfield1);

                dropFieldTwoLayout = findViewById(R.id.show_drop_field_two);
                dropFieldTwo = findViewById(R.id.drop_field_two);
                findViewById(R.id.search_two).setOnClickListener(this);
                field2Layout = findViewById(R.id.field2);
                field2Input = findViewById(R.id.input_field2);
                field2Error = findViewById(R.id.errorinputfield2);

                // The loop does not stop at the first match, so if several enabled entries share
                // the code, the last one's settings stick. A disabled entry leaves the previous
                // limits and fields as they were.
                if (AppUtils.operatorList != null && AppUtils.operatorList.size() > 0) {
                    for (int i = 0; i < AppUtils.operatorList.size(); i++) {
                        if (AppUtils.operatorList.get(i).getProvidercode().equals(operatorCode)) {
                            if (AppUtils.operatorList.get(i).getIsenabled().equals("true")) {
                                prepaidNumberInput.setHint(AppUtils.operatorList.get(i).getMnlabel());
                                numberMinLength = AppUtils.operatorList.get(i).getMnlengthmin();
                                numberMaxLength = AppUtils.operatorList.get(i).getMnlengthmax();
                                // For the number, only ALPHANUMERIC and NUMERIC change the input
                                // type; any other datatype keeps the current type. The extra
                                // fields below fall back to plain text instead.
                                if (AppUtils.operatorList.get(i).getMndatatype().equals("ALPHANUMERIC"))
                                    prepaidNumberInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                else if (AppUtils.operatorList.get(i).getMndatatype().equals("NUMERIC"))
                                    prepaidNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                                amountInput.setHint(AppUtils.operatorList.get(i).getAmtlabel());
                                amountMin = AppUtils.operatorList.get(i).getMinamt();
                                amountMax = AppUtils.operatorList.get(i).getMaxamt();

                                // Each extra field ends up in one of three states: a textbox with
                                // its own hint and input type, a dropdown whose options are loaded
                                // for the picker, or hidden with both layouts gone and the
                                // mandatory flag cleared so its validators pass.
                                if (AppUtils.operatorList.get(i).getShowfield1().equals("true") && AppUtils.operatorList.get(i).getField1type().equals("textbox")) {
                                    field1Visible = true;
                                    field1IsTextbox = true;
                                    field1IsDropdown = false;
                                    field1Layout.setVisibility(View.VISIBLE);
                                    field1Input.setHint(AppUtils.operatorList.get(i).getField1label());
                                    if (AppUtils.operatorList.get(i).getField1datatype().equals("ALPHANUMERIC"))
                                        field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    else if (AppUtils.operatorList.get(i).getField1datatype().equals("NUMERIC"))
                                        field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    else
                                        field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    field1Mandatory = AppUtils.operatorList.get(i).isField1ismandatory();
                                } else if (AppUtils.operatorList.get(i).getShowfield1().equals("true") && AppUtils.operatorList.get(i).getField1type().equals("dropdown")) {
                                    field1Visible = true;
                                    field1IsDropdown = true;
                                    field1IsTextbox = false;
                                    dropFieldOneLayout.setVisibility(View.VISIBLE);
                                    field1Label = AppUtils.operatorList.get(i).getField1label();
                                    dropFieldOne.setHint(field1Label);
                                    loadField1Options();
                                    field1Mandatory = AppUtils.operatorList.get(i).isField1ismandatory();
                                } else {
                                    field1Visible = false;
                                    field1IsTextbox = false;
                                    field1Layout.setVisibility(View.GONE);
                                    field1IsDropdown = false;
                                    dropFieldOneLayout.setVisibility(View.GONE);
                                    field1Mandatory = false;
                                }

                                if (AppUtils.operatorList.get(i).getShowfield2().equals("true") && AppUtils.operatorList.get(i).getField2type().equals("textbox")) {
                                    field2Visible = true;
                                    field2IsTextbox = true;
                                    field2IsDropdown = false;
                                    field2Layout.setVisibility(View.VISIBLE);
                                    field2Input.setHint(AppUtils.operatorList.get(i).getField2label());
                                    if (AppUtils.operatorList.get(i).getField2datatype().equals("ALPHANUMERIC"))
                                        field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    else if (AppUtils.operatorList.get(i).getField2datatype().equals("NUMERIC"))
                                        field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    else
                                        field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    field2Mandatory = AppUtils.operatorList.get(i).isField2ismandatory();
                                } else if (AppUtils.operatorList.get(i).getShowfield2().equals("true") && AppUtils.operatorList.get(i).getField2type().equals("dropdown")) {
                                    field2Visible = true;
                                    field2IsDropdown = true;
                                    field2IsTextbox = false;
                                    dropFieldTwoLayout.setVisibility(View.VISIBLE);
                                    field2Label = AppUtils.operatorList.get(i).getField2label();
                                    dropFieldTwo.setHint(field2Label);
                                    loadField2Options();
                                    field2Mandatory = AppUtils.operatorList.get(i).isField2ismandatory();
                                } else {
                                    field2Visible = false;
                                    field2IsDropdown = false;
                                    dropFieldTwoLayout.setVisibility(View.GONE);
                                    field2IsTextbox = false;
                                    field2Layout.setVisibility(View.GONE);
                                    field2Mandatory = false;
                                }
                                // Copied from the operator entry together with the error texts;
                                // the texts combine "invalid " with each label, for example
                                // "invalid " + the amount label.
                                fetchBillEnabled = AppUtils.operatorList.get(i).isEnablefetchbill();
                                numberErrorText = "invalid " + AppUtils.operatorList.get(i).getMnlabel();
                                field1ErrorText = "invalid " + AppUtils.operatorList.get(i).getField1label();
                                field2ErrorText = "invalid " + AppUtils.operatorList.get(i).getField2label();
                                amountErrorText = "invalid " + AppUtils.operatorList.get(i).getAmtlabel();

                                // The null checks keep one watcher per extra input, because
                                // addTextChangedListener would otherwise stack a new watcher each
                                // time an operator is configured.
                                if (field1Watcher == null) {
                                    field1Watcher = new FieldTextWatcher(field1Input);
                                    field1Input.addTextChangedListener(field1Watcher);
                                }
                                if (field2Watcher == null) {
                                    field2Watcher = new FieldTextWatcher(field2Input);
                                    field2Input.addTextChangedListener(field2Watcher);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Problems while reading operator settings are logged and reported, and the screen
                // keeps whatever part of the setup had already been applied.
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().log(LOG_TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends the recharge one of two ways. With the "Prepaid" setting on and the PIN enabled, it
     * hands all details to TransactionPinActivity and clears the inputs at once. Otherwise it
     * shows a progress dialog and posts directly, and the reply arrives in onRechargeResult.
     * Without a network it shows an alert and sends nothing.
     */
    private void startRecharge(String number,String amount,String opCode,String field1,String field2) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                if (AppSession.getSettingValue(providerType).equals("true") && appSession.isPinEnabled()) {
                    String displayMessage = "Operator : " + operatorName + "\nMobile Number : " + number + "\nAmount " + AppConfig.currencySymbol + amount;
                    Intent intent = new Intent(context, TransactionPinActivity.class);
                    intent.putExtra(AppConfig.extraRequestType, AppConfig.valuePrepaid);
                    intent.putExtra(AppConfig.extraMobileNumber, number);
                    intent.putExtra(AppConfig.extraOperatorCode, opCode);
                    intent.putExtra(AppConfig.extraAmount, amount);
                    intent.putExtra(AppConfig.extraNote, "");
                    intent.putExtra(AppConfig.extraField1, field1);
                    intent.putExtra(AppConfig.extraField2, field2);
                    // The PIN screen receives eight extra fields, each set to "0", alongside the
                    // real recharge details and a preformatted summary message.
                    intent.putExtra(AppConfig.extraFieldZero1, "0");
                    intent.putExtra(AppConfig.extraFieldZero2, "0");
                    intent.putExtra(AppConfig.extraFieldZero3, "0");
                    intent.putExtra(AppConfig.extraFieldZero4, "0");
                    intent.putExtra(AppConfig.extraFieldZero5, "0");
                    intent.putExtra(AppConfig.extraFieldZero6, "0");
                    intent.putExtra(AppConfig.extraFieldZero7, "0");
                    intent.putExtra(AppConfig.extraFieldZero8, "0");
                    intent.putExtra(AppConfig.extraOperatorIconUrl, operatorIconUrl);
                    intent.putExtra(AppConfig.extraDisplayMessage, displayMessage);
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    prepaidNumberInput.setText("");
                    amountInput.setText("");
                } else {
                    // The progress dialog is kept in progressDialog so onRechargeResult can
                    // dismiss it when the reply arrives.
                    progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConfig.keyUserId, appSession.getUserId());
                    params.put(AppConfig.extraMobileNumber, number);
                    params.put(AppConfig.extraOperatorCode, opCode);
                    params.put(AppConfig.extraAmount, amount);
                    params.put(AppConfig.extraField1, field1);
                    params.put(AppConfig.extraField2, field2);
                    params.put(AppConfig.keyRequestType, AppConfig.valueRecharge);
                    BillRequestManager.getInstance(context).send(rechargeListener,AppConfig.rechargeUrl, params);
                }
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+"  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Picks the first entry whose provider code matches, whose type is "Prepaid" and which is
     * enabled. It copies its name, icon, id and plan flags, configures the fields, then starts the
     * plan fetch. With no match nothing changes here, though onAction has already assigned
     * operatorCode before calling.
     */
    private void selectOperatorByCode(String serialNumber) {
        try {
            if (AppUtils.operatorList != null && !AppUtils.operatorList.isEmpty()) {
                for (int i = 0; i < AppUtils.operatorList.size(); i++) {
                    if (AppUtils.operatorList.get(i).getProvidercode().equals(serialNumber) && AppUtils.operatorList.get(i).getProvidertype().equals("Prepaid") && AppUtils.operatorList.get(i).getIsenabled().equals("true")) {
                        operatorCode = AppUtils.operatorList.get(i).getProvidercode();
                        operatorName = AppUtils.operatorList.get(i).getProvidername();
                        operatorIconUrl = AppUtils.operatorList.get(i).getProvidericon();
                        operatorId = AppUtils.operatorList.get(i).getId();
                        simplePlanEnabled = AppUtils.operatorList.get(i).getEnablesimpleplan();
                        roofferEnabled = AppUtils.operatorList.get(i).getEnableroffer();
                        setupOperatorFields(operatorCode);
                        fetchPlansForOperator();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * The keyboard mode changes only when the view actually takes focus.
     */
    private void focusView(View view){
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Treats empty text and the literal "null" as missing. Both limits are inclusive: with a
     * minimum of 10 and a maximum of 5000, "9.5" and "5000.01" fail while "10" and "5000" pass.
     * Text that does not parse, such as ".", goes to the catch and returns false without showing
     * the error.
     */
    private boolean validateAmount() {
        boolean isValidAmount = true;
        try {
            if (!amountInput.getText().toString().trim().isEmpty() && !amountInput.getText().toString().trim().equals("null")) {
                if ((Double.parseDouble(amountInput.getText().toString().trim())) < (Double.parseDouble(Integer.toString(amountMin)))) {
                    isValidAmount = false;
                    amountError.setText(amountErrorText);
                    amountError.setVisibility(View.VISIBLE);
                    focusView(amountInput);
                } else if ((Double.parseDouble(amountInput.getText().toString().trim())) > (Double.parseDouble(Integer.toString(amountMax)))) {
                    isValidAmount = false;
                    amountError.setText(amountErrorText);
                    amountError.setVisibility(View.VISIBLE);
                    focusView(amountInput);
                } else {
                    amountError.setVisibility(View.GONE);
                }
            } else {
                isValidAmount = false;
                amountError.setText(amountErrorText);
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+"  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);
            isValidAmount = false;
        }
        return isValidAmount;
    }

    /**
     * Checks only the trimmed length against the operator's limits. For example, with both limits
     * at 10, "12345" fails and a ten-character entry passes. Focus moves to the number even when
     * it is valid. Unlike the other validators, the catch here returns true.
     */
    private boolean validateNumber() {
        boolean isValidNumber = true;
        try {
            if (!prepaidNumberInput.getText().toString().trim().isEmpty()) {
                if (prepaidNumberInput.getText().toString().trim().length() < numberMinLength) {
                    isValidNumber = false;
                    prepaidNumberError.setText(numberErrorText);
                    prepaidNumberError.setVisibility(View.VISIBLE);
                    focusView(prepaidNumberInput);
                } else if (prepaidNumberInput.getText().toString().trim().length() > numberMaxLength) {
                    isValidNumber = false;
                    prepaidNumberError.setText(numberErrorText);
                    prepaidNumberError.setVisibility(View.VISIBLE);
                    focusView(prepaidNumberInput);
                } else {
                    prepaidNumberError.setVisibility(View.GONE);
                    focusView(prepaidNumberInput);
                }
            } else {
                isValidNumber = false;
                prepaidNumberError.setText(numberErrorText);
                prepaidNumberError.setVisibility(View.VISIBLE);
                focusView(prepaidNumberInput);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+"  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);
            isValidNumber = true;
        }
        return isValidNumber;
    }

    /**
     * Fails with an alert when no operator code is set, which is the state before a lookup or
     * manual selection has completed.
     */
    private boolean validateOperator() {
        boolean isValidOperator = true;
        try {
            if (operatorCode.equals("")) {
                isValidOperator = false;
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.select_op_again));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+"  validateOP");
            FirebaseCrashlytics.getInstance().recordException(e);
            isValidOperator = false;
        }
        return isValidOperator;
    }

    /**
     * Checks only when field 1 is a mandatory textbox, and then only that the trimmed text is
     * non-empty; in every other state it returns true.
     */
    private boolean validateField1Input() {
        boolean isValidField1Input = true;
        try {
            if (field1Mandatory && field1IsTextbox) {
                if (field1Input.getText().toString().trim().length() < 1) {
                    isValidField1Input = false;
                    field1Error.setText(field1ErrorText);
                    field1Error.setVisibility(View.VISIBLE);
                    focusView(field1Input);
                }else{
                    field1Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+" VTO");
            FirebaseCrashlytics.getInstance().recordException(e);
            isValidField1Input = false;
        }
        return isValidField1Input;
    }

    /**
     * Mirrors validateField1Input for field 2 and uses field2ErrorText.
     */
    private boolean validateField2Input() {
        boolean isValidField2Input = true;
        try {
            if (field2Mandatory && field2IsTextbox) {
                if (field2Input.getText().toString().trim().length() < 1) {
                    isValidField2Input = false;
                    field2Error.setText(field2ErrorText);
                    field2Error.setVisibility(View.VISIBLE);
                    focusView(field2Input);
                }else{
                    field2Error.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+" VDT");
            FirebaseCrashlytics.getInstance().recordException(e);
            isValidField2Input = false;
        }
        return isValidField2Input;
    }

    /**
     * Checks only a mandatory dropdown for field 1; an empty choice raises an alert whose message
     * is the field's label.
     */
    private boolean validateDropField1() {
        boolean isValidDropField1 = true;
        try {
            if (field1Mandatory && field1IsDropdown) {
                if (dropFieldOne.getText().toString().trim().length() < 1) {
                    isValidDropField1 = false;
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field1Label);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+" VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            isValidDropField1 = false;
        }
        return isValidDropField1;
    }

    /**
     * Mirrors validateDropField1 for field 2's dropdown.
     */
    private boolean validateDropField2() {
        boolean isValidDropField2 = true;
        try {
            if (field2Mandatory && field2IsDropdown) {
                if (dropFieldTwo.getText().toString().trim().length() < 1) {
                    isValidDropField2 = false;
                    appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field2Label);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+" VDT");
            FirebaseCrashlytics.getInstance().recordException(e);
            isValidDropField2 = false;
        }
        return isValidDropField2;
    }

    /**
     * Dispatches on the clicked view: the contact book, the operator change, the two dropdown
     * pickers and the recharge button.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.phbook) {
                // request code 91 is handled in onActivityResult
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 91, null);
            } else if (v.getId() == R.id.change_op) {
                findViewById(R.id.input_op_circle).setVisibility(View.GONE);
                findViewById(R.id.change_op).setVisibility(View.GONE);
                Intent intent = new Intent(context, OperatorsSelectActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_MOBILE_HOME));
                intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.valuePrepaid);
                intent.putExtra(AppConfig.EXTRA_INFO, "");
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                hidePlanTabs();
            } else if (v.getId() == R.id.search) {
                try {
                    // The picker opens only when dropdown contents have been loaded; otherwise the
                    // tap does nothing.
                    if (AppUtils.fieldOneContents != null && !AppUtils.fieldOneContents.isEmpty())
                        showField1Picker(context);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (v.getId() == R.id.search_two) {
                try {
                    if (AppUtils.fieldTwoContents != null && !AppUtils.fieldTwoContents.isEmpty())
                        showField2Picker(context);
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (v.getId() == R.id.recharge) {
                try{
                    // The && chain stops at the first failure, so only that field's error is shown
                    // and focused. For example, an empty number stops the chain before the amount
                    // is even checked.
                    if (validateOperator() && validateNumber() && validateDropField1() && validateField1Input() && validateDropField2() && validateField2Input() && validateAmount()) {
                        // Clears any PIN left from an earlier attempt; a gateway payment sets it
                        // again through onPaymentResponse before submitRecharge runs.
                        appSession.setTransactionPin("");
                        // Only "Member" users go through the payment-mode branches; every other
                        // user type goes straight to the plain confirmation further down.
                        if(appSession.getUserType().equals("Member")){
                            // Pure gateway mode needs either the gateway or its fallback enabled;
                            // otherwise a toast asks for it and no dialog opens.
                            if(appSession.getPaymentMode().equals("gateway")){
                                if(appSession.isGatewayEnabled() || appSession.isGatewayFallbackEnabled()) {
                                    openPaymentDialog(Double.valueOf(amountInput.getText().toString().trim()));
                                }else {
                                    Toast.makeText(context,R.string.pls_enable_gateway,Toast.LENGTH_LONG).show();
                                }
                            }else if(appSession.getPaymentMode().equals("walletandgatewayseparate")) {
                                // Separate mode uses the same gateway check and opens the picker
                                // with the wallet preselected, for the full typed amount.
                                if (appSession.isGatewayEnabled() || appSession.isGatewayFallbackEnabled()) {
                                    openPaymentDialog(Double.valueOf(amountInput.getText().toString().trim()));
                                } else {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                }
                            }else if(appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                                // In combined mode the gateway check comes first; a shortfall
                                // opens the picker for the difference only, while a sufficient
                                // balance goes straight to a confirmation that submits from the
                                // wallet.
                                if (appSession.isGatewayEnabled() || appSession.isGatewayFallbackEnabled()) {
                                // For example, a balance of 60 against an amount of 100 opens the
                                // picker with 40.0, which openPaymentDialog formats as "40.00".
                                if (walletBalance < Double.parseDouble(amountInput.getText().toString().trim())) {
                                    // only the part the wallet cannot cover goes through the gateway
                                    double amount = Double.parseDouble(amountInput.getText().toString().trim()) - walletBalance;
                                    openPaymentDialog(amount);
                                } else {
                                    // Confirming submits at once, since the wallet covers the full
                                    // amount; declining clears the number and amount.
                                    PopupDialog.create(context)
                                            .setType(DialogType.STANDARD)
                                            .setTitle(operatorName + "\n" + prepaidNumberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                                            .setMessage(getString(R.string.rech_note))
                                            .setIcon(operatorIcon.getDrawable())
                                            .setPositiveButton(getResources().getString(R.string.recharges))
                                            .setNegativeButton(getResources().getString(R.string.negative))
                                            .setCancelable(false)
                                            .setListener(new PopupDialogListener() {
                                                @Override
                                                public void onNegativeClick(Dialog dialog) {
                                                    super.onNegativeClick(dialog);
                                                    prepaidNumberInput.setText("");
                                                    amountInput.setText("");
                                                }

                                                @Override
                                                public void onPositiveClick(Dialog dialog) {
                                                    super.onPositiveClick(dialog);
                                                    submitRecharge();
                                                }
                                            });
                                }
                                } else {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                }
                            }else {
                                // Any other payment mode value skips payment selection and submits
                                // on confirmation.
                                PopupDialog.create(context)
                                        .setType(DialogType.STANDARD)
                                        .setTitle(operatorName + "\n" + prepaidNumberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                                        .setMessage(getString(R.string.rech_note))
                                        .setIcon(operatorIcon.getDrawable())
                                        .setPositiveButton(getResources().getString(R.string.recharges))
                                        .setNegativeButton(getResources().getString(R.string.negative))
                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onNegativeClick(Dialog dialog) {
                                                super.onNegativeClick(dialog);
                                                prepaidNumberInput.setText("");
                                                amountInput.setText("");
                                            }

                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                                submitRecharge();
                                            }
                                        });
                            }
                        }else {
                            // Confirmation for users who are not "Member": declining clears the
                            // number and amount, and confirming submits.
                            PopupDialog.create(context)
                                    .setType(DialogType.STANDARD)
                                    .setTitle(operatorName + "\n" + prepaidNumberInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountInput.getText().toString().trim())
                                    .setMessage(getString(R.string.rech_note))
                                    .setIcon(operatorIcon.getDrawable())
                                    .setPositiveButton(getResources().getString(R.string.recharges))
                                    .setNegativeButton(getResources().getString(R.string.negative))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onNegativeClick(Dialog dialog) {
                                            super.onNegativeClick(dialog);
                                            prepaidNumberInput.setText("");
                                            amountInput.setText("");
                                        }

                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            submitRecharge();
                                        }
                                    });
                        }
                    }
                    // The keyboard is hidden after every recharge tap, whether validation passed
                    // or not.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }catch (Exception e){
                        Log.e("Exception", " == " + e);
                        FirebaseCrashlytics.getInstance().log(LOG_TAG+"  rechclk()");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+"  onClk");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Saves the amount as the last used amount, then picks each extra field's value. A dropdown
     * sends fieldOneValue or fieldTwoValue (the entry's value, not its shown name), a textbox
     * sends its trimmed text, and a hidden field sends "". For example, field 1 as dropdown with
     * field 2 hidden sends fieldOneValue and "".
     */
    public void submitRecharge(){
        try {
            appSession.saveLastAmount(amountInput.getText().toString().trim());
            if (field1Visible && field2Visible) {
                if (field1IsDropdown && field2IsDropdown) {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, fieldOneValue, fieldTwoValue);
                } else if (field1IsDropdown && field2IsTextbox) {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, fieldOneValue, field2Input.getText().toString().trim());
                } else if (field1IsTextbox && field2IsDropdown) {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, field1Input.getText().toString().trim(), fieldTwoValue);
                } else if (field1IsTextbox && field2IsTextbox) {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, field1Input.getText().toString().trim(), field2Input.getText().toString().trim());
                }
            } else if (field1Visible) {
                if (field1IsTextbox) {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, field1Input.getText().toString().trim(), "");
                } else if (field1IsDropdown) {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, fieldOneValue, "");
                } else {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, "", "");
                }
            } else if (field2Visible) {
                if (field2IsTextbox) {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, "", field2Input.getText().toString().trim());
                } else if (field2IsDropdown) {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, "", fieldTwoValue);
                } else {
                    startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, "", "");
                }
            } else {
                startRecharge(prepaidNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, "", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a searchable list of field 1 names for the current operator. Tapping a row applies the
     * choice at once; the Select and Cancel buttons only dismiss the dialog.
     */
    public void showField1Picker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            // Reloads the options so the list matches the operator that is currently selected.
            loadField1Options();
            selectTitleText = view.findViewById(R.id.ifsc_select);
            bankList = view.findViewById(R.id.banklist);
            optionsAdapterList = new ArrayAdapter(context, android.R.layout.simple_list_item_1, field1Options);

            searchEditText = view.findViewById(R.id.search_field);
            searchEditText.setHint(field1Label);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke rebuilds the options from scratch, so deleting characters
                    // widens the list again. The filter is a case-insensitive substring match:
                    // with [Alpha, Beta, Gamma], "a" keeps all three and "ph" keeps only Alpha.
                    if (s.length() == 0) {
                        loadField1Options();
                        bankList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, field1Options));
                    } else {
                        loadField1Options();
                        ArrayList<String> newData = new ArrayList<>(field1Options.size());
                        for (int i = 0; i < field1Options.size(); i++) {
                            String item = field1Options.get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase())) {
                                newData.add(item);
                            }
                        }
                        // field1Options is pointed at the filtered list because the row tap below
                        // reads field1Options.get(i), which must line up with the rows on screen.
                        field1Options.clear();
                        field1Options = newData;
                        bankList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, field1Options));
                    }
                    optionsAdapterList.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            bankList.setAdapter(optionsAdapterList);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                    int j;
                    if (AppUtils.fieldOneContents != null && AppUtils.fieldOneContents.size() > 0) {
                        for (j = 0; j < AppUtils.fieldOneContents.size(); j++) {
                            // The tapped name is mapped back to its value through the first entry
                            // with that name among the current operator's fieldOneContents. The
                            // name goes into the drop field, and fieldOneValue is what
                            // submitRecharge sends.
                            if (AppUtils.fieldOneContents.get(j).getName().equals(field1Options.get(i))
                                    && AppUtils.fieldOneContents.get(j).getId().equals(operatorCode)) {
                                dropFieldOne.setText(AppUtils.fieldOneContents.get(j).getName());
                                fieldOneValue = (AppUtils.fieldOneContents.get(j).getValue());
                                selectTitleText.setText(AppUtils.fieldOneContents.get(j).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            mOptions = new AlertDialog.Builder(context).setView(view).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alertDialog = mOptions.create();
            alertDialog.show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same picker as showField1Picker, built from fieldTwoContents; a tap fills dropFieldTwo and
     * fieldTwoValue.
     */
    public void showField2Picker(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            loadField2Options();
            selectTitleText = view.findViewById(R.id.ifsc_select);
            bankList = view.findViewById(R.id.banklist);
            optionsAdapterList = new ArrayAdapter(context, android.R.layout.simple_list_item_1, field2Options);

            searchEditText = view.findViewById(R.id.search_field);
            searchEditText.setHint(field2Label);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        loadField2Options();
                        bankList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, field2Options));
                    } else {
                        loadField2Options();
                        ArrayList<String> newData = new ArrayList<>(field2Options.size());
                        for (int i = 0; i < field2Options.size(); i++) {
                            String item = field2Options.get(i);
                            if (item.toLowerCase().contains(s.toString().toLowerCase())) {
                                newData.add(item);
                            }
                        }
                        // Keeps field2Options in step with the displayed rows so the tap handler's
                        // index picks the right name.
                        field2Options.clear();
                        field2Options = newData;
                        bankList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, field2Options));
                    }
                    optionsAdapterList.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            bankList.setAdapter(optionsAdapterList);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                    int j;
                    if (AppUtils.fieldTwoContents != null && AppUtils.fieldTwoContents.size() > 0) {
                        for (j = 0; j < AppUtils.fieldTwoContents.size(); j++) {
                            // The tapped name maps to the first entry with that name among the
                            // current operator's fieldTwoContents, and fieldTwoValue is what gets
                            // sent.
                            if (AppUtils.fieldTwoContents.get(j).getName().equals(field2Options.get(i))
                                    && AppUtils.fieldTwoContents.get(j).getId().equals(operatorCode)) {
                                dropFieldTwo.setText(AppUtils.fieldTwoContents.get(j).getName());
                                fieldTwoValue = (AppUtils.fieldTwoContents.get(j).getValue());
                                selectTitleText.setText(AppUtils.fieldTwoContents.get(j).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            mOptions = new AlertDialog.Builder(context).setView(view).setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alertDialog = mOptions.create();
            alertDialog.show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shared by the number, amount and extra-field inputs; all work happens in onTextChanged and
     * depends on the id of the view the watcher was built with.
     */
    public class FieldTextWatcher implements TextWatcher {
        public View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            if (view.getId() == R.id.input_prepaidnumber) {
                try {
                    if (prepaidNumberInput.getText().toString().trim().isEmpty()) {
                        prepaidNumberError.setVisibility(View.GONE);
                    } else {
                        // The lowercased raw text is what gets sent for the lookup; it is not
                        // trimmed.
                        String number = prepaidNumberInput.getText().toString().toLowerCase(Locale.getDefault());
                        // The lookup fires only when the raw text is exactly 10 characters long
                        // and canRequest is set. canRequest is cleared here and set again when
                        // the lookup returns a result or cannot be sent, so edits made while a
                        // lookup is pending start no second request.
                        if (number.length() == 10 && canRequest) {
                            canRequest = false;
                            fetchOperatorDetails(number);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(LOG_TAG+"  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }else if(view.getId() == R.id.input_field1){
                // An emptied extra field just hides its error; non-empty text re-runs the
                // validator, which acts only if the field is a mandatory textbox.
                try {
                    if (field1Input.getText().toString().trim().isEmpty()) {
                        field1Error.setVisibility(View.GONE);
                    } else {
                        validateField1Input();
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(LOG_TAG+"  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }else if(view.getId() == R.id.input_field2){
                try {
                    if (field2Input.getText().toString().trim().isEmpty()) {
                        field2Error.setVisibility(View.GONE);
                    } else {
                        validateField2Input();
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(LOG_TAG+"  input_pn");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (view.getId() == R.id.input_amount) {
                // Clearing the amount hides the error and resets the button label to the plain pay
                // text.
                if (amountInput.getText().toString().trim().isEmpty()) {
                    amountError.setVisibility(View.GONE);
                    rechargeButton.setText(getString(R.string.rech_pay));
                } else {
                    validateAmount();
                    // validateAmount has already run at this point. Clearing a lone "0" re-enters
                    // this watcher with empty text, which hides the error again and resets the
                    // button, so an amount cannot start with 0.
                    if (amountInput.getText().toString().trim().equals("0")) {
                        amountInput.setText("");
                    } else {
                        // For example, typing 199 makes the button read the pay text, two spaces,
                        // the currency symbol and 199.
                        rechargeButton.setText(getString(R.string.rech_pay) + "  "+AppConfig.currencySymbol + amountInput.getText().toString().trim());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Handles only the contact pick from request code 91; any failure, including a cancelled pick
     * that returns without data, is reported to Crashlytics and leaves the number as it was.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(reqCode, resultCode, data);
            if ((reqCode == 91) && (resultCode == RESULT_OK)) {
                Uri contactData = data.getData();
                Cursor c = context.getContentResolver().query(contactData, null, null, null, null);
                // The string "null" marks that the cursor had no row, so nothing is written to the
                // number field.
                String number = "null";
                if (c.moveToFirst())
                    number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                c.close();

                if (!number.equals("null")) {
                    // Spaces and dashes are removed before the prefix checks. For example "+91
                    // 12345-67890" becomes "+911234567890"; its first four characters are "+911",
                    // not "+910", so the "+91" branch leaves "1234567890".
                    number = number.replace(" ", "");

                    number = number.replace("-", "");

                    // Numbers of eight characters or fewer are shown in a toast and not used.
                    if (number.length() > 8) {
                        // strip a leading 0 or the +91 / +910 country prefix
                        String s1 = number.substring(0, 1);
                        String s2 = number.substring(0, 3);
                        String s3 = number.substring(0, 4);
                        // "+910" must be tested before "+91", or the extra 0 would stay at the
                        // front. Setting the text fires the number watcher, which starts the
                        // operator lookup at exactly ten characters.
                        if (s1.equals("0"))
                            prepaidNumberInput.setText(number.substring(1));
                        else if (s3.equals("+910"))
                            prepaidNumberInput.setText(number.substring(4));
                        else if (s2.equals("+91"))
                            prepaidNumberInput.setText(number.substring(3));
                        else
                            prepaidNumberInput.setText(number);
                    } else
                        Toast.makeText(context, getString(R.string.err_msg_number_contact) + number, Toast.LENGTH_LONG).show();
                }
                // Moves the cursor to the end once the field holds more than seven characters.
                if (prepaidNumberInput.length() > 7)
                    prepaidNumberInput.setSelection(prepaidNumberInput.length());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG+" == "+e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The progress dialog shown here is dismissed in onResponse.
     */
    public final void fetchOperatorDetails(final String number) {
        try {
            // Without a network, canRequest is set back to true so the next edit to the number can
            // try the lookup again.
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.keyUserId, appSession.getUserId());
                params.put(AppConfig.extraMobileNumber, number);
                params.put(AppConfig.keyRequestType, AppConfig.valueRecharge);

                // The reply reaches onResponse through responseListener, and the detected operator
                // is handled in its "OPCODE" branch.
                OperatorRequestManager.getInstance(context).send(responseListener,AppConfig.operatorDetailsUrl, params);
            } else {
                canRequest = true;
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Builds the plan URL from the session's template by replacing the user, circle and operator
     * placeholders, then turning any remaining spaces into %20. All data travels in the URL, so
     * the parameter map stays empty.
     */
    public final void fetchSimplePlans(final String circle) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                // replaceAll treats each placeholder as a regular expression and each replacement
                // as a replacement pattern; the circle passes through appSession.encodeParam
                // before it is inserted.
                String url = AppConfig.BASE_URL + appSession.getPlanUrlTemplate()
                        .replaceAll(AppConfig.placeholderUserId, appSession.getUserId())
                        .replaceAll(AppConfig.placeholderCircle, appSession.encodeParam(circle))
                        .replaceAll(AppConfig.placeholderOperatorCode, operatorCode)
                        .replaceAll(" ", "%20");
                Map<String, String> params = new HashMap<>();
                PlanRequestManager.getInstance(context).send(responseListener,url, params);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Roffer plans take precedence: when enabled, the roffer request goes first, and its "R" reply
     * in onResponse chains into fetchSimplePlans, whose "S" reply loads the tabs. With neither
     * flag "true", no plan request is made.
     */
    public final void fetchPlansForOperator() {
        try {
            // Only simple plans are fetched when roffer is off; the shared plan list is emptied
            // first so the tabs show only the new results.
            if (roofferEnabled.equals("true")) {
                fetchRofferPlans();
            } else if (simplePlanEnabled.equals("true")) {
                PlanUtils.planList = new ArrayList<>();
                fetchSimplePlans(circleName);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows the tabs only when PlanUtils.planList has entries; an empty list hides them through
     * hidePlanTabs.
     */
    public final void loadPlanTabs() {
        try {
            if (!(PlanUtils.planList.isEmpty())) {
                findViewById(R.id.viewpagerrecharge).setVisibility(View.VISIBLE);
                findViewById(R.id.tabs).setVisibility(View.VISIBLE);

                // Collects distinct plan types in first-seen order. For example, Topup, Data,
                // Topup, Talktime gives three titles and therefore three tabs.
                planTypeTitles = new ArrayList<>();
                if (PlanUtils.planList != null && !(PlanUtils.planList.isEmpty())) {
                    for (int i = 0; i < PlanUtils.planList.size(); i++) {
                        if (!(planTypeTitles.contains(PlanUtils.planList.get(i).getPlanType()))) {
                            planTypeTitles.add(PlanUtils.planList.get(i).getPlanType());
                        }
                    }
                }
                // The pager adapter is rebuilt each time, and setupWithViewPager then creates one
                // tab per title.
                List fragments = createPlanFragments();
                planPagerAdapter = new PlanPagerAdapter(context, getSupportFragmentManager(), fragments,planTypeTitles);
                planPager.setAdapter(planPagerAdapter);

                planTabs.setupWithViewPager(planPager);
            } else {
                hidePlanTabs();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Empties the plan list before the network check, so even when offline the previous plans are
     * gone.
     */
    public final void fetchRofferPlans(){
        try{
            PlanUtils.planList = new ArrayList<>();
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                String url = AppConfig.BASE_URL + appSession.getRofferUrlTemplate()
                        .replaceAll(AppConfig.placeholderUserId, appSession.getUserId())
                        .replaceAll(AppConfig.placeholderMobile, prepaidNumberInput.getText().toString().trim())
                        .replaceAll(AppConfig.placeholderOperatorCode, operatorCode)
                        .replaceAll(" ", "%20");
                RofferRequestManager.getInstance(context).send(responseListener,url, params);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Applies an operator chosen on the selection screen. The code is stored before the lookup,
     * and the circle is kept in circleName for the plan URL.
     */
    @Override
    public void onAction(AppSession appSession, RechargeBean rechargeBean, String opCode, String circle, String message) {
        try {
            operatorCode = opCode;
            findViewById(R.id.input_op_circle).setVisibility(View.VISIBLE);
            findViewById(R.id.change_op).setVisibility(View.VISIBLE);
            // A circle of "null" in any letter case is stored but not shown.
            if (!circle.equalsIgnoreCase("null")) {
                operatorCircleText.setText(circle);
                circleName = circle;
            }else{
                circleName = circle;
            }
            selectOperatorByCode(operatorCode);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Dismisses any progress dialog first, then branches on the reply code: "OPCODE" for the
     * lookup, "R" and "S" for the plan chain, "ERROR" quietly, and any other code shown as an
     * alert with the reply body.
     */
    @Override
    public void onResponse(String code, String JsonStrResponse) {
        try {
            if (progressDialog != null) progressDialog.dismiss();
            if(code.equals("OPCODE")){
                // failures while handling the detected operator are only logged
                try {
                    // Re-enabled before parsing, so a malformed reply still lets the next number
                    // edit start a new lookup.
                    canRequest = true;
                    // A reply of "null", empty or "[]" means no operator was detected, so manual
                    // selection opens and the plans are cleared.
                    if (JsonStrResponse.equals("null") || JsonStrResponse.equals("") || JsonStrResponse.equals("[]")) {
                        findViewById(R.id.input_op_circle).setVisibility(View.GONE);
                        findViewById(R.id.change_op).setVisibility(View.GONE);
                        Intent intent = new Intent(context, OperatorsSelectActivity.class);
                        intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_MOBILE_HOME));
                        intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.valuePrepaid);
                        intent.putExtra(AppConfig.EXTRA_INFO, "");
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        hidePlanTabs();
                    } else {
                        // A reply missing "opid" or "cname" throws, and that is only logged,
                        // leaving the current operator unchanged.
                        JSONObject jsonObject = new JSONObject(JsonStrResponse);
                        String serialNumber = jsonObject.getString("opid");
                        String circle = jsonObject.getString("cname");
                        // An empty operator id or circle also sends the user to manual selection.
                        if(serialNumber.isEmpty() || circle.isEmpty()){
                            findViewById(R.id.input_op_circle).setVisibility(View.GONE);
                            findViewById(R.id.change_op).setVisibility(View.GONE);
                            Intent intent = new Intent(context, OperatorsSelectActivity.class);
                            intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.TITLE_MOBILE_HOME));
                            intent.putExtra(AppConfig.EXTRA_TYPE, AppConfig.valuePrepaid);
                            intent.putExtra(AppConfig.EXTRA_INFO, "");
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            hidePlanTabs();
                        }else {
                            findViewById(R.id.input_op_circle).setVisibility(View.VISIBLE);
                            findViewById(R.id.change_op).setVisibility(View.VISIBLE);
                            if (!circle.equalsIgnoreCase("null")) {
                                operatorCircleText.setText(circle);
                                circleName = circle;
                            } else {
                                circleName = circle;
                            }
                            selectOperatorByCode(serialNumber);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            }else if (code.equals("R")) {
                // The roffer reply has arrived, so the simple plans for the stored circle are
                // fetched next.
                fetchSimplePlans(circleName);
            }else if (code.equals("S")) {
                // The plan list has been filled, so the tabs are built from it.
                loadPlanTabs();
            }else if(code.equals("ERROR")){
                // errors are not shown here
                canRequest = true;
            } else {
                // Other codes end a lookup too, so the guard is reset before the reply text is
                // shown.
                canRequest = true;
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), JsonStrResponse);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Handles the reply to a direct recharge request, dismissing the progress dialog first.
     */
    @Override
    public void onRechargeResult(String status, String message, RechargeBean rechargeBean) {
        try{
            if (progressDialog != null) progressDialog.dismiss();
            // Only a "RECHARGE" reply with a bean shows a status popup, clears the inputs and
            // closes the screen.
            if (status.equals("RECHARGE") && rechargeBean != null) {
                // Both SUCCESS and PENDING use the success dialog style; FAILED and REFUND use the
                // failed style; any other status uses an alert. Each popup is stored in
                // progressDialog so finishAfterDelay can dismiss it.
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    (progressDialog = PopupDialog.create(context))
                            .setType(DialogType.SUCCESS)
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                }
                            });
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    (progressDialog = PopupDialog.create(context))
                            .setType(DialogType.SUCCESS)
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                }
                            });
                } else if (rechargeBean.getStatus().equals("FAILED") || rechargeBean.getStatus().equals("REFUND")) {
                    (progressDialog = PopupDialog.create(context))
                            .setType(DialogType.FAILED)
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                }
                            });
                } else {
                    (progressDialog = PopupDialog.create(context))
                            .setType(DialogType.ALERT)
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                }
                            });
                }
                // Clearing the inputs runs their watchers; for the amount this resets the button
                // label.
                prepaidNumberInput.setText("");
                amountInput.setText("");
                // Re-running the setup refreshes the wallet balance shown for the two seconds
                // before the screen closes.
                setupOperatorFields(operatorCode);
                finishAfterDelay();
            } else if (status.equals("ERROR")) {
                // On "ERROR" the message is shown but the inputs are kept and the screen stays
                // open, so the user can retry.
                PopupDialog.create(this)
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
                PopupDialog.create(this)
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
        }catch (Exception e){
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+"  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Called through the PIN-screen callback; it re-runs the operator setup for the current code,
     * which also reloads the balance, and ignores the status, message and parameters.
     */
    @Override
    public void onUpdate(AppSession appSession, String status, String message, Map params) {
        try {
            setupOperatorFields(operatorCode);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG+"  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Called when a plan is tapped. The amount watcher then validates the amount and updates the
     * button label, and focusing the field brings up the keyboard.
     */
    @Override
    public void onPlanSelected(String amount, String message, String type) {
        try {
            if (amount != null && amount.length() > 0) {
                amountInput.setText(amount);
                amountInput.setSelection(amountInput.length());
                focusView(amountInput);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Chooses the wallet this screen pays from and shows its balance. If the balance string does
     * not parse, the catch leaves walletBalance at its previous value.
     */
    public void loadWalletBalance(){
        try{
            // With no provider-type list, the session's DMR mode flag decides between the DMR and
            // main wallets.
            if(AppUtils.providerTypesList == null || AppUtils.providerTypesList.isEmpty()){
                if(appSession.isDmrMode()){
                    walletMode = "dmr";
                    walletBalance = Double.parseDouble(appSession.getDmrBalance());
                    balanceText.setText(AppConfig.currencySymbol+appSession.getDmrBalance());
                }else {
                    walletMode = "main";
                    walletBalance = Double.parseDouble(appSession.getMainBalance());
                    balanceText.setText(AppConfig.currencySymbol+appSession.getMainBalance());
                }
            }else {
                for (int i = 0; i < AppUtils.providerTypesList.size(); i++) {
                    // Only the entry for "Prepaid" counts: "true" means the main wallet and any
                    // other value means DMR. With no matching entry, walletMode and walletBalance
                    // keep their previous values.
                    if (AppUtils.providerTypesList.get(i).getProvidertype().equals(providerType)) {
                        if (AppUtils.providerTypesList.get(i).getUsemainwallet().equals("true")) {
                            walletMode = "main";
                            walletBalance = Double.parseDouble(appSession.getMainBalance());
                            balanceText.setText(AppConfig.currencySymbol+appSession.getMainBalance());
                        } else {
                            walletMode = "dmr";
                            walletBalance = Double.parseDouble(appSession.getDmrBalance());
                            balanceText.setText(AppConfig.currencySymbol+appSession.getDmrBalance());
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.e("Exception", " == " + e);
        }
    }

}
