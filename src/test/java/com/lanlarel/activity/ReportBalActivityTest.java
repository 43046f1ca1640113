/*
 * Checks the daily balance report for a user from the shared retailer helper, who starts with 1000
 * in the main wallet and 500 in the DMR wallet. The test then spends 200 and 100. With the DMR
 * flag in the session the screen shows both wallet sections. The expected closing balances work
 * out as 1000 − 200 = 800 and 500 − 100 = 400.
 */
package com.lanlarel.activity;

import static com.lanlarel.activity.RechReportsActivityTest.retailer;
import static org.junit.Assert.assertEquals;

import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class ReportBalActivityTest extends ServerTest {

    @Test
    public void showsTodaysMainAndDmrBalances() {
        State.User user = retailer("9810000011");
        server.state.record(user, "RECHARGE", "9876543212", "Airtel", 200, "MAIN");
        server.state.record(user, "DMT", "123456789014", "IMPS", 100, "DMR");
        // Set before the activity is built, so the DMR section can become visible.
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.DMR_ENABLED, "true");

        ReportBalActivity activity = Robolectric.buildActivity(ReportBalActivity.class).setup().get();
        // Both the section's visibility and a filled closing balance are awaited, because the
        // figures arrive with the server's answer.
        waitFor(() -> activity.findViewById(R.id.account_dmr).getVisibility() == View.VISIBLE
                && !text(activity, R.id.dmr_closingbalance).isEmpty());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_main).getVisibility());
        assertEquals("1000.00", text(activity, R.id.main_openingbal));
        assertEquals("800.00", text(activity, R.id.main_closingbalance));
        assertEquals("200.00", text(activity, R.id.main_totalrecharge));
        assertEquals("500.00", text(activity, R.id.dmr_openingbal));
        assertEquals("400.00", text(activity, R.id.dmr_closingbalance));
    }

    /**
     * Reads the text of a TextView found by id on the activity.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
