/*
 * Tests the change-password screen for a user whose session id is registered on the server. When
 * the old password matches and the confirmation equals the new one, the stored password changes
 * and a success dialog appears; confirming it returns to the login page. A confirmation that
 * differs from the new password is refused on the screen, and the password stays unchanged.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
public class UpdatePasswordActivityTest extends ServerTest {

    private State.User user;
    private UpdatePasswordActivity page;

    @Before
    public void signIn() {
        user = server.state.addUser("9300000001", "oldpass", "Indu", "Member");
        // The server maps the session id to the user and the app stores the same id, which ties
        // the request to this user.
        server.state.sessions.put("S-pw", user.id);
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.SESSION_ID, "S-pw");
        page = Robolectric.setupActivity(UpdatePasswordActivity.class);
    }

    /**
     * Fills the old, new and confirmation fields in order and taps submit.
     */
    private void submit(String old, String fresh, String confirm) {
        ((EditText) page.findViewById(R.id.input_old)).setText(old);
        ((EditText) page.findViewById(R.id.input_new)).setText(fresh);
        ((EditText) page.findViewById(R.id.input_conf)).setText(confirm);
        page.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void changesThePasswordAndSignsInAgain() {
        submit("oldpass", "newpass", "newpass");
        // A dialog only appears after the server answers, so the wait first checks that one exists
        // before reading its title.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "SUCCESS".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("newpass", user.password);
        // Confirming the success dialog leads on to the login page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(LoginPageActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aMismatchedConfirmationIsRefused() {
        submit("oldpass", "newpass", "other");
        // The error shows straight after the click, without a wait, so the mismatch is caught
        // before anything is sent.
        assertEquals(View.VISIBLE, page.findViewById(R.id.errorinputconf).getVisibility());
        assertEquals(page.getString(R.string.err_msg_conf), ((TextView) page.findViewById(R.id.errorinputconf)).getText().toString());
        // The server's password is still the old one.
        assertEquals("oldpass", user.password);
    }
}
