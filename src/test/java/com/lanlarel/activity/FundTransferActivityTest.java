/*
 * Holds the report helpers the other report tests share, plus a test of the main-wallet transfer
 * report. openReport starts a report screen with its report-type extra, waits for the list adapter
 * and lays the list out so its rows exist as child views. text then reads one field from a
 * laid-out row. The test checks that, of a dealer's two transfers, only the MAIN one appears,
 * showing the receiver, the amount and the dealer's remaining balance.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundTransferActivityTest extends ServerTest {

    /** Opens a report as the reports menu does and returns its list once the server has answered. */
    public static RecyclerView openReport(Class<? extends android.app.Activity> screen, String mode) {
        // The report-type extra selects which wallet's entries the screen asks for, e.g. "main" or
        // "dmr".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(AppConfig.EXTRA_REPORT_TYPE, mode);
        RecyclerView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.activity_listview);
        waitFor(() -> list.getAdapter() != null);
        // A RecyclerView creates no child rows until it is measured and laid out; without the
        // fixed 480x800 layout, getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Works only for rows inside the laid-out area, because off-screen rows are not child views.
     */
    public static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMainWalletTransfersToUsers() {
        State.User dealer = server.state.addUser("9800000011", "pass", "Dealer One", "Dealer");
        State.User retailer = server.state.addUser("9800000012", "pass", "Retailer One", "Member");
        dealer.mainBalance = 1000;
        server.state.moveFunds(dealer, retailer, 250, "MAIN", true);
        // The DMR transfer is the one the "main" report must leave out.
        server.state.moveFunds(dealer, retailer, 40, "DMR", true);
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.USER_NAME, dealer.mobile);

        RecyclerView list = openReport(FundTransferActivity.class, "main");

        // One row: only the 250 MAIN transfer is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("9800000012", text(list, 0, R.id.username));
        assertEquals("₹ 250.00", text(list, 0, R.id.amt));
        // The balance column shows the dealer's wallet after the transfer, 1000 − 250 = 750.
        assertEquals("₹ 750.00", text(list, 0, R.id.balance));
    }
}
