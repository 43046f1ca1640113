package com.lanlarel.usingupi.activity;

import com.lanlarel.payu.LoadMoneyPActivity;

/** Adds money by UPI through PayU, as LoadMoneyPActivity. */
public class UsingUPIPayuActivity extends LoadMoneyPActivity {
}
