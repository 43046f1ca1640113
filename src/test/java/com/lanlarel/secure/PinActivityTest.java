package com.lanlarel.secure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest extends ServerTest {

    @Test
    public void theRightPinOpensTheMainScreen() {
        State.User user = server.state.addUser("9600000001", "pw", "Mala", "Member");
        user.pin = "4321";
        server.state.pinEnabled.add(user.id);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.PIN_ENABLED, "true");
        session.setLoggedIn(true);
        Robolectric.setupContentProvider(PicassoProvider.class);
        PinActivity lock = Robolectric.setupActivity(PinActivity.class);
        for (int button : new int[] {R.id.button_4, R.id.button_3, R.id.button_2, R.id.button_1}) {
            lock.findViewById(button).performClick();
        }
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(lock).getNextStartedActivity();
            next[0] = started != null && started.getComponent() != null ? started : next[0];
            return next[0] != null;
        });
        assertEquals(MainGateActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
