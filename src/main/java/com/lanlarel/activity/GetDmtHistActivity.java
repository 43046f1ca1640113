package com.lanlarel.activity;

import android.os.Bundle;

import com.lanlarel.config.AppConfig;

/**
 * The money transfer history: the report screen on the DMR wallet, whose transfers it lists.
 */
public class GetDmtHistActivity extends RechReportsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(AppConfig.EXTRA_REPORT_TYPE, "dmr");
        super.onCreate(savedInstanceState);
    }
}
