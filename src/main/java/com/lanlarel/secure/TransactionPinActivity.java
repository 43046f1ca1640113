/*
 * onCreate copies every extra into params, takes out the URL, icon and display message so they are
 * not posted, and wires the submit button. submit checks the PIN and the network, adds the user id
 * and posts through BillRequestManager with this activity as the listener, whose onRechargeResult
 * gets the outcome. onRechargeResult clears the stored PIN, tells the waiting screen, and shows
 * the result, closing this screen once that is confirmed.
 */
package com.lanlarel.secure;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.BillRequestManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the transaction PIN before a payment, then sends the payment that the screen before put in the
 * extras (each extra is a request field) to the URL under AppConfig.EXTRA_URL (a bill payment's), or as a recharge
 * when there is none, shows the result and tells that screen through AppConfig.secureCallback.
 */
public class TransactionPinActivity extends AppCompatActivity implements ActionListener2 {

    private Context context;
    private AppSession appSession;
    private PopupDialog progressDialog;
    private EditText pinInput;
    private String url;
    /**
     * Holds the request fields; it stays here after sending so that onRechargeResult can hand the
     * same values, user id and request type included, to the waiting screen.
     */
    private final Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_pin);
        context = this;
        appSession = new AppSession(context);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.transaction_pin));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(view -> finish());

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries none, so this screen needs its extras;
        // each value is kept as its String.valueOf text, so a number 10 becomes "10" and a null
        // value becomes "null".
        for (String key : extras.keySet()) {
            params.put(key, String.valueOf(extras.get(key)));
        }
        // Removing these keys keeps them out of the posted fields; a null url later selects the
        // recharge path.
        url = params.remove(AppConfig.EXTRA_URL);
        String iconUrl = params.remove(AppConfig.extraOperatorIconUrl);
        // Without an icon URL the layout's own image stays in place.
        if (iconUrl != null && !iconUrl.isEmpty()) {
            Picasso.get().load(iconUrl).placeholder(R.drawable.logo).into((ImageView) findViewById(R.id.icon));
        }
        ((TextView) findViewById(R.id.message)).setText(params.remove(AppConfig.extraDisplayMessage));
        pinInput = findViewById(R.id.pin);
        findViewById(R.id.submit).setOnClickListener(view -> submit());
    }

    private void submit() {
        String pin = pinInput.getText().toString().trim();
        if (pin.isEmpty()) {
            pinInput.setError(getString(R.string.enter_transaction_pin));
        } else if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
            // The PIN goes into the session rather than into params, and onRechargeResult blanks
            // it again whatever the result.
            appSession.setTransactionPin(pin);
            progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
            params.put(AppConfig.keyUserId, appSession.getUserId());
            // Only the recharge path adds the request type; a bill URL's fields go as the previous
            // screen gave them, plus the user id.
            if (url == null) {
                params.put(AppConfig.keyRequestType, AppConfig.valueRecharge);
            }
            // A copy is sent, so whatever the request does to its map leaves params as it was for
            // the callback.
            BillRequestManager.getInstance(context).send(this, url == null ? AppConfig.rechargeUrl : url, new HashMap<>(params));
        } else {
            appSession.showDialog(context, DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
        }
    }

    @Override
    public void onRechargeResult(String status, String message, RechargeBean bean) {
        progressDialog.dismiss();
        appSession.setTransactionPin("");
        // A null bean means no transaction record came back: only the message is shown, the screen
        // stays open for another try, and the waiting screen is not told.
        if (bean == null) {
            appSession.showDialog(context, DialogType.ALERT, getString(R.string.oops), message);
            return;
        }
        if (AppConfig.secureCallback != null) {
            AppConfig.secureCallback.onUpdate(appSession, bean.getStatus(), message, params);
        }
        // Only these two status words get the failure style; any other status shows as success.
        boolean failed = bean.getStatus().equals("FAILED") || bean.getStatus().equals("REFUND");
        PopupDialog.create(context)
                .setType(failed ? DialogType.FAILED : DialogType.SUCCESS)
                .setTitle(bean.getStatus())
                .setMessage(bean.getRemark())
                .setCancelable(false)
                .setListener(new PopupDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        // The dialog is not cancelable, so this button is the way out, and the
                        // result stays visible until it is pressed.
                        finish();
                    }
                });
    }
}
