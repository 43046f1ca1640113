package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;

/**
 * Screen for fetching and paying a bill for one biller. Up to ten biller-specific fields can each
 * be filled by a text box, a dropdown, an image or a PDF file. SetTextI18n is suppressed because
 * labels and messages are built by joining strings.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2, ResponseListener, SecureCallback2, ActionListener3, PaymentCallback {
    /**
     * Used as a prefix in the Crashlytics log lines written from the click handlers.
     */
    public static final String TAG;
    public TextView marqueeText;
    public EditText altInputField;
    public ImageView logoImage;
    public Context context;
    public EditText field5Textbox;
    public AppSession appSession;
    public TextView titleLabel;
    public ArrayList billList2;
    public ListView billList;
    public ArrayAdapter rangeAdapter;
    public LinearLayout amountLayout2;
    public TextView errorLabel;
    public ImageView arrowImage;
    public EditText mobileInput;
    public EditText amountInput;
    public LinearLayout dateRow;
    public LinearLayout amtInfoContainer;
    public EditText field6DropdownInput;
    public TextView billNumberText;
    public TextView codeText;
    public EditText customerInput2;
    public TextView caText;
    public TextView detailLabel;
    public TextView field5FileLabel;
    public ArrayList categoryList;
    public EditText accountInput2;
    public String optionValue;
    public ArrayList itemList;
    public ListView periodList;
    public ArrayAdapter billerAdapter2;
    public LinearLayout field5FileContainer;
    public TextView field6FileLabel;
    public CheckBox agreeCheckBox;
    public CheckBox autoPayCheck;
    public CheckBox checkBox4;
    public LinearLayout field6FileContainer;
    public String amtValueOne;
    public String amtValueTwo;
    public String amtValueThree;
    public String amtValueFour;
    public TextView field5TextboxError;
    public String amtValueFive;
    public TextView statusText;
    /**
     * Sent to OperatorsSelectActivity when the user changes the operator.
     */
    public String serviceType = "Recharge";
    public String billerCategory = "";
    public String billerId = "";
    public String payLabel = "Pay";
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
    /**
     * Starts as null, so it has no handler until one is assigned.
     */
    public SecureCallback2 secureHandler = null;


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
                        fetchBill(mobileInput.getText().toString().trim(), billerId, getFieldOneValue(), getFieldTwoValue(),
                                getFieldThreeValue(), getFieldFourValue(), getFieldFiveValue(), getFieldSixValue(),
                                getFieldSevenValue(), getFieldEightValue(), getFieldNineValue(), getFieldTenValue());
                    }

                    // The keyboard is hidden whether validation passed or failed. If a validator
                    // or fetchBill throws, this is skipped and the keyboard stays open.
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
                        if (appSession.getUserRole().equals("Member")) {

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
                                    showPaymentDialog(Double.valueOf(amountInput.getText().toString().trim()));
                                }
                            } else if (appSession.getPaymentMode().equals("walletandgatewayseparate")) {
                                if (!appSession.isWalletEnabled() && !appSession.isGatewayEnabled()) {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                } else {
                                    showPaymentDialog(Double.valueOf(amountInput.getText().toString().trim()));
                                }
                            } else if (appSession.getPaymentMode().equals("walletandgatewaycombine")) {
                                if (!appSession.isWalletEnabled() && !appSession.isGatewayEnabled()) {
                                    Toast.makeText(context, R.string.pls_enable_gateway, Toast.LENGTH_LONG).show();
                                } else {
                                    // Both strings are parsed again on every use. A wallet balance
                                    // that cannot be parsed throws, and the catch below handles
                                    // it.
                                    if (Double.parseDouble(appSession.getWalletBalance()) < Double.parseDouble(amountInput.getText().toString().trim())) {
                                        // Only the shortfall is charged. For example, a balance of
                                        // 150 and an amount of 500 gives showPaymentDialog(350.0).
                                        showPaymentDialog(Double.parseDouble(amountInput.getText().toString().trim()) - Double.parseDouble(appSession.getWalletBalance()));
                                    } else {
                                        // The wallet covers the whole amount, so the user confirms
                                        // and submitBill runs without the payment dialog.
                                        PopupDialog.create(context)
                                                .setType(DialogType.STANDARD)
                                                .setMessage(billerCategory + "\n" +
                                                        mobileInput.getText().toString().trim() + "\n" + AppConfig.CURRENCY_SYMBOL +
                                                        amountInput.getText().toString().trim())
                                                .setTitle(getString(R.string.disclaimer_bills))
                                                .setIcon(logoImage.getDrawable())
                                                .setPositiveText(getResources().getString(R.string.pay))
                                                .setNegativeText(getResources().getString(R.string.negative))
                                                .setCancelable(false)
                                                .setListener(new PopupDialogListener() {
                                                    @Override
                                                    public void onNegativeClick(Dialog dialog) {
                                                        super.onNegativeClick(dialog);
                                                        // Cancelling clears both the number and the amount,
                                                        // so the user has to enter them again before
                                                        // retrying.
                                                        BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                                        BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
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
                                                mobileInput.getText().toString().trim() + "\n" + AppConfig.CURRENCY_SYMBOL +
                                                amountInput.getText().toString().trim())
                                        .setTitle(getString(R.string.disclaimer_bills))
                                        .setIcon(logoImage.getDrawable())
                                        .setPositiveText(getResources().getString(R.string.pay))
                                        .setNegativeText(getResources().getString(R.string.negative))
                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onNegativeClick(Dialog dialog) {
                                                super.onNegativeClick(dialog);
                                                BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                                BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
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
                                            mobileInput.getText().toString().trim() + "\n" + AppConfig.CURRENCY_SYMBOL +
                                            amountInput.getText().toString().trim())
                                    .setTitle(getString(R.string.disclaimer_bills))
                                    .setIcon(logoImage.getDrawable())
                                    .setPositiveText(getResources().getString(R.string.pay))
                                    .setNegativeText(getResources().getString(R.string.negative))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onNegativeClick(Dialog dialog) {
                                            super.onNegativeClick(dialog);
                                            BbpsBillsActivity.getMobileInput(BbpsBillsActivity.this).setText("");
                                            BbpsBillsActivity.getAmountInput(BbpsBillsActivity.this).setText("");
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
                    inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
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
                    if (AppUtils.fieldOneOptions != null && AppUtils.fieldOneOptions.size() > 0) {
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
                    if (AppUtils.fieldTwoOptions != null && AppUtils.fieldTwoOptions.size() > 0) {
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
                    if (AppUtils.fieldThreeOptions != null && AppUtils.fieldThreeOptions.size() > 0) {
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
                    if (AppUtils.fieldFourOptions != null && AppUtils.fieldFourOptions.size() > 0) {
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
                    if (AppUtils.fieldFiveOptions != null && AppUtils.fieldFiveOptions.size() > 0) {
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
                    if (AppUtils.fieldSixOptions != null && AppUtils.fieldSixOptions.size() > 0) {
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
                    if (AppUtils.fieldSevenOptions != null && AppUtils.fieldSevenOptions.size() > 0) {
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
                    if (AppUtils.fieldEightOptions != null && AppUtils.fieldEightOptions.size() > 0) {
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
                    if (AppUtils.fieldNineOptions != null && AppUtils.fieldNineOptions.size() > 0) {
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
                    if (AppUtils.fieldTenOptions != null && AppUtils.fieldTenOptions.size() > 0) {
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
}
