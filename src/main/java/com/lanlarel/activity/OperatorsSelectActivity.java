/*
 * Fills the grid once the operator request reports "OPERATORS". On success onResponse does not
 * read the body; it copies, from the statically held AppUtils.operatorList, the operators whose
 * provider type matches the EXTRA_TYPE extra and whose enabled flag is the string "true". The
 * search box forwards each text change to the adapter's filter. A tap passes the operator at that
 * grid position to pick, which routes by type and info and then finishes the screen. The activity
 * owns the operators list and hands that same list object to each adapter it creates.
 */
package com.lanlarel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.adapter.OperatorGridAdapter;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.ClickOperatorBean;
import com.lanlarel.model.GetOperatorBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.OperatorRequestManager;
import com.lanlarel.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The operator picker: a searchable grid of the enabled operators of one service type (extra EXTRA_TYPE), from
 * the server. A pick goes back to the screen registered as AppConfig.actionListener when that screen asked for it
 * (a prepaid number, or EXTRA_INFO "1"); a DTH operator picked from a menu opens the DTH recharge screen, a biller
 * picked from a bill tile the bill screen.
 */
public class OperatorsSelectActivity extends AppCompatActivity implements ResponseListener {

    private Context context;
    private AppSession appSession;
    private PopupDialog progressDialog;
    /**
     * The service type from the intent. It decides both which operators are shown and where a pick
     * goes, and pick calls equals on it.
     */
    private String type;
    /**
     * May be null; it is compared as "1".equals(info), so null simply takes the non-callback
     * paths.
     */
    private String info;
    /**
     * Shared with both adapters built here; the click handler indexes into this list by grid
     * position.
     */
    private final List<ClickOperatorBean> operators = new ArrayList<>();
    private OperatorGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators_select);
        context = this;
        appSession = new AppSession(context);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());
        type = getIntent().getStringExtra(AppConfig.EXTRA_TYPE);
        info = getIntent().getStringExtra(AppConfig.EXTRA_INFO);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(AppConfig.EXTRA_TITLE));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(view -> finish());

        GridView grid = findViewById(R.id.gridview);
        // Starts empty; rows only appear after onResponse refills the list.
        adapter = new OperatorGridAdapter(context, operators, "");
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(operators.get(position)));
        ((EditText) findViewById(R.id.search_field)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, passing the whole current text.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
            progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.keyUserId, appSession.getUserId());
            params.put(AppConfig.extraRequestType, type);
            OperatorRequestManager.getInstance(context).send(this, AppConfig.operatorListUrl, params);
        } else {
            appSession.showDialog(context, DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
        }
    }

    @Override
    public void onResponse(String code, String body) {
        progressDialog.dismiss();
        if (code.equals("OPERATORS")) {
            // Cleared first so a repeated reply doesn't add duplicate rows.
            operators.clear();
            for (GetOperatorBean operator : AppUtils.operatorList) {
                // Both checks are exact string comparisons, so an operator flagged "True" or "1"
                // is left out.
                if (operator.getProvidertype().equals(type) && operator.getIsenabled().equals("true")) {
                    operators.add(new ClickOperatorBean(operator.getProvidercode(), operator.getProvidername(), operator.getProvidericon()));
                }
            }
            // A new adapter over the refilled list replaces the one from onCreate, instead of
            // notifying the old one.
            adapter = new OperatorGridAdapter(context, operators, "");
            ((GridView) findViewById(R.id.gridview)).setAdapter(adapter);
        } else {
            appSession.showDialog(context, DialogType.ALERT, getString(R.string.oops), body);
        }
    }

    private void pick(ClickOperatorBean operator) {
        // A prepaid type, or info "1" with any type, takes the callback branch. For example, a DTH
        // type with info "1" returns to the caller instead of opening the DTH screen.
        if (type.equals(AppConfig.valuePrepaid) || "1".equals(info)) {
            // With no registered listener the pick is dropped, and the screen still closes.
            if (AppConfig.actionListener != null) {
                // the mobile recharge screen reads the fourth value as the circle, which a picked operator doesn't give
                AppConfig.actionListener.onAction(appSession, null, operator.getProvidercode(),
                        type.equals(AppConfig.valuePrepaid) ? "null" : operator.getProvidername(), operator.getProvidericon());
            }
        } else if (type.equals(AppConfig.TYPE_DTH)) {
            Intent intent = new Intent(context, DthRechActivity.class);
            intent.putExtra(AppConfig.EXTRA_TYPE, type);
            intent.putExtra(AppConfig.extraOperatorCode, operator.getProvidercode());
            intent.putExtra(AppConfig.extraOperatorIconUrl, operator.getProvidericon());
            intent.putExtra(AppConfig.extraOperatorName, operator.getProvidername());
            startActivity(intent);
        } else {
            // Every type other than prepaid and DTH lands here, and the picker's own title is
            // carried on to the bill screen.
            Intent intent = new Intent(context, BbpsBillsActivity.class);
            intent.putExtra(AppConfig.EXTRA_SERVICE_TYPE, type);
            intent.putExtra(AppConfig.EXTRA_BILLER_ID, operator.getProvidercode());
            intent.putExtra(AppConfig.EXTRA_BILLER_NAME, operator.getProvidericon());
            intent.putExtra(AppConfig.EXTRA_BILLER_CATEGORY, operator.getProvidername());
            intent.putExtra(AppConfig.EXTRA_TITLE, getIntent().getStringExtra(AppConfig.EXTRA_TITLE));
            startActivity(intent);
        }
        // Runs after every branch, so the picker closes whether it called back, opened another
        // screen or did nothing.
        finish();
    }
}
