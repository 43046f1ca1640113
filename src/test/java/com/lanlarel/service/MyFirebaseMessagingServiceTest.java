package com.lanlarel.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;
import com.lanlarel.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends ServerTest {

    private final List<String> homeEvents = new ArrayList<>();
    private MyFirebaseMessagingService service;

    @Before
    public void start() {
        // the home screen, which listens for the service's refreshes
        AppConfig.ACTION_LISTENER = (session, bean, tag, tag2, tag3) -> homeEvents.add(tag);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage message(String balanceUpdate, String amount, String lastTen) {
        return new RemoteMessage.Builder("sender@fcm").addData("title", "Recharge successful")
                .addData("body", "Recharge of 100 done").addData("icon", "").addData("is_tts", "false")
                .addData("tts_message", "").addData("is_balance_update", balanceUpdate).addData("is_last_10", lastTen)
                .addData("balance_amount", amount).addData("balance_value", "").build();
    }

    @Test
    public void postsTheNotificationAndUpdatesTheBalance() {
        service.onMessageReceived(message("true", "1450.00", "false"));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Recharge successful", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1450.00", new AppSession(service).getMainBalance());
        assertEquals(List.of("BAL_UPDATE"), homeEvents);
    }

    @Test
    public void refreshesTheLastTenTransactions() {
        State.User user = server.state.addUser("9800000096", "secret", "Pushed Retailer", "Member");
        server.state.record(user, "RECHARGE", "9876500000", "Airtel", 99, "MAIN");
        server.state.record(user, "RECHARGE", "9876543210", "Airtel", 149, "MAIN");
        new AppSession(service).putValue(AppSession.USER_ID, user.id);
        service.onMessageReceived(message("false", "", "true"));
        waitFor(() -> homeEvents.contains("LAST_10_FCM"));
        assertEquals(2, AppUtils.lastTenList.size());
        assertEquals("9876543210", AppUtils.lastTenList.get(0).getMn()); // the latest first
    }

    @Test
    public void keepsANewTokenForTheLoginPages() {
        service.onNewToken("token-123");
        assertEquals("token-123", new AppSession(service).getFcmToken());
    }
}
