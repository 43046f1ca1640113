/*
 * Profile menu screen that shows the user's picture, name and a fixed version label, and sends
 * each menu row to another screen, an external link or a logout action. onCreate sets up the
 * window, then calls loadProfile, which fills the views from AppSession data and registers the
 * click handlers, then installs a back callback that finishes the activity. onResponse handles
 * request results by type: "SUCCESS" reloads the profile, "WITHDRAW" re-requests it through
 * sendRequest, and "LOGOUT" clears the session. Logout itself is handed to
 * AppConfig.ACTION_LISTENER, and the screen closes only when that listener is set.
 */
package com.lanlarel.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.crop.ProfileImageLoader;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.ApiSender;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class MenuProfileActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    private static final String TAG = MenuProfileActivity.class.getSimpleName();
    private Context context;
    private ImageView profileImage;
    private TextView nameView, versionView;
    /**
     * Set only by sendRequest, so this can be null when onResponse runs.
     */
    private PopupDialog loadingDialog;
    private AppSession appSession;
    /**
     * Stored as this and passed to ApiSender so that replies come back to onResponse.
     */
    private ResponseListener listener;


    /**
     * Posts the user id and app id to the profile URL through ApiSender. A "SUCCESS" reply leads
     * onResponse to call loadProfile again.
     */
    private void sendRequest() {
        try {

            // Offline, only an alert is shown and no response follows, so no progress dialog is
            // opened.
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                loadingDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                params.put(AppConfig.KEY_APP_ID, AppConfig.APP_ID_VALUE);
                ApiSender.getInstance(context).send(listener, AppConfig.URL_PROFILE, params);

            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


    /**
     * Runs from onCreate and again on "SUCCESS". Setting the same click listeners again replaces
     * the earlier ones, so repeat calls do not stack handlers.
     */
    public void loadProfile() {
        try {
            profileImage = (ImageView) findViewById(R.id.profileimg);

            // A non-empty picture path is loaded with Picasso, showing the launcher icon until it
            // arrives; an empty path uses a bundled drawable. The URL is plain concatenation, so
            // any slash between the base and the path must come from one of the two values.
            if(!appSession.getUserProfile().getProfilepicturepath().isEmpty()){
                Picasso.get().load(appSession.getImageBaseUrl()+ appSession.getUserProfile().getProfilepicturepath()).placeholder(R.mipmap.ic_launcher_round).into(profileImage);
            } else {
                ProfileImageLoader.load(profileImage, R.drawable.reg_bearded_man, true);
            }

            // An exception anywhere above jumps to the catch block, leaving the name, version and
            // every click handler below unset.
            nameView = (TextView) findViewById(R.id.name);
            nameView.setText(appSession.getUserName());

            versionView = (TextView) findViewById(R.id.appversion);
            // The version label is a fixed string and is not read from the package.
            versionView.setText("App Version : 1.4");

            findViewById(R.id.back).setOnClickListener(this);
            findViewById(R.id.whatsapp).setOnClickListener(this);
            findViewById(R.id.profile_title).setOnClickListener(this);
            findViewById(R.id.kyc_title).setOnClickListener(this);
            findViewById(R.id.refer_report_title).setOnClickListener(this);
            findViewById(R.id.support_title).setOnClickListener(this);
            findViewById(R.id.rate_title).setOnClickListener(this);
            findViewById(R.id.refund_title).setOnClickListener(this);
            findViewById(R.id.logout_title).setOnClickListener(this);
            findViewById(R.id.btn_tc).setOnClickListener(this);
            findViewById(R.id.btn_pp).setOnClickListener(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The type string selects the action, and any type not handled explicitly ends in a failure
     * dialog.
     */
    @Override
    public void onResponse(String type, String message) {

        try {
            // Checked for null because sendRequest, the only place that sets this dialog, may
            // never have run.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (type.equals("SUCCESS")) {
                loadProfile();
            }
            else if (type.equals("WITHDRAW")) {
                // After the success dialog, the profile is fetched again, and that reply returns
                // here as "SUCCESS", which reloads the views.
                appSession.showDialog(context, DialogType.SUCCESS, getString(R.string.success), message);
                sendRequest();
            }
            else if (type.equals("LOGOUT")) {
                // Session preferences are cleared first. The activity finishes only if
                // ACTION_LISTENER is set, and the toast is shown in either case.
                appSession.clearSession(AppSession.PREFS);
                if (AppConfig.ACTION_LISTENER != null) {
                    AppConfig.ACTION_LISTENER.onAction(appSession, null, "logall", "", "");
                    finish();
                }
                Toast.makeText(context, ""+message, Toast.LENGTH_LONG).show();
            }

            else {
                // "FAILED" and "ERROR" both use the oops title; any other type is shown with the
                // type string itself as the title.
                if (type.equals("FAILED")) {
                    appSession.showDialog(context, DialogType.FAILED, getResources().getString(R.string.oops), message);
                }
                else if (type.equals("ERROR")) {
                    appSession.showDialog(context, DialogType.FAILED, getResources().getString(R.string.oops), message);
                } else
                    appSession.showDialog(context, DialogType.FAILED, type, message);
            }



        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View view) {

        try {
            if (view.getId() == R.id.back) {
                finish();
            }
            else if(view.getId() == R.id.whatsapp){
                // Every occurrence of "TEXT" in the template is replaced with the session's
                // WhatsApp text, which is inserted unchanged.
                String url = AppConfig.WHATSAPP_URL_TEMPLATE.replace("TEXT", appSession.getWhatsAppText());
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            else if (view.getId() == R.id.profile_title) {
                // context holds this activity, so the cast just reaches the same Activity.
                final Intent intent1 = new Intent(context, UserProfileActivity.class);
                ((Activity) context).startActivity(intent1);
            }
            else if (view.getId() == R.id.kyc_title) {
                final Intent intent1 = new Intent(context, KycUpdateActivity.class);
                // The flow-type extra is the string "false", not a boolean, so the receiving
                // screen has to read it as a String.
                intent1.putExtra(AppConfig.EXTRA_FLOW_TYPE, "false");
                ((Activity) context).startActivity(intent1);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }
            else if (view.getId() == R.id.refer_report_title) {
                final Intent intent1 = new Intent(context, ReferActivity.class);
                ((Activity) context).startActivity(intent1);
            }
            else if (view.getId() == R.id.support_title) {
                final Intent intent1 = new Intent(context, ContactDetailsActivity.class);
                ((Activity) context).startActivity(intent1);
            }
            else if (view.getId() == R.id.rate_title) {
                // The market: scheme opens a store app. When no app can handle it,
                // ActivityNotFoundException triggers the web fallback, and a failure there is
                // caught by the outer catch.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanlarel")));
                } catch (ActivityNotFoundException anfe1) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanlarel")));
                }
            }
            else if (view.getId() == R.id.refund_title) {
                final Intent intent1 = new Intent(context, AppPolicyActivity.class);
                intent1.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_refund_policy));
                // The policy page URL is BASE_URL with a fixed path appended, and the title comes
                // from a string resource.
                intent1.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL + "/refund-policy");
                ((Activity) context).startActivity(intent1);
            }
            else if (view.getId() == R.id.logout_title) {
                // Unlike the "LOGOUT" response, this branch sends "log" and does not clear the
                // session. If ACTION_LISTENER is null, the tap does nothing.
                if (AppConfig.ACTION_LISTENER != null) {
                    AppConfig.ACTION_LISTENER.onAction(appSession, null, "log", "", "");
                    finish();
                }
            }
            else if(view.getId() == R.id.btn_tc) {
                final Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_term));
                intent.putExtra(AppConfig.EXTRA_URL,AppConfig.BASE_URL+"/terms-conditions");
                ((Activity) context).startActivity(intent);
            }
            else if(view.getId() == R.id.btn_pp) {
                final Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE, context.getResources().getString(R.string.title_nav_privacy_policy));
                intent.putExtra(AppConfig.EXTRA_URL,AppConfig.BASE_URL+"/privacy-policy");
                ((Activity) context).startActivity(intent);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_menuprofile);
        // appSession uses the application context for session data, while window setup below uses
        // activity-context instances.
        appSession = new AppSession(getApplicationContext());
        new AppSession(MenuProfileActivity.this).setupWindow(getWindow(), getWindow().getDecorView());

        new AppSession(MenuProfileActivity.this).setupWindow(getWindow(), getWindow().getDecorView());

        context = MenuProfileActivity.this;
        // listener must be set before sendRequest runs, since it is the callback handed to
        // ApiSender.
        listener = this;
        // Opening the screen only reads cached session data; no network request is sent here.
        loadProfile();

        // The back press is routed through addBackHandler, which runs this Runnable to finish the
        // activity.
        addBackHandler(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * The callback is created enabled and tied to this activity's lifecycle, so it handles every
     * back press while the activity is started and is removed on destroy. A registration failure
     * is only logged.
     */
    public void addBackHandler(Runnable callback) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    callback.run();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

}
