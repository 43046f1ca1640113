/*
 * Drives the voice-notification settings screen and then the push-message service under
 * Robolectric, checking that a data message marked for speech is spoken in the chosen language and
 * also posted as a notification. The settings activity is built and clicked first, so whatever it
 * stores is in place before the service is created. The speech engine's init callback is fired by
 * hand before the message arrives, so speaking is possible when onMessageReceived runs.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.google.firebase.messaging.RemoteMessage;
import com.lanlarel.R;
import com.lanlarel.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VoiceNotificationSetTest {

    @Test
    public void theChosenVoiceSpeaksPushMessages() {
        VoiceNotificationSet settings = Robolectric.buildActivity(VoiceNotificationSet.class).setup().get();
        settings.findViewById(R.id.onoff).performClick();
        settings.findViewById(R.id.hin).performClick();

        // Registers Hindi with the shadow speech engine before the service exists, so the locale
        // the service asks for is reported as available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("hi"));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // the speech engine is ready
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("title", "Payment received")
                .addData("body", "100 received from Asha").addData("icon", "").addData("is_tts", "true")
                .addData("tts_message", "100").addData("is_balance_update", "false").addData("is_last_10", "false")
                .addData("balance_amount", "").addData("balance_value", "").build());
        // The expected speech is the tts_message value with the Hindi currency string appended,
        // here "100" followed by that resource.
        assertEquals("100" + settings.getString(R.string.hi_tts_notification_rs), shadowOf(service.tts).getLastSpokenText());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is checked, and it must carry exactly this channel
        // id.
        assertEquals("123456com.lanlarel", shadowOf(manager).getAllNotifications().get(0).getChannelId());
    }
}
