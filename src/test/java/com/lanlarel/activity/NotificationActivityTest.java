/*
 * Tests the notification list against the stub server. The signed-in user has two notices, the
 * first with a fixed date so its time can be checked. openList waits until the list has been drawn
 * twice with both notices and the first is marked read on the server. It then lays the
 * RecyclerView out so its rows exist. The tests check row texts and the time format, deletion of
 * one notice after confirming (a same-named user's notice stays), and clearing all, which shows
 * the empty picture.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends ServerTest {

    private State.User user;

    @Before
    public void signIn() {
        user = server.state.addUser("9800000091", "secret", "Notified Retailer", "Member");
        server.state.sessions.put("S-" + user.id, user.id);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        // The token stored is the session id that the stub's sessions map ties to this user.
        session.putValue(AppSession.TOKEN, "S-" + user.id);
        session.putValue(AppSession.USER_NAME, user.name);
        // Only this notice gets a set date. The other keeps whatever date notify gives it.
        server.state.notify(user.id, "Recharge done", "Your recharge of 100 succeeded").date = "2026-03-05T14:05:00";
        server.state.notify(user.id, "Funds received", "500 added to your wallet");
    }

    private RecyclerView openList(NotificationActivity activity) {
        RecyclerView list = activity.findViewById(R.id.activity_listview);
        // Two replies draw the list: the first load, and the load after the "read" sync; wait until it stays drawn.
        RecyclerView.Adapter<?>[] drawn = {null};
        // A poll passes only when the adapter is the same object as on the previous poll, the
        // server marks the first notice read, and two items are shown. Polls are 200 ms apart, so
        // an adapter still being replaced fails the check.
        waitFor(() -> {
            boolean same = list.getAdapter() != null && list.getAdapter() == drawn[0] && server.state.notices.get(user.id).get(0).read;
            drawn[0] = list.getAdapter();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of returning early.
                throw new AssertionError(e);
            }
            return same && drawn[0].getItemCount() == 2;
        });
        // The fixed 480 by 800 layout makes the RecyclerView create its child views. Without it
        // getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void listsTheNotificationsWithTheirTime() {
        RecyclerView list = openList(Robolectric.buildActivity(NotificationActivity.class).setup().get());
        View row = list.getChildAt(0);
        assertEquals("Recharge done", ((TextView) row.findViewById(R.id.text_msg)).getText().toString());
        // The stored date and time are expected to render as day-month-year with a 12-hour clock
        // and AM/PM.
        assertEquals("05-03-2026 02:05 PM", ((TextView) row.findViewById(R.id.text_time)).getText().toString());
    }

    @Test
    public void deletesOneAfterConfirming() {
        // the app names the notice by the user's display name and its date: a namesake's notice of the same moment stays
        State.User namesake = server.state.addUser("9800000092", "secret", user.name, "Member");
        server.state.notify(namesake.id, "Funds sent", "500 sent to your retailer");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = openList(activity);
        // Row 1 is the user's second notice. After the confirmation only the first remains, and
        // the namesake's single notice is untouched.
        list.getChildAt(1).findViewById(R.id.ic_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Recharge done", server.state.notices.get(user.id).get(0).title);
        assertEquals(1, server.state.notices.get(namesake.id).size());
    }

    @Test
    public void clearsAllAndShowsTheEmptyPicture() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        openList(activity);
        // Clearing empties the server's list for the user. The view swaps the list for the
        // search_anim picture.
        activity.findViewById(R.id.btn_clear).performClick();
        waitFor(() -> activity.findViewById(R.id.search_anim).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.activity_listview).getVisibility());
        assertEquals(0, server.state.notices.get(user.id).size());
    }
}
