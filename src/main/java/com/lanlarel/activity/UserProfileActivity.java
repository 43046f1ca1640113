/*
 * Shows the stored user name, outlet name, mobile, email, user type, user id and KYC status in one
 * text view, filling the profile_details string resource in that order. Every value comes from the
 * session, and nothing is fetched.
 */
package com.lanlarel.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;

/**
 * The signed-in user's profile, as the login and profile replies stored it.
 */
public class UserProfileActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The same session serves both the window setup and the values read below.
        AppSession appSession = new AppSession(this);
        appSession.setupWindow(getWindow(), getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.details)).setText(getString(R.string.profile_details, appSession.getUserName(),
                appSession.getOutletName(), appSession.getMobile(), appSession.getEmail(), appSession.getUserType(),
                appSession.getUserId(), appSession.getKycStatus()));
    }
}
