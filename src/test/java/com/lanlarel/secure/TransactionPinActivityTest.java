/*
 * Tests the transaction PIN screen that a recharge hands off to. The start helper passes a prepaid
 * recharge of 99 for an Airtel number in the intent, enters a PIN, submits it and waits for a
 * titled alert. With the right PIN the stub server debits the user and AppConfig.secureCallback
 * reports SUCCESS to the screen that asked. The new balance is stored in AppSession. A wrong PIN
 * leaves the balance untouched and shows the server's message.
 */
package com.lanlarel.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TransactionPinActivityTest extends ServerTest {

    private TransactionPinActivity start(State.User user, String pin) {
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.USER_ID, user.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionPinActivity.class)
                .putExtra(AppConfig.extraRequestType, AppConfig.valuePrepaid)
                .putExtra(AppConfig.extraMobileNumber, "9810012345")
                .putExtra(AppConfig.extraOperatorCode, "AT")
                .putExtra(AppConfig.extraAmount, "99")
                .putExtra(AppConfig.extraDisplayMessage, "Operator : Airtel");
        TransactionPinActivity activity = Robolectric.buildActivity(TransactionPinActivity.class, intent).setup().get();
        // The display message extra is shown as given in the message view.
        assertEquals("Operator : Airtel", ((TextView) activity.findViewById(R.id.message)).getText().toString());
        ((EditText) activity.findViewById(R.id.pin)).setText(pin);
        activity.findViewById(R.id.submit).performClick();
        // Both outcomes end in an alert with a non-empty title, so the helper waits for that
        // rather than for a particular result.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return activity;
    }

    @Test
    public void paysWithTheRightPinAndRefreshesTheScreenThatAsked() {
        State.User user = server.state.addUser("9000000001", "pass", "Ravi", "Member");
        user.pin = "1234";
        user.mainBalance = 500;
        String[] refreshed = new String[1];
        // A static hook set before the screen starts; this one keeps only the status it is handed.
        AppConfig.secureCallback = (session, status, message, params) -> refreshed[0] = status;

        TransactionPinActivity activity = start(user, "1234");
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SUCCESS", refreshed[0]);
        // 500 less the 99 recharge leaves 401, which the session stores as text with two decimals.
        assertEquals(401.0, user.mainBalance, 0.001);
        assertEquals("401.00", new AppSession(activity).getMainBalance());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK and idling the main looper runs the dismissal, after which the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPinPaysNothing() {
        State.User user = server.state.addUser("9000000002", "pass", "Sita", "Member");
        user.pin = "1234";
        user.mainBalance = 500;

        start(user, "9999");
        // The alert carries the server's wrong-PIN message and the balance of 500 is unchanged.
        assertEquals("Wrong transaction PIN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(500.0, user.mainBalance, 0.001);
    }
}
