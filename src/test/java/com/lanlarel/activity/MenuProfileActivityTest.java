/*
 * Drives the profile menu and the settings screen under Robolectric against the stub server. The
 * logout test first seeds a signed-in session and opens the main screen, then opens the profile
 * screen on top of it. It reads the started sign-in page from the main screen's shadow. The reset
 * test places a file in the app's files directory and expects the confirmed reset to delete it.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile menu signs out through the main screen; the settings reset the app's data. */
@RunWith(RobolectricTestRunner.class)
public class MenuProfileActivityTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds a user to the stub server's state and writes its id, type and session id into
     * AppSession, so the main screen starts signed in. The same session id is also put into
     * server.state.sessions under that user, so both sides hold the pair.
     */
    private MainGateActivity mainScreen() {
        // Called before the main screen is set up, as in the other tests that open
        // MainGateActivity.
        LoginPageActivityTest.bindLocationService();
        State.User user = server.state.addUser("9500000001", "pw", "Lata", "Member");
        AppSession session = new AppSession(app);
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.USER_TYPE, "Member");
        server.state.sessions.put("S-profile", user.id);
        session.putValue(AppSession.SESSION_ID, "S-profile");
        // what the start-up loaders stored before: the main screen loads nothing on this start
        for (String key : new String[] {AppSession.AUTH_TOKEN, AppSession.PIN_TOKEN, AppSession.ACCESS_TOKEN, AppSession.DEVICE_ID}) {
            session.putValue(key, "stored");
        }
        return Robolectric.setupActivity(MainGateActivity.class);
    }

    @Test
    public void logoutFromTheProfileMenuSignsOutThroughTheMainScreen() {
        MainGateActivity main = mainScreen();
        // The profile screen is created second. The test never reads intents from it, only from
        // main's shadow.
        MenuProfileActivity profile = Robolectric.setupActivity(MenuProfileActivity.class);
        profile.findViewById(R.id.logout_title).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            // getNextStartedActivity hands out each recorded intent once, so a found intent with a
            // component is kept in next[0]. A later poll that returns null or a component-less
            // intent does not overwrite it.
            next[0] = started != null && started.getComponent() != null ? started : next[0];
            return next[0] != null;
        });
        assertEquals(LoginPageActivity.class.getName(), next[0].getComponent().getClassName());
        // An empty user id in a fresh AppSession shows the logout cleared the stored session.
        assertEquals("", new AppSession(app).getUserId());
    }

    @Test
    public void resetClearsTheAppsData() throws Exception {
        // The file sits under getFilesDir, so wiping the app's data removes it. Its disappearance
        // is the only thing the test waits for.
        java.io.File file = new java.io.File(app.getFilesDir(), "cached.txt");
        file.createNewFile();
        AppSettingActivity settings = Robolectric.setupActivity(AppSettingActivity.class);
        // The reset ends the app (System.exit) on its 15th one-second tick: the test keeps the count from getting there.
        settings.resetCounter = Integer.MIN_VALUE;
        settings.findViewById(R.id.reset).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the latest AlertDialog confirms the reset. Nothing happens to the
        // file until this click.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !file.exists());
    }
}
