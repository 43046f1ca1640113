/*
 * Tests setting a new PIN without the old one. A four-digit PIN makes the stub server send an OTP
 * to the user's mobile. Submitting that OTP stores the PIN on the server user and ends in a
 * Success alert whose button closes the screen. A three-digit PIN is refused on the screen with no
 * OTP step.
 */
package com.lanlarel.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
public class ForgotMpinActivityTest extends ServerTest {

    @Test
    public void setsANewPinWithTheOtp() {
        State.User user = server.state.addUser("9800000093", "secret", "Forgetful Retailer", "Member");
        // Only the user id is put into the session; the server looks up the mobile the OTP is sent
        // to.
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.USER_ID, user.id);
        ForgotMpinActivity activity = Robolectric.buildActivity(ForgotMpinActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_pin)).setText("4321");
        activity.findViewById(R.id.btn_forgot).performClick();
        waitFor(() -> activity.findViewById(R.id.otp_verify).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.input_otp)).setText(server.state.otps.get(user.mobile));
        activity.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Success".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The server user now holds 4321 as the PIN.
        assertEquals("4321", user.pin);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the button click, after which the
        // activity is finishing.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAShortPin() {
        // No user is set up; the short PIN is refused before any request, so there is nothing to
        // wait for.
        ForgotMpinActivity activity = Robolectric.buildActivity(ForgotMpinActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_pin)).setText("123");
        activity.findViewById(R.id.btn_forgot).performClick();
        TextView error = activity.findViewById(R.id.errorinputpin);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The error text is the enter_new_pin string, and the OTP section stays hidden.
        assertEquals(activity.getString(R.string.enter_new_pin), error.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.otp_verify).getVisibility());
    }
}
