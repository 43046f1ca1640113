/*
 * Runs the sign-in screen. It clears the stored session, fetches app config, and lets the user
 * sign in by OTP or by password once the terms box is ticked. Each request goes through a request
 * singleton that reports back to onResponse with a request code. onResponse is the single hub: it
 * dismisses the progress dialog and, depending on that code, either switches the screen between
 * its OTP-only and password layouts or opens the next screen and finishes this one. Alongside this
 * it binds LocationUpdatesService and walks the user through fine-location permission (code 34),
 * the system location-settings resolution (activity result 100) and, from Android 13, notification
 * permission (code 100), starting location updates once both permission and settings are in place.
 */
package com.lanlarel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.ApiRequest;
import com.lanlarel.request.ConfigRequest;
import com.lanlarel.request.LoginOtpRequest;
import com.lanlarel.request.LoginRequest;
import com.lanlarel.request.SendOtpRequest;
import com.lanlarel.service.LocationUpdatesService;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * LOGIN PAGE ACTIVITY
 */

public class LoginPageActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener
{

    /**
     * Used as the Crashlytics log breadcrumb before each recorded exception and as a log tag.
     */
    public static final String TAG = LoginPageActivity.class.getSimpleName();

    //Variable Declaration
    private Context context;
    /**
     * Always this activity; every request is given it, so all replies land in onResponse.
     */
    private ResponseListener responseListener;
    private AppSession appSession;
    /**
     * Holds the progress dialog of the latest network call only; a second call started before the
     * first replies replaces the reference, and onResponse dismisses whichever is held.
     */
    private PopupDialog progressDialog;

    private EditText usernameField;
    private TextView usernameError;

    private EditText passwordField;
    private TextView passwordError;
    /**
     * Starts true while the field shows masked text; each eye tap in onClick flips it, so true
     * means the next tap reveals the password.
     */
    private boolean passwordVisible = true;
    private TextView eyeIcon;

    private Button loginButton;
    private TextView versionText;

    /**
     * Last segment of a VIEW intent's URI, or empty when the screen was not opened by such a link;
     * it is forwarded only to RegisterPageActivity.
     */
    private String pathSegment= "";

    private SettingsClient settingsClient;

    /**
     * Mirrors the terms checkbox; onClick requires it in addition to button validity for both
     * login paths.
     */
    private boolean termsAccepted =false;
    private LocationSettingsRequest locationSettings;
    private LocationUpdatesService locationService = null;
    /**
     * True only between onServiceConnected and either onServiceDisconnected or onStop; onStop
     * reads it to decide whether unbindService is needed.
     */
    private boolean serviceBound = false;
    /**
     * Set when the notification prompt must wait for a location prompt already under way; the
     * code-34 branch of onRequestPermissionsResult clears it and then asks for notifications.
     */
    private boolean notificationPending = false;
    // Monitors the state of the connection to the service.
    private final ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // The cast holds because the bind intent names LocationUpdatesService, whose
            // LocalBinder exposes getService() to reach the running service object directly.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            locationService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // Called when the service's process is lost rather than on unbind; clearing the
            // reference makes the null check before requestLocationUpdates in
            // onRequestPermissionsResult skip the call.
            locationService = null;
            serviceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // This first AppSession instance configures the window; the field is replaced a few lines
        // below, and that second instance serves all later calls.
        appSession=new AppSession(LoginPageActivity.this);
        appSession.setupWindow(getWindow(),getWindow().getDecorView());
        context=LoginPageActivity.this;
        responseListener=this;

        appSession =new AppSession(context);

            // Every arrival on this screen wipes the token, the login flag and the session id, so
            // the user counts as logged out until a SUCCESS reply sets the flag again.
            appSession.setToken("");
            appSession.setLoggedIn(false);
            appSession.setSessionId("");

