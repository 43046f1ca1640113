/*
 * Checks that the login device history lists only the current user's logins. The user comes from
 * RechReportsActivityTest.retailer. A second user's login is recorded as well, and the list must
 * still hold exactly one row showing the first user's device name.
 */
package com.lanlarel.activity;

import static com.lanlarel.activity.RechReportsActivityTest.retailer;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDeviceHistoryActivityTest extends ServerTest {

    @Test
    public void listsTheDevicesThatSignedIn() {
        State.User user = retailer("9810000051");
        server.state.recordLogin(user, "Pixel 7", "10.0.0.7");
        // A login by a different user, which the list must not include.
        server.state.recordLogin(server.state.addUser("9810000052", "pass", "Other", "Member"), "Galaxy", "10.0.0.8");

        LoginDeviceHistoryActivity activity = Robolectric.buildActivity(LoginDeviceHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_listview);
        waitFor(() -> list.getAdapter() != null);
        // The list is laid out so that its row exists as a child view to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        // The device name is shown in the row's standard text1 view.
        assertEquals("Pixel 7", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }
}
