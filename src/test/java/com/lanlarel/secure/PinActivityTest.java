/*
 * Checks that the PIN lock leads to MainGateActivity, for a signed-in user with the PIN on, either
 * when the four PIN buttons are tapped in order or when a biometric prompt succeeds. The lock
 * helper sets the same PIN state on the stub server and in AppSession before starting the screen.
 * nextScreen polls the started activities until one names a component.
 */
package com.lanlarel.secure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.activity.MainGateActivity;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest extends ServerTest {

    /** The PIN lock as a launch opens it for a signed-in user with the PIN on. */
    private PinActivity lock(String mobile) {
        State.User user = server.state.addUser(mobile, "pw", "Mala", "Member");
        // PIN 4321 and the server's enabled flag match the session's PIN_ENABLED and logged-in
        // values set below.
        user.pin = "4321";
        server.state.pinEnabled.add(user.id);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.PIN_ENABLED, "true");
        session.setLoggedIn(true);
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.setupActivity(PinActivity.class);
    }

    @Test
    public void theRightPinOpensTheMainScreen() {
        PinActivity lock = lock("9600000001");
        // Taps 4, 3, 2, 1, the stored PIN.
        for (int button : new int[] {R.id.button_4, R.id.button_3, R.id.button_2, R.id.button_1}) {
            lock.findViewById(button).performClick();
        }
        assertEquals(MainGateActivity.class.getName(), nextScreen(lock).getComponent().getClassName());
    }

    @Test
    public void aFingerprintOpensTheMainScreen() {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // Biometrics are marked available before the screen starts, so it can show a prompt, which
        // the next line completes successfully.
        PinActivity lock = lock("9600000002");
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(MainGateActivity.class.getName(), nextScreen(lock).getComponent().getClassName());
    }

    private Intent nextScreen(PinActivity lock) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(lock).getNextStartedActivity();
            // Started intents without a component are passed over and an earlier match is kept, so
            // the wait ends on the first one naming a screen class.
            next[0] = started != null && started.getComponent() != null ? started : next[0];
            return next[0] != null;
        });
        return next[0];
    }
}
