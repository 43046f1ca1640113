package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.ProviderTypes;
import com.lanlarel.payment.PaymentCallback;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.secure.SecureCallback2;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;

/**
 * Bill-payment screen. Each validate method returns false after showing an alert, or after setting
 * an error label and focusing the field, and returns true when its section is inactive or filled
 * in. Each get method returns the value to submit for one optional field section.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends AppCompatActivity implements View.OnClickListener, ActionListener2, ResponseListener, SecureCallback2, ActionListener3, PaymentCallback {


    public static final String crashTag = "BbpsBillsActivity";
    public ListView billList;
    public String serviceType = "Recharge", billerId = "";
    public ArrayAdapter billerAdapter2;

    public EditText mobileInput, electricityNumberInput, consumerInput,
            accountInput, amountInput, confirmInput, field3DropdownInput,
            cardInput, eighthInputZ, field10DropdownInput, field6DropdownInput,
            field4MultilineInput, eighthInputT,
            eighthInputW, addressInput, field1Dropdown, customerInput,
            customerInput2, dateInput, billerInput, field3MultilineInput,
            field5Textbox, field10Textbox, codeExtraInput,
            accountInput2, billNumberInput, extraFieldOne, altInputField, cityInput;

    public TextView billNumberText, titleLabel, errorText, electricityErrorLabel, infoLabel;
    public LinearLayout detailsLayout, fieldsLayout;
    public ImageView operatorIcon;
    public ArrayList billerItems;
    public String billerName;
    /**
     * Inclusive length bounds for mobileInput, used only by validateMobileNumber.
     */
    public int minNumberLength = 1, maxNumberLength = 9;
    public Context context;
    /**
     * These "invalid " strings are the alert messages shown when a mandatory field is empty.
     */
    public String errorPrefix = "invalid ";
    public AppSession appSession;
    public boolean amountValidated = false, field1IsTextbox = false, emailValidated = false, addressValidated = false,
            field1IsFile = false;
    public String feeErrorPrefix = "invalid ", optionFiveValue;

    public String billValue = null;
    public boolean checkedOne = false, checkedTwo = false;
    public boolean checkedThree = false;
    public boolean checkedFour = false;
    public boolean dialogDismissed = false;
    public boolean billFetched = false;
    public String billErrorPrefix = "invalid ", firstValueM, fourthValueB;
    public String billerValue = null;
    public boolean field2Mandatory = false;
    public boolean field3Shown = false;
    public boolean categoryLoaded = false;
    public boolean field3IsMultiline = false;
    public boolean favoriteLoaded = false;
    public boolean field3IsFile = false;
    public String field3InvalidMessage = "invalid ";
    public String operatorValue = null, categoryCode;
    public boolean field3Mandatory = false;
    public boolean autoPayEnabled = false;
    public boolean field4IsTextbox = false;
    public boolean field4IsMultiline = false;
    public boolean confirmed = false;
    public boolean field4IsFile = false;
    public String categoryErrorPrefix = "invalid ";
    public String categoryValue = null;
    public boolean field4Mandatory = false;
    public boolean field5Shown = false;
    public boolean field5IsTextbox = false;
    public boolean field5IsMultiline = false;
    public boolean field5IsDropdown = false;
    public boolean field5IsFile = false;
    public String field5InvalidMessage = "invalid ";
    public String groupThreeValue = null;
    public boolean field5Mandatory = false, field6Shown = false;
    public boolean dialogShown = false;
    public boolean field6IsMultiline = false;
    public boolean field6IsDropdown = false;
    public boolean field6IsFile = false;
    public String field6InvalidMessage = "invalid ";
    public String emptyText = "";
    public String groupFourValue = null;
    public boolean eighthEnabled = false;
    public boolean field7Shown = false;
    public boolean field7IsTextbox = false;
    public boolean field7IsMultiline = false;
    public boolean field7IsDropdown = false;
    public boolean field7IsFile = false;
    public String field7InvalidMessage = "invalid ";
    public String groupFiveValue = null;
    public boolean field7Mandatory = false;
    public boolean eleventhEnabled = false;
    public boolean eleventhTypedFlag = false;
    public boolean eleventhBFlag = false;
    public boolean eleventhCFlag = false;
    public boolean eleventhDFlag = false;
    public String cardErrorPrefix = "invalid ", cardValue = null;
    public boolean eleventhMandatory = false;
    public boolean field10Shown = false;
    public boolean field10IsTextbox = false;
    public boolean field10IsMultiline = false;
    public boolean field10IsDropdown = false;
    public boolean field10IsFile = false;
    public String field10InvalidMessage = "invalid ";
    public String photoPath10 = null;
    public boolean field10Mandatory = false;
    /**
     * Filled by selectWalletBalance. It stays 0.0 with the "main" wallet until that runs
     * successfully.
     */
    public double walletBalance = 0.0;
    public String accountType = "main";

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
                if (appSession.isDmrWalletDefault()) {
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
            if (appSession.isElectricityNumberRequired() && serviceType.equals("Electricity")) {
                if (electricityNumberInput.getText().toString().trim().length() < 1) {
                    electricityErrorLabel.setText(getString(R.string.err_msg_number));
                    electricityErrorLabel.setVisibility(View.VISIBLE);
                    focusWithKeyboard(electricityNumberInput);
                    return false;
                } else if (electricityNumberInput.getText().toString().trim().length() <= 9) {
                    electricityErrorLabel.setText(getString(R.string.err_msg_vnumber));
                    electricityErrorLabel.setVisibility(View.VISIBLE);
                    focusWithKeyboard(electricityNumberInput);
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
            // passes. Both failures show the same errorPrefix text.
            if (mobileInput.getText().toString().trim().length() < minNumberLength) {
                errorText.setText(errorPrefix);
                errorText.setVisibility(View.VISIBLE);
                focusWithKeyboard(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() > maxNumberLength) {
                errorText.setText(errorPrefix);
                errorText.setVisibility(View.VISIBLE);
                focusWithKeyboard(mobileInput);
                return false;
            } else {
                errorText.setVisibility(View.GONE);
                // Focus returns to the mobile field on success as well as on failure.
                focusWithKeyboard(mobileInput);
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
            if (amountValidated && checkedOne) {
                if (field1IsTextbox) {
                    if (addressInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), feeErrorPrefix);
                        return false;
                    }
                } else if (emailValidated) {
                    if (cardInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), feeErrorPrefix);
                        return false;
                    }
                } else if (addressValidated) {
                    if (field1Dropdown.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), feeErrorPrefix);
                        return false;
                    }
                } else if (field1IsFile) {
                    // billValue starts null. Until a value is stored, this branch throws, and the
                    // catch returns false without showing the alert.
                    if (billValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), feeErrorPrefix);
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
            // Checks the third field only when it is both shown and mandatory. categoryLoaded
            // takes priority over the multiline, favoriteLoaded and file flags.
            if (field3Shown && field3Mandatory) {
                if (categoryLoaded) {
                    if (cityInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field3InvalidMessage);
                        return false;
                    }
                } else if (field3IsMultiline) {
                    if (field3MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field3InvalidMessage);
                        return false;
                    }
                } else if (favoriteLoaded) {
                    if (field3DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field3InvalidMessage);
                        return false;
                    }
                } else if (field3IsFile) {
                    // operatorValue starts null, so this branch throws, and the catch returns
                    // false, until a value is stored.
                    if (operatorValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field3InvalidMessage);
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
            // Gated on autoPayEnabled and field4Mandatory. If several type flags are true,
            // field4IsTextbox wins over field4IsMultiline, then confirmed, then field4IsFile.
            if (autoPayEnabled && field4Mandatory) {
                if (field4IsTextbox) {
                    if (customerInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), categoryErrorPrefix);
                        return false;
                    }
                } else if (field4IsMultiline) {
                    if (field4MultilineInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), categoryErrorPrefix);
                        return false;
                    }
                } else if (confirmed) {
                    if (consumerInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), categoryErrorPrefix);
                        return false;
                    }
                } else if (field4IsFile) {
                    // categoryValue starts null. Until it is set, this branch ends in the catch
                    // and returns false.
                    if (categoryValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), categoryErrorPrefix);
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
                    if (field5Textbox.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field5InvalidMessage);
                        return false;
                    }
                } else if (field5IsMultiline) {
                    if (accountInput2.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field5InvalidMessage);
                        return false;
                    }
                } else if (field5IsDropdown) {
                    if (customerInput2.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field5InvalidMessage);
                        return false;
                    }
                } else if (field5IsFile) {
                    // groupThreeValue starts null. Until it is set, this branch ends in the catch
                    // and returns false.
                    if (groupThreeValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field5InvalidMessage);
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
                    if (field10Textbox.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field10InvalidMessage);
                        return false;
                    }
                } else if (field10IsMultiline) {
                    if (codeExtraInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field10InvalidMessage);
                        return false;
                    }
                } else if (field10IsDropdown) {
                    if (field10DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field10InvalidMessage);
                        return false;
                    }
                } else if (field10IsFile) {
                    // photoPath10 starts null. Until it is set, this branch ends in the catch and
                    // returns false.
                    if (photoPath10.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field10InvalidMessage);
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
            if (checkedTwo && field2Mandatory) {
                if (checkedThree) {
                    if (accountInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), billErrorPrefix);
                        return false;
                    }
                } else if (checkedFour) {
                    if (confirmInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), billErrorPrefix);
                        return false;
                    }
                } else if (dialogDismissed) {
                    // This branch checks amountInput's text, while getTwoValue returns firstValueM
                    // for the same flag.
                    if (amountInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), billErrorPrefix);
                        return false;
                    }
                } else if (billFetched) {
                    // billerValue starts null. Until it is set, this branch ends in the catch and
                    // returns false.
                    if (billerValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), billErrorPrefix);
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
            // Gated on field6Shown and eighthEnabled. dialogShown selects billNumberInput and is
            // tested before the multiline, dropdown and file flags.
            if (field6Shown && eighthEnabled) {
                if (dialogShown) {
                    if (billNumberInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field6InvalidMessage);
                        return false;
                    }
                } else if (field6IsMultiline) {
                    if (altInputField.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field6InvalidMessage);
                        return false;
                    }
                } else if (field6IsDropdown) {
                    if (field6DropdownInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field6InvalidMessage);
                        return false;
                    }
                } else if (field6IsFile) {
                    // groupFourValue starts null. Until it is set, this branch ends in the catch
                    // and returns false.
                    if (groupFourValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field6InvalidMessage);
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
                    if (extraFieldOne.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field7InvalidMessage);
                        return false;
                    }
                } else if (field7IsMultiline) {
                    if (dateInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field7InvalidMessage);
                        return false;
                    }
                } else if (field7IsDropdown) {
                    if (billerInput.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field7InvalidMessage);
                        return false;
                    }
                } else if (field7IsFile) {
                    // groupFiveValue starts null. Until it is set, this branch ends in the catch
                    // and returns false.
                    if (groupFiveValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), field7InvalidMessage);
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
            if (eleventhEnabled && eleventhMandatory) {
                if (eleventhTypedFlag) {
                    if (eighthInputT.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), cardErrorPrefix);
                        return false;
                    }
                } else if (eleventhBFlag) {
                    if (eighthInputW.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), cardErrorPrefix);
                        return false;
                    }
                } else if (eleventhCFlag) {
                    if (eighthInputZ.getText().toString().trim().length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), cardErrorPrefix);
                        return false;
                    }
                } else if (eleventhDFlag) {
                    // cardValue starts null. Until it is set, this branch ends in the catch and
                    // returns false.
                    if (cardValue.length() < 1) {
                        appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), cardErrorPrefix);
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
            // Unlike validateOptionOneInput, this ignores checkedOne, so a value is returned
            // whether or not the field is mandatory.
            if (amountValidated) {
                if (field1IsTextbox) {
                    return addressInput.getText().toString().trim();
                } else if (emailValidated) {
                    return cardInput.getText().toString().trim();
                } else if (addressValidated) {
                    // The dropdown branch returns the stored optionFiveValue, not the text shown
                    // in field1Dropdown.
                    return optionFiveValue;
                } else if (field1IsFile) {
                    return billValue;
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
                if (categoryLoaded) {
                    return cityInput.getText().toString().trim();
                } else if (field3IsMultiline) {
                    return field3MultilineInput.getText().toString().trim();
                } else if (favoriteLoaded) {
                    // The dropdown branch returns categoryCode rather than field3DropdownInput's
                    // text, and it may be null.
                    return categoryCode;
                } else if (field3IsFile) {
                    return operatorValue;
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
     * checkedTwo is false.
     */
    public final String getTwoValue() {
        try {
            if (checkedTwo) {
                if (checkedThree) {
                    return accountInput.getText().toString().trim();
                } else if (checkedFour) {
                    return confirmInput.getText().toString().trim();
                } else if (dialogDismissed) {
                    // The dropdown branch returns firstValueM, which may be null.
                    return firstValueM;
                } else if (billFetched) {
                    return billerValue;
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
                    return field10Textbox.getText().toString().trim();
                } else if (field10IsMultiline) {
                    return codeExtraInput.getText().toString().trim();
                } else if (field10IsDropdown) {
                    // The dropdown branch returns fourthValueB rather than field10DropdownInput's
                    // text.
                    return fourthValueB;
                } else if (field10IsFile) {
                    return photoPath10;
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

}
