/*
 * Signs a member in by session id alone, opens the commission list and checks that its first row
 * reads operator, colon, rate and percent sign, taken from the stub server's data.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommListViewActivityTest extends ServerTest {

    @Test
    public void listsTheCommissionOnEachOperator() {
        server.state.sessions.put("S-comm", server.state.addUser("9000000101", "pw", "Ravi", "Member").id);
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.SESSION_ID, "S-comm");
        ListView list = Robolectric.setupActivity(CommListViewActivity.class).findViewById(R.id.list);
        // The adapter is set only once the server answers, so a null adapter means the list has
        // not loaded yet.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Airtel : 2.5 %", list.getAdapter().getItem(0));
    }
}
