/*
 * Lists the sender's beneficiaries from a shared static list: DmrUtils.beneficiaryList for IPay or
 * AppUtils.beneficiaryList for Eko. A tap asks for an amount in a dialog. transfer checks the
 * amount and the network, shows a progress dialog and posts the transfer through the provider's
 * request manager, which calls back onResponse. On code "TXN" it notifies AppConfig.dmrListener,
 * refreshes the remitter limit for IPay, shows success and moves the pager to its second page. Any
 * other code shows the body as an alert.
 */
package com.lanlarel.ekodmr.ekofragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ekodmr.ekorequestmanager.TransactionRequestManager;
import com.lanlarel.ipaydmr.ipayrequestmanager.TransferRequestManager;
import com.lanlarel.ipaydmr.model.BeneficiaryBean;
import com.lanlarel.ipaydmr.utils.DmrUtils;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sender's beneficiaries (Eko's customer, or IPay's remitter with the argument "provider" = IPAY). A tap on
 * one asks for an amount and sends it; the transfer debits the DMR wallet, the money-transfer screen
 * (AppConfig.dmrListener) and the remitter's limit show the new values, and the transfers tab is shown.
 */
public class BeneficiaryFragment extends Fragment implements ResponseListener {

    public static final String PROVIDER = "provider";
    public static final String IPAY = "IPAY";

    private AppSession session;
    private ListView list;
    private PopupDialog progressDialog;

    public static BeneficiaryFragment forProvider(String provider) {
        BeneficiaryFragment fragment = new BeneficiaryFragment();
        Bundle args = new Bundle();
        args.putString(PROVIDER, provider);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing arguments, or any provider other than IPAY, count as Eko.
     */
    static boolean isIPay(Fragment fragment) {
        return fragment.getArguments() != null && IPAY.equals(fragment.getArguments().getString(PROVIDER));
    }

    private List<BeneficiaryBean> beneficiaries() {
        return isIPay(this) ? DmrUtils.beneficiaryList : AppUtils.beneficiaryList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmr_list, container, false);
        session = new AppSession(requireActivity());
        list = view.findViewById(R.id.list);
        list.setEmptyView(view.findViewById(R.id.empty));
        // position indexes the same list the rows were built from, in the same order. The tap
        // therefore finds the right bean only while that list is unchanged since the view was
        // built.
        list.setOnItemClickListener((parent, row, position, id) -> askAmount(beneficiaries().get(position)));
        List<String> rows = new ArrayList<>();
        for (BeneficiaryBean bean : beneficiaries()) {
            rows.add(getString(R.string.beneficiary_row, bean.getName(), bean.getBank(), bean.getAccount(), bean.getIfsc()));
        }
        list.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, rows));
        return view;
    }

    private void askAmount(final BeneficiaryBean bean) {
        final EditText amount = new EditText(requireActivity());
        amount.setId(R.id.amount);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amount.setHint(R.string.hint_amount);
        new AlertDialog.Builder(requireActivity()).setTitle(getString(R.string.send_to, bean.getName())).setView(amount)
                .setPositiveButton(R.string.send, (dialog, which) -> transfer(bean, amount.getText().toString().trim()))
                .setNegativeButton(R.string.negative, null).show();
    }

    private void transfer(BeneficiaryBean bean, String amount) {
        // Accepts plain decimals such as "12", "12.", "12.50" or ".5", then rejects zero: "0.00"
        // matches the pattern but parses to 0. Empty text, signs, commas and exponents fail the
        // pattern, so parseDouble only sees text it can read.
        if (!amount.matches("[0-9]+\\.?[0-9]*|\\.[0-9]+") || Double.parseDouble(amount) <= 0) {
            session.showDialog(requireActivity(), DialogType.ALERT, getString(R.string.oops), getString(R.string.err_msg_amount));
            return;
        }
        if (!AppSession.NetworkChecker.isNetworkAvailable(requireActivity())) {
            session.showDialog(requireActivity(), DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
            return;
        }
        // Kept in a field so onResponse can dismiss it.
        progressDialog = session.showDialog(requireActivity(), DialogType.PROGRESS, 0, false);
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.KEY_SESSION_ID, session.getSessionId());
        params.put(AppConfig.KEY_USER_ID, session.getUserId());
        // The sender's mobile is the remitter's for IPay and the customer id for Eko.
        params.put(AppConfig.KEY_MOBILE, isIPay(this) ? session.getRemitterMobile() : session.getCustomerId());
        params.put(AppConfig.PARAM_BENE_ID, bean.getId());
        params.put(AppConfig.PARAM_AMOUNT_KEY, amount);
        if (isIPay(this)) {
            TransferRequestManager.getInstance(requireActivity()).send(this, AppConfig.TRANSFER_URL, params);
        } else {
            TransactionRequestManager.getInstance(requireActivity()).send(this, AppConfig.URL_EKO_TRANSFER, params);
        }
    }

    @Override
    public void onResponse(String code, String body) {
        // Dismissed before the isAdded check, so the spinner is closed even when the fragment is
        // no longer attached.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // requireActivity would throw once the fragment is detached, so a late reply is dropped
        // here.
        if (!isAdded()) {
            return;
        }
        if (code.equals("TXN")) {
            // the reply's session values hold the new DMR balance and remitter limit
            if (AppConfig.dmrListener != null) {
                // Null-checked because the listener is a static field that may not be set. It
                // receives the session and the code.
                AppConfig.dmrListener.onAction(session, null, code, "", "");
            }
            // The remitter-limit label lives in the hosting activity and is filled from the
            // session value the reply updated.
            if (isIPay(this)) {
                ((TextView) requireActivity().findViewById(R.id.remitter)).setText(getString(R.string.remitter_limit,
                        AppConfig.CURRENCY, session.getValue(AppSession.REMITTER_LIMIT)));
            }
            session.showDialog(requireActivity(), DialogType.SUCCESS, getString(R.string.success), body);
            ViewPager pager = requireActivity().findViewById(R.id.viewpager);
            // Switches the activity's pager to its second page (index 1) so the new transfer can
            // be seen.
            pager.setCurrentItem(1);
        } else {
            session.showDialog(requireActivity(), DialogType.ALERT, getString(R.string.oops), body);
        }
    }
}
