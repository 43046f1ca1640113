/*
 * Collects a new beneficiary's account number, bank, IFSC and name, checks them, and sends add,
 * bank-detail, IFSC-search and account-verification requests. Replies come back to this same
 * object, because onCreate registers it as both callbacks. The bank picker dialog reads the shared
 * DmrUtils.banks list and filters it by typed text. Picking a bank fills the bank, IFSC and bankId
 * fields, which the add and validate buttons later read. onResponse dispatches on an id string
 * (ADD, TXN, LOAD, LOAD2, IFSCCODE), while onRechargeResult picks an outcome dialog by status
 * code. Views must be bound in onCreateView before any click or reply touches them.
 */
package com.lanlarel.ipaydmr.ipayfragment;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ipaydmr.activity.IPayOTPActivity;
import com.lanlarel.ipaydmr.activity.IPayTabsActivity;
import com.lanlarel.ipaydmr.ipayrequestmanager.AddBeneficiaryRequestManager;
import com.lanlarel.ipaydmr.ipayrequestmanager.BeneficiaryRequestManager;
import com.lanlarel.ipaydmr.ipayrequestmanager.SearchBeneficiaryRequestManager;
import com.lanlarel.ipaydmr.ipayrequestmanager.SubmitBeneficiaryRequestManager;
import com.lanlarel.ipaydmr.model.BankBean;
import com.lanlarel.ipaydmr.utils.DmrUtils;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.secure.SecureCallback;
import com.lanlarel.secure.SecureHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Form for adding a beneficiary. Network responses come back to this fragment through
 * onRechargeResult and onResponse, and the outcome is chosen by the id or status code string.
 */
public class IPayCreateBeneFragment extends Fragment implements View.OnClickListener, ResponseListener, ActionListener2 {

	/**
	 * Inflated in onCreateView. Every widget field below is looked up from it except ifscSelect,
	 * bankList and bankSearchField, which come from the picker dialog's own layout in
	 * showBankDialog.
	 */
	public View rootView;
	public TextView ifscSelect, nameError, bankError, ifscError, accountNoError, note;
	public LinearLayout	ifscLayout;
	public EditText nameInput,bankInput, ifscInput,accountNoInput, bankSearchField;
	public ImageView searchIcon;
	public CoordinatorLayout coordinatorLayout;
	/**
	 * serviceType is sent as the service type on account verification. loadType becomes "2" only
	 * after a LOAD2 reply, and then a bank pick also toggles the IFSC layout and the validate
	 * button. bankId starts at "0" and is replaced by the picked bank's id.
	 */
	public String serviceType = "1", loadType="0", bankId="0";
	public ListView bankList;
	/**
	 * Both are set to this fragment in onCreate and handed to the request managers, so replies
	 * arrive at onRechargeResult or onResponse here.
	 */
	public ResponseListener rechargeCallback;
	public ActionListener2 beneCallback;
	/**
	 * Each non-null one is notified with the same fixed arguments when a TXN reply arrives. Three
	 * are read from AppConfig in onCreate; bankTxnListener is not assigned anywhere in this class.
	 */
	public ActionListener3 validateListener, bankTxnListener, searchListener, loadListener;
	public AppSession session;
	/**
	 * The progress dialog of the latest request; each reply handler dismisses it before doing
	 * anything else.
	 */
	public PopupDialog progressDialog;
	public ArrayAdapter bankAdapter;
	/**
	 * Names of the banks currently shown in the picker, in display order. The item-click handler
	 * maps a tapped position back to a bank through this list, so it must stay in step with the
	 * adapter on screen.
	 */
	public ArrayList bankNames;
	public AlertDialog.Builder bankDialogBuilder;
	public Button validateButton;

	public static final String CRASH_LOG_MESSAGE = "a";

	/**
	 * Rebuilds bankNames from scratch out of DmrUtils.banks, keeping order, so index i holds bank
	 * i's name. A null or empty bank list leaves it empty.
	 */
	private void fillBankNames() {
		this.bankNames = new ArrayList();
		if (DmrUtils.banks != null && DmrUtils.banks.size() > 0) {
			for(int i = 0; i < DmrUtils.banks.size(); ++i) {
				this.bankNames.add(i, ((BankBean)DmrUtils.banks.get(i)).getBankName());
			}
		}
	}

