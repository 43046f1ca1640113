/*
 * Tests searching transactions by mobile number. Two recharges to different numbers are recorded,
 * and a search for one of them must return only that transaction. The row's print button then
 * shares it through a chooser, as a send intent carrying a content URI. A search with the field
 * left empty shows a dialog that asks for a number instead.
 */
package com.lanlarel.activity;

import static com.lanlarel.activity.FundTransferActivityTest.text;
import static com.lanlarel.activity.RechReportsActivityTest.retailer;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransactionNumberActivityTest extends ServerTest {

    /**
     * The provider must exist before the screen loads any pictures.
     */
    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void findsTheTransactionsOfANumberAndSharesOneAsAPicture() {
        State.User user = retailer("9810000021");
        State.Txn txn = server.state.record(user, "RECHARGE", "9876543213", "Vi", 149, "MAIN");
        // A second transaction to a different number, which the search must leave out.
        server.state.record(user, "RECHARGE", "9876500000", "Vi", 10, "MAIN");
        TransactionNumberActivity activity = Robolectric.buildActivity(TransactionNumberActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.search_trans)).setText("9876543213");
        activity.findViewById(R.id.btn_search).performClick();
        RecyclerView list = activity.findViewById(R.id.activity_listview);
        // The adapter appears once the server answers, and the list is then laid out so its first
        // row is bound.
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(1, list.getAdapter().getItemCount());
        // The single row must carry the id of the first recorded transaction.
        assertEquals(txn.id, text(list, 0, R.id.tranid));

        // The print button starts a chooser that wraps the send intent.
        list.getChildAt(0).findViewById(R.id.print).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The picture is handed over as a content URI, not as a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void anEmptySearchAsksForANumber() {
        TransactionNumberActivity activity = Robolectric.buildActivity(TransactionNumberActivity.class).setup().get();
        // Nothing was typed, so the search field is empty.
        activity.findViewById(R.id.btn_search).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.enter_trans_search), shadowOf(dialog).getMessage().toString());
    }
}
