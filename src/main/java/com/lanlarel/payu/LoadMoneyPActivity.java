package com.lanlarel.payu;

import android.content.Intent;

import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.usingupi.activity.UsingUPIActivity;

/**
 * Loads the main wallet through PayU: takes the amount and hands it, with the user's details, to PayuMActivity.
 */
public class LoadMoneyPActivity extends UsingUPIActivity {

    @Override
    protected Intent paymentIntent(String amount) {
        AppSession session = new AppSession(this);
        return new Intent(this, PayuMActivity.class)
                .putExtra(AppConfig.AMOUNT, amount)
                .putExtra(AppConfig.ORDER_MODE, "main")
                .putExtra(AppConfig.FIRST_NAME, session.getFirstName())
                .putExtra(AppConfig.PHONE, session.getMobile())
                .putExtra(AppConfig.USER_ID, session.getUserId());
    }
}
