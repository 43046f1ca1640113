package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanlarel.model.AddInfo;
import com.lanlarel.model.AmtInfo;
import com.lanlarel.model.ViewBillBean;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;

/**
 * Screen that shows a fetched bill and collects the amount to pay. SetTextI18n is suppressed
 * because labels are built by joining literals and values inside setText.
 */
@SuppressLint({"SetTextI18n"})
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2, ResponseListener, SecureCallback2, ActionListener3, PaymentCallback {

    // Prefix for Crashlytics log lines from this screen. The two catch blocks add " BILL ST" or "
    // ONST", so reports show which block caught the exception.
    public static final String crashTag;
    public ImageView logoImage;
    public PopupDialog popupDialog;
    public AppSession appSession;
    public ResponseListener callback;
    public ActionListener2 actionListener;
    public TextView expiryText;
    public EditText amountField;
    public Button payButton;
    public TextView detailLabel;
    public TextView titleLabel;
    public TextView billNumberText;
    public LinearLayout addInfoLayout;
    public TextView billAmountText;
    public TextView billDateText2;
    public LinearLayout amtInfoLayout;
    public TextView billPeriodText;
    public EditText paramInput;
    public TextView billStatusText;
    public TextView extraText;
    public ArrayList itemList;
    public TextView billDueText;
    public LinearLayout amtInfoContainer;
    public TextView billMaxText;
    public EditText extraInput;
    public TextView acPayText;
    public TextView noteText;
    public TextView acPartPaymentText;
    public TextView addInfoText;
    public CheckBox autoPayCheck;
    public CheckBox checkBox2;
    public CheckBox agreeCheckBox;
    public CheckBox checkBox4;
    public CheckBox checkBox5;
    public LinearLayout contentLayout;
    public String billAmountValue;
    public String amtValueOne;
    public String amtValueTwo;
    public String amtValueThree;
    public String amtValueFour;
    public String amtValueFive;
    public String selectedValue = null;
    public boolean billFetched = false;
    public boolean amountEdited = false;
    public boolean optionChosen = false;
    public boolean paymentStarted = false;
    public String invalidPrefix = "invalid ";
    public String emptyValue = "";
    public String emptyText = "";
    public SecureCallback2 secureHandler = null;

    // Handles the result of a request. string1 picks the branch: "BILL" fills the bill views,
    // "ERROR" shows string2 in an alert, and any other value becomes the alert title with string2
    // as its message. Every exception is caught and logged, so a bad result never reaches the
    // caller.
    @Override
    public void showResult(String string1, String string2) {
        try {
            // Dismissed first so it does not stay on screen over the result or the alert below.
            if (popupDialog != null) {
                popupDialog.dismiss();
            }

            if (string1.equals("BILL")) {

                try {

                    // For a bill, string2 "true" means success. "false" shows the first bill's
                    // status message, and any other text is shown as the error itself.
                    if (string2.equals("true")) {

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
                            } else {
                                titleLabel.setText("");
                                titleLabel.setVisibility(View.GONE);
                            }


                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillnumber() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getBillnumber().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillnumber().length() > 0)) {
                                billNumberText.setText("Bill Number : " + ((ViewBillBean) AppUtils.viewBillList.get(0)).getBillnumber() );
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
                                amountField.setText(((ViewBillBean) AppUtils.viewBillList.get(0)).getBillAmount() );
                                amountField.setSelection(((ViewBillBean) AppUtils.viewBillList.get(0)).getBillAmount().length());
                                focusWithKeyboard(amountField);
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
                            } else {
                                billDateText2.setText("Bill Date : " );
                                billDateText2.setVisibility(View.GONE);
                            }

                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillperiod() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getBillperiod().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getBillperiod().length() > 0)) {
                                billPeriodText.setText("Bill Period : " + ((ViewBillBean) AppUtils.viewBillList.get(0)).getBillperiod() );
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
                            } else {
                                billDueText.setText("");
                                billDueText.setVisibility(View.GONE);
                            }

                            ((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount();
                            if (((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount() != null && !(((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount().equals("null")) && (((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount().length() > 0)) {
                                billMaxText.setText("Max Bill Amt : " + ((ViewBillBean) AppUtils.viewBillList.get(0)).getMaxBillAmount());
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
                                            getSaveCheck(BbpsBillsActivity.this).setChecked(false);
                                            getRememberCheck2(BbpsBillsActivity.this).setChecked(false);
                                            getConfirmCheck(BbpsBillsActivity.this).setChecked(false);
                                            getRememberCheck(BbpsBillsActivity.this).setChecked(false);

                                            getAmountInput(BbpsBillsActivity.this).setText(getCustomerName(BbpsBillsActivity.this));
                                            // The cursor is placed after the inserted text so
                                            // further typing appends to it.
                                            getAmountInput(BbpsBillsActivity.this).setSelection(getCustomerName(BbpsBillsActivity.this).length());
                                        } else {
                                            // Unchecking, whether by the user or by another box
                                            // being checked, writes getBillerType into the amount
                                            // field.
                                            getAmountInput(BbpsBillsActivity.this).setText(getBillerType(BbpsBillsActivity.this));
                                        }
                                    }
                                });

                                checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Same order as the first listener: clear the other
                                            // boxes, then write this option's amount.
                                            getAutoPayCheck(BbpsBillsActivity.this).setChecked(false);
                                            getRememberCheck2(BbpsBillsActivity.this).setChecked(false);
                                            getConfirmCheck(BbpsBillsActivity.this).setChecked(false);
                                            getRememberCheck(BbpsBillsActivity.this).setChecked(false);

                                            getAmountInput(BbpsBillsActivity.this).setText(getCustomerMobile(BbpsBillsActivity.this));
                                            getAmountInput(BbpsBillsActivity.this).setSelection(getCustomerMobile(BbpsBillsActivity.this).length());
                                        } else {
                                            getAmountInput(BbpsBillsActivity.this).setText(getBillerType(BbpsBillsActivity.this));
                                        }
                                    }
                                });

                                agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Same order as the first listener: clear the other
                                            // boxes, then write this option's amount.
                                            getSaveCheck(BbpsBillsActivity.this).setChecked(false);
                                            getAutoPayCheck(BbpsBillsActivity.this).setChecked(false);
                                            getConfirmCheck(BbpsBillsActivity.this).setChecked(false);
                                            getRememberCheck(BbpsBillsActivity.this).setChecked(false);

                                            getAmountInput(BbpsBillsActivity.this).setText(getCustomerEmail(BbpsBillsActivity.this));
                                            getAmountInput(BbpsBillsActivity.this).setSelection(getCustomerEmail(BbpsBillsActivity.this).length());
                                        } else {
                                            getAmountInput(BbpsBillsActivity.this).setText(getBillerType(BbpsBillsActivity.this));
                                        }
                                    }
                                });

                                checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Same order as the first listener: clear the other
                                            // boxes, then write this option's amount.
                                            getSaveCheck(BbpsBillsActivity.this).setChecked(false);
                                            getRememberCheck2(BbpsBillsActivity.this).setChecked(false);
                                            getAutoPayCheck(BbpsBillsActivity.this).setChecked(false);
                                            getRememberCheck(BbpsBillsActivity.this).setChecked(false);

                                            getAmountInput(BbpsBillsActivity.this).setText(getCustomerAddress(BbpsBillsActivity.this));
                                            getAmountInput(BbpsBillsActivity.this).setSelection(getCustomerAddress(BbpsBillsActivity.this).length());
                                        } else {
                                            getAmountInput(BbpsBillsActivity.this).setText(getBillerType(BbpsBillsActivity.this));
                                        }
                                    }
                                });

                                checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Same order as the first listener: clear the other
                                            // boxes, then write this option's amount.
                                            getSaveCheck(BbpsBillsActivity.this).setChecked(false);
                                            getRememberCheck2(BbpsBillsActivity.this).setChecked(false);
                                            getConfirmCheck(BbpsBillsActivity.this).setChecked(false);
                                            getAutoPayCheck(BbpsBillsActivity.this).setChecked(false);

                                            getAmountInput(BbpsBillsActivity.this).setText(getCustomerCity(BbpsBillsActivity.this));
                                            getAmountInput(BbpsBillsActivity.this).setSelection(getCustomerCity(BbpsBillsActivity.this).length());
                                        } else {
                                            getAmountInput(BbpsBillsActivity.this).setText(getBillerType(BbpsBillsActivity.this));
                                        }
                                    }
                                });
                            }
                        }

                    } else if (string2.equals("false")) {
                        // Reads the first bill without a size check. If the list is empty, the
                        // exception goes to the catch below and no alert is shown.
                        PopupDialog.with(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(getString(R.string.oops)).setMessage(((ViewBillBean) AppUtils.viewBillList.get(0)).getStatusMessage()).setCancelable(false).show(new PopupDialogListener() {
                            @Override
                            public void onDismiss(Dialog dialog) {
                                // Dismissing the alert does nothing more; the user stays on this
                                // screen.
                                super.onDismiss(dialog);
                            }
                        });

                    } else {
                        PopupDialog.with(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(getString(R.string.oops)).setMessage(string2).setCancelable(false).show(new PopupDialogListener() {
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


            } else if (string1.equals("ERROR")) {
                PopupDialog.with(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(getString(R.string.oops)).setMessage(string2).setCancelable(false).show(new PopupDialogListener() {
                    @Override
                    public void onDismiss(Dialog dialog) {
                        super.onDismiss(dialog);
                    }
                });
            } else {
                // Any other string1 value is used directly as the alert title.
                PopupDialog.with(BbpsBillsActivity.this).setType(DialogType.ALERT).setTitle(string1).setMessage(string2).setCancelable(false).show(new PopupDialogListener() {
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
}
