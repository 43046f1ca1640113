/*
 * Shows the splash screen for AppConfig.SPLASH_DELAY, with an optional server-hosted background
 * image and the app version, then routes to the PIN screen, the main screen or the login page.
 * initialize schedules a NavigationTask on a Timer; the task moves onto the UI thread, cancels the
 * timer and calls navigateNext, which finishes this activity. onDestroy cancels the same timer so
 * navigation does not fire after the splash is gone.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.secure.PinActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("CustomSplashScreen")
public class SplashScreenActivity extends AppCompatActivity {

    public static final String TAG = "SplashScreenActivity";

    public AppSession appSession;
    public Context context;
    public ImageView logoImage;
    public ImageView backgroundImage;
    // Timer and Navigation Task
    public Timer timer;
    public NavigationTask navigationTask;
    public TextView versionName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new AppSession(SplashScreenActivity.this).setupWindow(getWindow(), getWindow().getDecorView());

        initialize();

    }

    private void initialize() {

        context = SplashScreenActivity.this;
        appSession = new AppSession(getApplicationContext());
        // timer initialize
        timer = new Timer();
        navigationTask = new NavigationTask();

        backgroundImage = findViewById(R.id.ken_burns_images);
        logoImage = findViewById(R.id.logo);
        versionName = findViewById(R.id.splash_version);
        try {
            // set new background image

            if (appSession.isSplashImageEnabled() && appSession.getSplashImage() != null && (!appSession.getSplashImage().isEmpty())) {
                // The stored image path is appended to the stored base URL, and Picasso loads it
                // asynchronously into the background view.
                String URL = appSession.getImageBaseUrl() + appSession.getSplashImage();

                Picasso.get()
                        .load(URL)
                        .into(backgroundImage);

            }


            // This shares the try with the schedule call below, so an exception here or in the
            // image code means NavigationTask is never scheduled.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName.setText(AppConfig.VERSION_PREFIX + pInfo.versionName);

            // schedule timer
            timer.schedule(navigationTask, AppConfig.SPLASH_DELAY);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any pending NavigationTask, for example when the user leaves before SPLASH_DELAY
        // ends.
        timer.cancel();
    }


    public class NavigationTask extends TimerTask {

        @Override
        public void run() {
            // Timer runs tasks on its own background thread, while starting activities and
            // finishing must happen on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancelling ends the timer thread once its single task has run.
                    timer.cancel();
                    navigateNext();
                }
            });
        }
    }

    public void navigateNext() {

        try {

            // A non-empty stored user id counts as a login. The flag is set before the main screen,
            // or the PIN lock in front of it when the PIN is on, starts.
            if (!appSession.getUserId().isEmpty()) {
                appSession.setLoggedIn(true);
                startActivity(new Intent(context, appSession.isPinEnabled() ? PinActivity.class : MainGateActivity.class));
                ((Activity) context).finish();
            } else {
                // Only the login path adds the slide transition, applied after finish.
                startActivity(new Intent(getApplicationContext(), LoginPageActivity.class));
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }


}
