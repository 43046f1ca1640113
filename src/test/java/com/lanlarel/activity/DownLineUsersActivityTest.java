/*
 * Gives a dealer one member below them and one unrelated member, each with a recharge, then opens
 * the downline screen as the dealer. It checks that only the member's transaction is listed and
 * that the user filter spinner holds two entries, with the member's name second.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownLineUsersActivityTest extends ServerTest {

    @Test
    public void listsTheDownlineUsersTransactions() {
        State.User dealer = server.state.addUser("9533300001", "pass", "Dealer Sunil", "Dealer");
        State.User vendor = server.state.addUser("9533300002", "pass", "Vendor Rekha", "Member");
        State.User stranger = server.state.addUser("9533300003", "pass", "Vendor Other", "Member");
        vendor.parentId = dealer.id;
        // The stranger's recharge is recorded too, so a count of one shows that users outside the
        // dealer's downline are left out.
        server.state.record(vendor, "RECHARGE", "9876543210", "Airtel", 149, "MAIN");
        server.state.record(stranger, "RECHARGE", "9876543211", "Jio", 199, "MAIN");
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.USER_ID, dealer.id);

        DownLineUsersActivity activity = Robolectric.buildActivity(DownLineUsersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_listview);
        Spinner users = activity.findViewById(R.id.status);
        // Both the list and the spinner fill from server answers, so the wait covers both; the
        // spinner's first entry is not checked.
        waitFor(() -> list.getAdapter() != null && users.getCount() == 2);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Vendor Rekha", users.getItemAtPosition(1));
    }
}
