/*
 * Settings screen that stores whether voice notifications are on and which of two languages,
 * English or Hindi, they use, and plays a sample phrase when a language is picked. onCreate
 * creates the TextToSpeech engine with this activity as its init listener, restores the switch and
 * language marks from AppSession, and wires the clicks. onInit sets the engine locale from the
 * stored language. onClick saves a new language, resets the locale and speaks a sample through
 * speak. onDestroy stops the engine and shuts it down.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

public class VoiceNotificationSet extends AppCompatActivity implements View.OnClickListener, TextToSpeech.OnInitListener {

    // Debugging
    public static final String TAG = VoiceNotificationSet.class.getSimpleName();
    public TextView engText, hinText;
    public String enabledState = "true";
    // Members
    public Context context;
    public Switch onoff;
    public AppSession session;
    public TextToSpeech tts;

    static {

        // Runs once when the class loads, before any instance exists, and turns on AppCompat's
        // support for vector drawables loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * These accessors let the switch's anonymous click listener reach the activity's switch and
     * session.
     */
    public static Switch getOnoff(VoiceNotificationSet set) {
        return set.onoff;
    }

    public static AppSession getSession(VoiceNotificationSet set) {
        return set.session;
    }

    /**
     * Set true only by onInit, when the engine accepts the stored language; nothing in this class
     * sets it back to false.
     */
    public boolean ttsReady;

    /**
     * Queues message after anything already playing, with slightly raised pitch and slightly
     * slower rate, under a fixed utterance id. Does nothing while tts is null.
     */
    public final void speak(String message) {

        try {

            if (tts != null) {

                tts.setPitch(1.05f);
                tts.setSpeechRate(0.95f);

                tts.speak(message, TextToSpeech.QUEUE_ADD, null, "tts2");
            }
        } catch (Exception e) {

            Log.e("Exception", " == " + e);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {

        try {

            // The engine locale is set in onInit and again on each tap, so the sample uses the
            // locale that was just picked.
            if (v.getId() == R.id.eng) {

                findViewById(R.id.eng_check).setVisibility(View.VISIBLE);
                engText.setTextColor(getColor(R.color.colorPrimary));
                findViewById(R.id.hin_check).setVisibility(View.INVISIBLE);
                hinText.setTextColor(Color.BLACK);

                // The choice is saved before the sample plays, so the next onCreate and onInit
                // read the new language.
                session.setVoiceLanguage(AppConfig.LANGUAGE_ENGLISH);
                tts.setLanguage(new Locale(AppConfig.LANGUAGE_ENGLISH, "IND"));
                speak(getString(R.string.en_tts_notification_example));
            } else if (v.getId() == R.id.hin) {

                findViewById(R.id.hin_check).setVisibility(View.VISIBLE);
                hinText.setTextColor(getColor(R.color.colorPrimary));
                findViewById(R.id.eng_check).setVisibility(View.INVISIBLE);
                engText.setTextColor(Color.BLACK);

                session.setVoiceLanguage(AppConfig.LANGUAGE_HINDI);
                tts.setLanguage(new Locale(AppConfig.LANGUAGE_HINDI, "IND"));
                speak(getString(R.string.hi_tts_notification_example));
            }

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_notificationsettings);
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());

        context = this;
        session = new AppSession(context);
        tts = new TextToSpeech(getApplicationContext(), this, AppConfig.TTS_ENGINE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.payment_voice_settings));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        onoff = (Switch) findViewById(R.id.onoff);

        // Only the stored string true checks the switch; any other value leaves it in its layout
        // state.
        if (session.getVoiceEnabled().equals("true"))
            onoff.setChecked(true);

        // Each click flips the stored value and then forces the switch to match it, so the switch
        // always shows the stored state.
        onoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getSession(VoiceNotificationSet.this).getVoiceEnabled().equals("true")) {
                    getSession(VoiceNotificationSet.this).setVoiceEnabled("false");
                    getOnoff(VoiceNotificationSet.this).setChecked(false);
                } else {
                    getSession(VoiceNotificationSet.this).setVoiceEnabled("true");
                    getOnoff(VoiceNotificationSet.this).setChecked(true);
                }
            }
        });

        engText = (TextView) findViewById(R.id.eng_text);
        hinText = (TextView) findViewById(R.id.hin_text);

        findViewById(R.id.eng).setOnClickListener(this);
        findViewById(R.id.hin).setOnClickListener(this);

        // Only English and Hindi get marked; any other stored language leaves both check marks as
        // the layout sets them.
        if (session.getVoiceLanguage().equals(AppConfig.LANGUAGE_ENGLISH)) {

            findViewById(R.id.eng_check).setVisibility(View.VISIBLE);
            engText.setTextColor(getColor(R.color.colorPrimary));
            findViewById(R.id.hin_check).setVisibility(View.INVISIBLE);
            hinText.setTextColor(Color.BLACK);

            session.setVoiceLanguage(AppConfig.LANGUAGE_ENGLISH);
        } else if (session.getVoiceLanguage().equals(AppConfig.LANGUAGE_HINDI)) {

            findViewById(R.id.hin_check).setVisibility(View.VISIBLE);
            hinText.setTextColor(getColor(R.color.colorPrimary));
            findViewById(R.id.eng_check).setVisibility(View.INVISIBLE);
            engText.setTextColor(Color.BLACK);

            session.setVoiceLanguage(AppConfig.LANGUAGE_HINDI);
        }
    }


    @Override
    public void onDestroy() {

        try {

            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {

            Log.e("Exception", " == " + e);
        }

        super.onDestroy();
    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            try {

                int result = tts.setLanguage(new Locale(session.getVoiceLanguage(), "IND"));

                if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {

                    ttsReady = true;
                }

            } catch (Exception e) {

                Log.e("Exception", " == " + e);
            }
        }
    }


}
