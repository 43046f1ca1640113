/*
 * Tests the screen where a dealer handles payment requests from users under them. Before each test
 * it creates a dealer with 5000 and a vendor whose parent is that dealer. It then seeds a pending
 * request of 1200 from the vendor and opens and lays out the list as the dealer. Accepting moves
 * 1200 from the dealer to the vendor. Rejecting first demands a reason, then records it and moves
 * no money.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserPaymentRequestActivityTest extends ServerTest {

    private State.User dealer, vendor;
    private State.PaymentRequest request;
    private RecyclerView list;

    @Before
    public void openTheUsersRequests() {
        // Built from the user count so the mobiles differ from earlier users: with 12 users the
        // prefix is "96" followed by 1000012, giving mobiles ending in 0 and 1.
        String prefix = "96" + (1000000 + server.state.users.size());
        dealer = server.state.addUser(prefix + "0", "pass", "Dealer Arun", "Dealer");
        vendor = server.state.addUser(prefix + "1", "pass", "Vendor Gita", "Member");
        // The parent link puts the vendor's request in this dealer's list.
        vendor.parentId = dealer.id;
        dealer.mainBalance = 5000;
        request = new State.PaymentRequest();
        request.id = server.state.nextId("PR");
        request.userId = vendor.id;
        request.amount = 1200;
        request.mode = "1";
        request.wallet = "main";
        request.bank = "State Bank";
        request.slip = "slips/none.jpg";
        request.date = "2026-02-01 09:30:00";
        server.state.paymentRequests.add(request);
        // The token is the dealer's id, so the screen loads the requests of the dealer's users.
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.TOKEN, dealer.id);

        UserPaymentRequestActivity activity = Robolectric.buildActivity(UserPaymentRequestActivity.class).setup().get();
        list = activity.findViewById(R.id.activity_listview);
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The amount 1200 is shown as "Amount : ₹ 1200.00"; this check also proves the first row
        // was bound.
        assertEquals("Amount : ₹ 1200.00", FundTransferActivityTest.text(list, 0, R.id.amt));
    }

    /**
     * Presses the positive button of the latest confirmation dialog.
     */
    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void acceptingARequestMovesTheMoney() {
        list.getChildAt(0).findViewById(R.id.accept).performClick();
        confirm();
        // request is the object held in the server state, so its status changes in place once the
        // server acts.
        waitFor(() -> request.status.equals("Approved"));
        // The vendor goes from 0 to 1200, and the dealer from 5000 to 5000 − 1200 = 3800.
        assertEquals(1200, vendor.mainBalance, 0.001);
        assertEquals(3800, dealer.mainBalance, 0.001);
    }

    @Test
    public void rejectingARequestNeedsAReason() {
        View row = list.getChildAt(0);
        EditText reason = row.findViewById(R.id.input_reject);
        // With an empty reason, the first tap only reveals the field and sets an error on it.
        row.findViewById(R.id.reject).performClick();
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals("pls enter reject Reason ?", reason.getError().toString());
        // Nothing reaches the server, so the request stays Pending.
        assertEquals("Pending", request.status);

        reason.setText("Slip unreadable");
        // With a reason filled in, the same button now asks for confirmation.
        row.findViewById(R.id.reject).performClick();
        confirm();
        waitFor(() -> request.status.equals("Rejected"));
        assertEquals("Slip unreadable", request.reason);
        // A rejection moves no money, so the vendor keeps 0.
        assertEquals(0, vendor.mainBalance, 0.001);
    }
}
