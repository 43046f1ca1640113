/*
 * Registers a new customer through the form, then confirms it with the OTP the stub server
 * recorded for that number. The OTP screen is built from the very intent the registration screen
 * started, so its extras, such as the name, reach it as they would in the app.
 */
package com.lanlarel.ekodmr.eko;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanlarel.R;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ipaydmr.DmrTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateCustomerActivityTest extends DmrTest {

    @Test
    public void aCustomerRegistersAndConfirmsWithTheOtp() {
        String number = mobile();
        CreateCustomerActivity activity = Robolectric.buildActivity(CreateCustomerActivity.class).setup().get();
        type(activity, R.id.inputCust_No, number);
        type(activity, R.id.inputName, "Suresh Babu");
        type(activity, R.id.inputAddress, "12 Market Road");
        type(activity, R.id.inputCity, "Mysuru");
        type(activity, R.id.inputState, "Karnataka");
        type(activity, R.id.inputDistrict, "Mysuru");
        type(activity, R.id.inputArea, "Chamrajpura");
        type(activity, R.id.inputPincode, "570001");
        activity.findViewById(R.id.btn_reg_cust).performClick();
        Intent otp = started(activity);
        assertEquals(OTCActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("Suresh Babu", otp.getStringExtra(AppConfig.EXTRA_NAME));

        OTCActivity confirm = Robolectric.buildActivity(OTCActivity.class, otp).setup().get();
        // The server's otps map is keyed by mobile number, and the code exists only because the
        // registration click requested it.
        type(confirm, R.id.input_otp, server.state.otps.get(number));
        confirm.findViewById(R.id.btn_submit).performClick();
        assertEquals(AddBeneMain.class.getName(), started(confirm).getComponent().getClassName());
        // Status "1" on the server record is the state a correct OTP must leave.
        assertEquals("1", server.state.ekoCustomers.get(number).status);
    }
}
