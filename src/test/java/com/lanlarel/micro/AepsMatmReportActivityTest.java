/*
 * Checks that the AEPS report screen, fed by the stub server behind ServerTest, lists a retailer's
 * AEPS transaction and leaves out the MATM one recorded beside it.
 */
package com.lanlarel.micro;

import static com.lanlarel.activity.FundTransferActivityTest.openReport;
import static com.lanlarel.activity.FundTransferActivityTest.text;
import static com.lanlarel.activity.RechReportsActivityTest.retailer;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AepsMatmReportActivityTest extends ServerTest {

    @Test
    public void listsTheAepsTransactionsOnly() {
        // Registers Picasso's content provider, which Robolectric does not start by itself, so the
        // report rows can load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        State.User user = retailer("9810000041");
        server.state.record(user, "AEPS", "XXXX XXXX 1234", "State Bank", -1500, "MAIN");
        // Same user, same bank and wallet; only the type differs, so the count below shows the
        // filter is by type.
        server.state.record(user, "MATM", "XXXX XXXX 5678", "State Bank", -700, "MAIN");

        RecyclerView list = openReport(AepsMatmReportActivity.class, AppConfig.AEPS_REPORT);
        // One row out of two recorded means the MATM record was dropped.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("XXXX XXXX 1234", text(list, 0, R.id.mobile_no));
    }
}
