/*
 * Covers registering a new remitter: a plain OTP registration, one that also needs fingerprint
 * e-KYC, and a wrong OTP. Every test reaches IPayCreateSenderActivity through a real lookup of an
 * unknown number, so the screen receives the intent the lookup built. Sending the OTP and adding
 * the remitter are separate clicks, each answered by a success dialog that is dismissed before the
 * next step.
 */
package com.lanlarel.ipaydmr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.clareinfotech.scandata.ScanFingerprintDataActivity;
import com.lanlarel.R;
import com.lanlarel.ipaydmr.DmrTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IPayCreateSenderActivityTest extends DmrTest {

    /** Looks the number up as the money-transfer screen does, and opens the registration it leads to. */
    private IPayCreateSenderActivity registration(String number) {
        // lookUp returns the started intent without launching it; the activity is built from that
        // intent so its extras match the app's own navigation.
        return Robolectric.buildActivity(IPayCreateSenderActivity.class, lookUp(number)).setup().get();
    }

    @Test
    public void aRemitterRegistersWithTheOtpAndOpensItsTabs() {
        String number = mobile();
        IPayCreateSenderActivity activity = registration(number);
        // The looked-up number is carried into the username field.
        assertEquals(number, ((android.widget.EditText) activity.findViewById(R.id.input_username)).getText().toString());
        type(activity, R.id.input_field1, "Asha Devi");
        type(activity, R.id.input_field2, "560001");
        activity.findViewById(R.id.btn_sendotp).performClick();
        dialog(activity.getString(R.string.success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OTP section is shown only after the send step succeeds.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otp).getVisibility());

        type(activity, R.id.input_otp, server.state.otps.get(number));
        activity.findViewById(R.id.btn_add).performClick();
        // The add request completes asynchronously, so the test waits for the server status to
        // turn to "1" before looking for the dialog.
        waitFor(() -> "1".equals(server.state.remitters.get(number).status));
        dialog(activity.getString(R.string.success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = started(activity);
        assertEquals(IPayTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Asha Devi", server.state.remitters.get(number).name);
    }

    @Test
    public void aRemitterPassesTheFingerprintEkycAfterTheOtp() {
        // Switches on the server's e-KYC requirement for this test; it is set back to false at the
        // end.
        server.state.remitterKycRequired = true;
        String number = mobile();
        IPayCreateSenderActivity activity = registration(number);
        type(activity, R.id.input_field1, "Asha Devi");
        type(activity, R.id.input_field2, "560001");
        activity.findViewById(R.id.btn_sendotp).performClick();
        dialog(activity.getString(R.string.success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(activity, R.id.input_otp, server.state.otps.get(number));
        activity.findViewById(R.id.btn_add).performClick();

        // With e-KYC required, adding the remitter starts another screen, and its intent is used
        // to build the fingerprint capture activity.
        Intent capture = started(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_biometric).getVisibility());
        ScanFingerprintDataActivity scan = Robolectric.buildActivity(ScanFingerprintDataActivity.class, capture).setup().get();
        // The capture activity's result code and intent are fed by hand into the registration
        // screen's result handling, paired with the same request intent.
        shadowOf(activity).receiveResult(capture, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        waitFor(() -> activity.isFinishing());
        // The toast text holds the remitter's number, so it proves the server finished e-KYC for
        // this remitter.
        assertEquals("KYC_UPDATE = e-KYC of " + number + " done", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.remitters.get(number).kycDone);
        server.state.remitterKycRequired = false;
    }

    @Test
    public void aWrongOtpIsRefused() {
        String number = mobile();
        IPayCreateSenderActivity activity = registration(number);
        type(activity, R.id.input_field1, "Asha Devi");
        type(activity, R.id.input_field2, "560001");
        activity.findViewById(R.id.btn_sendotp).performClick();
        dialog(activity.getString(R.string.success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server must reject this code with the message "Wrong OTP" and leave the remitter's
        // status at "0".
        type(activity, R.id.input_otp, "000000");
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("Wrong OTP", org.robolectric.Shadows.shadowOf(dialog(activity.getString(R.string.oops))).getMessage().toString());
        assertEquals("0", server.state.remitters.get(number).status);
    }
}
