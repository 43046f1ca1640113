/*
 * Checks each add-money screen, UsingUPIActivity and its subclasses. The test types an amount,
 * presses proceed, and inspects the activity started next. PayU screens must open PayuMActivity
 * with the amount. Every other screen must open PaymentManager with its gateway key and the
 * amount. An empty amount must show an error and start nothing.
 */
package com.lanlarel.usingupi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlarel.R;
import com.lanlarel.codeupi.AcceptPaymentActivity;
import com.lanlarel.config.AppConfig;
import com.lanlarel.payment.PaymentGatewayFactory;
import com.lanlarel.payment.PaymentManager;
import com.lanlarel.payu.LoadMoneyPActivity;
import com.lanlarel.payu.PayuMActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UsingUPIActivityTest {

    /** Started as the home screen's add-money dialog starts them: no extras. */
    private static UsingUPIActivity addMoney(Class<? extends UsingUPIActivity> screen, String amount) {
        // setup takes the screen through create, start and resume, so its views and click
        // listeners are ready.
        UsingUPIActivity activity = Robolectric.buildActivity(screen).setup().get();
        activity.amountInput.setText(amount);
        activity.findViewById(R.id.proceed).performClick();
        return activity;
    }

    @Test
    public void eachAddMoneyScreenLeadsIntoItsGatewaysFlow() {
        // A LinkedHashMap keeps the listed order, so the screens are checked, and any failure is
        // reported, in the order they are put in.
        Map<Class<? extends UsingUPIActivity>, String> gateways = new LinkedHashMap<>();
        gateways.put(UsingTazUPIActivity.class, "tezupi");
        gateways.put(UsingUPIActivity.class, "tezupi");
        gateways.put(UsingUPICashfreeActivity.class, "tezupi");
        gateways.put(AcceptPaymentActivity.class, "tezupi");
        gateways.put(UsingMobRobUPIActivity.class, "mrobo");
        gateways.put(UsingMobRobIntentUPIActivity.class, "mrobo");
        gateways.put(UsingUPIPaytmActivity.class, "paytmpg");
        gateways.put(LoadMoneyPActivity.class, "payu");
        gateways.put(UsingUPIPayuActivity.class, "payu");
        gateways.put(AcceptPaymentPayuActivity.class, "payu");
        for (Map.Entry<Class<? extends UsingUPIActivity>, String> screen : gateways.entrySet()) {
            // The intent of the activity that the proceed click started; it is null if the click
            // started nothing.
            Intent next = shadowOf(addMoney(screen.getKey(), "500")).getNextStartedActivity();
            // The screen's simple name is the message of each assertion below, so a failure says
            // which screen broke.
            String name = screen.getKey().getSimpleName();
            // PayU screens hand the amount to PayuMActivity under AppConfig.AMOUNT, not to
            // PaymentManager under the factory's keys.
            if (screen.getValue().equals("payu")) {
                assertEquals(name, PayuMActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(name, "500", next.getStringExtra(AppConfig.AMOUNT));
            } else {
                assertEquals(name, PaymentManager.class.getName(), next.getComponent().getClassName());
                assertEquals(name, screen.getValue(), next.getStringExtra(PaymentGatewayFactory.upiPgTypeKey));
                assertEquals(name, "500", next.getStringExtra(PaymentGatewayFactory.amountKey));
            }
        }
    }

    @Test
    public void anEmptyAmountShowsItsError() {
        UsingUPIActivity activity = addMoney(UsingMobRobUPIActivity.class, "");
        // The error text must be the enter_amount string, which shows on the amount field itself.
        assertEquals(activity.getString(R.string.enter_amount), activity.amountInput.getError().toString());
        // No next activity means the empty amount stopped the flow before any gateway was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
