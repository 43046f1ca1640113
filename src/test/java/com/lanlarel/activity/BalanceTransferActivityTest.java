/*
 * Drives the balance-transfer screen against the stub server: a dealer adds money to a member
 * below them, has a reversal refused from a wallet the member was given nothing in, then reverses
 * part of the transfer. Each step waits for the result dialog's message, and balances are read
 * straight from the server's user objects.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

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
public class BalanceTransferActivityTest extends ServerTest {

    /**
     * Reads the latest alert dialog's message; it fails if no dialog has been shown yet, which is
     * why the first wait checks for null before calling it.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void addsToAndReversesAUsersBalance() {
        State.User dealer = server.state.addUser("9822200001", "pass", "Dealer Kiran", "Dealer");
        State.User vendor = server.state.addUser("9822200002", "pass", "Vendor Leela", "Member");
        vendor.parentId = dealer.id;
        dealer.mainBalance = 500;
        dealer.dmrBalance = 100;
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.TOKEN, dealer.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalanceTransferActivity.class).putExtra(AppConfig.EXTRA_USERNAME, vendor.mobile);
        BalanceTransferActivity activity = Robolectric.buildActivity(BalanceTransferActivity.class, intent).setup().get();
        EditText amount = activity.findViewById(R.id.amount);

        amount.setText("200");
        activity.findViewById(R.id.add).performClick();
        // Worked numbers: the dealer's main balance goes from 500 to 500 − 200 = 300, and the
        // member ends with 200.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && message().equals("₹ 200.00 added to Vendor Leela."));
        assertEquals(300, dealer.mainBalance, 0.001);
        assertEquals(200, vendor.mainBalance, 0.001);

        ((Spinner) activity.findViewById(R.id.wallet)).setSelection(1);
        amount.setText("50");
        activity.findViewById(R.id.reverse).performClick();
        // The earlier dialog stays the latest until a new one shows, so each later wait keys on
        // the new message rather than on a dialog existing.
        waitFor(() -> message().equals("Insufficient balance."));

        ((Spinner) activity.findViewById(R.id.wallet)).setSelection(0);
        amount.setText("50");
        activity.findViewById(R.id.reverse).performClick();
        // Back on index 0: the member goes from 200 to 200 − 50 = 150, and the dealer from 300 to
        // 300 + 50 = 350.
        waitFor(() -> message().equals("₹ 50.00 reversed from Vendor Leela."));
        assertEquals(150, vendor.mainBalance, 0.001);
        assertEquals(350, dealer.mainBalance, 0.001);
    }
}
