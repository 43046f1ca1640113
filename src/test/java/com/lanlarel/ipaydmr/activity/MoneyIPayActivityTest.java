/*
 * Checks where the money-transfer lookup sends each kind of number: an unknown one to
 * registration, a verified remitter to its tabs, an IRN-status remitter to re-registration after a
 * dialog, and a too-short number nowhere. validate only types and clicks, while lookUp also waits
 * for and returns the intent the screen starts, so validate is used where a dialog or an error
 * comes first.
 */
package com.lanlarel.ipaydmr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.ipaydmr.DmrTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyIPayActivityTest extends DmrTest {

    private MoneyIPayActivity validate(String number) {
        MoneyIPayActivity activity = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        type(activity, R.id.customer_no, number);
        activity.findViewById(R.id.validate).performClick();
        return activity;
    }

    @Test
    public void anUnknownNumberOpensTheRegistration() {
        Intent next = lookUp(mobile());
        assertEquals(IPayCreateSenderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aVerifiedRemitterOpensItsTabs() {
        String number = mobile();
        server.state.addRemitter(number, "Asha", "1");
        Intent next = lookUp(number);
        assertEquals(IPayTabsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRemitterRegisteredWronglyIsAskedToRegisterAgain() {
        String number = mobile();
        // Status "IRN" on the server makes the lookup show a dialog with that title before any
        // screen is started.
        server.state.addRemitter(number, "Asha", "IRN");
        MoneyIPayActivity activity = validate(number);
        dialog("IRN").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(IPayCreateSenderActCodeActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void aShortNumberShowsItsError() {
        // Five digits fail the length check, so the error text appears and getNextStartedActivity
        // returns null because nothing was started.
        MoneyIPayActivity activity = validate("98765");
        assertEquals(activity.getString(R.string.err_msg_vnumber), ((TextView) activity.findViewById(R.id.errorinputMobile)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
