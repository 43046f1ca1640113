/*
 * Checks the received-funds report in its "dmr" mode. A dealer sends a retailer one transfer into
 * each of two wallets, the session identifies the retailer, and the shared openReport helper opens
 * FundRecActivity. Only the 60 sent to the DMR wallet is listed, with the sender's name and the
 * amount formatted in rupees.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundRecActivityTest extends ServerTest {

    @Test
    public void listsWhatTheDmrWalletReceived() {
        State.User dealer = server.state.addUser("9800000021", "pass", "Dealer Two", "Dealer");
        State.User retailer = server.state.addUser("9800000022", "pass", "Retailer Two", "Member");
        // Both transfers go to the same retailer, so the single row expected below shows that the
        // "dmr" mode keeps only the DMR wallet's transfer.
        server.state.moveFunds(dealer, retailer, 300, "MAIN", true);
        server.state.moveFunds(dealer, retailer, 60, "DMR", true);
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.SESSION_ID, retailer.id);

        RecyclerView list = FundTransferActivityTest.openReport(FundRecActivity.class, "dmr");

        // A row count of one confirms that the 300 sent to the MAIN wallet is left out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Dealer Two", FundTransferActivityTest.text(list, 0, R.id.name));
        assertEquals("₹ 60.00", FundTransferActivityTest.text(list, 0, R.id.amt));
    }
}
