/*
 * Starts the policy screen with a title and an address in its intent, and checks that the toolbar
 * shows that title and the web view loads exactly that address.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPolicyActivityTest extends ServerTest {

    @Test
    public void opensTheGivenPageUnderItsTitle() {
        // Both values arrive only as extras, and the assertions compare against the same strings,
        // so they pass only if the screen passes them through unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppPolicyActivity.class)
                .putExtra(AppConfig.EXTRA_TITLE, "Privacy Policy")
                .putExtra(AppConfig.EXTRA_URL, AppConfig.BASE_URL + "/privacy-policy");
        AppPolicyActivity activity = Robolectric.buildActivity(AppPolicyActivity.class, intent).setup().get();
        assertEquals("Privacy Policy", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(AppConfig.BASE_URL + "/privacy-policy", shadowOf((WebView) activity.findViewById(R.id.content)).getLastLoadedUrl());
    }
}
