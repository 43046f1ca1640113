package com.lanlarel.usingupi.activity;

import com.lanlarel.payu.LoadMoneyPActivity;

/** Takes a payment into the wallet through PayU, as LoadMoneyPActivity. */
public class AcceptPaymentPayuActivity extends LoadMoneyPActivity {
}
