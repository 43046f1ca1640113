package com.lanlarel.usingupi.activity;

/** Adds money through Paytm PG (PaymentManager's "paytmpg"). */
public class UsingUPIPaytmActivity extends UsingUPIActivity {
    {
        gateway = "paytmpg";
    }
}
