/*
 * Receives Firebase Cloud Messaging tokens and messages. A new token is saved to the "ah_firebase"
 * preferences and to AppSession, then broadcast in-process as "registrationComplete". A message
 * with no data payload is built into a JSONObject from its notification part and shown by
 * showNotification(). A data message first updates balance fields in AppSession, may trigger
 * fetchLast10Fcm() and posts BAL_UPDATE to the home listener, then either speaks and shows the
 * silent beep notification or shows the standard one. ttsEnabledFlag, ttsMessage and ttsReady are
 * shared between onMessageReceived() and onInit() under synchronized(this), so text stored before
 * the engine is ready can still be spoken by onInit().
 */
package com.lanlarel.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanlarel.R;
import com.lanlarel.activity.NotificationActivity;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.request.ReportRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onMessageReceived() turns each message into balance updates, optional speech and one of two notifications. The
 * TTS engine starts asynchronously and reports readiness through onInit.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService implements TextToSpeech.OnInitListener {

    /**
     * Written to the Crashlytics log just before each exception this class records.
     */
    public static final String TAG = com.lanlarel.service.MyFirebaseMessagingService.class.getSimpleName();

    /**
     * User-visible name of the beep channel created in showBeepNotification(); the standard
     * channel is named "Notifications" instead.
     */
    public static final String channelName = "Beep Notifications " + AppConfig.CHANNEL_NAME_SUFFIX;

    /**
     * Incremented before each notification is built and passed to setNumber(), so the third
     * notification this instance shows carries number 3. It is not the id given to notify(), which
     * is 0 in both show methods.
     */
    public int notificationId = 0;
    /**
     * Overwritten by each show method before its PendingIntent is built.
     */
    public Intent notificationIntent;

    /**
     * Both TTS fields are rewritten by every data message inside synchronized(this) and read by
     * onInit(); each holds the raw data value, which is null when the key is absent.
     */
    public String ttsEnabledFlag = "false";
    public String ttsMessage = "";

    public String lastBody = "";

    /**
     * Overwritten by each data message with the raw value, and a missing key leaves the field
     * null. The first null dereference in the balance block throws into its catch, skipping the
     * remaining balance steps and the BAL_UPDATE post.
     */
    public String isBalanceUpdate = "false";
    public String isLast10Fcm = "false";
    public String balanceAmount = "";
    public String balanceValue = "";

    /**
     * Created in onCreate() and shared by the message and TTS paths; storeToken() builds its own
     * AppSession instead.
     */
    public AppSession sessionManager;
    // Text To Speech Variable
    public TextToSpeech tts;
    /**
     * Set only when onInit succeeds with a usable language. Until then onMessageReceived() shows the notification
     * without speaking.
     */
    public boolean ttsReady;

    @Override
    public void onCreate() {
        try {
            super.onCreate();

            // Created before the TTS engine because onInit() reads the session. An exception here
            // is only logged, so whichever of sessionManager and tts was not yet assigned stays
            // null.
            sessionManager = new AppSession(getApplicationContext());

            // Setting Text to Speech
            tts = new TextToSpeech(getApplicationContext(), this, AppConfig.TTS_ENGINE);

        } catch (Exception e) {
            Log.e("Exception", " == " + e);

        }
    }

    @Override
    public void onDestroy() {
        try {
            // stop() ends any speech in progress before shutdown() releases the engine; the null
            // check covers an onCreate() that failed before tts was assigned.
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
    public void onNewToken(String s) {
        storeToken(s);
        handleRegistrationToken(s);
        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", s);
        LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(registrationComplete);


        handleRegistrationToken(s);
    }

    public final void handleRegistrationToken(String s) {
        // do nothing for now
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            super.onMessageReceived(remoteMessage);
            if (AppConfig.DEBUG) {
                Log.e("From", " = " + remoteMessage.getFrom());
            }

            // An empty getData() means all content comes from getNotification(). Otherwise every field, including
            // balance and TTS flags, is read from getData() and getNotification() is ignored.
            if (remoteMessage.getData().isEmpty()) {
                // A message with neither data nor a notification part is dropped without any
                // notification.
                if (remoteMessage.getNotification() != null) {

                    if (AppConfig.DEBUG) {
                        Log.e("Notification Body: ", " = " + remoteMessage.getNotification().getBody());
                    }
                    try {
                        // Local time in the default time zone and locale, on a 12-hour clock with
                        // an AM/PM marker and two spaces between date and time.
                        String timestamp = new SimpleDateFormat("yyyy-MM-dd  hh:mm aa").format(Calendar.getInstance().getTime());
                        String title = remoteMessage.getNotification().getTitle();
                        String body = remoteMessage.getNotification().getBody();
                        String icon = remoteMessage.getNotification().getIcon();


                        JSONObject data = new JSONObject();
                        // Both branches store the same keys. An icon that is null or empty is
                        // stored as "", which later makes showNotification() pick the big-text
                        // style instead of downloading an image.
                        if (icon != null && !icon.isEmpty()) {
                            data.put(AppConfig.FCM_TITLE, title);
                            data.put(AppConfig.FCM_BODY, body);
                            data.put(AppConfig.FCM_ICON, icon);
                            data.put("timestamp", timestamp);
                        } else {
                            data.put(AppConfig.FCM_TITLE, title);
                            data.put(AppConfig.FCM_BODY, body);
                            data.put(AppConfig.FCM_ICON, "");
                            data.put("timestamp", timestamp);
                        }
                        showNotification(data);
                    } catch (JSONException e) {
                        if (AppConfig.DEBUG) {
                            Log.e("Json Exception: ", e.getMessage());
                        }
                    } catch (Exception e) {
                        if (AppConfig.DEBUG) {
                            Log.e("Exception: ", e.getMessage());
                        }
                    }
                }
            } else {

                if (AppConfig.DEBUG) {
                    Log.e("Data Payload: ", " = " + remoteMessage.getData().toString());
                }
                try {
                    String timestamp = new SimpleDateFormat("yyyy-MM-dd  hh:mm aa").format(Calendar.getInstance().getTime());
                    // Each get returns null for a key the data payload lacks.
                    String title = remoteMessage.getData().get(AppConfig.FCM_TITLE);
                    String body = remoteMessage.getData().get(AppConfig.FCM_BODY);
                    String icon = remoteMessage.getData().get(AppConfig.FCM_ICON);
                    String isTTS = remoteMessage.getData().get(AppConfig.FCM_IS_TTS);
                    String isTTSMessage = remoteMessage.getData().get(AppConfig.FCM_TTS_MESSAGE);
                    isBalanceUpdate = remoteMessage.getData().get(AppConfig.FCM_IS_BALANCE_UPDATE);
                    isLast10Fcm = remoteMessage.getData().get(AppConfig.FCM_IS_LAST_10_FCM);
                    balanceAmount = remoteMessage.getData().get(AppConfig.FCM_BALANCE_AMOUNT);
                    balanceValue = remoteMessage.getData().get(AppConfig.FCM_BALANCE_VALUE);

                    try {
                        // equalsIgnoreCase also accepts "TRUE" or "True"; any other value leaves
                        // the stored balance flag unchanged rather than writing false.
                        if (isBalanceUpdate.equalsIgnoreCase("true")) {
                            sessionManager.setBalanceUpdate(isBalanceUpdate);
                        }

                        if (isLast10Fcm.equalsIgnoreCase("true")) {
                            fetchLast10Fcm();
                        }

                        // An empty amount or value is not written, so the session keeps its
                        // previous one.
                        if (!balanceAmount.isEmpty())
                            sessionManager.setBalanceAmount(balanceAmount);

                        if (!balanceValue.isEmpty())
                            sessionManager.setBalanceValue(balanceValue);

                        // Fires whenever this point is reached, even if nothing was stored above. A push arrives
                        // on a worker thread, so the home redraws its balance on the main thread.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (AppConfig.HOME_LISTENER != null)
                                AppConfig.HOME_LISTENER.onAction(null, null, "BAL_UPDATE", "", "");
                        });
                    } catch (Exception e) {
                        Log.e("Exception ", " == " + e.toString());
                    }


                    final boolean speakNow;
                    // This lock pairs with the one in onInit(): either ttsReady is already true
                    // and this message is spoken below, or the flag and text stored here are what
                    // onInit() finds. A later message arriving before initialisation overwrites
                    // them, so only the latest is kept.
                    synchronized (this) {
                        ttsEnabledFlag = remoteMessage.getData().get(AppConfig.FCM_IS_TTS);
                        ttsMessage = remoteMessage.getData().get(AppConfig.FCM_TTS_MESSAGE);
                        speakNow = ttsReady;
                    }


                    // put with a null value leaves the key out, so an absent title or body
                    // makes the later getString throw and no notification is shown. An absent icon is stored as "".
                    JSONObject data = new JSONObject();
                    data.put(AppConfig.FCM_TITLE, title);
                    data.put(AppConfig.FCM_BODY, body);
                    data.put(AppConfig.FCM_ICON, icon != null ? icon : "");
                    // Neither show method reads these two keys; both use only title, body, icon
                    // and timestamp.
                    data.put(AppConfig.FCM_IS_TTS, isTTS);
                    data.put(AppConfig.FCM_TTS_MESSAGE, isTTSMessage);
                    data.put("timestamp", timestamp);


                    // This comparison is case-sensitive, unlike the balance flags. A missing TTS
                    // key counts as false.
                    if ("true".equals(isTTS) && sessionManager.getVoiceEnabled().equals("true")) {
                        // When the engine is not ready, nothing is spoken here and the
                        // notification below is still shown; onInit() may speak the stored text
                        // later.
                        if (speakNow) {
                            // The suffix resource follows the voice language: Hindi gets the Hindi
                            // suffix, while English and any unlisted language get the English one.
                            // The combined text is saved as the last TTS message and then spoken.
                            // A missing message concatenates as the text null.
                            if (sessionManager.getVoiceLanguage().equals(AppConfig.LANGUAGE_ENGLISH)) {
                                sessionManager.setLastTtsMessage(isTTSMessage + getString(R.string.en_tts_notification_rs));
                                speakMessage(isTTSMessage + getString(R.string.en_tts_notification_rs));
                            } else if (sessionManager.getVoiceLanguage().equals(AppConfig.LANGUAGE_HINDI)) {
                                sessionManager.setLastTtsMessage(isTTSMessage + getString(R.string.hi_tts_notification_rs));
                                speakMessage(isTTSMessage + getString(R.string.hi_tts_notification_rs));
                            } else {
                                sessionManager.setLastTtsMessage(isTTSMessage + getString(R.string.en_tts_notification_rs));
                                speakMessage(isTTSMessage + getString(R.string.en_tts_notification_rs));
                            }
                        }

                        // The silent beep notification is chosen whenever speech is enabled for
                        // this message, whether it was spoken now or left for onInit().
                        showBeepNotification(data);
                    } else {
                        showNotification(data);

                    }
                } catch (Exception e) {
                    if (AppConfig.DEBUG) {
                        Log.e("Exception: ", e.getMessage());
                    }
                }

            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Runs only when AppSession reports the network available. It sends the user id and app key to
     * the last-10 URL through ReportRequest, and the callback ignores what it receives and asks
     * the home listener, if set, to refresh with LAST_10_FCM. Exceptions are logged and recorded
     * to Crashlytics instead of reaching onMessageReceived().
     */
    public final void fetchLast10Fcm() {
        try {

            if (AppSession.NetworkChecker.isNetworkAvailable(getApplicationContext())) {


                Map<String, String> map1 = new HashMap<String, String>();
                map1.put(AppConfig.PARAM_USER_ID, sessionManager.getUserId());
                map1.put(AppConfig.PARAM_APP_KEY, AppConfig.APP_KEY);

                ReportRequest.getInstance(getApplicationContext()).send(new ResponseListener() {
                    @Override
                    public void onResponse(String msg, String response) {
                        if (AppConfig.HOME_LISTENER != null)
                            AppConfig.HOME_LISTENER.onAction(null, null, "LAST_10_FCM", "", "");
                    }
                }, AppConfig.URL_LAST_10_FCM, map1);

            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    public final void storeToken(String token) {
        // Mode 0 is Context.MODE_PRIVATE, and apply() writes the "regId" entry asynchronously.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.apply();

        // The token is also saved through AppSession, so it is kept in two places.
        AppSession sessionManager = new AppSession(getApplicationContext());
        sessionManager.saveFcmToken(token);

    }

    public final void showNotification(JSONObject data) {

        try {
            // Works on a parsed copy. getString throws for any missing key, which lands in the
            // outer catch, so nothing is shown and the error goes to Crashlytics.
            JSONObject pushNotification = new JSONObject(data.toString());
            String title = pushNotification.getString(AppConfig.FCM_TITLE);
            String notificationMessage = pushNotification.getString(AppConfig.FCM_BODY);
            String url = pushNotification.getString(AppConfig.FCM_ICON);
            String timestamp = pushNotification.getString("timestamp");


            notificationIntent = new Intent(MyFirebaseMessagingService.this, NotificationActivity.class);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", notificationMessage);
            notificationIntent.putExtra("time", timestamp);
            notificationIntent.putExtra("icon", url);
            PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this,
                    0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // The same id is used for the builder and for the high-importance channel created
            // below.
            String channelId = "101010com.lanlarel";

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentIntent(pendingIntent)
                            .setContentInfo(getString(R.string.app_name))
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                            .setColor(getColor(R.color.colorPrimary))
                            .setLights(Color.RED, 1000, 300)
                            .setDefaults(2)
                            .setNumber(++notificationId)
                            .setPriority(2)

                            .setChannelId(channelId)
                            .setSmallIcon(R.mipmap.ic_launcher_round);
            // The image is fetched synchronously before posting. An IOException, including a
            // malformed URL, is logged and the notification is still posted with no style set; a
            // stream that cannot be decoded gives a null bitmap.
            try {
                if (!"".equals(url)) {
                    final URL img_url = new URL(url);
                    final URLConnection conn = img_url.openConnection();
                    try (final InputStream is = conn.getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .setSummaryText(notificationMessage));
                    }
                } else {
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage));
                }
            } catch (IOException e) {
                Log.e("Exception", " == " + e);
            }
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Creating a channel with an existing id updates its name and description rather than
            // adding a channel, and the importance set at first creation is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationSupport.init();
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Notifications",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Firebase Cloud Messaging");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Id 0 is shared with showBeepNotification(), so each posted notification replaces the
            // previous one of either kind.
            notificationManager.notify(0, notificationBuilder.build());

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Builds the same notification as showNotification() but marked silent and on its own channel,
     * so the notification itself makes no sound while speech may be playing.
     */
    public final void showBeepNotification(JSONObject data) {

        try {
            JSONObject pushNotification = new JSONObject(data.toString());
            String title = pushNotification.getString(AppConfig.FCM_TITLE);
            String notificationMessage = pushNotification.getString(AppConfig.FCM_BODY);
            String url = pushNotification.getString(AppConfig.FCM_ICON);
            String timestamp = pushNotification.getString("timestamp");


            notificationIntent = new Intent(MyFirebaseMessagingService.this, NotificationActivity.class);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", notificationMessage);
            notificationIntent.putExtra("time", timestamp);
            notificationIntent.putExtra("icon", url);
            PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this,
                    0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // Kept separate from the standard channel id, so the two channels hold their own user
            // settings.
            String beepChnnel = "123456com.lanlarel";

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, beepChnnel)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setSilent(true)
                            .setContentIntent(pendingIntent)
                            .setContentInfo(getString(R.string.app_name))
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                            .setColor(getColor(R.color.colorPrimary))
                            .setLights(Color.RED, 1000, 300)
                            .setDefaults(2)
                            .setNumber(++notificationId)
                            .setPriority(2)

                            .setChannelId(beepChnnel)
                            .setSmallIcon(R.mipmap.ic_launcher_round);


            try {
                if (!"".equals(url)) {
                    final URL img_url = new URL(url);
                    final URLConnection conn = img_url.openConnection();
                    try (final InputStream is = conn.getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .setSummaryText(notificationMessage));
                    }
                } else {
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage));
                }
            } catch (IOException e) {
                Log.e("Exception", " == " + e);
            }
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationSupport.init();

                // Named with channelName, which differs from the standard channel's
                // "Notifications".
                NotificationChannel notificationChannel = new NotificationChannel(beepChnnel, channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Firebase Cloud Messaging");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Same id 0 as showNotification(), so this replaces whatever notification was last
            // shown.
            notificationManager.notify(0, notificationBuilder.build());

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /*Speak Text message*/
    public final void speakMessage(String ttsMsg) {
        // Checks the voice setting itself, so nothing is spoken when voice is off whatever the
        // caller checked. A blank utterance with QUEUE_FLUSH clears anything queued, and the
        // message is then queued after it with QUEUE_ADD.
        try {
            if (tts != null && sessionManager.getVoiceEnabled().equals("true")) {
                tts.setPitch(1.05f);
                tts.setSpeechRate(0.95f);
                tts.speak(" ", TextToSpeech.QUEUE_FLUSH, null, "tts1");
                tts.speak(ttsMsg, TextToSpeech.QUEUE_ADD, null, "tts2");
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    /*
     * When the Text To Speech engine is ready, speaks a pending message
     *
     * @param status
     */

    @Override
    public void onInit(int status) {
        // Any status other than SUCCESS leaves ttsReady false, so later messages are not spoken
        // directly. The same holds when the session's voice language, read as a language tag,
        // lacks data or is unsupported.
        if (status == TextToSpeech.SUCCESS) {
            try {
                int result = tts.setLanguage(Locale.forLanguageTag(sessionManager.getVoiceLanguage()));
                if (result == TextToSpeech.LANG_MISSING_DATA ||
                        result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // Language is not available.
                } else {
                    // The TTS engine has been successfully initialized.
                    synchronized (this) {
                    // The stored text is spoken only when the stored flag is exactly "true", voice
                    // is still enabled and the text is non-empty, using the same suffix rules as
                    // onMessageReceived().
                    if ("true".equals(ttsEnabledFlag) && sessionManager.getVoiceEnabled().equals("true")) {
                        // Speaks the message kept by onMessageReceived() when it arrived before the engine was
                        // ready.
                        if (!ttsMessage.isEmpty()) {
                            if (sessionManager.getVoiceLanguage().equals(AppConfig.LANGUAGE_ENGLISH)) {
                                sessionManager.setLastTtsMessage(ttsMessage + getString(R.string.en_tts_notification_rs));
                                speakMessage(ttsMessage + getString(R.string.en_tts_notification_rs));
                            } else if (sessionManager.getVoiceLanguage().equals(AppConfig.LANGUAGE_HINDI)) {
                                sessionManager.setLastTtsMessage(ttsMessage + getString(R.string.hi_tts_notification_rs));
                                speakMessage(ttsMessage + getString(R.string.hi_tts_notification_rs));
                            } else {
                                sessionManager.setLastTtsMessage(ttsMessage + getString(R.string.en_tts_notification_rs));
                                speakMessage(ttsMessage + getString(R.string.en_tts_notification_rs));
                            }
                        }
                    }

                    // Set after the pending message is handled, so onMessageReceived() speaks directly only from
                    // here on.
                    ttsReady = true;
                    }
                }
                // Set the progress listener for the text to speech feature
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {

                    }

                    @Override
                    public void onError(String utteranceId) {
                    }
                });
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
            }
        }
    }
}
