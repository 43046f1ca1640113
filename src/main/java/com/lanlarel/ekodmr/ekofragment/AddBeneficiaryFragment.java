/*
 * Collects a new beneficiary's user id, name, account number, optional IFSC and mobile number,
 * checks them on the device, and sends them to the server. It also offers a searchable bank picker
 * that looks up the chosen bank's details. The fragment hands itself to the request senders as
 * their callback, so replies come back to onResponse and onRechargeResult; both dismiss the shared
 * progressDialog and then update the form. Status codes in onResponse set ifscRequired and show or
 * hide the IFSC row and the validate button, and onClick reads ifscRequired to decide whether the
 * IFSC field is checked and sent. onCreate must run before onCreateView, because appSession is
 * created there and the view code reads the customer id from it.
 */
package com.lanlarel.ekodmr.ekofragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ekodmr.eko.AddBeneMain;
import com.lanlarel.ekodmr.ekorequestmanager.EkoRequestManager;
import com.lanlarel.ekodmr.ekorequestmanager.EkoRequestSender;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.BillRequestManager;
import com.lanlarel.secure.SecureCallback;
import com.lanlarel.secure.SecureHelper;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, ResponseListener, ActionListener2 {
    private final static String TAG = AddBeneficiaryFragment.class.getSimpleName();
    /**
     * Both listener fields are set to this fragment in onCreate. They exist only so the request
     * managers have a callback to call, which lands in this class's own result methods.
     */
    private ResponseListener transactionListener;
    private ActionListener2 responseListener;
    private CoordinatorLayout coordinatorLayout;

    private AppSession appSession;
    /**
     * This is a raw list of bank names. loadBankNames rebuilds it, and the search watcher swaps it
     * for a filtered copy, so item positions in the picker always index into whatever list is
     * current.
     */
    private ArrayList bankNames;
    /**
     * Holds the bank chosen in the picker. It stays "" until a bank is tapped, and it keeps the
     * last choice across later openings of the picker. addBeneficiary, requestBankDetails and the
     * non-IFSC validate path all read it.
     */
    private String selectedBankCode = "";
    private String selectedBankIfsc = "";

    private TextView ifscSelectView, errorUserId, errorName, errorNumber, errorBank, errorIfsc, errorMobile;
    private EditText userIdInput, nameInput, numberInput, bankInput, ifscInput, mobileInput, searchField;
    private PopupDialog progressDialog;
    private ListView bankList;
    /**
     * onResponse sets these flags from the server's status. When ifscRequired is true, onClick
     * adds validateIfsc to the chain and passes the typed IFSC instead of "" to addBeneficiary.
     */
    private boolean ifscRequired = false, validateRequired = false;
    private AlertDialog.Builder bankDialogBuilder;
    private View rootView;
    private ArrayAdapter bankAdapter;

    public AddBeneficiaryFragment() {
        // Required empty public constructor
    }

    /**
     * Each call starts from a fresh list, so the search watcher can reload the full set before
     * filtering. If AppUtils.bankDetailsList is null or empty, the result is an empty list, not
     * null.
     */
    private void loadBankNames() {
        bankNames = new ArrayList<>();
        if (AppUtils.bankDetailsList != null && !AppUtils.bankDetailsList.isEmpty())
            for (int i = 0; i < AppUtils.bankDetailsList.size(); i++) {
                // Inserting at index i on a list that already holds i items appends, so the names
                // keep the order of bankDetailsList.
                bankNames.add(i, AppUtils.bankDetailsList.get(i).getBankname());
            }
    }

    private void focusAndShowKeyboard(View view) {
        // The keyboard mode is changed only when the view actually takes focus. If focus is
        // refused, the field is left as it is and no keyboard is forced.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validating beneficiary name
     */
    private boolean validateName() {
        // The name is trimmed before the check, so a value of only spaces counts as empty. Any
        // exception is recorded and treated as a failed check, which keeps the submit from going
        // ahead.
        try {
            if (nameInput.getText().toString().trim().isEmpty()) {
                errorName.setText(getString(R.string.hint_bene_name));
                errorName.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(nameInput);
                return false;
            } else {
                errorName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Validating account number
     */
    private boolean validateAccountNumber() {
        // Like the name check, this only requires a non-blank value after trimming. Length and
        // digit format are not checked here.
        try {
            if (numberInput.getText().toString().trim().isEmpty()) {
                errorNumber.setText(getString(R.string.hint_bene_ac_no));
                errorNumber.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(numberInput);
                return false;
            } else {
                errorNumber.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }


    /**
     * Validating User Id
     */
    private boolean validateUserId() {
        // The user id must be at least 10 characters after trimming. For example, "123456789" (9
        // characters) fails and shows err_msg_userid, while "1234567890" passes and hides the
        // error. The empty case and the too-short case show the same message.
        try {
            if (userIdInput.getText().toString().trim().isEmpty()) {
                errorUserId.setText(getString(R.string.err_msg_userid));
                errorUserId.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(userIdInput);
                return false;

            } else {
                // A length above 9 means at least 10 characters. There is no upper limit, and the
                // characters themselves are not checked.
                if (userIdInput.getText().toString().trim().length() > 9) {
                    errorUserId.setVisibility(View.GONE);

                } else {
                    errorUserId.setText(getString(R.string.err_msg_userid));
                    errorUserId.setVisibility(View.VISIBLE);
                    focusAndShowKeyboard(userIdInput);
                    return false;

                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }


        return true;
    }

    /**
     * Validating ifsc
     */
    private boolean validateIfsc() {
        // This check is called only when ifscRequired is true. Otherwise the IFSC field is never
        // checked, and an empty string is sent in its place.
        try {
            if (ifscInput.getText().toString().trim().isEmpty()) {
                errorIfsc.setText(getString(R.string.err_msg_ifsc));
                errorIfsc.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(ifscInput);
                return false;
            } else {
                errorIfsc.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Uses the same 10-character minimum as the user id, but gives a distinct message when the
     * value is too short. For example, "98765" shows err_msg_vnumber, while a blank field shows
     * err_msg_number.
     */
    public final boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().isEmpty()) {
                errorMobile.setText(getString(R.string.err_msg_number));
                errorMobile.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(mobileInput);
                return false;

            } else {
                if (mobileInput.getText().toString().trim().length() > 9) {
                    errorMobile.setVisibility(View.GONE);

                } else {
                    errorMobile.setText(getString(R.string.err_msg_vnumber));
                    errorMobile.setVisibility(View.VISIBLE);
                    focusAndShowKeyboard(mobileInput);
                    return false;

                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }


    /**
     * Handles results from the recharge request sent by startTransfer. The response is acted on
     * only when the tag is "RECHARGE" and a bean is present; any other case shows the plain
     * message under an oops title. The progress dialog is dismissed first, so it closes even when
     * parsing later throws.
     */
    @Override
    public void onRechargeResult(String tag, String message, RechargeBean rechargeBean) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (tag.equals("RECHARGE") && rechargeBean != null) {

                // For SUCCESS, PENDING and FAILED, the wallet balance in appSession is updated
                // before any dialog is shown. The remark is checked against the literal string
                // "null", not against a null reference.
                if (rechargeBean.getStatus().equals("SUCCESS")) {

                   appSession.setBalance(rechargeBean.getBalance());
                    if (!rechargeBean.getRemark().equals("null")) {
                        String remark = rechargeBean.getRemark();
                        // The remark is parsed as JSON, and its "data" object supplies the
                        // beneficiary details. If the remark is not valid JSON or has no "data"
                        // key, an exception is thrown and reaches the catch below, so no dialog is
                        // shown.
                        JSONObject jsonObject = new JSONObject(remark);
                        JSONObject jsonarr = jsonObject.getJSONObject("data");
                        String beneifsc = "", bene_name = "", bene_account = "";

                        // Each field is overwritten only when its key is present. A missing key
                        // leaves whatever the user typed, and the summary below then shows that
                        // typed value.
                        if(jsonarr.has("recipient_name")) {
                            bene_name = jsonarr.getString("recipient_name");
                            nameInput.setText(bene_name);

                        }
                        if(jsonarr.has("account")) {
                            bene_account = jsonarr.getString("account");
                            numberInput.setText(bene_account);
                        }
                        if(jsonarr.has("ifsc")) {
                            beneifsc = jsonarr.getString("ifsc");
                            ifscInput.setText(beneifsc);
                        }

                        // The bank name from the reply is used only in the summary message. It is
                        // never written into bankInput.
                        String bankname = "";
                        if(jsonarr.has("bank")) {
                            bankname = jsonarr.getString("bank");

                        }



                        // The message is read back from the input fields after the updates above,
                        // so it reflects both the reply and any values the user had typed. Both
                        // buttons do nothing beyond the library's default handling.
                        PopupDialog.create(getActivity())
                                .setType(DialogType.STANDARD)
                                .setTitle(rechargeBean.getStatus())
                                .setMessage("Bank : " + bankname + "\nName : " + nameInput.getText().toString().trim() + "\nA/C No. : " + numberInput.getText().toString().trim()+"\nIFSC : " + ifscInput.getText().toString().trim())
                                .setIcon(R.drawable.fund_trans_dmr)
                                .setPositiveButton(requireActivity().getResources().getString(R.string.positive))
                                .setNegativeButton(requireActivity().getResources().getString(R.string.negative))
                                .setCancelable(false)
                                .setListener(new PopupDialogListener() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        super.onNegativeClick(dialog);
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        super.onPositiveClick(dialog);
                                    }
                                });

                    } else {
                        appSession.showDialog(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());
                    }

                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    appSession.setBalance(rechargeBean.getBalance());
                    if (!rechargeBean.getRemark().equals("null")) {
                        String remark = rechargeBean.getRemark();
                        JSONObject jsonObject = new JSONObject(remark);
                        // A PENDING result is shown with the SUCCESS dialog type, using the
                        // "message" value from the remark JSON.
                        appSession.showDialog(getActivity(), DialogType.SUCCESS, rechargeBean.getStatus(), jsonObject.getString("message"));

                    } else {
                        appSession.showDialog(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());
                    }

                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    appSession.setBalance(rechargeBean.getBalance());
                    if (!rechargeBean.getRemark().equals("null")) {
                        String remark = rechargeBean.getRemark();
                        JSONObject jsonObject = new JSONObject(remark);
                        appSession.showDialog(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), jsonObject.getString("message"));

                    } else {
                        appSession.showDialog(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());
                    }

                } else {
                    // Any other status displays the raw remark with no JSON parsing.
                    appSession.showDialog(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());
                }


            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), message);
            }

        } catch (Exception e) {
            // The bean is logged along with the exception so the failing payload is visible in the
            // crash report.
            FirebaseCrashlytics.getInstance().log(TAG + "  " + rechargeBean.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Handles the replies to addBeneficiary and requestBankDetails. The IFSC input is cleared on
     * every reply, whatever the status, before the status is checked. The status string decides
     * which form rows are visible and how onClick behaves on the next press.
     */
    @Override
    public void onResponse(String status, String msg) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ifscInput.setText("");
            // Status "0" shows a success dialog that cannot be cancelled. Pressing its positive
            // button opens AddBeneMain and finishes the host activity. The form fields are cleared
            // right away, without waiting for the dialog.
            if (status.equals("0")) {
                PopupDialog.create(getActivity())
                        .setType(DialogType.SUCCESS)
                        .setTitle("" + requireActivity().getString(R.string.success))
                        .setMessage(msg)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                                Intent intent = new Intent(getActivity(), AddBeneMain.class);
                                startActivity(intent);
                                requireActivity().finish();
                            }
                        });
                nameInput.setText("");
                numberInput.setText("");
                ifscInput.setText("");
                mobileInput.setText("");
            } else if (status.equals("41")) {
                ifscRequired = true;
                validateRequired = true;
                rootView.findViewById(R.id.ifscshow).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_validate).setVisibility(View.VISIBLE);


            } else if (status.equals("4")) {
                ifscRequired = true;
                validateRequired = false;
                rootView.findViewById(R.id.ifscshow).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_validate).setVisibility(View.GONE);


            } else if (status.equals("1")) {
                ifscRequired = false;
                validateRequired = true;
                rootView.findViewById(R.id.ifscshow).setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_validate).setVisibility(View.VISIBLE);

            } else if (status.equals("PP")) {
                ifscRequired = false;
                validateRequired = false;

                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), msg);

            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), msg);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the new beneficiary only when the network is available; otherwise an internet alert is
     * shown. The progress dialog opened here is dismissed in onResponse.
     */
    public final void addBeneficiary(final String Userid, final String Name, final String Account_no, final String ifsc, final String mobile, final String bankcode, final String bankifsc) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                progressDialog = appSession.showDialog(getActivity(), DialogType.PROGRESS, 0, false);

                String accountNo =  "";
                // The account number and a routing value are sent as one joined string. The typed
                // IFSC is preferred, and the bank code is used when the IFSC is empty. For
                // example, account "12345" with IFSC "ABCD0123" gives "12345_ABCD0123"; with an
                // empty IFSC and bank code "77" it gives "12345_77".
                if (!ifsc.isEmpty()) {
                  accountNo = Account_no+"_"+ifsc;
                } else {
                    accountNo = Account_no+"_"+bankcode;
                }



                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.KEY_USER_ID, Userid);
                params.put(AppConfig.PARAM_BENE_NAME, Name);
                params.put(AppConfig.PARAM_BENE_MOBILE, mobile);
                params.put(AppConfig.PARAM_BENE_ACCOUNT, accountNo);
                // The IFSC stored for the picked bank is always sent in its own parameter, even
                // when a typed IFSC was joined into the account value above.
                params.put(AppConfig.PARAM_BANK_IFSC, bankifsc);
                params.put(AppConfig.KEY_SOURCE, AppConfig.SOURCE_APP);
                EkoRequestSender.getInstance(getActivity()).send(transactionListener, AppConfig.URL_EKO_ADD_BENEFICIARY, params);
            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    /**
     * Builds a new picker dialog on every call, with a fresh adapter over a freshly loaded name
     * list. Tapping a bank only records the choice; the lookup request is sent when Done is
     * pressed.
     */
    public void showBankPicker(final Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_dialog, null);
            loadBankNames();
            ifscSelectView = view.findViewById(R.id.ifsc_select);
            bankList = view.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, bankNames);


            searchField = view.findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                    // Every keystroke reloads the full list before filtering, so deleting
                    // characters brings back names that were hidden earlier.
                    if (s.length() == 0) {
                        loadBankNames();
                        bankList.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, bankNames));


                    } else {
                        loadBankNames();

                        // The filter is a case-insensitive substring match. For example, typing
                        // "sta" keeps "State Bank" and "Mastak" but drops "Union Bank". The
                        // filtered copy replaces bankNames, so item clicks look up names in the
                        // visible list.
                        ArrayList strings = new ArrayList(bankNames.size());
                        for (int j = 0; j < bankNames.size(); j++) {
                            String str = (String) bankNames.get(j);
                            if (str.toLowerCase().contains(s.toString().toLowerCase())) {
                                strings.add(str);
                            }
                        }
                        bankNames.clear();

                        bankNames = strings;
                        bankList.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, bankNames));
                    }
                    bankAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            bankList.setAdapter(bankAdapter);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // The tapped name is matched back to bankDetailsList to find its code and
                    // IFSC. If two entries have the same name, the first one wins because of the
                    // break.
                    if (AppUtils.bankDetailsList != null && !AppUtils.bankDetailsList.isEmpty())
                        for (int i = 0; i < AppUtils.bankDetailsList.size(); i++) {
                            if (AppUtils.bankDetailsList.get(i).getBankname().equals(bankNames.get(position))) {
                                bankInput.setText(AppUtils.bankDetailsList.get(i).getBankname());
                                selectedBankCode = AppUtils.bankDetailsList.get(i).getBankCode();
                                selectedBankIfsc = AppUtils.bankDetailsList.get(i).getIfsc();
                                // The picker's label shows the bank code, not the IFSC, even
                                // though the view is named for IFSC.
                                ifscSelectView.setText(AppUtils.bankDetailsList.get(i).getBankCode());
                                break;
                            }
                        }
                }
            });

            bankDialogBuilder = new AlertDialog.Builder(context).setView(view)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        // Done sends the lookup with whatever selectedBankCode holds at that
                        // moment. If no bank was tapped in this dialog, that is "" or the code
                        // from an earlier selection.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            requestBankDetails(selectedBankCode);

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel has no action of its own; the AlertDialog button closes the
                        // dialog by default.
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            bankDialogBuilder.create().show();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The parameter receives a bank code from the picker, not an IFSC. It is sent as
     * PARAM_BANK_CODE with type "bank_code", and the reply comes back to onResponse, which
     * dismisses the progress dialog.
     */
    public final void requestBankDetails(final String IFSC) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                progressDialog = appSession.showDialog(getActivity(), DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.PARAM_BANK_CODE, IFSC);
                params.put(AppConfig.PARAM_TYPE, "bank_code");
                params.put(AppConfig.KEY_SOURCE, AppConfig.SOURCE_APP);
                EkoRequestManager.getInstance(getActivity()).send(transactionListener, AppConfig.URL_EKO_BANK_DETAILS, params);
            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends the validation request to the recharge URL. When secure payment is enabled in both the
     * session and the setting, the request is sent only from the authentication callback. In that
     * case the progress dialog appears only after authentication succeeds, and the params also
     * carry the callback's timestamp.
     */
    public final void startTransfer(final String Payment_type, final String recipient_type, final String rec_id, final String account) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
                if (appSession.isSecureEnabled() && AppSession.getSetting(AppConfig.PREF_SECURE_PAYMENT).equals("true")) {
                    SecureHelper.authenticate(getActivity(), new SecureCallback() {
                        @Override
                        public void onSecureResult(String timeStamp, String pid, String realRegTok) {
                            progressDialog = appSession.showDialog(getActivity(), DialogType.PROGRESS, 0, false);
                            Map<String, String> params = new HashMap<>();
                            params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                            params.put(AppConfig.KEY_USER_NAME, appSession.getUserName());
                            params.put(AppConfig.PARAM_PAYMENT_TYPE, Payment_type);
                            params.put(AppConfig.PARAM_RECIPIENT_TYPE, recipient_type);
                            params.put(AppConfig.PARAM_RECIPIENT_ID, rec_id);
                            params.put(AppConfig.PARAM_ACCOUNT, account);
                            // The request id joins the session id and the current time in
                            // milliseconds. For example, session "S1" at time 1000 gives
                            // "S1_1000", so repeated presses within one session still produce
                            // different ids.
                            params.put(AppConfig.PARAM_REQUEST_ID, appSession.getSessionId() + "_" + System.currentTimeMillis());
                            params.put(AppConfig.PARAM_TIMESTAMP, timeStamp);
                            params.put(AppConfig.KEY_SOURCE, AppConfig.SOURCE_APP);
                            BillRequestManager.getInstance(getActivity()).send(responseListener, AppConfig.URL_RECHARGE, params);
                        }
                    });
                } else {
                    // This path sends the same parameters as the secure path except the timestamp,
                    // because no authentication callback supplies one.
                    progressDialog = appSession.showDialog(getActivity(), DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                    params.put(AppConfig.KEY_USER_NAME, appSession.getUserName());
                    params.put(AppConfig.PARAM_PAYMENT_TYPE, Payment_type);
                    params.put(AppConfig.PARAM_RECIPIENT_TYPE, recipient_type);
                    params.put(AppConfig.PARAM_RECIPIENT_ID, rec_id);
                    params.put(AppConfig.PARAM_ACCOUNT, account);
                    params.put(AppConfig.PARAM_REQUEST_ID, appSession.getSessionId() + "_" + System.currentTimeMillis());
                    params.put(AppConfig.KEY_SOURCE, AppConfig.SOURCE_APP);
                    BillRequestManager.getInstance(getActivity()).send(responseListener, AppConfig.URL_RECHARGE, params);
                }
            } else {
                appSession.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Click Method
     */
    @Override
    public void onClick(View view) {
        // Each button runs its checks with ||, so they stop at the first failure. Only that field
        // shows an error and takes focus; fields checked earlier have their errors hidden. The
        // inner try blocks only log to the console, not to Crashlytics.
        try {
            switch (view.getId()) {
                case R.id.btn_validate:
                    try {
                        if (ifscRequired) {
                            // The IFSC check is added only when the last server reply required it.
                            // Nothing is sent until the user confirms in the dialog below.
                            if (!validateUserId() || !validateName() || !validateAccountNumber() || !validateIfsc() || !validateMobile()) {
                                return;
                            } else {

                                PopupDialog.create(getActivity())
                                        .setType(DialogType.STANDARD)
                                        .setTitle(requireActivity().getResources().getString(R.string.attention))
                                        .setMessage(AppConfig.VALIDATE_CONFIRM_MESSAGE)
                                        .setIcon(R.drawable.wallet_recharge)
                                        .setPositiveButton(requireActivity().getResources().getString(R.string.positive))
                                        .setNegativeButton(requireActivity().getResources().getString(R.string.negative))

                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onNegativeClick(Dialog dialog) {
                                                super.onNegativeClick(dialog);
                                            }

                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                                // With an IFSC required, the typed IFSC is passed as
                                                // the recipient id together with the account number.
                                                // The fixed first two arguments are passed as they
                                                // are.
                                                startTransfer("166", "1", ifscInput.getText().toString().trim(), numberInput.getText().toString().trim());
                                            }
                                        });
                            }

                        } else {

                            if (!validateUserId() || !validateName() || !validateAccountNumber() || !validateMobile()) {
                                return;
                            } else {
                                PopupDialog.create(getActivity())
                                        .setType(DialogType.STANDARD)
                                        .setTitle(requireActivity().getResources().getString(R.string.attention))
                                        .setMessage(AppConfig.VALIDATE_CONFIRM_MESSAGE)
                                        .setIcon(R.drawable.wallet_recharge)
                                        .setPositiveButton(requireActivity().getResources().getString(R.string.positive))
                                        .setNegativeButton(requireActivity().getResources().getString(R.string.negative))

                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onNegativeClick(Dialog dialog) {
                                                super.onNegativeClick(dialog);
                                            }

                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                                // Without a required IFSC, the bank code chosen in
                                                // the picker is the recipient id. If no bank was
                                                // picked, this is "".
                                                startTransfer("166", "1", selectedBankCode, numberInput.getText().toString().trim());
                                            }
                                        });

                            }

                        }
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                    }
                    break;

                case R.id.btn_addbenef:
                    try {
                        if (ifscRequired) {
                            if (!validateUserId() || !validateName() || !validateAccountNumber() || !validateIfsc() || !validateMobile()) {
                                return;
                            }else {
                                // The typed IFSC is passed, so addBeneficiary joins it to the
                                // account number instead of the bank code.
                                addBeneficiary(userIdInput.getText().toString().trim(), nameInput.getText().toString().trim(), numberInput.getText().toString().trim(), ifscInput.getText().toString().trim(), mobileInput.getText().toString().trim(), selectedBankCode, selectedBankIfsc);
                            }

                        } else {
                            if (!validateUserId() || !validateName() || !validateAccountNumber() || !validateMobile()) {
                                return;
                            } else {
                                // An empty IFSC is passed even if the field has text, which makes
                                // addBeneficiary join the account number with the bank code.
                                addBeneficiary(userIdInput.getText().toString().trim(), nameInput.getText().toString().trim(), numberInput.getText().toString().trim(), "", mobileInput.getText().toString().trim(), selectedBankCode, selectedBankIfsc);
                            }

                        }
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                    }
                    break;

                case R.id.mdi_bank:
                    try {
                        showBankPicker(getActivity());
                    } catch (Exception e) {
                        Log.e("Exception", " == " + e);
                    }
                    break;

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard is hidden before the view exists, so the form does not open with the
        // keyboard showing. The validators' focus helper later switches it to always visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // The fragment is its own callback for both request paths. appSession must be set here,
        // because onCreateView reads the customer id from it.
        transactionListener = this;
        responseListener = this;
        appSession = new AppSession(getActivity());

    }

    /**
     * Looks up every input and its error label in the inflated layout, and routes all three
     * buttons to onClick. The IFSC row and validate button keep their layout defaults until
     * onResponse changes them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ekoaddbenef, container, false);
        coordinatorLayout = rootView.findViewById(R.id.coordinator);

        userIdInput = (EditText) rootView.findViewById(R.id.input_username);
        errorUserId = (TextView) rootView.findViewById(R.id.errorinputusername);

        errorName = (TextView) rootView.findViewById(R.id.errorinputName);
        nameInput = (EditText) rootView.findViewById(R.id.input_name);

        errorNumber = (TextView) rootView.findViewById(R.id.errorinputNumber);
        numberInput = (EditText) rootView.findViewById(R.id.input_number);


        errorBank = (TextView) rootView.findViewById(R.id.errorinputbank);
        bankInput = (EditText) rootView.findViewById(R.id.input_bank);


        errorIfsc = (TextView) rootView.findViewById(R.id.errorinputIfsc);
        ifscInput = (EditText) rootView.findViewById(R.id.input_ifsc);
        // The IFSC field starts empty each time the view is created, matching the clearing done in
        // onResponse.
        ifscInput.setText("");

        errorMobile = (TextView) rootView.findViewById(R.id.errorinputMobile);
        mobileInput = (EditText) rootView.findViewById(R.id.input_mobile);


        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        rootView.findViewById(R.id.btn_validate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_addbenef).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_bank).setOnClickListener(this);
        // The user id is prefilled with the session's customer id. It must still pass the 10-character
        // check before submit.
        userIdInput.setText(appSession.getCustomerId());
        return rootView;
    }
}
