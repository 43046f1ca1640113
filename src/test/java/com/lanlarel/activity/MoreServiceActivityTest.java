/*
 * Checks where a tap on the first tile of the more-services grid leads for a Member with the
 * Mobile service switched on. With KYC approved the tile is expected to open the mobile recharge
 * screen. When the prepaid type is flagged as needing KYC and no status is stored, it is expected
 * to open the KYC update page.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreServiceActivityTest {

    private final AppSession session = new AppSession(RuntimeEnvironment.getApplication());

    @Before
    public void enableMobile() {
        session.putValue(AppSession.USER_TYPE, "Member");
        session.putValue(AppSession.SERVICE + "Mobile", "true");
    }

    /**
     * Builds a new screen on each call and returns the class name of the activity the tap at
     * position 0 recorded. Robolectric only records the intent and does not start it.
     */
    private String tapFirstTile() {
        MoreServiceActivity more = Robolectric.setupActivity(MoreServiceActivity.class);
        GridView grid = more.findViewById(R.id.gridviewtab_more);
        grid.performItemClick(null, 0, 0);
        return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aTileOpensItsService() {
        session.putValue(AppSession.KYC_STATUS, "APPROVED");
        assertEquals(MobileRechActivity.class.getName(), tapFirstTile());
    }

    @Test
    public void aServiceThatNeedsKycOpensTheKycPageUntilItIsApproved() {
        // The flag key is KYC_REQUIRED with TYPE_PREPAID appended. This test stores no KYC_STATUS.
        session.putValue(AppSession.KYC_REQUIRED + AppConfig.TYPE_PREPAID, "true");
        assertEquals(KycUpdateActivity.class.getName(), tapFirstTile());
    }
}
