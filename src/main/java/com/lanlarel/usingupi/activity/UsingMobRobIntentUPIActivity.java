package com.lanlarel.usingupi.activity;

/** Adds money through MRobo UPI, as UsingMobRobUPIActivity. */
public class UsingMobRobIntentUPIActivity extends UsingMobRobUPIActivity {
}
