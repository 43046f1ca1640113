/*
 * Tests the list of users under a signed-in distributor. Before each test it creates a
 * distributor, plus a dealer and a vendor who both have the distributor as parent, and stores the
 * distributor's id as the session token. open starts the list for a user type passed as an extra
 * and lays it out so its rows exist. The tests then search the server, filter by name, unlock a
 * locked-out user, send a new password, call a user and open the balance transfer. Each result is
 * checked through the server state, a dialog or the intent started.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UsersListActivityTest extends ServerTest {

    /**
     * Both the dealer and the vendor have the distributor as parent, so the type passed to open
     * decides which of them is listed.
     */
    private State.User distributor, dealer, vendor;
    private UsersListActivity activity;
    private RecyclerView list;

    @Before
    public void signIn() {
        // The user count keeps the mobiles distinct across tests: with 5 users the prefix is "98"
        // followed by 1000005, and the three users end in 0, 1 and 2.
        String prefix = "98" + (1000000 + server.state.users.size());
        distributor = server.state.addUser(prefix + "0", "pass", "Master Distributor", "MDealer");
        dealer = server.state.addUser(prefix + "1", "pass", "Dealer Ravi", "Dealer");
        vendor = server.state.addUser(prefix + "2", "pass", "Vendor Asha", "Member");
        dealer.parentId = distributor.id;
        vendor.parentId = distributor.id;
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.TOKEN, distributor.id);
    }

    /** Opens the list as the main menu does, for the type, and waits for the server's answer. */
    private void open(String type) {
        // The type travels as an intent extra, the same way the main menu passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersListActivity.class).putExtra(AppConfig.EXTRA_USER_TYPE, type);
        activity = Robolectric.buildActivity(UsersListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.activity_listview);
        // Rows exist only once the server's answer has set the adapter and the list has been laid
        // out.
        waitFor(() -> list.getAdapter() != null);
        layOut();
    }

    /**
     * Measures and lays out the list in a 480 by 1600 box so its rows are bound. This is needed
     * again after the adapter is replaced.
     */
    private void layOut() {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    /**
     * Presses the positive button of the latest confirmation dialog.
     */
    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the message of the latest alert dialog through its shadow.
     */
    private String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listsTheUsersOfTheTypeAndFindsOneOnTheServer() {
        open("Dealer");
        // The type "Dealer" is shown under the title "Distributor List".
        assertEquals("Distributor List", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Only the dealer is listed, although the vendor has the same parent.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("User ID : " + dealer.mobile, FundTransferActivityTest.text(list, 0, R.id.list_username));

        ((EditText) activity.findViewById(R.id.user_name)).setText(vendor.mobile);
        activity.findViewById(R.id.search).performClick();
        // The search asks the server by mobile, and the result lands in the shared
        // AppUtils.userList, whose first entry must be the vendor.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && ((com.lanlarel.model.UserListBean) com.lanlarel.utils.AppUtils.userList.get(0)).getName().equals("Vendor Asha"));
    }

    @Test
    public void filtersTheShownUsersByName() {
        // A second dealer whose mobile is the first dealer's with a 3 appended, under the same
        // parent, so both are listed under Dealer.
        State.User other = server.state.addUser(dealer.mobile + "3", "pass", "Dealer Mohan", "Dealer");
        other.parentId = distributor.id;
        open("Dealer");
        activity.findViewById(R.id.filter_btn).performClick();
        ((EditText) activity.findViewById(R.id.search_field)).setText("mohan");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void unlocksALockedOutUser() {
        // Marking the dealer as locked out on the server makes its row show the unlock button.
        server.state.lockedOut.add(dealer.id);
        open("Dealer");
        View unlock = list.getChildAt(0).findViewById(R.id.list_unlock);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        // The list reloads with a new adapter after the unlock; comparing against the old one
        // shows when, and the new row is laid out again before it is checked.
        RecyclerView.Adapter<?> before = list.getAdapter();
        unlock.performClick();
        confirm();
        waitFor(() -> !server.state.lockedOut.contains(dealer.id));
        waitFor(() -> list.getAdapter() != before);
        layOut();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.list_unlock).getVisibility());
    }

    @Test
    public void sendsAUserANewPassword() {
        open("Vendor");
        list.getChildAt(0).findViewById(R.id.list_forgot).performClick();
        confirm();
        // The server first replaces the stored password, and a dialog then reports the mobile the
        // new one was sent to.
        waitFor(() -> !vendor.password.equals("pass"));
        waitFor(() -> latestDialogMessage().equals("A new password was sent to " + vendor.mobile + "."));
    }

    @Test
    public void callsAUser() {
        open("Vendor");
        list.getChildAt(0).findViewById(R.id.list_call).performClick();
        // The dial is started from outside the activity's own shadow, so it is read from the
        // application's shadow as a view of a tel: URI with the vendor's mobile.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:" + vendor.mobile, dial.getDataString());
    }

    @Test
    public void opensTheBalanceTransferForAUser() {
        open("Vendor");
        list.getChildAt(0).findViewById(R.id.list_add_reverse).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BalanceTransferActivity.class.getName(), started.getComponent().getClassName());
        // The transfer screen receives the user's mobile under the user name extra.
        assertEquals(vendor.mobile, started.getStringExtra(AppConfig.EXTRA_USERNAME));
    }
}
