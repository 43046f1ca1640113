/*
 * Drives the transaction history screen against the stub server. One test records 105 recharges
 * and lays out the list ever taller so each next page loads. The other shares a row and raises a
 * refund complaint through a confirm dialog and a reason form. The open helper waits for the
 * adapter, then measures and lays out the list at a chosen height so its rows get views and the
 * end of the list can come on screen.
 */
package com.lanlarel.payment;

import static com.lanlarel.activity.FundTransferActivityTest.text;
import static com.lanlarel.activity.RechReportsActivityTest.retailer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends ServerTest {

    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * The layout height decides how many rows are bound; a very tall one puts the last loaded row
     * on screen, which the paging test relies on to fetch the next page.
     */
    static RecyclerView open(HistoryActivity activity, int height) {
        RecyclerView list = activity.findViewById(R.id.activity_listview);
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, height);
        return list;
    }

    @Test
    public void loadsEachNextPageAtTheEndOfTheListUpToAShortLastOne() {
        State.User user = retailer("9810000031");
        user.mainBalance = 100000;
        for (int i = 0; i < 105; i++) {
            // Numbers run from 9876510000 to 9876510104, so row 104, the last, ends in 10104.
            server.state.record(user, "RECHARGE", "98765" + (10000 + i), "Airtel", 10, "MAIN");
        }
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.SESSION_ID, user.id);
        AppConfig.loadMore = false; // as an earlier visit's empty last page left it
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = open(activity, 100000);
        // Only the first page of 50 is there right after start-up.
        assertEquals(50, list.getAdapter().getItemCount());

        // The first tall layout already reaches the end of page one, so page two of 50 arrives
        // without another layout; a taller layout then reaches row 99 and fetches the short last
        // page of 5.
        waitFor(() -> list.getAdapter().getItemCount() == 100);
        list.layout(0, 0, 480, 200000);
        waitFor(() -> list.getAdapter().getItemCount() == 105);
        // Laid out again so row 104 gets a view whose text can be read.
        list.layout(0, 0, 480, 300000);
        assertEquals("9876510104", text(list, 104, R.id.mn));
    }

    @Test
    public void sharesARowAndRaisesARefundComplaintOnIt() {
        State.User user = retailer("9810000032");
        // A recharge of 239 from the main wallet, later shown in the first row as a negative
        // amount with two decimals.
        State.Txn txn = server.state.record(user, "RECHARGE", "9876543214", "Jio", 239, "MAIN");
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.SESSION_ID, user.id);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = open(activity, 1600);
        assertEquals("\u20B9-239.00", text(list, 0, R.id.amt));

        // Sharing starts a chooser whose wrapped intent is an ACTION_SEND.
        list.getChildAt(0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        list.getChildAt(0).findViewById(R.id.request_refund).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reason form opens as a new dialog after the confirmation, so the wait is for the
        // latest dialog to change.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.reason)).setText("Not credited");
        form.findViewById(R.id.btn_submit).performClick();
        // The list is laid out again on each poll so the first row is re-read once the screen
        // refreshes after the complaint.
        waitFor(() -> "Complained".equals(text(open(activity, 1600), 0, R.id.request_refund)));
        // The stub server keeps the reason under the transaction's id.
        assertEquals("Not credited", server.state.complaints.get(txn.id));
    }
}
