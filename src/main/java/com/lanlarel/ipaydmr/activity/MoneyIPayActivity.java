/*
 * Screen where the user types a customer mobile number and looks up that remitter on the server,
 * using whichever DMR provider the session names. onCreate fills the toolbar title, wallet
 * balance, marquee and provider message from AppSession, starts the coin animations and attaches a
 * watcher that shows the validate button only at exactly 10 characters. A validate click stores
 * the number in the session and calls fetchRemitter, which shows a progress dialog and sends the
 * request with this activity as listener. onResponse dismisses that dialog, routes by result code
 * to the next screen and then fires a status refresh. onAction lets a caller hand in a new
 * session, redraw the balance and repeat the lookup.
 */
package com.lanlarel.ipaydmr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ipaydmr.ipayrequestmanager.RemitterDetailsRequestManager;
import com.lanlarel.ipaydmr.utils.DmrUtils;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.ApiRequest2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MoneyIPayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener3 {

    /**
     * Written to the Crashlytics log by every catch block here and returned by getTag.
     */
    public static final String TAG = "MoneyIPayActivity";
    /**
     * The activity itself, set in onCreate; used for dialogs, intents, the network check and the
     * input method service.
     */
    public Context context;

    /**
     * Both listener fields hold this activity; rechargeListener is what fetchRemitter hands to the
     * request manager, so the result comes back through onResponse.
     */
    public ResponseListener rechargeListener;
    public ActionListener3 resultListener;
    /**
     * Set only by fetchRemitter; onResponse dismisses it when it is non-null.
     */
    public PopupDialog progressDialog;
    public AppSession appSession;
    /**
     * Only fetchRemitter trims its text and sends it; the watcher and validateMobileNumber decide
     * when that happens.
     */
    public EditText customerNumberInput;
    public TextView validateButton;
    public TextView errorText;
    public TextView messageText;
    public TextView dmrText;
    public TextView marqueeText;

    /**
     * Thirteen views, each given its own animated background in startCoinAnimation.
     */
    public ImageView coinImage0, coinImage1, coinImage2, coinImage3, coinImage4, coinImage5, coinImage6, coinImage7, coinImage8, coinImage9,
            coinImage10, coinImage11, coinImage12;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables from
        // resources can be used by every screen built afterwards.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; focusInputWithKeyboard switches this to always
        // visible after a failed validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_money);
        // Window setup goes through a separate AppSession built just for this call.
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());

        context = MoneyIPayActivity.this;
        rechargeListener = this;
        resultListener = this;
        // Registers this activity in AppConfig.dmrListener.
        AppConfig.dmrListener = this;

        // This session is replaced two lines below by one built from the application context, and
        // that second one is the one every later call reads.
        appSession = new AppSession(context);
        // Resets the shared tab index to the first tab before any following screen is opened.
        AppConfig.tabPosition = 0;
        appSession = new AppSession(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Primary provider takes its title from the IPay DMR details and secondary from the
        // alternate details; any other provider value leaves the toolbar title as the layout set
        // it.
        if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY)) {
            toolbar.setTitle(appSession.getIPayDmrDetails().getName());
        } else if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY)) {
            toolbar.setTitle(appSession.getAlternateDmrDetails().getName());
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just closes this screen; no state is saved.
                finish();
            }
        });


        coinImage0 = findViewById(R.id.coin0);
        coinImage1 = findViewById(R.id.coin1);
        coinImage2 = findViewById(R.id.coin2);
        coinImage3 = findViewById(R.id.coin3);
        coinImage4 = findViewById(R.id.coin4);
        coinImage5 = findViewById(R.id.coin5);
        coinImage6 = findViewById(R.id.coin6);
        coinImage7 = findViewById(R.id.coin7);
        coinImage8 = findViewById(R.id.coin8);
        coinImage9 = findViewById(R.id.coin9);
        coinImage10 = findViewById(R.id.coin10);
        coinImage11 = findViewById(R.id.coin11);
        coinImage12 = findViewById(R.id.coin12);

        messageText = findViewById(R.id.ipaymsg);

        customerNumberInput = (EditText) findViewById(R.id.customer_no);
        errorText = (TextView) findViewById(R.id.errorinputMobile);

        validateButton = (TextView) findViewById(R.id.validate);

        dmrText = (TextView) findViewById(R.id.dmr);

        marqueeText = (TextView) findViewById(R.id.marqueetext);

        // Shown only when the text has more than one character; setSelected(true) is what makes a
        // single-line TextView run its marquee scroll.
        if (appSession.getMarqueeText().length() > 1) {
            marqueeText.setVisibility(View.VISIBLE);
            marqueeText.setText(Html.fromHtml(appSession.getMarqueeText(), Html.FROM_HTML_MODE_LEGACY));
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        } else {
            marqueeText.setVisibility(View.GONE);
        }

        if (appSession.isDmrWalletEnabled()) {
            // The label joins name, a space, the currency and the balance; for example name "W",
            // currency "Rs" and balance "100" give "W Rs100".
            dmrText.setText(appSession.getDmrWalletName() + " " + AppConfig.CURRENCY + appSession.getDmrBalance());
        } else {
            dmrText.setText(appSession.getMainWalletName() + " " + AppConfig.CURRENCY + appSession.getMainBalance());
        }

        // Same provider choice as the title, so an unknown provider leaves this message as the
        // layout set it.
        if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY)) {
            messageText.setText(appSession.getIPayDmrDetails().getDisplaymessage());
        } else if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY)) {
            messageText.setText(appSession.getAlternateDmrDetails().getDisplaymessage());
        }


        /**--- set click listener to the widget ---**/
        findViewById(R.id.validate).setOnClickListener(this);


        /**--- Start the coin animation ---**/
        startCoinAnimation();

        // Attached last, after the input and button fields are set, because the watcher reads
        // both.
        customerNumberInput.addTextChangedListener(new MobileTextWatcher(customerNumberInput));
    }

    @Override
    public void onClick(View v) {

        try {
            int id = v.getId();
            // Only the validate view is handled; clicks from any other view do nothing.
            if (id == R.id.validate) {

                try {

                    if (validateMobileNumber()) {
                        // Saved before the request so onAction can later repeat the lookup through
                        // getRemitterMobile.
                        appSession.setRemitterMobile(customerNumberInput.getText().toString().trim());
                        fetchRemitter(customerNumberInput.getText().toString().trim());
                    }
                    // Both shared lists are replaced with empty ones on every validate click,
                    // whether or not the number passed validation.
                    DmrUtils.beneficiaryList = new ArrayList<>();
                    DmrUtils.transactionList = new ArrayList<>();

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Reaches the input and button through the static accessors below rather than the fields
     * directly.
     */
    public class MobileTextWatcher implements TextWatcher {
        public View targetView;

        public MobileTextWatcher(View targetView) {
            this.targetView = targetView;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (targetView.getId() == R.id.customer_no) {
                try {

                    // Lower-casing does not change the length, so only the count matters: 9 or 11
                    // characters hide the button and exactly 10 show it.
                    if (getCustomerNumberInput(MoneyIPayActivity.this).getText().toString().toLowerCase(Locale.getDefault()).length() != 10) {
                        getValidateButton(MoneyIPayActivity.this).setVisibility(View.INVISIBLE);
                    } else {
                        getValidateButton(MoneyIPayActivity.this).setVisibility(View.VISIBLE);
                        View view = getCustomerNumberInput(MoneyIPayActivity.this);
                        if (view != null) {
                            // Once 10 characters are in, the keyboard is closed so the validate
                            // button is not covered.
                            InputMethodManager imm = (InputMethodManager) MoneyIPayActivity.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        }

        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Static accessors used by MobileTextWatcher to read this activity's views.
     */
    public static EditText getCustomerNumberInput(MoneyIPayActivity activity) {
        return activity.customerNumberInput;
    }

    public static TextView getValidateButton(MoneyIPayActivity activity) {
        return activity.validateButton;
    }

    /**
     * Each coin has its image cleared so only the background shows, then gets its own drawable;
     * the cast assumes each coin resource is an animation list, and a failed cast stops every coin
     * after it from starting.
     */
    private void startCoinAnimation() {
        try {
            coinImage0.setImageDrawable(null);
            coinImage0.setBackgroundResource(R.drawable.coin0);
            AnimationDrawable coinAnimation0 = (AnimationDrawable) coinImage0.getBackground();
            coinAnimation0.start();

            coinImage1.setImageDrawable(null);
            coinImage1.setBackgroundResource(R.drawable.coin1);
            AnimationDrawable coinAnimation1 = (AnimationDrawable) coinImage1.getBackground();
            coinAnimation1.start();

            coinImage2.setImageDrawable(null);
            coinImage2.setBackgroundResource(R.drawable.coin2);
            AnimationDrawable coinAnimation2 = (AnimationDrawable) coinImage2.getBackground();
            coinAnimation2.start();

            coinImage3.setImageDrawable(null);
            coinImage3.setBackgroundResource(R.drawable.coin3);
            AnimationDrawable coinAnimation3 = (AnimationDrawable) coinImage3.getBackground();
            coinAnimation3.start();

            coinImage4.setImageDrawable(null);
            coinImage4.setBackgroundResource(R.drawable.coin4);
            AnimationDrawable coinAnimation4 = (AnimationDrawable) coinImage4.getBackground();
            coinAnimation4.start();

            coinImage5.setImageDrawable(null);
            coinImage5.setBackgroundResource(R.drawable.coin5);
            AnimationDrawable coinAnimation5 = (AnimationDrawable) coinImage5.getBackground();
            coinAnimation5.start();

            coinImage6.setImageDrawable(null);
            coinImage6.setBackgroundResource(R.drawable.coin6);
            AnimationDrawable coinAnimation6 = (AnimationDrawable) coinImage6.getBackground();
            coinAnimation6.start();

            coinImage7.setImageDrawable(null);
            coinImage7.setBackgroundResource(R.drawable.coin7);
            AnimationDrawable coinAnimation7 = (AnimationDrawable) coinImage7.getBackground();
            coinAnimation7.start();

            coinImage8.setImageDrawable(null);
            coinImage8.setBackgroundResource(R.drawable.coin8);
            AnimationDrawable coinAnimation8 = (AnimationDrawable) coinImage8.getBackground();
            coinAnimation8.start();

            coinImage9.setImageDrawable(null);
            coinImage9.setBackgroundResource(R.drawable.coin9);
            AnimationDrawable coinAnimation9 = (AnimationDrawable) coinImage9.getBackground();
            coinAnimation9.start();

            coinImage10.setImageDrawable(null);
            coinImage10.setBackgroundResource(R.drawable.coin10);
            AnimationDrawable coinAnimation10 = (AnimationDrawable) coinImage10.getBackground();
            coinAnimation10.start();

            coinImage11.setImageDrawable(null);
            coinImage11.setBackgroundResource(R.drawable.coin11);
            AnimationDrawable coinAnimation11 = (AnimationDrawable) coinImage11.getBackground();
            coinAnimation11.start();

            coinImage12.setImageDrawable(null);
            coinImage12.setBackgroundResource(R.drawable.coin12);
            AnimationDrawable coinAnimation12 = (AnimationDrawable) coinImage12.getBackground();
            coinAnimation12.start();


        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * mobile input validation
     */
    private boolean validateMobileNumber() {
        try {
            if (customerNumberInput.getText().toString().trim().isEmpty()) {
                errorText.setText(getString(R.string.err_msg_number));
                focusInputWithKeyboard(customerNumberInput);
                return false;
            } else if (customerNumberInput.getText().toString().trim().length() <= 9) {
                errorText.setText(getString(R.string.err_msg_vnumber));
                focusInputWithKeyboard(customerNumberInput);
                return false;
            } else {
                // On success the error text is hidden; the two failure branches set text but never
                // make it visible again.
                errorText.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private void focusInputWithKeyboard(View view) {
        // The soft input mode changes only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /***
     * Sending request to the server to fetch remitter details
     ***/
    private void fetchRemitter(String number) {
        try {
            if (!AppSession.NetworkChecker.isNetworkAvailable(context)) {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            } else {
                // The progress dialog stays up until onResponse dismisses it.
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> headers = new HashMap<>();
                headers.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                headers.put("mobile", number);
                headers.put(AppConfig.KEY_OUTLET_ID, appSession.getOutletId());
                headers.put(AppConfig.KEY_SOURCE, AppConfig.SOURCE_APP);
                if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_PRIMARY)) {
                    RemitterDetailsRequestManager.getInstance(context).send(rechargeListener, AppConfig.REMITTER_DETAILS_URL, headers);
                } else if (appSession.getDmrProvider().equals(AppConfig.DMR_PROVIDER_SECONDARY)) {
                    RemitterDetailsRequestManager.getInstance(context).send(rechargeListener, AppConfig.REMITTER_DETAILS_URL_SECONDARY, headers);
                }

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * read response from server
     */
    @Override
    public void onAction(AppSession appSession, RechargeBean rechargeBean, String servicetype, String senderid, String beneid) {
        try {
            if (appSession != null) {
                this.appSession = appSession;
            }
            if (this.appSession.isDmrWalletEnabled()) {
                dmrText.setText(this.appSession.getDmrWalletName() + AppConfig.CURRENCY + this.appSession.getDmrBalance());
            } else {
                dmrText.setText(this.appSession.getMainWalletName() + AppConfig.CURRENCY + this.appSession.getMainBalance());
            }
            if (servicetype.equalsIgnoreCase("REMITTER_DETAILS") && this.appSession != null) {
                fetchRemitter(this.appSession.getRemitterMobile());
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /*--- Handle the result codes ---*/
    @Override
    public void onResponse(String resultCode, String message) {
        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (resultCode.equals("TXN")) {

                customerNumberInput.setText("");
                validateButton.setVisibility(View.INVISIBLE);

                // A remitter status of "0" goes to the verification screen and any other value to
                // the tabs screen.
                if (appSession.getRemitterStatus().equals("0")) {

                    Intent intent = new Intent(context, IPayCreateSenderIsVerifiedActivity.class);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(context, IPayTabsActivity.class);
                    startActivity(intent);

                }

                refreshRemitterStatus();

            } else if (resultCode.equals("IRN")) {

                customerNumberInput.setText("");
                validateButton.setVisibility(View.INVISIBLE);
                // The negative button keeps only the default handling; the positive one opens the
                // activation code screen and closes this one.
                PopupDialog.create(context).setType(DialogType.STANDARD)
                        .setTitle(resultCode).setMessage("Remitter not registered correctly. Please submit registration data again.").setIcon(R.drawable.today_report).setPositiveButton(context.getResources().getString(R.string.positive)).setNegativeButton(context.getResources().getString(R.string.negative))
                        .setCancelable(false).setListener(new PopupDialogListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        super.onNegativeClick(dialog);
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        Intent intent = new Intent(context, IPayCreateSenderActCodeActivity.class);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
                refreshRemitterStatus();

            } else if (resultCode.equals("RNF")) {

                customerNumberInput.setText("");
                validateButton.setVisibility(View.INVISIBLE);
                // Remitter not found: goes to the sender creation screen with a custom slide
                // transition.
                Intent intent = new Intent(context, IPayCreateSenderActivity.class);
                startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                refreshRemitterStatus();

            } else {

                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), message);

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends only the session id and source to the refresh URL with a null listener, so nothing
     * comes back to this activity; with no network it shows the same alert as fetchRemitter.
     */
    public void refreshRemitterStatus() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                headers.put(AppConfig.KEY_SOURCE, AppConfig.SOURCE_APP);
                ApiRequest2.getInstance(context).send(null, AppConfig.REFRESH_URL, headers);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Static access to TAG without needing an instance.
     */
    public static String getTag() {
        return TAG;
    }

}
