/*
 * Walks the PIN switch screen from OFF to ON and then through a declined turn-off. Pressing enable
 * makes the stub server send an OTP, an SMS Retriever broadcast carrying that OTP fills the OTP
 * field, and verifying it turns the PIN on in both AppSession and the server. Tapping the switch
 * again asks first, and choosing No leaves the PIN on in both places.
 */
package com.lanlarel.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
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
public class PinEnableDisActivityTest extends ServerTest {

    @Test
    public void turnsThePinOnWithTheOtpFromTheSms() {
        State.User user = server.state.addUser("9800000092", "secret", "Pin Retailer", "Member");
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.USER_ID, user.id);
        PinEnableDisActivity activity = Robolectric.buildActivity(PinEnableDisActivity.class).setup().get();
        assertEquals("OFF", ((TextView) activity.findViewById(R.id.switch_btn)).getText().toString());

        activity.findViewById(R.id.btn_en_dis).performClick();
        waitFor(() -> activity.findViewById(R.id.otp_screen).getVisibility() == View.VISIBLE);
        // Play services hands the app the SMS that the server sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your OTP is " + server.state.otps.get(user.mobile) + " abc123XYZ"));
        // Idling delivers the broadcast on the main looper before the field is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(server.state.otps.get(user.mobile), ((EditText) activity.findViewById(R.id.input_otp)).getText().toString());

        activity.findViewById(R.id.btn_verify).performClick();
        // A successful verify turns the switch text to ON.
        waitFor(() -> "ON".equals(((TextView) activity.findViewById(R.id.switch_btn)).getText().toString()));
        assertTrue(new AppSession(activity).isPinEnabled());
        assertTrue(server.state.pinEnabled.contains(user.id));

        // turning it off asks first; declining keeps it on
        activity.findViewById(R.id.switch_btn).performClick();
        // The confirmation dialog offers a visible No button.
        View no = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, no.getVisibility());
        no.performClick();
        // After idling, the switch still reads ON and the server still lists the user.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("ON", ((TextView) activity.findViewById(R.id.switch_btn)).getText().toString());
        assertTrue(server.state.pinEnabled.contains(user.id));
    }
}
