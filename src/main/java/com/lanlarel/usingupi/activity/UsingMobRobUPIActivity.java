package com.lanlarel.usingupi.activity;

/** Adds money through MRobo UPI (PaymentManager's "mrobo"). */
public class UsingMobRobUPIActivity extends UsingUPIActivity {
    {
        gateway = "mrobo";
    }
}
