/*
 * Fetches the app configuration from the stub server, then taps the settings screen's background
 * until its tap counter reaches the current hour, and checks that the hidden log-viewer entry
 * becomes visible and opens the log screen.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.request.ConfigRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest extends ServerTest {

    @Test
    public void asManyTapsAsTheHourOpenTheLogViewer() {
        // Sends the config request with a null first argument and an empty body; waitFor then runs
        // the main looper until the answer has arrived and the session reports log access as
        // enabled.
        ConfigRequest.getInstance(RuntimeEnvironment.getApplication()).send(null, AppConfig.URL_CONFIG, new HashMap<>());
        waitFor(() -> new AppSession(RuntimeEnvironment.getApplication()).isLogAccessEnabled());
        AppSettingActivity settings = Robolectric.setupActivity(AppSettingActivity.class);
        // The do-while taps at least once, so at hour 0 one tap is still made before the counter
        // is compared.
        do {
            settings.findViewById(R.id.coordinator_settings).performClick();
        } while (settings.tapCount < settings.currentHour);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.app_logview).getVisibility());
        settings.findViewById(R.id.app_logview).performClick();
        assertEquals(LogShowActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
