/*
 * Fills one text view with the support mobile and email read from the session, formatted through
 * the support_contact string resource; no network call is made. The two values fill the resource's
 * placeholders in order, mobile first and email second.
 */
package com.lanlarel.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;

/**
 * The company's support contact, as the config gives it.
 */
public class ContactDetailsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        AppSession appSession = new AppSession(this);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.contactus));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.details)).setText(getString(R.string.support_contact,
                appSession.getSupportMobile(), appSession.getSupportEmail()));
    }
}
