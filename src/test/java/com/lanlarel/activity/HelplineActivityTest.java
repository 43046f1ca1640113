/*
 * Checks that the helpline list and the contact screen show values stored in the session, with no
 * server involved. The helplines are kept as a JSON array of name and number pairs, and the
 * support number as a plain string. Each screen is opened after the session is written, so each
 * reads these values as it starts.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelplineActivityTest {

    @Test
    public void helplineAndContactShowWhatTheConfigGave() {
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        // A one-entry JSON array; each entry's name and number become one list row.
        session.putValue(AppSession.HELPLINES, "[{\"name\":\"Tata Play\",\"number\":\"1800 208 6633\"}]");
        session.putValue(AppSession.SUPPORT_MOBILE, "1800 200 3000");
        ListView list = Robolectric.setupActivity(HelplineActivity.class).findViewById(R.id.list);
        // The row text joins the name and the number with " : ".
        assertEquals("Tata Play : 1800 208 6633", list.getAdapter().getItem(0));
        TextView contact = Robolectric.setupActivity(ContactDetailsActivity.class).findViewById(R.id.details);
        // Only containment is checked, so the contact text may hold more than the number.
        assertEquals(true, contact.getText().toString().contains("1800 200 3000"));
    }
}
