package com.lanlarel.codeupi;

import com.lanlarel.usingupi.activity.UsingUPIActivity;

/** Takes a payment into the wallet by UPI, as UsingUPIActivity. */
public class AcceptPaymentActivity extends UsingUPIActivity {
}
