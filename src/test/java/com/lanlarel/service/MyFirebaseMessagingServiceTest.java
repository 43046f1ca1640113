/*
 * Drives the push-message service against the stub server that ServerTest provides. signedIn signs
 * a user in and opens the main screen. push builds a full data message and delivers it on a worker
 * thread, as Firebase does. The tests then check the notification that was posted, the member's
 * home balance, the distributor's last-ten list and the stored token. The balance and last-ten
 * tests need signedIn to run before push so that a main screen is open to update.
 */
package com.lanlarel.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.activity.LoginPageActivityTest;
import com.lanlarel.activity.MainGateActivity;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;
import com.lanlarel.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends ServerTest {

    private MyFirebaseMessagingService service;
    /**
     * Set by signedIn, so that a test can record server transactions for the same user it signed
     * in.
     */
    private State.User user;

    @Before
    public void start() {
        // Each test gets a freshly created service, with no notifications posted yet.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** The main screen of a signed-in user of the type, once its home has loaded. */
    private MainGateActivity signedIn(String mobile, String type) {
        LoginPageActivityTest.bindLocationService();
        user = signedInUser(mobile, type);
        AppSession session = new AppSession(service);
        MainGateActivity main = Robolectric.setupActivity(MainGateActivity.class);
        // Sign-in is finished once the session holds a non-empty auth token from the server; until
        // then the home screen has nothing to show.
        waitFor(() -> !session.getAuthToken().isEmpty());
        return main;
    }

    /** Firebase hands a message to the service on a worker thread. */
    private void push(String balanceUpdate, String amount, String lastTen) throws InterruptedException {
        // Every key the service reads is present. Only the balance-update flag, the amount and the
        // last-ten flag change from test to test.
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm").addData("title", "Recharge successful")
                .addData("body", "Recharge of 100 done").addData("icon", "").addData("is_tts", "false")
                .addData("tts_message", "").addData("is_balance_update", balanceUpdate).addData("is_last_10", lastTen)
                .addData("balance_amount", amount).addData("balance_value", "").build();
        // join blocks until onMessageReceived returns, so anything the service posted is already
        // in the notification manager when the assertions run.
        Thread worker = new Thread(() -> service.onMessageReceived(message));
        worker.start();
        worker.join();
    }

    @Test
    public void postsTheNotificationAndUpdatesTheMembersHomeBalance() throws InterruptedException {
        MainGateActivity main = signedIn("9800000095", "Member");
        // A balance update to 1450.00 that leaves the last-ten list alone.
        push("true", "1450.00", "false");
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Recharge successful", posted.extras.getString(Notification.EXTRA_TITLE));
        // The balance shown on screen is polled rather than read once, so the test waits until it
        // reads the currency followed by 1450.00.
        waitFor(() -> ((TextView) main.findViewById(R.id.main_bal)).getText().toString().equals(AppConfig.CURRENCY + "1450.00"));
    }

    @Test
    public void postsAPushThatHasOnlyATitleAndABody() throws InterruptedException {
        // Only the title and body keys are set, so the service must post a notification without
        // the flags and icon that a full message carries.
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm").addData("title", "Fund received")
                .addData("body", "500 credited").build();
        Thread worker = new Thread(() -> service.onMessageReceived(message));
        worker.start();
        worker.join();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Fund received", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void refreshesTheDistributorsLastTenTransactions() throws InterruptedException {
        MainGateActivity main = signedIn("9800000096", "Dealer");
        // Two recharges for the signed-in dealer: 99 to one number, then 149 to 9876543210, which
        // is recorded last.
        server.state.record(user, "RECHARGE", "9876500000", "Airtel", 99, "MAIN");
        server.state.record(user, "RECHARGE", "9876543210", "Airtel", 149, "MAIN");
        // Only the last-ten flag is true, so the message asks for the transaction list to be
        // refreshed and not the balance.
        push("false", "", "true");
        RecyclerView lastTen = main.findViewById(R.id.lastten_horizontal_recycler_view);
        // Two rows appear once the refreshed list of the two recorded recharges reaches the
        // screen.
        waitFor(() -> lastTen.getChildCount() == 2);
        assertEquals("9876543210", AppUtils.lastTenList.get(0).getMn()); // the latest first
    }

    @Test
    public void keepsANewTokenForTheLoginPages() {
        // The new token must end up in the session, where the login pages read it.
        service.onNewToken("token-123");
        assertEquals("token-123", new AppSession(service).getFcmToken());
    }
}
