/*
 * Checks two report screens against transactions recorded on the stub server: the recharge report
 * for the main wallet and the transfer history for the DMR wallet. Each test records one
 * transaction per wallet and expects each screen to list only its own. The static retailer helper
 * creates a user with fixed balances and stores its id in the session, and other report tests
 * import it along with the openReport and text helpers.
 */
package com.lanlarel.activity;

import static com.lanlarel.activity.FundTransferActivityTest.openReport;
import static com.lanlarel.activity.FundTransferActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RechReportsActivityTest extends ServerTest {

    /** Picasso takes its context from its provider, which Android (but not Robolectric) creates from the manifest. */
    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Creates a user with 1000 in the main wallet and 500 in the DMR wallet and makes it the
     * signed-in user by storing its id. The balance report test relies on these figures as its
     * opening balances.
     */
    public static State.User retailer(String mobile) {
        State.User user = server.state.addUser(mobile, "pass", "Retailer " + mobile, "Member");
        user.mainBalance = 1000;
        user.dmrBalance = 500;
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.USER_ID, user.id);
        return user;
    }

    @Test
    public void listsTodaysRechargesAndShowsNothingFoundForAnEmptyStatus() {
        State.User user = retailer("9810000001");
        // One record per wallet, so each report has exactly one transaction it should show and one
        // it should leave out.
        server.state.record(user, "RECHARGE", "9876543210", "Airtel", 199, "MAIN");
        server.state.record(user, "DMT", "123456789012", "IMPS", 300, "DMR");

        // Only the recharge may appear, so the DMR transfer must have been filtered out.
        RecyclerView list = openReport(RechReportsActivity.class, "main");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("9876543210", text(list, 0, R.id.mobile_no));
        // Amounts carry the rupee sign and two decimals, so 199 is shown as "₹ 199.00".
        assertEquals("\u20B9 199.00", text(list, 0, R.id.amount));

        ((Spinner) list.getRootView().findViewById(R.id.status)).setSelection(3);
        View empty = list.getRootView().findViewById(R.id.search_anim);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void theTransferHistoryListsTheDmrWallet() {
        State.User user = retailer("9810000002");
        server.state.record(user, "RECHARGE", "9876543211", "Jio", 99, "MAIN");
        server.state.record(user, "DMT", "123456789013", "IMPS", 300, "DMR");

        // null goes where the recharge report passed a wallet name; the single row must be the DMR
        // transfer.
        RecyclerView list = openReport(GetDmtHistActivity.class, null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("123456789013", text(list, 0, R.id.mobile_no));
    }
}
