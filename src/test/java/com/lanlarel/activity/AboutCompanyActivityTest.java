/*
 * Builds the about screen in Robolectric and checks three things it shows: the toolbar title, a
 * version line that begins with the configured version label, and a web view whose last loaded
 * address is the company page under the configured base address.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutCompanyActivityTest extends ServerTest {

    @Test
    public void showsTheCompanyPageAndTheVersion() {
        AboutCompanyActivity activity = Robolectric.buildActivity(AboutCompanyActivity.class).setup().get();
        assertEquals("About Us", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Only the start of the text is compared, so whatever the screen appends after the label
        // does not affect the check.
        assertTrue(((TextView) activity.findViewById(R.id.ver)).getText().toString().startsWith(AppConfig.VERSION_LABEL));
        WebView page = activity.findViewById(R.id.content);
        assertEquals(AppConfig.BASE_URL + "/about-us", shadowOf(page).getLastLoadedUrl());
    }
}