	/**
	 * The window's soft-input mode is changed only when the view actually took focus; a view that
	 * refuses focus leaves the window as it is.
	 */
	private void focusAndShowKeyboard(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(5);
		}
	}


	/**
	 * Validating Name
	 */
	private boolean validateNameField() {
		try {
			// Whitespace alone counts as empty because of the trim.
			if (nameInput.getText().toString().trim().isEmpty()) {
				nameError.setText(getString(R.string.hint_bene_name));
				nameError.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(nameInput);
				return false;
			}
			else {
				nameError.setVisibility(View.GONE);
			}
		}
		catch (Exception e){
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
			// An exception counts as a failed check, so the caller's && chain stops and nothing is
			// sent.
			return false;
		}
		return true;
	}

	/**
	 * Validating Account No
	 */
	private boolean validateAccountNoField() {
		try {
			// Fewer than five characters after trimming fails: "12345" passes, while " 1234 "
			// trims to four characters and fails. No digit check is made.
			if (accountNoInput.getText().toString().trim().length() < 5) {
				accountNoError.setText(getString(R.string.hint_bene_ac_no));
				accountNoError.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(accountNoInput);
				return false;
			}
			else {
				accountNoError.setVisibility(View.GONE);
			}
		}
		catch (Exception e){
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
			return false;
		}
		return true;
	}

	/**
	 * Validating IFSC Code
	 */
	private boolean validateIfscField() {
		try {
			// Only emptiness is checked; the form of the code is not checked here.
			if (ifscInput.getText().toString().trim().isEmpty()) {
				ifscError.setText(getString(R.string.err_msg_ifsc));
				ifscError.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(ifscInput);
				return false;
			}
			else {
				ifscError.setVisibility(View.GONE);
			}

		}
		catch (Exception e){
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
			return false;
		}
		return true;
	}

	public final boolean validateBankInput() {
		try {
			// A blank bank field fails, showing the select-bank message and moving focus to that
			// field.
			if (bankInput.getText().toString().trim().isEmpty()) {
				bankError.setText(getString(R.string.select_banks));
				bankError.setVisibility(View.VISIBLE);
				focusAndShowKeyboard(bankInput);
				return false;
			} else {
				bankError.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
			return false;
		}
		return true;
	}

	public final boolean validateBankId() {
		try {
			// Only null fails, so the initial "0" passes. Unlike the other checks, this one
			// reports through a dialog rather than an inline error view.
			if (bankId == null) {
				session.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.select_bank_id));
				return false;
			}
		} catch (Exception e) {
			Log.e("Exception", " == " + e);
			return false;
		}
		return true;
	}

	public final void verifyAccount(String str) {
		try 	{
			// With no network, a dialog is shown and nothing is sent, so no progress dialog is
			// opened.
			if (!AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
				session.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
				return;
			}

			// Stored so the reply handler can dismiss it.
			progressDialog = session.showDialog(getActivity() ,DialogType.PROGRESS, 0, false);
			Map map = new HashMap();
			map.put(AppConfig.KEY_USER_NAME, session.getUserName());
			map.put(AppConfig.KEY_BANK_CODE, str);
			map.put(AppConfig.KEY_REQUEST_TYPE, AppConfig.REQUEST_TYPE_VALUE);
			// The provider setting picks the primary or the secondary endpoint. A provider value
			// matching neither sends no request.
			if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY))
				BeneficiaryRequestManager.getInstance(getActivity()).send(this.rechargeCallback, AppConfig.BANK_DETAILS_URL, map);
			else if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY))
				BeneficiaryRequestManager.getInstance(getActivity()).send(this.rechargeCallback, AppConfig.BANK_DETAILS_URL_SECONDARY, map);
		}
		catch (Exception e){
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Sends the add-beneficiary request. The same mobile number fills both the mobile key and the
	 * beneficiary-mobile key.
	 */
	public final void addBeneficiaryRequest(String selectedBankId, String beneficiaryName, String mobileNo, String accountNo, String ifsc) {
		try 	{
			if (!AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
				session.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
				return;
			}
			// The IFSC is written to the static AppConfig.SELECTED_IFSC, which is visible beyond
			// this fragment; onCreate resets it to "IFSC".
			AppConfig.SELECTED_IFSC =ifsc;
			progressDialog = session.showDialog(getActivity(),DialogType.PROGRESS, 0, false);
			Map map = new HashMap();
			map.put(AppConfig.KEY_USER_NAME,session.getUserName());
			map.put("mobile", mobileNo );
			map.put("bankid", selectedBankId);
			map.put("benificiary_name", beneficiaryName);
			map.put("benificiary_mobile", mobileNo);
			map.put("benificiary_account_no", accountNo);
			map.put("benificiary_ifsc", ifsc);
			map.put(AppConfig.KEY_EXTRA_INFO, session.getExtraInfo());
			map.put(AppConfig.KEY_CLIENT_INFO, session.getClientInfo());
			map.put(AppConfig.KEY_REQUEST_TYPE, AppConfig.REQUEST_TYPE_VALUE);
			if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY))
				AddBeneficiaryRequestManager.getInstance(getActivity()).send(this.rechargeCallback, AppConfig.ADD_BENE_URL, map);
			else if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY))
				AddBeneficiaryRequestManager.getInstance(getActivity()).send(this.rechargeCallback, AppConfig.ADD_BENE_URL_SECONDARY, map);
		}
		catch (Exception e){
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Asks the server to look up the typed account number. The search branch of onClick clears the
	 * IFSC field before calling this.
	 */
	public final void searchAccount(String accountNo) {
		try 	{
			if (!AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
				session.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
				return;
			}
			progressDialog = session.showDialog(getActivity(),DialogType.PROGRESS,0,false);
			Map map = new HashMap();
			map.put(AppConfig.KEY_USER_NAME, session.getUserName());
			map.put(AppConfig.KEY_SEARCH_ACCOUNT, accountNo);
			map.put(AppConfig.KEY_REQUEST_TYPE,AppConfig.REQUEST_TYPE_VALUE);
			if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY))
				SearchBeneficiaryRequestManager.getInstance(getActivity()).send(rechargeCallback, AppConfig.IFSC_SEARCH_URL, map);
			else if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY))
				SearchBeneficiaryRequestManager.getInstance(getActivity()).send(rechargeCallback, AppConfig.IFSC_SEARCH_URL_SECONDARY, map);

		}
		catch (Exception e){
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Sends the account-verification request. Values go by position, not by parameter name: the
	 * second argument becomes the operator code, the third the service type, the fifth the account
	 * number, the sixth the IFSC and the seventh the bank id.
	 */
	public final void submitBeneficiaryDetails(String accountNo, String benName, String benMobile, String bankId, String bankCity, String subStatus, String categoryCode) {
		try 	{
			if (!AppSession.NetworkChecker.isNetworkAvailable(getActivity())) {
				session.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
				return;
			}

			// The secure step runs only when the session enables it and the stored
			// PREF_SECURE_PAYMENT setting is exactly the string "true"; any other value takes the
			// direct path.
			if(session.isSecureEnabled() && AppSession.getSetting(AppConfig.PREF_SECURE_PAYMENT).equals("true")){

				// The request is sent once the security check returns its data
				SecureHelper.authenticate(getActivity(), new SecureCallback() {
					@Override
					public void onSecureResult(String secureData, String secureSalt, String secureSign) {
						// Built inside the callback, so the progress dialog appears only after
						// authentication returns its data.
						progressDialog = session.showDialog(getActivity() ,DialogType.PROGRESS, 0, false);
						Map map = new HashMap();
						map.put(AppConfig.KEY_USER_NAME, session.getUserName());
						map.put(AppConfig.KEY_MOBILE, session.getRemitterMobile());
						map.put(AppConfig.KEY_OPERATOR_CODE, benName);
						map.put(AppConfig.KEY_SERVICE_TYPE, benMobile);
						map.put(AppConfig.KEY_ACCOUNT_NUMBER, bankCity);
						map.put(AppConfig.KEY_IFSC, subStatus);
						map.put(AppConfig.KEY_BANK_ID, categoryCode);
						// The client reference is the user name, an underscore and the current
						// milliseconds, for example "user_123456".
						map.put(AppConfig.KEY_CLIENT_REF, session.getUserName() + "_"+System.currentTimeMillis());
						// Only this path carries the secure data; every other key matches the
						// direct path below.
						map.put(AppConfig.KEY_SECURE_DATA, secureData);
						map.put(AppConfig.KEY_REQUEST_TYPE,AppConfig.REQUEST_TYPE_VALUE);
						if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY))
							SubmitBeneficiaryRequestManager.getInstance(getActivity()).send(beneCallback, AppConfig.ACCOUNT_VERIFY_URL, map);
						else if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY))
							SubmitBeneficiaryRequestManager.getInstance(getActivity()).send(beneCallback, AppConfig.ACCOUNT_VERIFY_URL_SECONDARY, map);

					}
				});

			}else{
				// Same request without secure data, sent immediately.
				progressDialog = session.showDialog(getActivity() ,DialogType.PROGRESS, 0, false);
				Map map = new HashMap();
				map.put(AppConfig.KEY_USER_NAME, session.getUserName());
				map.put(AppConfig.KEY_MOBILE, session.getRemitterMobile());
				map.put(AppConfig.KEY_OPERATOR_CODE, benName);
				map.put(AppConfig.KEY_SERVICE_TYPE, benMobile);
				map.put(AppConfig.KEY_ACCOUNT_NUMBER, bankCity);
				map.put(AppConfig.KEY_IFSC, subStatus);
				map.put(AppConfig.KEY_BANK_ID, categoryCode);
				map.put(AppConfig.KEY_CLIENT_REF, session.getUserName() + "_"+System.currentTimeMillis());
				map.put(AppConfig.KEY_REQUEST_TYPE,AppConfig.REQUEST_TYPE_VALUE);
				if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY))
					SubmitBeneficiaryRequestManager.getInstance(getActivity()).send(beneCallback, AppConfig.ACCOUNT_VERIFY_URL, map);
				else if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY))
					SubmitBeneficiaryRequestManager.getInstance(getActivity()).send(beneCallback, AppConfig.ACCOUNT_VERIFY_URL_SECONDARY, map);

			}

		}
		catch (Exception e){
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@Override
	public void onResponse(String id, String result) {
		try	{
			// Dismissed first, so every outcome, including an exception below, leaves no spinner
			// up.
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
			// id names the kind of reply, and result carries its payload.
			if (id.equals("ADD")) {
				// A result of "1" means the beneficiary was added outright. The dialog's dismiss
				// handler opens the tabs screen and closes this activity.
				if(result.equals("1")) {
					PopupDialog.create(getActivity()).setType(DialogType.SUCCESS)
							.setTitle(requireActivity().getString(R.string.success))
							.setMessage("Transaction Successful").setCancelable(false).setListener(new PopupDialogListener() {
						@Override
						public void onDismiss(Dialog dialog) {
							super.onDismiss(dialog);
							startActivity(new Intent(getActivity(), IPayTabsActivity.class));
							getActivity().finish();
						}
					});

				}else {
					// Any other ADD result is taken as the new beneficiary id, and the OTP screen
					// opens with the form values. bankId and the trimmed inputs are read when the
					// reply arrives, so edits made while waiting are what get passed on.
					Bundle bundle = new Bundle();
					bundle.putString("bankid", bankId);
					bundle.putString("benificiary_name", nameInput.getText().toString().trim());
					bundle.putString("benificiary_mobile", session.getRemitterMobile());
					bundle.putString("benificiary_account_no", accountNoInput.getText().toString().trim());
					bundle.putString("benificiary_ifsc", ifscInput.getText().toString().trim());
					Intent intent = new Intent(getActivity(), IPayOTPActivity.class);
					intent.putExtra("beneficiary_id", result);
					intent.putExtra("otpReference", "");
					intent.putExtra(AppConfig.KEY_OTP_EXTRA, "");
					intent.putExtra(AppConfig.EXTRA_OTP_TYPE, "ADD_BEN");
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				}
			} else if (id.equals("TXN")) {
				// TXN fans out to each registered listener with the same fixed arguments; null
				// listeners are skipped.
				if (this.searchListener != null) {
					this.searchListener.onAction(session, null, "1", "2", "");
				}
				if (this.loadListener != null) {
					this.loadListener.onAction(session, null, "1", "2", "");
				}
				if (this.bankTxnListener != null) {
					this.bankTxnListener.onAction(session, null, "1", "2", "");
				}
				if(validateListener != null){
					this.validateListener.onAction(session, null, "1", "2", "");
				}
			} else if (id.equals("LOAD")) {
				// LOAD and LOAD2 open the bank picker only if the account number still passes its
				// check. LOAD2 first sets loadType to "2", and nothing in this class sets it back,
				// so later LOAD replies keep that mode.
				if (validateAccountNoField()) {
					showBankDialog(getActivity());
				}
			} else if (id.equals("LOAD2")) {
				loadType = "2";
				if (validateAccountNoField()) {
					showBankDialog(getActivity());
				}
			} else if (id.equals("IFSCCODE")) {
				// The looked-up code fills both the form field and the picker's IFSC label;
				// setting the form field also fires its text watcher.
				ifscInput.setText(result);
				ifscSelect.setText(result);
			} else {
				// Any other id shows result as an error message.
				session.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), result);
			}

		}catch (Exception e){
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
		}

	}

	public void showBankDialog(Context context) {
		try {
			// A fresh dialog view is inflated on each call, so ifscSelect, bankList and
			// bankSearchField are rebound to the newest dialog.
			View inflate = View.inflate(context, R.layout.abc_dialog, null);
			fillBankNames();
			ifscSelect = inflate.findViewById(R.id.ifsc_select);
			bankList = inflate.findViewById(R.id.banklist);
			bankAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, this.bankNames);
			bankSearchField = inflate.findViewById(R.id.search_field);
			bankSearchField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
					// Each keystroke rebuilds the full list first, so deleting characters widens
					// the results again. An empty query shows every bank.
					if (charSequence.length() == 0) {
						fillBankNames();
						bankList.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, bankNames));
					}
					else {
						fillBankNames();
						ArrayList<String> matchingBankNames = new ArrayList<>(bankNames.size());
						for (int i = 0; i < bankNames.size(); ++i) {
							String s = (String)bankNames.get(i);
							// The query is matched against the name ignoring case. "state",
							// "STATE" and "State" all find "STATE BANK".
							if (s.toLowerCase().contains(charSequence.toString().toLowerCase())) {
								matchingBankNames.add(s);
							}
						}
						// bankNames is swapped for the filtered list, so the item-click handler
						// reads the same names the list shows.
						bankNames.clear();
						bankNames = matchingBankNames;
						bankList.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, bankNames));
					}
					bankAdapter.notifyDataSetChanged();
				}

				@Override
				public void afterTextChanged(Editable editable) {
				}
			});
			bankList.setAdapter(bankAdapter);
			bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// With no bank data, a tap does nothing.
					if (DmrUtils.banks == null || DmrUtils.banks.size() <= 0) {
						return;
					}
					// The tapped name is matched against DmrUtils.banks by exact name. With
					// duplicate names the first match wins, and the return after it ends the
					// search.
					for(int i = 0; i < DmrUtils.banks.size(); ++i) {
						if (((BankBean)DmrUtils.banks.get(i)).getBankName().equals(bankNames.get(position))) {
							// In LOAD2 mode, an IFSC status of "1" shows the IFSC layout and note,
							// and a verify status of "1" shows the validate button; other values
							// hide them. The bank, IFSC and bankId fields are filled the same way
							// in both modes.
							if(loadType.equals("2")){
								if(((BankBean)DmrUtils.banks.get(i)).getIfscStatus().equals("1")){
									ifscLayout.setVisibility(View.VISIBLE);
									note.setVisibility(View.VISIBLE);
								}else{
									ifscLayout.setVisibility(View.GONE);
									note.setVisibility(View.GONE);
								}

								bankInput.setText(((BankBean)DmrUtils.banks.get(i)).getBankName());
								ifscInput.setText(((BankBean)DmrUtils.banks.get(i)).getIfsc());
								ifscSelect.setText(((BankBean)DmrUtils.banks.get(i)).getIfsc());
								bankId = ((BankBean)DmrUtils.banks.get(i)).getBankId();
								if(((BankBean)DmrUtils.banks.get(i)).getVerifyStatus().equals("1")){
									validateButton.setVisibility(View.VISIBLE);
								}else{
									validateButton.setVisibility(View.INVISIBLE);
								}
							}else{
								bankInput.setText(((BankBean)DmrUtils.banks.get(i)).getBankName());
								ifscInput.setText(((BankBean)DmrUtils.banks.get(i)).getIfsc());
								ifscSelect.setText(((BankBean)DmrUtils.banks.get(i)).getIfsc());
								bankId = ((BankBean)DmrUtils.banks.get(i)).getBankId();
							}
							// When branchDetails is empty or the text "null", bank details are
							// requested for the picked bank id.
							if(!((BankBean)DmrUtils.banks.get(i)).branchDetails.equals("") && !((BankBean)DmrUtils.banks.get(i)).branchDetails.equals("null")){

							}else{
								verifyAccount(bankId);
							}
							return;
						}
					}
				}
			});
			// Both buttons have empty handlers, so pressing either only closes the dialog; the
			// picked values were already written when the item was tapped.
			bankDialogBuilder = new AlertDialog.Builder(context).setView(inflate).setPositiveButton("Done", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int n) {
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int n) {
				}
			});
			bankDialogBuilder.create().show();
		} catch (Exception e) {
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@Override
	public void onClick(View view) {
		try {
			if (view.getId() == R.id.btn_add) {
				try 	{
					// Checks run left to right and stop at the first failure, so only that field
					// shows its error and takes focus. For example, a four-character account
					// number stops the chain before the bank is checked.
					if (validateAccountNoField() && validateBankInput() && validateBankId() && validateIfscField() && validateNameField()) {
						// The remitter's mobile from the session, not a typed field, is sent as
						// the beneficiary mobile.
						addBeneficiaryRequest(bankId, nameInput.getText().toString().trim(), session.getRemitterMobile(), accountNoInput.getText().toString().trim(), ifscInput.getText().toString().trim());
					}
				}catch (Exception e){
					Log.e("Exception", " == " + e);
				}
			} else if (view.getId() == R.id.btn_validate) {
				try 	{
					// Verification needs the account number, IFSC and bank id, but not the name or
					// the bank field.
					if (validateAccountNoField() && validateIfscField() && validateBankId()) {
						PopupDialog
								.create(getActivity()).setType(DialogType.STANDARD).setTitle(requireActivity().getResources().getString(R.string.attention))
								.setMessage(session.getVerifyMessage())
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
										// The two providers differ only in the code passed second,
										// which becomes the operator code in the request. The
										// typed account number and IFSC are read at the moment the
										// user confirms.
										if(session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY)){
											submitBeneficiaryDetails(session.getRemitterMobile(), "504", serviceType, ""+System.currentTimeMillis(), accountNoInput.getText().toString().trim(), ifscInput.getText().toString().trim(), bankId);
										}else if (session.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY)) {
											submitBeneficiaryDetails(session.getRemitterMobile(), "DMR6ACVERIFY", serviceType, ""+System.currentTimeMillis(), accountNoInput.getText().toString().trim(), ifscInput.getText().toString().trim(), bankId);
										}
									}
								});

					}
				}catch (Exception e){
					Log.e("Exception", " == " + e);
				}
			} else if (view.getId() == R.id.search) {
				try 	{
					// The IFSC field is cleared even when the account check that follows fails.
					ifscInput.setText("");
					if (validateAccountNoField()) {
						searchAccount(accountNoInput.getText().toString().trim());
					}
				}catch (Exception e){
					Log.e("Exception", " == " + e);
				}
			}
		} catch (Exception e) {
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
	@Override
	public void onRechargeResult(String statuscode, String message, RechargeBean rechargeBean) {
		try 	{
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
			// Only "RVB0" with a bean reads the bean's status. "RVB0" with a null bean falls to
			// the last branch and shows "RVB0" as the dialog title.
			if (statuscode.equals("RVB0") && rechargeBean != null) {
				if (rechargeBean.getStatus().equals("SUCCESS")) {
					// On SUCCESS, field1 of the bean fills the name input, which also runs the
					// name watcher.
					nameInput.setText(rechargeBean.getField1());
					session.showDialog(getActivity(), DialogType.SUCCESS, rechargeBean.getStatus(), rechargeBean.getRemark());
				} else if (rechargeBean.getStatus().equals("PENDING")) {
					// PENDING gets a success-style dialog with the Accepted title. FAILED and any
					// other status show an alert titled with the status itself.
					session.showDialog(getActivity(), DialogType.SUCCESS, getString(R.string.Accepted), rechargeBean.getRemark());
				} else if (rechargeBean.getStatus().equals("FAILED")) {
					session.showDialog(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());
				} else {
					session.showDialog(getActivity(), DialogType.ALERT, rechargeBean.getStatus(), rechargeBean.getRemark());
				}
			} else if (statuscode.equals("ERROR")) {
				session.showDialog(getActivity(), DialogType.ALERT, getResources().getString(R.string.oops), message);
			} else {
				session.showDialog(getActivity(), DialogType.ALERT, statuscode, message);
			}
		}catch (Exception e){
			Log.e("Exception", " == " + e);
			FirebaseCrashlytics.getInstance().log(CRASH_LOG_MESSAGE);
			FirebaseCrashlytics.getInstance().recordException(e);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The soft-input mode is set before super.onCreate and again in onCreateView.
		this.getActivity().getWindow().setSoftInputMode(3);
		super.onCreate(savedInstanceState);
		// Both callbacks are this fragment, so the request managers report back to
		// onRechargeResult or onResponse.
		this.rechargeCallback = this;
		this.beneCallback = this;
		// Listeners are copied from AppConfig statics once, at creation; values assigned there
		// later are not seen here.
		this.validateListener = AppConfig.VALIDATE_LISTENER;
		this.loadListener = AppConfig.LOAD_LISTENER;
		this.searchListener = AppConfig.SEARCH_LISTENER;
		// Resets the shared IFSC value that addBeneficiaryRequest overwrites.
		AppConfig.SELECTED_IFSC = "IFSC";
		session = new AppSession(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		this.getActivity().getWindow().setSoftInputMode(3);
		this.rootView = layoutInflater.inflate(R.layout.fragment_ipay_createbene, viewGroup, false);
		coordinatorLayout = this.rootView.findViewById(R.id.coordinator);
		nameInput = this.rootView.findViewById(R.id.input_name);
		nameError = this.rootView.findViewById(R.id.errorinputName);
		bankInput = this.rootView.findViewById(R.id.input_bankid);
		bankError = this.rootView.findViewById(R.id.errorinputbank);
		ifscLayout= this.rootView.findViewById(R.id.ifsc);
		note= this.rootView.findViewById(R.id.note);
		ifscInput = this.rootView.findViewById(R.id.input_ifsc);
		searchIcon = this.rootView.findViewById(R.id.search);
		searchIcon.setVisibility(View.VISIBLE);
		ifscError = this.rootView.findViewById(R.id.errorinputIfsc);
		accountNoInput = this.rootView.findViewById(R.id.input_number);
		accountNoError = this.rootView.findViewById(R.id.errorinputNumber);
		// One watcher class serves all three inputs and tells them apart by view id.
		nameInput.addTextChangedListener(new beneTextWatcher(this.nameInput));
		accountNoInput.addTextChangedListener(new beneTextWatcher(this.accountNoInput));
		ifscInput.addTextChangedListener(new beneTextWatcher(this.ifscInput));
		validateButton = this.rootView.findViewById(R.id.btn_validate);

		// The search icon and the validate and add buttons all route to onClick, which branches on
		// view id.
		rootView.findViewById(R.id.search).setOnClickListener(this);
		rootView.findViewById(R.id.btn_validate).setOnClickListener(this);
		rootView.findViewById(R.id.btn_add).setOnClickListener(this);
		return this.rootView;
	}

	/**
	 * Live checks while typing; afterTextChanged runs after each edit of the watched field.
	 */
	public class beneTextWatcher implements TextWatcher {

		public View watchedView;

		public beneTextWatcher(View view) {
			this.watchedView = view;
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			try 	{
				// A non-empty name always passes validateNameField, and an empty name also hides
				// the error, so this branch only ever hides it. The empty-name error appears only
				// when Add is pressed.
				if (this.watchedView.getId() == R.id.input_name) {
					if (!nameInput.getText().toString().trim().isEmpty()) {
						validateNameField();
					}else{
						nameError.setVisibility(View.GONE);
					}
				}
				else if (this.watchedView.getId() == R.id.input_number ){
					// Editing the account number reveals the IFSC layout and clears the IFSC.
					// Clearing the IFSC fires the IFSC watcher with empty text, which hides its
					// error. A non-empty number shorter than five characters then shows the
					// account error, while an emptied field changes nothing.
					if(!accountNoInput.getText().toString().trim().isEmpty()) {
						ifscLayout.setVisibility(View.VISIBLE);
						note.setVisibility(View.VISIBLE);
						ifscInput.setText("");
						validateAccountNoField();
					}
				}
				else if (this.watchedView.getId() == R.id.input_ifsc){
					// A non-empty IFSC always passes, so typing here only ever clears the error.
					if(!ifscInput.getText().toString().trim().isEmpty()) {
						validateIfscField();
					}else{
						ifscError.setVisibility(View.GONE);
					}
				}

			}catch (Exception e){
				Log.e("Exception", " == " + e);
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}
}
