/*
 * Covers registration and both OTP pages against the stub server. Each test saves the username in
 * the session, has the server issue an OTP, and opens the page with the extras it reads. The tests
 * type the code or deliver it by a simulated SMS Retriever broadcast, then expect the main screen
 * as the next started activity and the server's user id stored in the session. One test refuses a
 * short OTP. The device test then opens the main screen and waits for the server balance on it.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Set;

/** The registration and the two OTP pages: each ends on the main screen with the user signed in. */
@RunWith(RobolectricTestRunner.class)
public class OtpPagesTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The lambda stores each polled intent in next[0] and stops at the first non-null one. The
     * session's user id must equal the id the server holds for the mobile.
     */
    private void assertSignedInOnTheMainScreen(Activity page, String mobile) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(MainGateActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(server.state.findUser(mobile).id, new AppSession(app).getUserId());
    }

    /** The SMS Retriever's broadcast of a received SMS. */
    private void receiveSms(String text) {
        Bundle extras = new Bundle();
        // A SUCCESS status and the message text are the two extras placed on the
        // SMS_RETRIEVED_ACTION intent.
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        // The SEND_PERMISSION grant is made on the app before the broadcast is sent.
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION);
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras));
    }

    @Test
    public void registrationWithTheOtpCreatesTheUser() {
        new AppSession(app).saveUsername("9200000001");
        // sendOtp returns the hash passed as an extra, and puts the code itself in
        // server.state.otps under the mobile.
        String hash = server.state.sendOtp("9200000001");
        Intent intent = new Intent(app, RegisterPageActivity.class).putExtra(AppConfig.EXTRA_USERNAME, "9200000001")
                .putExtra(AppConfig.EXTRA_HASH, hash).putExtra(AppConfig.EXTRA_PATH_SEGMENT, "");
        RegisterPageActivity page = Robolectric.buildActivity(RegisterPageActivity.class, intent).setup().get();
        // The page's input fields are reached directly as fields, not through findViewById.
        page.nameInput.setText("Farida");
        page.emailInput.setText("farida@example.com");
        page.pincodeInput.setText("560001");
        page.otpPinView.setText(server.state.otps.get("9200000001"));
        page.findViewById(R.id.btn_reg).performClick();
        assertSignedInOnTheMainScreen(page, "9200000001");
    }

    @Test
    public void aShortOtpIsRefused() {
        new AppSession(app).saveUsername("9200000002");
        // Neither a hash nor a path segment is passed here.
        Intent intent = new Intent(app, RegisterPageActivity.class).putExtra(AppConfig.EXTRA_USERNAME, "9200000002");
        RegisterPageActivity page = Robolectric.buildActivity(RegisterPageActivity.class, intent).setup().get();
        page.otpPinView.setText("123");
        page.findViewById(R.id.btn_reg).performClick();
        // The three-digit code is expected to be refused with the hint_otp text as the dialog
        // message.
        assertEquals(page.getString(R.string.hint_otp), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void theOtpPageSignsARegisteredUserIn() {
        // The user already exists, so the hash OTP page signs in without registering.
        server.state.addUser("9200000003", "", "Gopal", "Member");
        new AppSession(app).saveUsername("9200000003");
        String hash = server.state.sendOtp("9200000003");
        Intent intent = new Intent(app, OtpPageHashActivity.class).putExtra(AppConfig.EXTRA_USERNAME, "9200000003")
                .putExtra(AppConfig.EXTRA_HASH, hash);
        OtpPageHashActivity page = Robolectric.buildActivity(OtpPageHashActivity.class, intent).setup().get();
        ((PinView) page.findViewById(R.id.firstPinView)).setText(server.state.otps.get("9200000003"));
        page.findViewById(R.id.btn_otp).performClick();
        assertSignedInOnTheMainScreen(page, "9200000003");
    }

    @Test
    public void theDeviceOtpFromAnSmsConfirmsTheDevice() {
        State.User user = server.state.addUser("9200000004", "pass4", "Hema", "Dealer");
        new AppSession(app).saveUsername("9200000004");
        server.state.sendOtp("9200000004");
        // Only the password is passed. The code comes by SMS, not typed.
        Intent intent = new Intent(app, OtpPageActivity.class).putExtra(AppConfig.KEY_PASSWORD, "pass4");
        OtpPageActivity page = Robolectric.buildActivity(OtpPageActivity.class, intent).setup().get();
        receiveSms("Your OTP is " + server.state.otps.get("9200000004"));
        assertSignedInOnTheMainScreen(page, "9200000004");
        // The server is expected to hold exactly one device entry for the user after the
        // confirmation.
        assertEquals(Set.of(""), server.state.devices.get(user.id));
        // the distributor's dashboard asks for the balance with the sign-in's auth token
        LoginPageActivityTest.bindLocationService();
        // The balance is raised after sign-in, so 450.00 on the dashboard can only come from a
        // fresh balance request.
        user.mainBalance = 450;
        MainGateActivity main = Robolectric.setupActivity(MainGateActivity.class);
        waitFor(() -> main.findViewById(R.id.main_bal) != null && ((TextView) main.findViewById(R.id.main_bal)).getText().toString().contains("450.00"));
        // The main screen must stay open, not finish and leave the signed-in user.
        assertFalse(main.isFinishing());
    }
}

