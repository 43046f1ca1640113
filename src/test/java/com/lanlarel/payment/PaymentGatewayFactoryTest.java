/*
 * Checks that PaymentGatewayFactory builds its gateway list from AppSession flags and that
 * GatewayAdapter binds each row's title, chosen mark and balance. It does not extend ServerTest;
 * the inputs are session values only.
 */
package com.lanlarel.payment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlarel.appsession.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentGatewayFactoryTest {

    @Test
    public void listsTheGatewaysTheSessionEnablesAndMarksTheChosenOne() {
        Context context = RuntimeEnvironment.getApplication();
        AppSession session = new AppSession(context);
        session.putValue(AppSession.UPI_ENABLED, "true");
        session.putValue(AppSession.GATEWAY + "tezupi", "true");
        session.putValue(AppSession.GATEWAY + "mrobo", "true");
        session.putValue(AppSession.GATEWAY + "paytmpg", "true"); // but Paytm PG itself is off
        session.putValue(AppSession.MOB_ROBO_TITLE, "MRobo UPI");
        PaymentGatewayFactory factory = new PaymentGatewayFactory(context);

        List<PaymentGateway> gateways = factory.buildGatewayList(500000);
        List<String> codes = new ArrayList<>();
        for (PaymentGateway gateway : gateways) {
            codes.add(gateway.getCode());
        }
        // Only tezupi and mrobo come back, in this order; paytmpg is left out although its session
        // flag is set.
        assertEquals(List.of("tezupi", "mrobo"), codes);

        GatewayAdapter adapter = new GatewayAdapter(context, gateways, "\u20b9 100");
        // The adapter is refilled through updateItems from a second list; position 1 then carries
        // the chosen mark and the balance text given to the constructor, and position 0 shows
        // neither.
        adapter.updateItems(factory.buildGatewayList(4));
        GatewayAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 1);
        // The mrobo row's title comes from the MOB_ROBO_TITLE session value.
        assertEquals("MRobo UPI", row.titleText.getText().toString());
        assertEquals(View.VISIBLE, row.checkImage.getVisibility());
        assertEquals("\u20b9 100", row.balanceText.getText().toString());
        // Rebinding the same holder to another position sets the mark to INVISIBLE and empties the
        // balance, so nothing carries over from the previous row.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.INVISIBLE, row.checkImage.getVisibility());
        assertEquals("", row.balanceText.getText().toString());
    }
}
