/*
 * STAND-IN: what reaches the phone from outside (part of the device stand-in). `push KEY=VALUE ...` hands the app's
 * messaging service a push message with that data, as Firebase's servers and the platform would (words without "="
 * continue the previous value); `sms TEXT` delivers the SMS Retriever's broadcast of an SMS, as Play services would.
 */
package com.lanlarel.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;
import com.lanlarel.service.MyFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

class Messages {

    static void push(String[] words) throws InterruptedException {
        // the platform starts the messaging service for a message and stops it after; the phone's speech engine is ready
        ServiceController<MyFirebaseMessagingService> controller = Robolectric.buildService(MyFirebaseMessagingService.class).create();
        MyFirebaseMessagingService service = controller.get();
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        RemoteMessage.Builder message = new RemoteMessage.Builder("device@fcm.googleapis.com");
        String key = null;
        StringBuilder value = new StringBuilder();
        for (String word : words) {
            if (word.contains("=")) {
                if (key != null) {
                    message.addData(key, value.toString());
                }
                key = word.substring(0, word.indexOf('='));
                value = new StringBuilder(word.substring(word.indexOf('=') + 1));
            } else {
                value.append(' ').append(word);
            }
        }
        if (key != null) {
            message.addData(key, value.toString());
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification before = shadowOf(manager).getNotification(0);
        // Firebase hands the message to the service on a worker thread
        Thread worker = new Thread(() -> service.onMessageReceived(message.build()));
        worker.start();
        worker.join();
        Notification shown = shadowOf(manager).getNotification(0);
        if (shown != null && shown != before) {
            System.out.println("notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        }
        String spoken = shadowOf(service.tts).getLastSpokenText();
        if (spoken != null) {
            System.out.println("spoken (" + shadowOf(service.tts).getCurrentLanguage() + "): " + spoken);
        }
        controller.destroy();
    }

    static void sms(String[] words) {
        shadowOf(Device.app()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        Device.app().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, String.join(" ", words)));
    }
}