        try
        {
            // Sent before any view is looked up; its reply arrives asynchronously in onResponse
            // and is handled by whichever branch matches the code it returns.
            fetchConfig();

            usernameField = (EditText) findViewById(R.id.input_username);
            usernameError = (TextView) findViewById(R.id.errorinputUserName);
            // The initial layout is OTP-only: the password block, the password login button and
            // the forgot link stay hidden until an OTP_VAL reply other than "1" reveals them.
            findViewById(R.id.pwd).setVisibility(View.GONE);
            passwordField = (EditText) findViewById(R.id.input_password);
            passwordError = (TextView) findViewById(R.id.errorinputPassword);
            eyeIcon = (TextView) findViewById(R.id.eye);
            findViewById(R.id.show_hide_pw).setOnClickListener(this);
            loginButton=findViewById(R.id.btn_login);
            loginButton.setVisibility(View.GONE);

            findViewById(R.id.otplogin).setOnClickListener(this);
            findViewById(R.id.btn_login).setOnClickListener(this);
            findViewById(R.id.forgot).setOnClickListener(this);
            findViewById(R.id.forgot).setVisibility(View.GONE);
            findViewById(R.id.btn_tc).setOnClickListener(this);
            findViewById(R.id.btn_pp).setOnClickListener(this);
            findViewById(R.id.btn_help).setOnClickListener(this);
            findViewById(R.id.btn_com).setOnClickListener(this);
            // The watcher revalidates as the user types and, when the field is cleared, puts the
            // screen back to the OTP-only layout.
            usernameField.addTextChangedListener(new LoginPageActivity.UsernameWatcher(usernameField));

            //Display App Version

            versionText = (TextView) findViewById(R.id.appversion);
            try {
                // Flags value 0 asks only for basic package info, which is enough for versionName;
                // on failure the exception is reported and the label keeps its layout text.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                versionText.setText("App Version: "+version);

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }

            // Both login buttons start greyed out and unclickable; the checkbox listener below is
            // the only place that enables them again.
            termsAccepted =false;
            findViewById(R.id.otplogin).setBackground(ContextCompat.getDrawable(context,
                    R.drawable.abc_android_selector_disable));
            findViewById(R.id.otplogin).setClickable(false);
            findViewById(R.id.btn_login).setBackground(ContextCompat.getDrawable(context,
                    R.drawable.abc_android_selector_disable));
            findViewById(R.id.btn_login).setClickable(false);
            CheckBox chk = findViewById(R.id.agree);
            // Checking swaps both buttons to the active ripple background and makes them
            // clickable, and unchecking reverses it; onClick still tests termsAccepted as well.
            chk.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    termsAccepted =true;
                        findViewById(R.id.otplogin).setBackground(ContextCompat.getDrawable(context,
                                R.drawable.ripple_bg_apptheme));
                        findViewById(R.id.otplogin).setClickable(true);

                        findViewById(R.id.btn_login).setBackground(ContextCompat.getDrawable(context,
                                R.drawable.ripple_bg_apptheme));
                        findViewById(R.id.btn_login).setClickable(true);

                } else {
                    termsAccepted =false;
                    findViewById(R.id.otplogin).setBackground(ContextCompat.getDrawable(context,
                            R.drawable.abc_android_selector_disable));
                    findViewById(R.id.otplogin).setClickable(false);

                    findViewById(R.id.btn_login).setBackground(ContextCompat.getDrawable(context,
                            R.drawable.abc_android_selector_disable));
                    findViewById(R.id.btn_login).setClickable(false);
                }
            });


            // Fetches the push token asynchronously. On success it is stored through AppSession;
            // on failure it is only logged in debug builds and nothing retries.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>()
                    {
                @Override
                public void onComplete(@NonNull Task<String> task)
                {
                    if (!task.isSuccessful())
                    {
                        if (AppConfig.DEBUG)
                        Log.w("TOKEN Failed", task.getException());

                            return;
                    }
                    // Get the App token
                    String token = task.getResult();

                    appSession.saveFcmToken(token);
                    // Log
                    if (AppConfig.DEBUG)
                    Log.e("TOKEN", token);

                }
            });
            // BIND_AUTO_CREATE creates the service if it is not running; this binding is dropped
            // in onStop and re-made in onRestart.
            Intent in= new Intent(this,LocationUpdatesService.class);
            bindService(in, serviceConnection,BIND_AUTO_CREATE);
             // Without fine location, a non-cancellable explainer appears first. Its positive
             // button asks for the permission or, if it was granted meanwhile and location is off,
             // checks settings; the negative button just closes it.
             if(!hasLocationPermission())
             {
                 PopupDialog.create(this)
                         .setType(DialogType.STANDARD)
                         .setTitle(getString(R.string.location_permission))
                         .setMessage(getString(R.string.location_des))
                         .setIcon(R.drawable.per_location)
                         .setPositiveButton(getResources().getString(R.string.positive))
                         .setNegativeButton(getResources().getString(R.string.negative))
                         .setCancelable(false)
                         .setListener(new PopupDialogListener()
                         {
                             @Override
                             public void onPositiveClick(@NonNull Dialog dialog)
                             {
                                 super.onPositiveClick(dialog);
                                 if (!hasLocationPermission())
                                 requestLocationPermission();
                                 else if (!AppSession.isLocationEnabled(context))
                                 checkLocationSettings();

                             }

                             @Override
                             public void onNegativeClick(@NonNull Dialog dialog)
                             {
                                 super.onNegativeClick(dialog);
                             }
                         });

             }
            else{
                 // Permission already held: with location switched off, the settings check runs.
                 // Otherwise requestLocationPermission asks again for a granted permission, which
                 // returns at once to onRequestPermissionsResult with a grant, and that is where
                 // location updates start.
                 if (!AppSession.isLocationEnabled(context))
                     checkLocationSettings();
                 else
                 requestLocationPermission();
            }

            // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions
            // skip this prompt.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
            // When location is granted and enabled, the code-34 request from the branch above is
            // in flight, so the notification request is deferred through notificationPending; in
            // every other case it is requested right away under code 100.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Request the permission, or wait until the location request above has finished
                if (hasLocationPermission() && AppSession.isLocationEnabled(context))
                    notificationPending = true;
                else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                }
            }

            try {
                Intent intent = getIntent();
                String action = intent.getAction();
                Uri data = intent.getData();

                // Only VIEW intents carrying a URI set pathSegment; getLastPathSegment returns
                // null for a URI with no path segments.
                if (Intent.ACTION_VIEW.equals(action) && data != null) {
                    pathSegment = data.getLastPathSegment();
                }

            }catch(Exception e){
                Log.e("Exception", " == " + e);
            }

            }
        catch(Exception e){
            // An exception anywhere above skips the rest of setup, leaving later views unwired; it
            // is only logged and reported.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * To fetch app config details
     */

    private void fetchConfig()
    {

        try
        {

            // When offline, no request is sent and an alert shows instead; nothing on this screen
            // retries the fetch later.
            if (AppSession.NetworkChecker.isNetworkAvailable(context))
            {

                final Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SOURCE, AppConfig.VALUE_SOURCE);

                //AppConfig Request
                ConfigRequest.getInstance(context).send(responseListener, AppConfig.URL_CONFIG, params);

            }
            else
            {
                appSession.showDialog(context, DialogType.ALERT,getResources().getString(R.string.oops),getString(R.string.internet));

            }
        }
        catch(Exception e)
        {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }

    }

    /**
     * TO VALIDATE USERNAME
     */
    private boolean validateUsername()
    {
        try
        {
            // Empty or whitespace-only input fails whatever the id mode, showing the error and
            // focusing the field.
            if (usernameField.getText().toString().trim().isEmpty())
            {
                usernameError.setText(getString(R.string.err_msg_userid));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameField);
                return false;
            } else if (appSession.isNumericUserId())
            {
                // In numeric-id mode the trimmed text must be at least 10 characters long:
                // "123456789" (9) fails and shows the error, while "1234567890" passes and hides
                // it. Only the length is tested here.
                if (usernameField.getText().toString().trim().length() <= 9)
                {
                    usernameError.setText(getString(R.string.err_msg_userid));
                    usernameError.setVisibility(View.VISIBLE);
                    focusView(usernameField);
                    return false;
                } else
                {
                    usernameError.setVisibility(View.GONE);
                    return true;
                }
            } else if (!appSession.isNumericUserId())
            {
                // Outside numeric mode, any non-empty trimmed text is accepted and the error is
                // hidden.
                if (usernameField.getText().toString().trim().isEmpty())
                {
                    usernameError.setText(getString(R.string.err_msg_userid));
                    usernameError.setVisibility(View.VISIBLE);
                    focusView(usernameField);
                    return false;
                } else
                {
                    usernameError.setVisibility(View.GONE);
                    return true;
                }
            } else
            {
                usernameError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e)
        {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        // Reached only after a caught exception, so a failure counts as invalid input.
        return false;
    }

    /**
     * TO VALIDATE PASSWORD
     */
    private boolean validatePassword()
    {
        try
        {
            // Only emptiness after trimming is tested; there is no length or format rule for
            // passwords.
            if (passwordField.getText().toString().trim().isEmpty())
            {
                passwordError.setText(getString(R.string.err_msg_password));
                passwordError.setVisibility(View.VISIBLE);
                focusView(passwordField);
                return false;
            }
            else
                return true;
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // An exception counts as an invalid password.
        return false;
    }

    /**
     * Keeps the watched view so afterTextChanged can check its id; it is attached only to the
     * username field.
     */
    private class UsernameWatcher implements TextWatcher
    {
        private View view;

        public UsernameWatcher(View view)
        {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            try
            {
                if (view.getId() == R.id.input_username)
                {
                        // Non-empty text is validated on every keystroke, so in numeric mode the
                        // error shows until the tenth character is typed; empty text just hides
                        // the error.
                        if(!usernameField.getText().toString().trim().isEmpty()) {
                            validateUsername();
                        }else usernameError.setVisibility(View.GONE);

                        // Clearing the field resets the screen to the OTP-only layout, undoing any
                        // password layout opened by an earlier OTP_VAL reply.
                        if (usernameField.getText().toString().trim().length() == 0) {
                            findViewById(R.id.forgot).setVisibility(View.GONE);
                            findViewById(R.id.pwd).setVisibility(View.GONE);
                            loginButton.setVisibility(View.GONE);
                            findViewById(R.id.otplogin).setVisibility(View.VISIBLE);
                        }
                }
            }
            catch (Exception e)
            {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * TO SET FOCUS FOR AN INVALID VIEW
     */
    private void focusView(View view) {
        // requestFocus returns false when the view cannot take focus, and in that case the
        // keyboard mode is left unchanged.
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * LISTENER FOR BUTTON CLICK
     */
    @Override
    public void onClick(View v)
    {
        try
        {
             if (v.getId() == R.id.show_hide_pw)
             {
                // setInputType can reset the typeface and the cursor, so bold and the end-of-text
                // selection are reapplied after each switch.
                if (passwordVisible)
                {
                    passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);// show password
                    passwordField.setTypeface(null, Typeface.BOLD);
                    passwordField.setSelection(passwordField.getText().length());
                    passwordVisible = false;
                    eyeIcon.setTextColor(Color.BLACK);
                }
                else {
                    passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);// hide password
                    passwordField.setTypeface(null, Typeface.BOLD);
                    passwordField.setSelection(passwordField.getText().length());
                    passwordVisible = true;
                    // #90000000 is translucent black in ARGB form and marks the masked state;
                    // solid black marks the revealed state.
                    eyeIcon.setTextColor(Color.parseColor("#90000000"));
                }
            }
             else if(v.getId() == R.id.otplogin)
             {
                 // The username check and the terms flag must both pass before the username is
                 // saved and the OTP request is sent; the keyboard is hidden either way.
                 if (validateUsername() && termsAccepted)
                 {
                     appSession.saveUsername(usernameField.getText().toString().trim());
                    sendOtp(usernameField.getText().toString().trim());
                }
                 ((InputMethodManager)getSystemService(LoginPageActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(usernameField.getWindowToken(),0);
                 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
             }
             else if (v.getId() == R.id.btn_login)
             {
                 // Validation short-circuits: if the username fails, the password is not checked
                 // and its error is not shown.
                 if (validateUsername() && validatePassword() && termsAccepted) {

                     appSession.saveUsername(usernameField.getText().toString().trim());
                     loginWithPassword();
                 }
                 ((InputMethodManager)getSystemService(LoginPageActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(usernameField.getWindowToken(),0);
                 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
             }
             else if(v.getId()==R.id.forgot)
             {
                 // Forgot password needs only a valid username and does not test the terms flag.
                 if (validateUsername()) {
                    forgotPassword();
                }
                 ((InputMethodManager)getSystemService(LoginPageActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordField.getWindowToken(),0);
                 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            else if(v.getId()==R.id.btn_tc)
            {

                Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE,context.getResources().getString(R.string.title_nav_term));
                // The policy links reuse AppPolicyActivity, which is given a title and a URL built
                // on BASE_URL.
                intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL+"/terms-conditions");
                ((Activity)context).startActivity(intent);
            }
            else if(v.getId()==R.id.btn_pp)
            {

                Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE,context.getResources().getString(R.string.title_nav_privacy_policy));
                intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL+"/privacy-policy");
                ((Activity)context).startActivity(intent);
            }
            else if(v.getId()==R.id.btn_help)
            {
                // Help opens the contact screen with no extras.
                Intent intent = new Intent(context, ContactDetailsActivity.class);
                ((Activity)context).startActivity(intent);
            }
            else if(v.getId()==R.id.btn_com)
            {
                Intent intent = new Intent(context, AppPolicyActivity.class);
                intent.putExtra(AppConfig.EXTRA_TITLE,context.getResources().getString(R.string.app_name));
                intent.putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL);
                ((Activity)context).startActivity(intent);
            }

        }
        catch (Exception e)
        {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * TO REQUEST AN OTP FOR THE USERNAME
     **/
    private void sendOtp(String otp)
    {

        try
        {
            // When offline, an alert is shown and no progress dialog is created, so nothing is
            // left waiting for onResponse.
            if (AppSession.NetworkChecker.isNetworkAvailable(context))
            {

                //PROGRESS DIALOG
                progressDialog= appSession.showDialog(LoginPageActivity.this, DialogType.PROGRESS,0,false);

                final Map<String, String> params = new HashMap<>();
                // The argument, which is the trimmed username from onClick, goes under
                // KEY_USERNAME together with the source value.
                params.put(AppConfig.KEY_USERNAME, otp);
                params.put(AppConfig.KEY_SOURCE, AppConfig.VALUE_SOURCE);

                // The singleton is obtained with the application context; its reply is delivered
                // to onResponse through responseListener.
                SendOtpRequest.getInstance(getApplicationContext()).send(responseListener, AppConfig.REQUEST_SEND_OTP, params);

            } else
            {
                appSession.showDialog(context, DialogType.ALERT,getResources().getString(R.string.oops),getString(R.string.internet));

            }

        } catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /**
     * TO VERIFY OTP
     **/

    private void verifyOtp(String otp)
    {

        try
        {
            if (AppSession.NetworkChecker.isNetworkAvailable(context))
            {

                //PROGRESS DIALOG
                progressDialog= appSession.showDialog(LoginPageActivity.this, DialogType.PROGRESS,0,false);

                final Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USERNAME, otp);
                // Unlike sendOtp, this also sends the device id alongside the username and source.
                params.put(AppConfig.KEY_DEVICE_ID, appSession.getDeviceId());
                params.put(AppConfig.KEY_SOURCE, AppConfig.VALUE_SOURCE);

                //Login OTP request
                LoginOtpRequest.getInstance(getApplicationContext()).send(responseListener, AppConfig.URL_LOGIN_OTP, params);

            } else
            {
                appSession.showDialog(context, DialogType.ALERT,getResources().getString(R.string.oops),getString(R.string.internet));

            }

        } catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * TO PROCESS LOGIN WITH PASSWORD IN SERVER
     **/
    private void loginWithPassword()
    {

        try
        {
            if (AppSession.NetworkChecker.isNetworkAvailable(context))
            {
                //PROGRESS DIALOG
                progressDialog= appSession.showDialog(LoginPageActivity.this, DialogType.PROGRESS,0,false);

                // The parameters combine the typed credentials with device details from AppSession
                // and Build.
                final Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USERNAME, usernameField.getText().toString().trim());
                // The password is trimmed like the username, so leading or trailing spaces are
                // never sent.
                params.put(AppConfig.KEY_PASSWORD, passwordField.getText().toString().trim());
                params.put(AppConfig.KEY_DEVICE_ID, appSession.getDeviceId());
                params.put(AppConfig.KEY_DEVICE_NAME, appSession.getDeviceName());
                params.put(AppConfig.KEY_APP_VERSION, appSession.getAppVersion());
                params.put(AppConfig.KEY_DEVICE_TYPE, AppConfig.VALUE_DEVICE_TYPE);
                // Joins manufacturer and model with a space; for example "Acme" and "X1" give
                // "Acme X1".
                params.put(AppConfig.KEY_DEVICE_MODEL, Build.MANUFACTURER+" "+Build.MODEL);
                params.put(AppConfig.KEY_PLATFORM, "android");
                params.put(AppConfig.KEY_SOURCE, AppConfig.VALUE_SOURCE);

                //Login Request
                LoginRequest.getInstance(getApplicationContext()).send(responseListener, "0", AppConfig.URL_LOGIN, params);


            }
            else
            {
                appSession.showDialog(context, DialogType.ALERT,getResources().getString(R.string.oops),getString(R.string.internet));

            }
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }
    /**
     * TO SEND FORGOT PASSWORD REQUEST TO SERVER
     **/
    private void forgotPassword()
    {

        try
        {
            if (AppSession.NetworkChecker.isNetworkAvailable(context))
            {

                //PROGRESS DIALOG
                progressDialog= appSession.showDialog(LoginPageActivity.this, DialogType.PROGRESS,0,false);

                final Map<String, String> params = new HashMap<>();
                // Only the trimmed username and the source are sent; the password field is not
                // read.
                params.put(AppConfig.KEY_USERNAME, usernameField.getText().toString().trim());
                params.put(AppConfig.KEY_SOURCE, AppConfig.VALUE_SOURCE);


                //Forgot password Request
                ApiRequest.getInstance(context).send(responseListener, AppConfig.REQUEST_FORGOT_PASSWORD, params);


            } else
            {
                appSession.showDialog(context, DialogType.ALERT,getResources().getString(R.string.oops),getString(R.string.internet));

            }

        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * POST RESPONSE TO  LISTENER
     */
    @Override
    public void onResponse(String requestCode, String response)
    {
        try
        {
            // Every reply first dismisses the latest progress dialog, including a reply to
            // fetchConfig, which shows none of its own.
            if (progressDialog != null)
                progressDialog.dismiss();


            // Branches compare the request code exactly; a code that matches none falls to the
            // last branch and is shown as a failure dialog titled with the code.
            if (requestCode.equals("OTP_VAL"))
            {
                // A response of "1" keeps the OTP-only layout and chains the next request at once;
                // any other value switches to the password layout with the OTP button hidden.
                if (response.equals("1"))
                {
                    findViewById(R.id.forgot).setVisibility(View.GONE);
                    findViewById(R.id.pwd).setVisibility(View.GONE);
                    loginButton.setVisibility(View.GONE);
                    findViewById(R.id.otplogin).setVisibility(View.VISIBLE);
                    // verifyOtp is passed the trimmed username field text, which it sends under
                    // AppConfig.KEY_USERNAME to ask for a login OTP.
                    verifyOtp(usernameField.getText().toString().trim());
                }
                else
                {
                    findViewById(R.id.forgot).setVisibility(View.VISIBLE);
                    findViewById(R.id.pwd).setVisibility(View.VISIBLE);
                    loginButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.otplogin).setVisibility(View.GONE);
                }
            }
            else if (requestCode.equals("OTP_LOGINOTP"))
            {
                // getString throws if statuscode, status, isreg or hash is missing; the outer
                // catch then only reports it, and the user stays on this screen.
                JSONObject jsonObject = new JSONObject(response);

                String statusCode = jsonObject.getString("statuscode");
                String error = jsonObject.getString("status");
                // An isreg value of "true" opens the hash OTP screen and "false" opens
                // registration with the deep-link segment; both pass the hash and the trimmed
                // username and finish this screen, while any other value does nothing. Any
                // statuscode other than LOGINOTP shows a failure dialog titled with the code, with
                // status as its message.
                if (statusCode.equals("LOGINOTP"))
                {
                    String isReg=jsonObject.getString("isreg");
                    String hash=jsonObject.getString("hash");
                    if (isReg.equals("true"))
                    {
                        Intent i = new Intent(context, OtpPageHashActivity.class);
                        i.putExtra(AppConfig.EXTRA_USERNAME, usernameField.getText().toString().trim());
                        i.putExtra(AppConfig.EXTRA_HASH, hash);
                        ((Activity)context).startActivity(i);
                        ((Activity)context).finish();
                    }
                    else if (isReg.equals("false"))
                    {
                        Intent i = new Intent(context, RegisterPageActivity.class);
                        i.putExtra(AppConfig.EXTRA_USERNAME, usernameField.getText().toString().trim());
                        i.putExtra( AppConfig.EXTRA_HASH, hash);
                        i.putExtra(AppConfig.EXTRA_PATH_SEGMENT, pathSegment);
                        ((Activity)context).startActivity(i);
                        ((Activity)context).finish();
                    }
                }
                else
                    appSession.showDialog(context, DialogType.FAILED,statusCode,error);

            }
            else if (requestCode.equals("SUCCESS"))
            {
                // This is the only place on this screen that sets the logged-in flag, after
                // onCreate cleared it.
                appSession.setLoggedIn(true);
                startActivity(new Intent(context, MainGateActivity.class));
                ((Activity)context).finish();

            }
            else if (requestCode.equals("LOGINOTP"))
            {
                // Hands the typed, trimmed password to OtpPageActivity under KEY_PASSWORD and
                // finishes this screen.
                Intent i = new Intent(context, OtpPageActivity.class);
                i.putExtra(AppConfig.KEY_PASSWORD, passwordField.getText().toString().trim());
                ((Activity)context).startActivity(i);
                ((Activity)context).finish();
            }
            else if (requestCode.equals("SEND"))
            {
                // The response text itself is shown as the success message.
                appSession.showDialog(context, DialogType.SUCCESS,context.getString(R.string.success),response);

            }
            else if (requestCode.equals("SET"))
            {
                // Nothing to do
            }
            else
            {
                // Unmatched codes show the code as the title and the raw response as the message.
                appSession.showDialog(LoginPageActivity.this, DialogType.FAILED,requestCode,response);

            }
        }
        catch (Exception e)
        {
            // A failure here, JSON errors included, leaves the progress dialog already dismissed
            // and is only reported.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * TO HANDLE BACK PRESS LOGIC
     */
    @Override
    public void onBackPressed(){

        super.onBackPressed();
    }

    /**
     * ON RESUME
     */
    @Override
    protected void onResume()
    {
        super.onResume();

    }

    /**
     * ON PAUSE
     */
    @Override
    protected void onPause()
    {
        super.onPause();

    }

    /**
     * ON STOP
     */
    @Override
    protected void onStop() {

        // Unbinds only after onServiceConnected has run; the service reference is cleared so later
        // callbacks skip a service that is no longer bound.
        if (serviceBound)
        {
            unbindService(serviceConnection);
            serviceBound = false;
            locationService = null;
        }

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds each time the activity returns from the stopped state, pairing with the unbind
        // in onStop; onCreate covers the first start.
        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private boolean hasLocationPermission() {
        // Only fine location counts; a coarse-only grant is treated as not granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConfig.DEBUG)
        Log.e(TAG, "onRequestPermissionResult");

        // Only the location request (code 34) is handled. The result of the notification request
        // (code 100) gets no handling here.
        if (requestCode == 34) {
            // The deferred notification prompt is raised as soon as the location prompt is
            // answered, whatever the answer was.
            if (notificationPending) {
                notificationPending = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
            }
            // An empty result array means the prompt was interrupted rather than answered; nothing
            // else happens.
            if (grantResults.length <= 0) {

                if (AppConfig.DEBUG)
                Log.e(TAG, "User interaction was cancelled.");

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Granted: with location switched off, the settings check runs; otherwise updates
                // start only if the service is already bound.
                if (!AppSession.isLocationEnabled(context)) {

                    checkLocationSettings();
                }
                else if (locationService != null)
                    locationService.requestLocationUpdates();

            } else {

                // Denied: a non-cancellable dialog offers the app's system details page, opened
                // from a package URI in a new task, where the permission can be switched on by
                // hand.
                PopupDialog.create(this)
                        .setType(DialogType.IOS)
                        .setTitle(getResources().getString(R.string.grant_permission))
                        .setMessage(getResources().getString(R.string.permission_denied_explanation))
                        .setPositiveButton(getResources().getString(R.string.settings))
                        .setNegativeButton(getResources().getString(R.string.negative))
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(@NonNull Dialog dialog) {
                                super.onPositiveClick(dialog);
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        getPackageName(), null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegativeClick(@NonNull Dialog dialog) {
                                super.onNegativeClick(dialog);
                            }


                        });

            }
        }
    }

    private void checkLocationSettings()
    {
        // Checks whether device settings meet a high-accuracy request with a 10000 ms interval and
        // a 5000 ms fastest interval; this request is used only for the check, not to receive
        // updates.
        settingsClient = LocationServices.getSettingsClient(context);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettings = builder.build();

        try
        {
            // Listeners registered with the activity are removed when it stops; a check that is
            // already satisfied does nothing here.
            settingsClient.checkLocationSettings(locationSettings).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>()
            {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse)
                {

                }
            }).addOnFailureListener(this, new OnFailureListener()
            {
                @Override
                public void onFailure(@NonNull Exception e)
                {
                    // Only RESOLUTION_REQUIRED is acted on: the system dialog for changing
                    // settings is started with request code 100, and its answer arrives in
                    // onActivityResult. Every other status code is ignored.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode)
                    {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(LoginPageActivity.this, 100);
                            } catch (IntentSender.SendIntentException sie) {
                                // Resolution could not be started
                            }
                            break;
                    }



                }
            });


        }
        catch(Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void requestLocationPermission()
    {
        // True after an earlier denial that was not marked never-ask-again; in that case a
        // rationale dialog comes before the system prompt, otherwise the prompt is shown at once.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(LoginPageActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale)
        {
            PopupDialog.create(this)
                    .setType(DialogType.IOS)
                    .setTitle(getResources().getString(R.string.grant_permission))
                    .setMessage(getResources().getString(R.string.permission_rationale))
                    .setPositiveButton(getResources().getString(R.string.positive))
                    .setNegativeButton(getResources().getString(R.string.negative))
                    .setCancelable(false)
                    .setListener(new PopupDialogListener()
                    {
                        @Override
                        public void onPositiveClick(@NonNull Dialog dialog)
                        {
                            super.onPositiveClick(dialog);
                            // Request code 34 is the only code onRequestPermissionsResult acts on.
                            ActivityCompat.requestPermissions(LoginPageActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    34);
                        }

                        @Override
                        public void onNegativeClick(@NonNull Dialog dialog) {
                            super.onNegativeClick(dialog);
                        }


                    });

        }
        else
        {
            ActivityCompat.requestPermissions(LoginPageActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 100 here is the settings resolution from checkLocationSettings; the notification
        // request shares the number but answers through onRequestPermissionsResult, not here.
        super.onActivityResult(requestCode, resultCode, data);
        // Check for the integer request code originally supplied to startResolutionForResult().
        switch (requestCode)
        {
            case 100:
                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                        try {
                            Log.e(TAG, "User agreed to make required location settings changes.");
                            // With the settings now satisfied, updates are requested through the
                            // bound service; any exception from this call is logged and reported.
                            locationService.requestLocationUpdates();

                        }catch(Exception e) {
                            Log.e("Exception", " == " + e);
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        break;
                    case Activity.RESULT_CANCELED:
                        try {
                            // Declining only logs; location updates are not started, and nothing
                            // asks again until the next settings check.
                            Log.e(TAG, "User chose not to make required location settings changes.");
                        }catch(Exception e) {
                            Log.e("Exception", " == " + e);
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        break;
                }
                break;
        }
    }

}
