/*
 * Settings screen with a cache reset, a notification settings entry and a hidden log viewer; the
 * toolbar arrow and the back button both open MainGateActivity and finish this screen. Confirming
 * a reset shows a progress dialog, clears the app cache through AppController and starts a
 * one-second Timer. Its TimerTask hands each tick to the UI thread as a ResetTickTask, which
 * counts ticks in resetCounter and, on reaching 15, cancels the timer, finishes and exits the
 * process. The log viewer entry stays hidden until the coordinator row is tapped as many times as
 * the hour read when the activity was created.
 */
package com.lanlarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.network.AppController;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AppSettingActivity extends AppCompatActivity  implements View.OnClickListener {

    public PopupDialog progressDialog;
    public Context context;
    /**
     * Tick count shared by all ResetTickTask runs. It only grows and is never reset, because the
     * process exits when it reaches 15.
     */
    public int resetCounter = 0;
    public AppSession appSession;
    public static final String logTag = AppSettingActivity.class.getSimpleName();
    public Calendar calendar;
    public int currentHour;
    public int tapCount;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    {
        tapCount = 0;
        calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_settings);
        AppSession windowSession = new AppSession(this);
        windowSession.setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        appSession = new AppSession(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.allsettings));

        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MainGateActivity.class));
                ((Activity) context).finish();
            }
        });
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.app_logview).setOnClickListener(this);
        // Hidden at start; only the coordinator tap sequence makes it visible.
        findViewById(R.id.app_logview).setVisibility(View.GONE);

        findViewById(R.id.notification).setOnClickListener(this);

        if (appSession.isNotificationEnabled()){
            findViewById(R.id.notification).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.notification).setVisibility(View.GONE);
        }
        findViewById(R.id.coordinator_settings).setOnClickListener(this);

        // Same action as the toolbar arrow, so back always leads to MainGateActivity rather than
        // to whatever screen lay below.
        setBackPressedAction(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(context, MainGateActivity.class));
                ((Activity) context).finish();
            }
        });
    }

    private void showProgress() {
        // Keeps the returned dialog so hideProgress can dismiss it when the reset countdown ends.
        progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public class ResetConfirmListener extends PopupDialogListener {

        @Override
        public void onNegativeClick(Dialog dialog) {
            super.onNegativeClick(dialog);
        }

        @Override
        public void onPositiveClick(Dialog dialog) {
            super.onPositiveClick(dialog);
            showProgress();
            AppController.getInstance().clearAppCache();
            // The first tick runs at once and the rest follow every 1000 ms. The timer thread
            // stays alive until ResetTickTask cancels it.
            Timer timer = new Timer();
            timer.schedule(new ResetTimerTask(timer), 0, 1000);
        }
    }

    public class ResetTimerTask extends TimerTask {
        public final Timer timer;

        public ResetTimerTask(Timer timer1) {
            this.timer = timer1;
        }

        @Override
        public void run() {
            // Called on the Timer's own thread, so the work is posted to the UI thread, where the
            // dialog and finish can be used.
            runOnUiThread(new ResetTickTask(this));
        }
    }

    public class ResetTickTask implements Runnable {
        public final ResetTimerTask timerTask;

        public ResetTickTask(ResetTimerTask task) {
            this.timerTask = task;
        }

        // After 15 ticks the timer stops and the app exits
        @Override
        public void run() {
            // The counter starts at 0 and is checked before it is incremented, so the exit happens
            // on the 16th tick, about 15 seconds after confirmation. The increment below is not
            // reached on that tick because System.exit ends the process.
            if (resetCounter == 15) {
                timerTask.timer.cancel();
                hideProgress();
                ((Activity) context).finish();
                System.exit(0);
            }
            resetCounter++;

        }
    }
    //On Screen press back button
    public void setBackPressedAction(final Runnable action ) {
        try{
            // The callback is bound to this activity's lifecycle, so it is dropped when the
            // activity is destroyed.
            getOnBackPressedDispatcher()
                    .addCallback(this, new OnBackPressedCallback(true) {
                        @Override
                        public void handleOnBackPressed() {
                            action.run();
                        }
                    });
        }catch (Exception e){
            Log.e("Exception"," == "+e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.reset) {
                PopupDialog.create(this)
                        .setType(DialogType.STANDARD)
                        .setTitle(getString(R.string.are))
                        .setMessage(getString(R.string.are_yo_sure_you_want_to_delete))
                        .setIcon(R.drawable.deleted)
                        .setCancelable(false)
                        .setListener(new ResetConfirmListener());
            } else if (v.getId() == R.id.app_logview) {
                Intent intent = new Intent(context, LogShowActivity.class);
                ((Activity) context).startActivity(intent);
            } else if (v.getId() == R.id.notification) {
                Intent intent = new Intent(context, VoiceNotificationSet.class);
                ((Activity) context).startActivity(intent);
            }else if (v.getId() == R.id.coordinator_settings && appSession.isLogAccessEnabled()) {
                // the log view appears after as many taps as the current hour
                if (tapCount != currentHour) {
                    tapCount++;
                    Toast.makeText(context, "Tap : " + tapCount, Toast.LENGTH_SHORT).show();
                }

                // Checked after the increment, so the tap that reaches the hour reveals the entry
                // at once. For example, at hour 14 the toasts count 1 to 14 and the fourteenth tap
                // shows the entry; later taps neither count nor show a toast.
                if (tapCount == currentHour) {
                    if (appSession.isLogAccessEnabled()) {
                        findViewById(R.id.app_logview).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.app_logview).setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception"," == "+e);
        }

    }
}
