package com.lanlarel.ipaydmr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;



import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.ipaydmr.activity.MoneyIPayActivity;
import com.lanlarel.service.LocationUpdatesService;
import com.lanlarel.stub.server.State;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Money-transfer tests: a signed-in retailer with a DMR wallet, on the server and in the app's session. */
public abstract class DmrTest extends ServerTest {

    protected State.User retailer;

    @Before
    public void signIn() {
        String mobile = "9" + (long) (Math.random() * 1e9);
        retailer = server.state.addUser(mobile, "secret", "Ravi Stores " + mobile, "Member");
        retailer.dmrBalance = 5000;
        String sessionId = server.state.nextId("S");
        server.state.sessions.put(sessionId, retailer.id);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.SESSION_ID, sessionId);
        session.putValue(AppSession.USER_ID, retailer.id);
        session.putValue(AppSession.USER_NAME, retailer.name); // as the sign-in fills it
        // the remitter screens bind the location service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LocationUpdatesService.class),
                Robolectric.setupService(LocationUpdatesService.class).onBind(null));
    }

    /** Looks the number up on the money-transfer screen; returns the intent of the screen it opens. */
    protected static Intent lookUp(String number) {
        MoneyIPayActivity lookup = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        type(lookup, R.id.customer_no, number);
        lookup.findViewById(R.id.validate).performClick();
        return started(lookup);
    }

    /** A new 10-digit number. */
    protected static String mobile() {
        return "8" + String.format("%09d", (long) (Math.random() * 1e9));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity to start another screen, and returns its intent. */
    protected static Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a dialog titled TITLE and returns it. */
    protected static AlertDialog dialog(String title) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
