/*
 * Fills the create-account form as a signed-in dealer and checks two outcomes: a ten-digit number
 * makes the server create a Member whose parent is the dealer, and a five-digit number gets a
 * field error and no user is created. fill builds a new dealer, session and screen on each call.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest extends ServerTest {

    private State.User dealer;

    private CreateAccountActivity fill(String mobile) {
        // Each call adds a dealer under the same mobile; put replaces the mapping, so the session
        // id S-create points at the newest dealer.
        dealer = server.state.addUser("9000000201", "pw", "Dealer Das", "Dealer");
        server.state.sessions.put("S-create", dealer.id);
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.SESSION_ID, "S-create");
        CreateAccountActivity activity = Robolectric.setupActivity(CreateAccountActivity.class);
        ((EditText) activity.findViewById(R.id.input_name)).setText("Meena Stores");
        ((EditText) activity.findViewById(R.id.input_number)).setText(mobile);
        ((EditText) activity.findViewById(R.id.input_email)).setText("meena@example.com");
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void aDistributorCreatesAMemberUnderThem() {
        fill("9000000202");
        // Waits for both the server's record and the result dialog, so the assertions run after
        // the screen has handled the answer.
        waitFor(() -> server.state.findUser("9000000202") != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        State.User user = server.state.findUser("9000000202");
        assertEquals("Member", user.type);
        assertEquals(dealer.id, user.parentId);
    }

    @Test
    public void aShortNumberIsRefusedBeforeSending() {
        CreateAccountActivity activity = fill("90000");
        // The number field carries an error and the server holds no user with that number.
        assertNotNull(((EditText) activity.findViewById(R.id.input_number)).getError());
        assertNull(server.state.findUser("90000"));
    }
}
