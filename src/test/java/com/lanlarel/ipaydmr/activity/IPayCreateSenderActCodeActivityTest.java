/*
 * Follows a remitter whose server status is IRN: the lookup shows a dialog titled IRN, its
 * positive button opens IPayCreateSenderActCodeActivity, and the OTP sent from there is confirmed
 * on IPayCreateSenderIsVerifiedActivity, which leads to the tabs. Each screen is built from the
 * intent the previous one started, so extras pass along as in the app. The stored name begins
 * empty, so the final assertion shows it was written by the re-registration.
 */
package com.lanlarel.ipaydmr.activity;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanlarel.R;
import com.lanlarel.ipaydmr.DmrTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IPayCreateSenderActCodeActivityTest extends DmrTest {

    @Test
    public void aRemitterRegisteredWronglyRegistersAgainAndIsVerifiedWithTheOtp() {
        String number = mobile();
        server.state.addRemitter(number, "", "IRN");
        MoneyIPayActivity lookup = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        type(lookup, R.id.customer_no, number);
        lookup.findViewById(R.id.validate).performClick();
        dialog("IRN").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // started(lookup) waits for the intent fired by the dialog button, and the next activity
        // is built from it.
        IPayCreateSenderActCodeActivity activity = Robolectric.buildActivity(IPayCreateSenderActCodeActivity.class, started(lookup)).setup().get();
        type(activity, R.id.input_field1, "Asha Devi");
        type(activity, R.id.input_field2, "560001");
        activity.findViewById(R.id.btn_sendotp).performClick();
        Intent verify = started(activity);
        assertEquals(IPayCreateSenderIsVerifiedActivity.class.getName(), verify.getComponent().getClassName());

        IPayCreateSenderIsVerifiedActivity otp = Robolectric.buildActivity(IPayCreateSenderIsVerifiedActivity.class, verify).setup().get();
        type(otp, R.id.input_otp, server.state.otps.get(number));
        otp.findViewById(R.id.btn_add).performClick();
        // The success dialog must be dismissed before the tabs screen is started.
        dialog(otp.getString(R.string.success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(IPayTabsActivity.class.getName(), started(otp).getComponent().getClassName());
        assertEquals("Asha Devi", server.state.remitters.get(number).name);
    }
}
