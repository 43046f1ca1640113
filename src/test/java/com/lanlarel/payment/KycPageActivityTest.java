/*
 * Exercises the KYC screen. An Aadhaar number verified with the OTP the stub server issues locks
 * the number field and reveals the PAN step, and the PAN then verifies. A badly formed number is
 * refused on the screen with an error and no OTP step. The open helper registers a server session
 * for the user and writes the matching ids to AppSession before the activity starts, so its
 * requests run as that user.
 */
package com.lanlarel.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

@RunWith(RobolectricTestRunner.class)
public class KycPageActivityTest extends ServerTest {

    private static KycPageActivity open(State.User user) {
        // The session id is "S-" plus the user id, and the same string goes to the server's
        // session map and to AppSession so the two match.
        server.state.sessions.put("S-" + user.id, user.id);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.USER_NAME, user.name);
        session.putValue(AppSession.SESSION_ID, "S-" + user.id);
        return Robolectric.setupActivity(KycPageActivity.class);
    }

    private static boolean shown(KycPageActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void verifiesTheAadhaarByOtpThenThePan() {
        State.User user = server.state.addUser("9210000001", "pw", "Farah", "Member");
        KycPageActivity activity = open(user);
        ((EditText) activity.findViewById(R.id.input_adhaarnumnber)).setText("234567890123");
        activity.findViewById(R.id.btn_aadhaar_verify_otp).performClick();
        waitFor(() -> shown(activity, R.id.aadhaar_otp));

        ((EditText) activity.findViewById(R.id.input_aadhaar_otp)).setText(server.state.otps.get("234567890123"));
        activity.findViewById(R.id.btn_aadhaar_verify).performClick();
        // Success shows the verified mark and brings up the PAN button; the number field is
        // disabled afterwards.
        waitFor(() -> shown(activity, R.id.aadhaar_verify) && shown(activity, R.id.btn_pan_verify));
        assertFalse(activity.findViewById(R.id.input_adhaarnumnber).isEnabled());

        ((EditText) activity.findViewById(R.id.input_pancardno)).setText("ABCDE1234F");
        activity.findViewById(R.id.btn_pan_verify).performClick();
        waitFor(() -> shown(activity, R.id.pancard_verify));
        assertEquals("ABCDE1234F", ((TextView) activity.findViewById(R.id.input_pancardno)).getText().toString());
    }

    @Test
    public void anAadhaarNumberOfTheWrongFormShowsItsError() {
        KycPageActivity activity = open(server.state.addUser("9210000002", "pw", "Gita", "Member"));
        ((EditText) activity.findViewById(R.id.input_adhaarnumnber)).setText("123456789012");
        activity.findViewById(R.id.btn_aadhaar_verify_otp).performClick();
        assertEquals("Enter a valid 12-digit Aadhaar number", ((TextView) activity.findViewById(R.id.error_adhaarnumber)).getText().toString());
        assertFalse(shown(activity, R.id.aadhaar_otp));
    }
}
