/*
 * Checks where the splash screen sends the user, based on what the session holds. With no user id
 * it goes to the login page, with a stored id to the main gate, and with a stored id plus the PIN
 * flag to the PIN lock.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.secure.PinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends ServerTest {

    /**
     * Starts the splash screen and waits for the first activity it starts, then returns that
     * activity's class name. The one-element array lets the lambda keep the intent, because a
     * captured local must be effectively final.
     */
    private String nextScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Intent[] next = new Intent[1];
        // The assignment inside the check keeps the intent that ended the wait.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void opensTheLoginPageWhenNoUserIsStored() {
        assertEquals(LoginPageActivity.class.getName(), nextScreen());
    }

    @Test
    public void opensTheMainScreenForAStoredUser() {
        // LU1 is only stored in the session; no server user is created for it.
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.USER_ID, "LU1");
        assertEquals(MainGateActivity.class.getName(), nextScreen());
    }

    @Test
    public void opensThePinLockForAStoredUserWithThePinOn() {
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, "LU1");
        session.putValue(AppSession.PIN_ENABLED, "true");
        assertEquals(PinActivity.class.getName(), nextScreen());
    }
}
