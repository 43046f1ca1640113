/*
 * Shows the signed-in user's payment requests. onAction posts the session token to
 * URL_MY_PAYMENT_REQUESTS through PaymentRequestClient with this fragment as listener, and
 * onResponse either rebinds the list or shows the server message as an alert. The view fields set
 * in onCreateView already exist when onResume starts a fetch, because the fragment lifecycle runs
 * onCreateView first. The same onAction is handed to the adapter as its callback, so the tab and
 * the adapter share one reload path.
 */
package com.lanlarel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.adapter.MyRequestsAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.request.PaymentRequestClient;
import com.lanlarel.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * PaymentReqActivity's second tab: the user's own payment requests through MyRequestsAdapter, listed each time the
 * tab is opened and again when one is deleted.
 */
public class AllPaymentRequestFragment extends Fragment implements ResponseListener, ActionListener {

    private AppSession session;
    private RecyclerView list;
    private View noneFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_payment_request, container, false);
        session = new AppSession(requireContext());
        list = view.findViewById(R.id.activity_listview);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        noneFound = view.findViewById(R.id.search_anim);
        return view;
    }

    /** The tab is opened: its list shows the requests sent since. */
    @Override
    public void onResume() {
        super.onResume();
        // All three tags are null because onAction reads none of them; any caller, the adapter
        // included, simply triggers a reload.
        onAction(null, null, null);
    }

    /** Lists the requests again (when the tab is opened, and when the adapter has deleted one). */
    @Override
    public void onAction(String tag1, String tag2, String tag3) {
        // When offline nothing is sent and the list keeps its last contents; only the alert is
        // shown.
        if (AppSession.NetworkChecker.isNetworkAvailable(requireContext())) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.PARAM_TOKEN, session.getToken());
            PaymentRequestClient.getInstance(requireContext()).send(this, AppConfig.URL_MY_PAYMENT_REQUESTS, params);
        } else {
            session.showDialog(requireContext(), DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
        }
    }

    @Override
    public void onResponse(String code, String message) {
        if (code.equals("MYREQ")) {
            // Rows come from the shared static AppUtils.myRequestList, not from message, and a
            // fresh adapter is built on every "MYREQ" result. With zero requests search_anim
            // becomes VISIBLE over a blank list; with one or more it is GONE.
            list.setAdapter(new MyRequestsAdapter(requireContext(), AppUtils.myRequestList, this));
            noneFound.setVisibility(AppUtils.myRequestList.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            session.showDialog(requireContext(), DialogType.ALERT, getString(R.string.oops), message);
        }
    }
}
