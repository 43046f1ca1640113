/*
 * Lets a signed-in user change their password through three fields: old, new and confirmation,
 * each with a tap target that flips it between masked and plain text. A tap on submit runs the
 * old-password check and then the new/confirm check. Only when both pass does it send the trimmed
 * old and confirmation values through ApiClient, together with the session id. The activity is its
 * own ResponseListener, so the server reply arrives in onResponse, which closes the progress
 * dialog opened by submitPasswordChange and picks a dialog by status. On success, the dialog's
 * positive button marks the session logged out and returns to the login screen.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public EditText oldPWfield,newPWfield,confPWfield;
    public TextView oldPWerror,newPWerror,confPWerror;
    /**
     * These eye labels are only recoloured by the toggles, never re-labelled: black while the text
     * is shown, dimmed while masked.
     */
    public TextView oldEye,newEye,confpwEye;
    public Context context;
    /**
     * Both hold this activity; responseListener is what gets passed to ApiClient, so replies come
     * back to onResponse.
     */
    public ResponseListener responseListener;
    public AppSession appSession;
    /**
     * One flag per field; true means the next tap on that field's toggle reveals its text, false
     * means the next tap masks it again.
     */
    public boolean visible = true,visiblenew = true,visibleconf = true;
    public String visible_label = "Show";
    public String invisible_label = "Hide";
    public static final String TAG = "UpdatePasswordActivity";
    /**
     * Set by submitPasswordChange and closed in onResponse; it stays null until the first submit,
     * which is why dismissProgress checks for null.
     */
    public PopupDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen first opens; focusAndShowKeyboard later
        // switches the mode to always visible when a field fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_updatepassword);
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        responseListener = this;
        appSession = new AppSession(context);
        Toolbar toolbar_bal = (Toolbar) findViewById(R.id.toolbar);
        toolbar_bal.setTitle(getString(R.string.change_password));
        toolbar_bal.setNavigationIcon(R.drawable.ic_arrow);
        // The back arrow just finishes the activity, dropping any typed values.
        toolbar_bal.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        oldPWfield = (EditText) findViewById(R.id.input_old);
        oldPWerror = (TextView) findViewById(R.id.errorinputold);
        oldEye = (TextView) findViewById(R.id.eye);
        newPWfield = (EditText) findViewById(R.id.input_new);
        newPWerror = (TextView) findViewById(R.id.errorinputnew);
        newEye = (TextView) findViewById(R.id.eye_new);
        confPWfield = (EditText) findViewById(R.id.input_conf);
        confPWerror = (TextView) findViewById(R.id.errorinputconf);
        confpwEye = (TextView) findViewById(R.id.eye_conf);

        findViewById(R.id.show_hide_pw).setOnClickListener(this);
        findViewById(R.id.show_hide_pw_new).setOnClickListener(this);
        findViewById(R.id.show_hide_pw_conf).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void dismissProgress(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Forces the keyboard visible only when the view actually took focus; if requestFocus returns
     * false, the soft input mode is left unchanged.
     */
    private void focusAndShowKeyboard(final View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Returns true only when the old-password field holds something besides whitespace, so "   "
     * fails. On failure it shows the error text, focuses the field and raises the keyboard. An
     * exception is reported and leaves the result false.
     */
    public final boolean validateOldPassword() {
        boolean result = false;
        try {
            if (oldPWfield.getText().toString().trim().isEmpty()) {
                oldPWerror.setText(getString(R.string.err_msg_old));
                oldPWerror.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(oldPWfield);
                result = false;
            } else {
                oldPWerror.setVisibility(View.GONE);
                result = true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return result;
    }

    /**
     * Checks that the new field is non-blank, then that its trimmed text equals the trimmed
     * confirmation. Example: new " pass1 " and confirm "pass1" trim to the same value and pass,
     * while "pass1" against "pass2" fails. A blank confirmation with a non-blank new value fails
     * the equality test, so the confirmation needs no blank check of its own.
     */
    public final boolean validateNewPassword() {
        boolean result = false;
        try {
        if (newPWfield.getText().toString().trim().isEmpty()) {
            newPWerror.setText(getString(R.string.err_msg_new));
            newPWerror.setVisibility(View.VISIBLE);
            focusAndShowKeyboard(newPWfield);
            result = false;
        } else if (!(newPWfield.getText().toString().trim().equals(confPWfield.getText().toString().trim()))) {
            newPWerror.setVisibility(View.VISIBLE);
            confPWerror.setVisibility(View.VISIBLE);
            result = false;
        } else {
            newPWerror.setVisibility(View.GONE);
            confPWerror.setVisibility(View.GONE);
            result = true;
        }
    }catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return result;
    }

    /**
     * Offline, it shows an alert and sends nothing. Online, it opens a progress dialog and keeps
     * its handle for onResponse. It then posts the session id, both passwords and the default pay
     * mode to the change-password URL.
     */
    public final void submitPasswordChange(String oldPW, String newPW) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                final Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SESSION_ID, appSession.getSessionId());
                params.put(AppConfig.OLD_PASS, oldPW);
                params.put(AppConfig.NEW_PASS, newPW);
                params.put(AppConfig.PAYMODE, AppConfig.DEFAULT_PAYMODE);
                ApiClient apiClient = ApiClient.getInstance(context);
                // The reply is expected through responseListener, that is, this activity's
                // onResponse, so the progress dialog stays up until then.
                apiClient.send(responseListener, AppConfig.CHANGE_PASSWORD_URL, params);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResponse(String status, String msg) {
        try {
            // Closed before any status check, so it goes away even when status is null and equals
            // throws.
            dismissProgress();
            // Status is matched exactly and case-sensitively, so "success" would fall to the
            // generic alert branch. A null status throws here and is only logged.
            if (status.equals("SUCCESS")) {
                // Builds a success dialog that cannot be cancelled; its positive button is the
                // only path to the logout below.
                PopupDialog.create(this)
                        .setType(DialogType.SUCCESS)
                        .setTitle(status)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                                // Marks the session logged out before opening login, so the app
                                // treats the user as signed out. CLEAR_TOP removes activities
                                // above an existing login screen in the task, and finish closes
                                // this one.
                                appSession.setLoggedIn(false);
                                Intent intent = new Intent(context, LoginPageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ((Activity) context).startActivity(intent);
                                ((Activity) context).finish();
                            }
                        });
                // Fields are cleared as soon as success is reported, not when the dialog is
                // confirmed.
                oldPWfield.setText("");
                newPWfield.setText("");
                confPWfield.setText("");
            } else if (status.equals("FAILED")) {
                appSession.showDialog(context, DialogType.FAILED, status, msg);
            } else {
                appSession.showDialog(context, DialogType.ALERT, status, msg);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        try {

        // The && short-circuits, so a blank old password stops here before the new and
        // confirmation fields are checked or focused.
        if (view.getId() == R.id.btn_submit) {
            try {
                if (validateOldPassword() && validateNewPassword()) {
                    // Sends the confirmation text as the new password; validateNewPassword has
                    // just shown it equals the trimmed new text, so either value would do.
                    submitPasswordChange(oldPWfield.getText().toString().trim(), confPWfield.getText().toString().trim());
                }
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
            }
        } else if (view.getId() == R.id.show_hide_pw) {
            // toggles between plain and masked password text
            if(visible){
                // The three toggle branches mirror each other. Revealing switches to a
                // visible-password input type and masking switches back to a password type. Each
                // branch reapplies bold, since changing the input type can replace the typeface,
                // and puts the caret at the end of the text.
                oldPWfield.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                oldPWfield.setTypeface(null, Typeface.BOLD);
                oldPWfield.setSelection(oldPWfield.getText().length());
                visible = false;

                // The eye label turns black while the text is visible and takes the dimmed colour
                // when masked again.
                oldEye.setTextColor(Color.BLACK);
            }
            else {
                oldPWfield.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPWfield.setTypeface(null, Typeface.BOLD);
                oldPWfield.setSelection(oldPWfield.getText().length());
                visible = true;
                oldEye.setTextColor(Color.parseColor("#40000000"));

            }
        }
        else if(view.getId()== R.id.show_hide_pw_new){
            // Same toggle as the old-password branch, driven by visiblenew for the new-password
            // field.
            if(visiblenew){
                newPWfield.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                newPWfield.setTypeface(null, Typeface.BOLD);
                newPWfield.setSelection(newPWfield.getText().length());
                visiblenew = false;

                newEye.setTextColor(Color.BLACK);
            }
            else {
                newPWfield.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPWfield.setTypeface(null, Typeface.BOLD);
                newPWfield.setSelection(newPWfield.getText().length());
                visiblenew = true;
                newEye.setTextColor(Color.parseColor("#40000000"));

            }
        }
        else if(view.getId()== R.id.show_hide_pw_conf){
            // Same toggle again, driven by visibleconf for the confirmation field.
            if(visibleconf){
                confPWfield.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                confPWfield.setTypeface(null, Typeface.BOLD);
                confPWfield.setSelection(confPWfield.getText().length());
                visibleconf = false;

               confpwEye.setTextColor(Color.BLACK);
            }
            else {
                confPWfield.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                confPWfield.setTypeface(null, Typeface.BOLD);
                confPWfield.setSelection(confPWfield.getText().length());
                visibleconf = true;

                confpwEye.setTextColor(Color.parseColor("#40000000"));
            }
        }
    } catch (Exception e) {
            // This outer catch reports to Crashlytics; the inner catch around submit only logs
            // locally.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
}
