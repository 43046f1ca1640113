package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener;
import com.lanlarel.listener.RecyclerTouchListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.listener.SelectionListener;
import com.lanlarel.model.FieldOneContent;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.payment.GatewayAdapter;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.payment.PaymentGateway;
import com.lanlarel.payment.PaymentGatewayFactory;
import com.lanlarel.payment.PaymentManager;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.secure.SecureCallback;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener, ResponseListener, SecureCallback, SelectionListener, PaymentCallback {

    public static final String TAG;
    public EditText field6MultilineInput;
    public String field8DropdownValue;
    public ImageView logoImage;
    public EditText field4TextboxInput;
    public TextView field6DropdownText;
    public Context context;
    public TextView field4DropdownText;
    public LinearLayout field6FileLayout;
    public AppSession appSession;
    public EditText field4MultilineInput;
    public String field6DropdownValue;
    public EditText field3TextboxInput;
    public TextView field3DropdownText;
    public LinearLayout field3FileLayout;
    public String field4DropdownValue;
    public EditText mobileInput;
    public EditText amountField;
    public LinearLayout field2Layout;
    public EditText field9TextboxInput;
    public TextView operatorText;
    public EditText field7TextboxInput;
    public AlertDialog.Builder dialogBuilder;
    public EditText searchField;
    public LinearLayout field4FileLayout;
    public EditText field7MultilineInput;
    public TextView ifscSelectText;
    public EditText field5TextboxInput;
    public EditText field9MultilineInput;
    public TextView field5DropdownText;
    public LinearLayout field5DropdownLayout;
    public TextView titleText;
    public EditText field5MultilineInput;
    public String field7DropdownValue;
    public EditText field9DropdownInput;
    public TextView billNumberText;
    public TextView field5FileText;
    public String field9DropdownValue;
    public TextView billDateText;
    public LinearLayout field5FileLayout;
    public TextView caText;
    public String field5DropdownValue;
    public TextView field7DropdownText;
    public TextView field4FileText;
    public LinearLayout detailContainer;
    public ArrayList field5Options;
    public TextView field7FileText;
    public TextView detailLabel;
    public TextView billPeriodText;
    public LinearLayout amountRow;
    public ImageView previewImage;
    public CheckBox termsCheckBox;
    public CheckBox agreeCheckBox;
    public ArrayList optionNames;
    public CheckBox autoPayCheck;
    public ListView bankListView;
    public ArrayAdapter bankAdapter;
    public EditText field8TextboxInput;
    public String tncMsg;
    public String availBal;
    public EditText field8MultilineInput;
    public EditText field6TextboxInput;
    public String billerCategory = "";
    public String billerId = "";
    public String billerName = "";
    public int amountMin = 1;
    public int maxAmount = 100000;
    public String amountErrorMessage = "invalid ";
    public String searchHint = "";
    public boolean checkedOne = false;
    public boolean dialogDismissed = false;
    public String billerValue = null;
    public boolean field2Mandatory = false;
    public boolean field3Shown = false;
    public boolean field3IsMultiline = false;
    public String operatorValue = null;
    public boolean field3Mandatory = false;
    public boolean field4Shown = false;
    public boolean field4IsTextbox = false;
    public boolean field4IsMultiline = false;
    public boolean field4IsDropdown = false;
    public boolean field4IsFile = false;
    public String field4FileValue = null;
    public boolean field4Mandatory = false;
    public boolean field5Shown = false;
    public boolean field5IsTextbox = false;
    public boolean field5IsMultiline = false;
    public boolean field5IsDropdown = false;
    public boolean field5IsFile = false;
    public String field5InvalidMessage = "invalid ";
    public String field5FileValue = null;
    public boolean field6Shown = false;
    public boolean field6IsTextbox = false;
    public boolean field6IsMultiline = false;
    public boolean field6IsDropdown = false;
    public boolean field6IsFile = false;
    public String field6FileValue = null;
    public boolean field7Shown = false;
    public boolean field7IsTextbox = false;
    public boolean field7IsMultiline = false;
    public boolean field7IsDropdown = false;
    public boolean field7IsFile = false;
    public String field7InvalidMessage = "invalid ";
    public String field7FileValue = null;
    public boolean field8Shown = false;
    public boolean field8IsTextbox = false;
    public boolean field8IsMultiline = false;
    public boolean field8IsDropdown = false;
    public boolean field8IsFile = false;
    public String field8FileValue = null;
    public boolean field9Shown = false;
    public boolean field9IsTextbox = false;
    public boolean field9IsMultiline = false;
    public boolean field9IsDropdown = false;
    public boolean field9IsFile = false;
    public String field9InvalidMessage = "invalid ";
    public String field9FileValue = null;
    public boolean field9Mandatory = false;
    public SecureCallback secureHandler = null;
    public double walletBalance = 0.0;
    public String balanceAmount = "0.0";
    public String paymentMethod = "Wallet";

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
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field9InvalidMessage);
                        return false;
                    }
                } else if (field9IsMultiline) {
                    if (field9MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field9InvalidMessage);
                        return false;
                    }
                } else if (field9IsDropdown) {
                    if (field9DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field9InvalidMessage);
                        return false;
                    }
                } else if (field9IsFile) {
                    // A file field counts as empty when its stored value has no characters. If
                    // field9FileValue is still null, this call throws, and the catch below returns
                    // false, which has the same effect as an empty value.
                    if (field9FileValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field9InvalidMessage);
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
                PopupDialog.create(context).setType(DialogType.STANDARD).setMessage(billerCategory + "\n" + mobileInput.getText().toString().trim() + "\n" + AppConfig.currencySymbol + amountField.getText().toString().trim()).setTitle(getString(R.string.bill_note)).setIcon(logoImage.getDrawable()).setPositiveText(getResources().getString(R.string.recharges)).setNegativeText(getResources().getString(R.string.negative)).setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        super.onNegativeClick(dialog);
                        // Cancelling clears the mobile number and amount, so the user has to enter
                        // them again.
                        getMobileInput(BbpsBillsActivity.this).setText("");
                        getAmountInput(BbpsBillsActivity.this).setText("");

                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        Intent intent = new Intent(context, PaymentManager.class);
                        intent.putExtra(PaymentGatewayFactory.upiPgTypeKey, getPaymentMethod(BbpsBillsActivity.this));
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
                    public void onItemClick(View view, int position) {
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
                        setPaymentMethod(BbpsBillsActivity.this, pgList.get(position).getCode());
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
                dialog.findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In combined mode, tapping the wallet clears the chosen method, so Pay
                        // needs a gateway to be picked again. In other modes the current method is
                        // kept.
                        if (getAppSession(BbpsBillsActivity.this).getPaymentMode().equals("walletandgatewaycombine")) {
                            setPaymentMethod(BbpsBillsActivity.this, "");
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
                        if (!getPaymentMethod(BbpsBillsActivity.this).isEmpty()) {
                            dialog.dismiss();
                            PopupDialog.create(context).setType(DialogType.STANDARD).setMessage(getOperatorName(BbpsBillsActivity.this) + "\n" + getMobileInput(BbpsBillsActivity.this).getText().toString().trim() + "\n" + AppConfig.currencySymbol + getAmountInput(BbpsBillsActivity.this).getText().toString().trim()).setTitle(getString(R.string.bill_note)).setIcon(getLogoImage(BbpsBillsActivity.this).getDrawable())
                                    .setPositiveText(getResources().getString(R.string.pay)).setNegativeText(getResources().getString(R.string.negative)).setCancelable(false).setListener(new PopupDialogListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    super.onNegativeClick(dialog);
                                    getMobileInput(BbpsBillsActivity.this).setText("");
                                    getAmountInput(BbpsBillsActivity.this).setText("");
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                    // "Wallet" is paid in-app through submitBill. Any other code
                                    // goes to PaymentManager with that code, the formatted balance
                                    // and the account type.
                                    if (getPaymentMethod(BbpsBillsActivity.this).equals("Wallet")) {
                                        submitBill();
                                    } else {
                                        Intent intent = new Intent(context, PaymentManager.class);
                                        intent.putExtra(PaymentGatewayFactory.upiPgTypeKey, getPaymentMethod(BbpsBillsActivity.this));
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
            submitBillPayment(mobileInput.getText().toString().trim(), amountField.getText().toString().trim(), billerId, getField1Value(), getField2Value(), getField3Value(), getField4Value(), getField5Value(), getField6Value(), getField7Value(), getField8Value(), getField9Value(), getAdditionalValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBillDataLoaded(AppSession session, RechargeBean billerData, String billerId, String billerCategory, String billerName) {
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
                        reloadOptionNames(BbpsBillsActivity.this);
                        getOptionListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, getOptionNames(BbpsBillsActivity.this)));
                    } else {
                        reloadOptionNames(BbpsBillsActivity.this);
                        ArrayList<String> member = new ArrayList<String>(getOptionNames(BbpsBillsActivity.this).size());
                        // case-insensitive match against the typed text
                        String query = s.toString().toLowerCase();
                        for (int i = 0; i < getOptionNames(BbpsBillsActivity.this).size(); i++) {
                            String company = (String) getOptionNames(BbpsBillsActivity.this).get(i);
                            if (company.toLowerCase().contains(query))
                                member.add(company);
                        }
                        // member is a separate list, so clearing the old contents does not affect
                        // the filtered results that replace them.
                        getOptionNames(BbpsBillsActivity.this).clear();
                        setOptionNames(BbpsBillsActivity.this, member);
                        getOptionListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, getOptionNames(BbpsBillsActivity.this)));
                    }
                    getOptionAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped name is matched back to its entry by exact name. If two entries
                    // share a name, only the first one is used.
                    if (AppUtils.fieldOneContents != null && AppUtils.fieldOneContents.size() > 0) {
                        for (int i = 0; i < AppUtils.fieldOneContents.size(); i++) {
                            if (((FieldOneContent) AppUtils.fieldOneContents.get(i)).getName().equals(getOptionNames(BbpsBillsActivity.this).get(position))) {
                                getFieldOneNameView(BbpsBillsActivity.this).setText(((FieldOneContent) AppUtils.fieldOneContents.get(i)).getName());
                                setSelectedOptionValue(BbpsBillsActivity.this, ((FieldOneContent) AppUtils.fieldOneContents.get(i)).getValue());
                                getFieldOneValueView(BbpsBillsActivity.this).setText(((FieldOneContent) AppUtils.fieldOneContents.get(i)).getValue());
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
}
