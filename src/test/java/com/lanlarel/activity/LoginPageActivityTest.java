/*
 * Tests the login page against the stub server. openLoginPage binds the location service, opens
 * the page, dismisses the dialog shown on opening, drains the activities it started and ticks the
 * agreement box, so each test starts from the same form. The "otplogin" button checks the number:
 * a registered one with a password reveals the password login, an OTP user goes to the OTP page,
 * and an unknown one goes to registration. Password login goes to the main screen or to a device
 * OTP, depending on whether the device is known. clickAndWaitForNextScreen returns the intent of
 * whichever screen a button starts.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.service.LocationUpdatesService;
import com.lanlarel.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest extends ServerTest {

    private LoginPageActivity login;

    /** Binding the location service hands over the service's own binder, as Android does. */
    public static void bindLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the service's own binder lets bindService connect, so screens that bind the
        // location service get a working binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                Robolectric.setupService(LocationUpdatesService.class).onBind(new Intent()));
    }

    @Before
    public void openLoginPage() {
        bindLocationService();
        login = Robolectric.setupActivity(LoginPageActivity.class);
        // The page opens with an alert dialog showing; it is dismissed so later dialog checks see
        // only dialogs the tests caused.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The loop body is empty on purpose: each getNextStartedActivity call consumes one started
        // intent, so the queue is empty before a test clicks anything.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the notification permission's request
        }
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
    }

    private Intent clickAndWaitForNextScreen(int button) {
        login.findViewById(button).performClick();
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    private void type(int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    @Test
    public void fetchesTheConfigOnOpen() {
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        waitFor(() -> !session.getSupportMobile().isEmpty());
        assertEquals(server.state.supportMobile, session.getSupportMobile());
        assertEquals(server.state.notice, session.getMarqueeText());
        assertTrue(session.isMobileEnabled());
    }

    @Test
    public void otpLoginOfARegisteredNumberOpensTheOtpPage() {
        // The empty password marks a user who logs in by OTP only.
        server.state.addUser("9100000001", "", "Asha", "Member");
        type(R.id.input_username, "9100000001");
        Intent next = clickAndWaitForNextScreen(R.id.otplogin);
        assertEquals(OtpPageHashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9100000001", next.getStringExtra(AppConfig.EXTRA_USERNAME));
        // The hash passed to the OTP page must be the one the server generated for this number.
        assertEquals(server.state.otpHashes.get("9100000001"), next.getStringExtra(AppConfig.EXTRA_HASH));
    }

    @Test
    public void otpLoginOfANewNumberOpensTheRegistration() {
        type(R.id.input_username, "9100000002");
        Intent next = clickAndWaitForNextScreen(R.id.otplogin);
        assertEquals(RegisterPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9100000002", next.getStringExtra(AppConfig.EXTRA_USERNAME));
    }

    private Intent passwordLogin(String mobile, String password) {
        type(R.id.input_username, mobile);
        login.findViewById(R.id.otplogin).performClick();
        // For a user with a password, the first click reveals the password login instead of
        // leaving the page.
        waitFor(() -> login.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
        type(R.id.input_password, password);
        return clickAndWaitForNextScreen(R.id.btn_login);
    }

    @Test
    public void passwordLoginFromAKnownDeviceOpensTheMainScreen() {
        State.User user = server.state.addUser("9100000003", "secret1", "Bala", "Dealer");
        // Adds an entry to this user's set of known devices, so the login counts as coming from a
        // known device.
        server.state.devices.put(user.id, new HashSet<>(Set.of("")));
        Intent next = passwordLogin("9100000003", "secret1");
        assertEquals(MainGateActivity.class.getName(), next.getComponent().getClassName());
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        assertEquals(user.id, session.getUserId());
        assertEquals("Dealer", session.getUserType());
        // The newest login the server recorded belongs to this user.
        assertEquals(user.id, server.state.logins.get(server.state.logins.size() - 1).userId);
    }

    @Test
    public void passwordLoginFromANewDeviceAsksForTheDeviceOtp() {
        server.state.addUser("9100000004", "secret2", "Chitra", "Member");
        Intent next = passwordLogin("9100000004", "secret2");
        assertEquals(OtpPageActivity.class.getName(), next.getComponent().getClassName());
        // The password is passed on so the OTP page can finish the login after the device OTP.
        assertEquals("secret2", next.getStringExtra(AppConfig.KEY_PASSWORD));
    }

    @Test
    public void forgotPasswordSendsANewOne() {
        State.User user = server.state.addUser("9100000005", "old", "Dev", "Member");
        type(R.id.input_username, "9100000005");
        login.findViewById(R.id.otplogin).performClick();
        waitFor(() -> login.findViewById(R.id.forgot).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.forgot).performClick();
        // The server replaced the stored password before the success dialog is checked.
        waitFor(() -> !user.password.equals("old"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(login.getString(R.string.success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void anEmptyUsernameShowsItsErrorAndSendsNothing() {
        login.findViewById(R.id.otplogin).performClick();
        TextView error = login.findViewById(R.id.errorinputUserName);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.err_msg_userid), error.getText().toString());
        // Validation fails before any request, so no screen is started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void termsLinkOpensThePolicyPage() {
        login.findViewById(R.id.btn_tc).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The policy page gets the terms URL built from the base URL.
        assertEquals(AppConfig.BASE_URL + "/terms-conditions", next.getStringExtra(AppConfig.EXTRA_URL));
    }
}
