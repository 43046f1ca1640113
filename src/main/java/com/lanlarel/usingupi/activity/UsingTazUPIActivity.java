package com.lanlarel.usingupi.activity;

/** Adds money through Tez UPI (PaymentManager's "tezupi"). */
public class UsingTazUPIActivity extends UsingUPIActivity {
}
