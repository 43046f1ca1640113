/*
 * Runs a lock screen that unlocks with a PIN or a fingerprint. onCreate first checks the session,
 * and it opens the splash screen unless the session is unexpired, the user is logged in, the user
 * id is non-empty and PIN is enabled. Digit buttons add digits to the code view, and once the code
 * has more than three characters it goes to PinValidator with this activity as the listener. In
 * onResponse, a "PIN" reply of "1" opens the main screen and "2" opens login, and the code is then
 * cleared. A successful fingerprint calls onResponse("PIN", "1") directly, so it takes the same
 * path as an accepted PIN. Tapping the profile shows a cookie bar with logout, and the reset link
 * opens ForgotMpinActivity.
 */
package com.lanlarel.secure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import co.infinum.goldfinger.Goldfinger;

import com.lanlarel.R;
import com.lanlarel.activity.LoginPageActivity;
import com.lanlarel.activity.MainGateActivity;
import com.lanlarel.activity.SplashScreenActivity;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.crop.ProfileImageLoader;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import org.aviran.cookiebar2.CookieBar;

import java.util.HashMap;
import java.util.Map;

public class PinActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String logTag = PinActivity.class.getSimpleName();
    /**
     * Holds this activity so that PinValidator delivers its reply to onResponse.
     */
    public ResponseListener responseListener;
    public Context context;
    public AppSession appSession;

    public TextView titleText, welcomeText;
    public View deleteButton;
    /**
     * appendDigit and deleteLastDigit return the new code length, which drives the delete button.
     */
    public PinPFCodeView codeView;
    public AppCompatImageView profileImage;
    public PopupDialog progressDialog;
    /**
     * Built only when the session checks in onCreate pass; otherwise it stays null and the
     * fingerprint button is hidden.
     */
    public Goldfinger fingerprintManager;

    /**
     * Builds the fingerprint prompt
     *
     * @return the prompt parameters, or null if they could not be built
     */
    public Goldfinger.PromptParams buildFingerprintPrompt() {

        try {
            return new Goldfinger.PromptParams.Builder(this)
                    .title("Sign in using fingerprint")
                    .description("Place your Finger on the fingerprint scanner to process")
                    .negativeButtonText("Enter Pin")
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers check for null and then call this again, so the prompt passed to authenticate is
        // a second, newly built one.
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppSession windowSession = new AppSession(this);
        windowSession.setupWindow(getWindow(), getWindow().getDecorView());

        context = this;
        responseListener = this;
        appSession = new AppSession(getApplicationContext());

        // Any failed condition opens the splash screen: an expired session, not being logged in,
        // an empty user id, or PIN turned off. Only when all four pass does the screen stay
        // without redirecting.
        if (!appSession.isSessionExpired()) {

            if (appSession.isLoggedIn()) {

                if (!appSession.getUserId().isEmpty()) {

                    if (!appSession.isPinEnabled()) {
                        // splash screen open

                        openSplashScreen();
                    }

                } else {
                    // splash screen open

                    openSplashScreen();
                }

            } else {
                // splash screen open

                openSplashScreen();
            }


        } else {
            // splash screen open

            openSplashScreen();
        }
        // finish() inside openSplashScreen does not leave this method, so the layout and listeners
        // are still set up after a redirect.
        setContentView(R.layout.pin_activity);


        // Pin Pad
        codeView = findViewById(R.id.code_view);

        // Pin Keypad digit buttons
        bindDigitButtons();

        // Welcome text
        welcomeText = findViewById(R.id.text_wel);

        // A null or empty user name falls back to the generic welcome string; otherwise it reads
        // "Hi, " plus the name.
        if (appSession.getUserName() != null && !appSession.getUserName().isEmpty()) welcomeText.setText("Hi, " + appSession.getUserName());
        else welcomeText.setText(getString(R.string.welcome));

        // Profile Image
        profileImage = findViewById(R.id.imgProfile);

        // The literal text "null" is treated as no picture; otherwise the URL is the image base
        // URL followed by the stored path.
        if (appSession.getUserProfile().getProfilepicturepath() != null && !appSession.getUserProfile().getProfilepicturepath().equals("null"))

            Picasso.get().load(appSession.getImageBaseUrl() + appSession.getUserProfile().getProfilepicturepath()).placeholder(R.drawable.reg_bearded_man).into(profileImage);

        else ProfileImageLoader.load(profileImage, R.drawable.reg_bearded_man, true);

        titleText = findViewById(R.id.title_text_view);
        titleText.setText(getString(R.string.lock_screen_title_pin));
        deleteButton = findViewById(R.id.button_delete);
        // The delete button stays hidden until a digit is entered.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButton.setOnLongClickListener(deleteLongClickListener);

        findViewById(R.id.pic_click).setOnClickListener(this);
        findViewById(R.id.button_finger_print).setOnClickListener(this);
        findViewById(R.id.title_resetpin).setOnClickListener(this);


        // These are the same four conditions that kept the splash screen from opening, so the
        // fingerprint is offered only to a valid PIN session.
        if (!appSession.isSessionExpired() && appSession.isLoggedIn() && appSession.isPinEnabled() && !appSession.getUserId().isEmpty()) {

            findViewById(R.id.button_finger_print).setVisibility(View.VISIBLE);
            fingerprintManager = new Goldfinger.Builder(context).logEnabled(false).build();

            // If the device can't authenticate, no prompt appears, but the button stays visible.
            if (fingerprintManager.canAuthenticate()) {
                if (buildFingerprintPrompt() != null) {

                    // The fingerprint prompt starts on its own as soon as the screen is created.
                    fingerprintManager.authenticate(buildFingerprintPrompt(),
                            new Goldfinger.Callback() {
                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onResult(Goldfinger.Result success) {

                                    // Both result values are compared by their string form and
                                    // both must match. Success opens the main screen, as the right
                                    // PIN does, while onError does nothing, so the PIN pad remains the way in.
                                    if (String.valueOf(success.reason()).equals("AUTHENTICATION_SUCCESS") && String.valueOf(success.type()).equals("SUCCESS")) {
                                        onResponse("PIN", "1");
                                    }
                                }
                            });
                }
            }

        } else {
            findViewById(R.id.button_finger_print).setVisibility(View.GONE);
        }


        // This replaces the activity-wide click listener set earlier on this button, so
        // onClick(View) never receives this button.
        findViewById(R.id.button_finger_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This repeats the startup prompt on demand; fingerprintManager is non-null here
                // only because the button is visible only when it was built.
                if (fingerprintManager.canAuthenticate()) {
                    if (buildFingerprintPrompt() != null) {

                        fingerprintManager.authenticate(buildFingerprintPrompt(),
                                new Goldfinger.Callback() {
                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void onResult(Goldfinger.Result success) {

                                        if (String.valueOf(success.reason()).equals("AUTHENTICATION_SUCCESS") && String.valueOf(success.type()).equals("SUCCESS")) {
                                            onResponse("PIN", "1");
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    public final View.OnClickListener digitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only TextView buttons add digits, and their label must be exactly one character, so
            // other labels are ignored.
            if (v instanceof TextView) {
                TextView tv = (TextView) v;

                String digit = tv.getText().toString();
                if (digit.length() != 1) {
                    return;
                }

                int codeLength = codeView.appendDigit(digit);
                updateDeleteButton(codeLength);
            }
            // Once the code passes three characters, it is sent for checking; for example, the
            // fourth digit of "1234" gives length 4 and triggers the request.
            if (codeView.getCode().length() > 3) {

                sendPinVerifyRequest(codeView.getCode());
            }

        }
    };

    /**
     * A length above zero shows and enables the delete button, and zero hides it; for example, 2
     * shows it, while 0 after a clear hides it.
     */
    public final void updateDeleteButton(int codeLength) {

        try {
            if (codeLength > 0) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            if (codeLength > 0) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setEnabled(true);
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }


    /**
     * All ten buttons share one listener, which reads the digit from each button's label.
     */
    public final void bindDigitButtons() {
        findViewById(R.id.button_0).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_1).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_2).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_3).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_4).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_5).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_6).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_7).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_8).setOnClickListener(this.digitClickListener);
        findViewById(R.id.button_9).setOnClickListener(this.digitClickListener);
    }

    public final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Removes one digit, and the returned length hides the button when it reaches 0.
            int codeLength = codeView.deleteLastDigit();
            updateDeleteButton(codeLength);
        }
    };

    public final View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press wipes the whole code, and returning true consumes the event so the
            // normal click doesn't also delete a digit.
            codeView.clearCode();
            updateDeleteButton(0);
            return true;
        }
    };

    /**
     * Shows a profile bar at the top that can't be swiped away and closes by itself after 30000
     * ms; mContext must be an Activity because of the casts.
     */
    public void showProfileCookieBar(final Context mContext) {
        try {
            CookieBar.build(((Activity) mContext)).setCustomView(R.layout.custom_profile).setCustomViewInitializer(new CookieBar.CustomViewInitializer() {
                @Override
                public void initView(View v) {

                    AppCompatImageView profileImage = (AppCompatImageView) v.findViewById(R.id.profile_img);
                    // With no else branch, a missing picture leaves the image set in the layout.
                    if (appSession.getUserProfile().getProfilepicturepath() != null && !appSession.getUserProfile().getProfilepicturepath().equals("null"))

                        Picasso.get().load(appSession.getImageBaseUrl() + appSession.getUserProfile().getProfilepicturepath()).placeholder(R.drawable.reg_bearded_man).into(profileImage);

                    TextView name = (TextView) v.findViewById(R.id.name);
                    name.setText(appSession.getUserName());

                    TextView mail = (TextView) v.findViewById(R.id.mailid);
                    mail.setText(appSession.getEmail());

                    v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CookieBar.dismiss(PinActivity.this);
                        }
                    });

                    v.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CookieBar.dismiss(PinActivity.this);
                            // This handler itself only dismisses the bar, opens the login screen
                            // and finishes the activity.
                            Intent loginIntent = new Intent(getApplicationContext(), LoginPageActivity.class);
                            startActivity(loginIntent);
                            ((Activity) mContext).finish();
                        }
                    });
                }
            }).setSwipeToDismiss(false).setEnableAutoDismiss(true).setDuration(30000).setCookiePosition(Gravity.TOP).show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Uses the context field, so it must run after onCreate has assigned context, as it does. The
     * transition is set after finish so that it applies to this exit.
     */
    public final void openSplashScreen() {

        try {

            Intent backIntent1 = new Intent(getApplicationContext(), SplashScreenActivity.class);
            startActivity(backIntent1);
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }


    }

    /**
     * Sends the entered pin for validation
     */
    public final void sendPinVerifyRequest(String pin) {
        try {

            // When offline, only an alert is shown; onResponse isn't called, so the entered code
            // isn't cleared.
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // Stored so that onResponse can dismiss it when the reply arrives.
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.PARAM_USER_ID, appSession.getUserId());
                params.put(AppConfig.PARAM_PIN, pin);
                params.put(AppConfig.PARAM_SOURCE, AppConfig.REQUEST_SOURCE);

                // PIN checks go through PinValidator, not the ApiRequest client used by the reset
                // screen.
                PinValidator.getInstance(context).sendRequest(responseListener, AppConfig.VALIDATE_PIN_URL, params);

            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops),
                        getString(R.string.internet));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResponse(String type, String message) {

        try {
            dismissProgressDialog();
            if (type.equals("PIN")) {

                // "1" opens the main screen and "2" sends the user to login; both finish this lock
                // screen.
                if (message.equals("1")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainGateActivity.class);
                    startActivity(backIntent1);
                    ((Activity) context).finish();

                } else if (message.equals("2")) {

                    Intent backIntent1 = new Intent(getApplicationContext(), LoginPageActivity.class);
                    startActivity(backIntent1);
                    ((Activity) context).finish();
                } else {

                    // Any other "PIN" message counts as a rejected PIN and shows only a short
                    // toast.
                    Toast.makeText(this, "Pin validation error", Toast.LENGTH_SHORT).show();
                }


            } else {
                // Reply types other than "PIN" show their message in an alert.
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), message);
            }
            // The code is cleared after each handled reply, so a rejected PIN must be typed again;
            // an exception above skips this.
            codeView.clearCode();
            updateDeleteButton(0);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }

    private void dismissProgressDialog() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {

        try {
            // The profile picture opens the cookie bar, and the reset link opens
            // ForgotMpinActivity without finishing this screen, so going back returns here.
            if (view.getId() == R.id.pic_click) {
                showProfileCookieBar(context);
            } else if (view.getId() == R.id.title_resetpin) {
                Intent verify = new Intent(context, ForgotMpinActivity.class);
                ((Activity) context).startActivity(verify);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
