/*
 * Turns on four report flags in the app session, opens the all-reports grid and taps each tile in
 * turn, checking that every tap starts the expected screen with the expected report-type extra.
 * The table of expected tiles also fixes the tile count, so a tile added or left out changes the
 * first assertion.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.micro.AepsMatmReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllReportsActivityTest {

    @Test
    public void eachTileOpensItsReport() {
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        // The flags are stored before the activity is built; the ten-row table below is the grid
        // expected with all four set to true.
        for (String flag : new String[]{AppSession.DMR_ENABLED, AppSession.AEPS_ENABLED, AppSession.MATM_ENABLED, AppSession.DMT_ONE_ENABLED}) {
            session.putValue(flag, "true");
        }
        AllReportsActivity activity = Robolectric.buildActivity(AllReportsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview_list);
        // Each row pairs the screen a tile opens with its report-type extra; null means the intent
        // carries no such extra, since getStringExtra also returns null for an absent key.
        Object[][] opens = {{ReportBalActivity.class, null}, {RechReportsActivity.class, "main"}, {RechReportsActivity.class, "dmr"},
                {FundTransferActivity.class, "main"}, {FundTransferActivity.class, "dmr"}, {FundRecActivity.class, "main"},
                {FundRecActivity.class, "dmr"}, {AepsMatmReportActivity.class, AppConfig.AEPS_REPORT},
                {AepsMatmReportActivity.class, AppConfig.MATM_REPORT}, {GetDmtHistActivity.class, null}};
        assertEquals(opens.length, grid.getAdapter().getCount());
        for (int i = 0; i < opens.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only the intent started by its own tap.
            grid.performItemClick(null, i, i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) opens[i][0]).getName(), intent.getComponent().getClassName());
            assertEquals(opens[i][1], intent.getStringExtra(AppConfig.EXTRA_REPORT_TYPE));
        }
    }
}
