/*
 * Tests the refer-and-earn screen, with the referral settings put into the session by hand before
 * each test. The first test records two referrals on the server, one without a new user and one
 * that created a user. It then checks the title, the steps grid, the code, the lists and the two
 * counts. The second test checks that sharing sends a link that ends with the user's referral
 * code.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferActivityTest extends ServerTest {

    /**
     * The referring user, whose code drives both the session values and the server referrals.
     */
    private State.User user;

    @Before
    public void signIn() throws Exception {
        user = server.state.addUser("9800000094", "secret", "Referring Retailer", "Member");
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        // what the config and sign-in replies store
        session.putValue("refertitle", "Refer and earn");
        // The steps are quoted strings separated by commas; the screen turns them into two grid
        // cells.
        session.putValue("refersteps", "\"Share your link\",\"Earn\"");
        // The code is derived from the user with State.referCode, so the screen's text and the
        // test's expectations agree.
        session.putValue("refercode", State.referCode(user));
        session.putValue("refermessage", "Join me");
    }

    @Test
    public void showsThePageTheCountsAndTheLists() {
        // The referral without a user counts as a click, and the one with a new user counts as a
        // creation; the counts of 1 and 1 below reflect this.
        server.state.refer(State.referCode(user), "Pune", null);
        server.state.refer(State.referCode(user), null, server.state.addUser("9800000095", "x", "New Friend", "Member"));
        ReferActivity activity = Robolectric.buildActivity(ReferActivity.class).setup().get();
        assertEquals("Refer and earn", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridviewstep)).getAdapter().getCount());
        assertEquals(State.referCode(user), ((TextView) activity.findViewById(R.id.refer_code)).getText().toString());
        GridView list = activity.findViewById(R.id.gridview_refer);
        waitFor(() -> list.getAdapter() != null);
        // getView is called directly on the adapter so a row's text can be read without laying out
        // the grid. The list first shows the created users.
        assertEquals("New Friend", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString());

        // Tapping the click panel fills the count views from the server; the wait ends when the
        // click count has text.
        activity.findViewById(R.id.ref_click).performClick();
        waitFor(() -> ((TextView) activity.findViewById(R.id.click_count)).getText().length() > 0);
        assertEquals("1", ((TextView) activity.findViewById(R.id.click_count)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.create_count)).getText().toString());

        // Switching to the click list shows the referral recorded without a user, whose row
        // carries the city instead of a name.
        activity.findViewById(R.id.ref_count).performClick();
        waitFor(() -> "Pune".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString()));
    }

    @Test
    public void sharesThePictureWithTheLink() {
        ReferActivity activity = Robolectric.buildActivity(ReferActivity.class).setup().get();
        // The share intent is wrapped in a chooser; the inner intent sits under EXTRA_INTENT.
        activity.findViewById(R.id.refer_panel).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the text is fixed: the refer path with the user's code as its query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/refer?code=" + State.referCode(user)));
    }
}
