package com.lanlarel.usingupi.activity;

/** Adds money by UPI; the app has no Cashfree flow of its own, so it is UsingUPIActivity's. */
public class UsingUPICashfreeActivity extends UsingUPIActivity {
}
