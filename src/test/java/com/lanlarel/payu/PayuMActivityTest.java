/*
 * Follows a wallet load through PayU. LoadMoneyPActivity takes an amount and starts PayuMActivity,
 * which shows the name, user name and amount from AppSession and the intent. On Pay Now it places
 * an order with the stub server, and the flow ends on a cancelled-by-user alert. The order the
 * server stored is then checked for gateway, user and amount.
 */
package com.lanlarel.payu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayuMActivityTest extends ServerTest {

    @Test
    public void placesTheOrderOpensTheCheckoutAndShowsThePaymentUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        AppSession session = new AppSession(app);
        session.putValue(AppSession.USER_ID, "LU7001");
        session.putValue(AppSession.USER_NAME, "asha");
        session.putValue(AppSession.FIRST_NAME, "Asha");
        // The name field joins first and last name with a space, while the user name shows as
        // stored.
        session.putValue(AppSession.LAST_NAME, "Rao");
        // the wallet load screen starts PayU as the home screen's add-money dialog leads to it
        LoadMoneyPActivity load = Robolectric.buildActivity(LoadMoneyPActivity.class).setup().get();
        load.amountInput.setText("250");
        load.findViewById(R.id.proceed).performClick();
        PayuMActivity activity = Robolectric.buildActivity(PayuMActivity.class,
                shadowOf(load).getNextStartedActivity()).setup().get();
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("asha", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("\u20b9 250", ((TextView) activity.findViewById(R.id.amt)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen ignores taps within a second of start-up
        activity.findViewById(R.id.pay_now_button).performClick();
        String cancelled = activity.getString(R.string.transaction_cancelled_by_user);
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && cancelled.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        // The last order in the map's iteration order is taken as the one just placed.
        State.Order order = server.state.orders.values().stream().reduce((a, b) -> b).get();
        assertEquals("payu", order.gateway);
        assertEquals("LU7001", order.user);
        // The amount text "250" reaches the server as 250.0.
        assertEquals(250.0, order.amount, 0);
    }
}
