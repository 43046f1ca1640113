/*
 * Exercises the payment request screen against the stub server's state. Before each test a new
 * user is signed in through the stored session. One test picks a slip picture through a faked
 * content picker, submits an amount and then finds the new request in the second tab. The other
 * test seeds a request with a slip on the server, opens the list, views the slip in a dialog and
 * deletes the request after confirming. Server replies arrive after the clicks, so every check on
 * them goes through waitFor rather than being asserted straight after a click.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PaymentReqActivityTest extends ServerTest {

    /**
     * The user created before each test. Its id is stored both as the session token and as the
     * user name, and the server's payment requests are matched against it.
     */
    private State.User retailer;
    private PaymentReqActivity activity;

    @Before
    public void signIn() {
        // The current user count is added to the mobile so each test's user differs from those
        // already in the state: with 3 users the mobile is "97" followed by 10000003.
        retailer = server.state.addUser("97" + (10000000 + server.state.users.size()), "pass", "Retailer Meena", "Member");
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.TOKEN, retailer.id);
        session.putValue(AppSession.USER_NAME, retailer.id);
        Robolectric.setupContentProvider(PicassoProvider.class); // as the app starts, for the slips' pictures
    }

    @Test
    public void makesAPaymentRequestWithASlipAndListsItInTheOtherTab() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test types into them.
        activity = Robolectric.buildActivity(PaymentReqActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.amount)).setText("1500");
        // The picker is expected to be started for a result; the shadow records it instead of
        // launching anything.
        activity.findViewById(R.id.slip_pick).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri picture = Uri.parse("content://media/slip/1");
        // A real 4 by 4 PNG is encoded so the screen receives image bytes it can decode, and the
        // uploaded slip later has content.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // From here on the content resolver answers this URI with the PNG bytes, as a gallery
        // provider would.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picked URI as the picker's result, which the activity handles as if the
        // user had chosen that picture.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));

        activity.findViewById(R.id.submit).performClick();

        // The request reaches the server asynchronously, so the test waits for one from this user
        // before reading it.
        waitFor(() -> server.state.paymentRequests.stream().anyMatch(r -> r.userId.equals(retailer.id)));
        State.PaymentRequest made = server.state.paymentRequests.stream().filter(r -> r.userId.equals(retailer.id)).findFirst().get();
        assertEquals(1500, made.amount, 0.001);
        // The slip key stored on the request must point at bytes the server received.
        assertTrue(server.state.slips.get(made.slip).length > 0);

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager holds the user's own requests; its adapter only appears once the
        // server answers, so the wait checks that it exists and that it holds the one new request.
        RecyclerView list = activity.findViewById(R.id.activity_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void listsOwnRequestsShowsASlipAndDeletesOne() {
        // The request is put straight into the server state, so the list has exactly one entry of
        // this user to show.
        State.PaymentRequest request = new State.PaymentRequest();
        request.id = server.state.nextId("PR");
        request.userId = retailer.id;
        request.amount = 700;
        request.mode = "2";
        request.wallet = "main";
        request.info = "UTR 123";
        // The slip key is built from the request id, and the server keeps the PNG under that key
        // for the row's picture.
        request.slip = "slips/" + request.id + ".jpg";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.state.slips.put(request.slip, png.toByteArray());
        // The date is a fixed string in the stored format.
        request.date = "2026-01-05 10:00:00";
        server.state.paymentRequests.add(request);
        activity = Robolectric.buildActivity(PaymentReqActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = activity.findViewById(R.id.activity_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay views out on its own. Measuring and laying out the list in a
        // 480 by 1600 box makes it bind its rows, so getChildAt(0) returns the first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(0);
        // No status was set on the seeded request, and its row shows it as pending.
        assertEquals("Status : Pending", FundTransferActivityTest.text(list, 0, R.id.status));

        ImageView slip = row.findViewById(R.id.slip);
        waitFor(() -> { // the slip, not the placeholder: Picasso hands its pictures on in batches, 200 ms apart
            // Each check moves the main looper on by 200 ms so queued picture deliveries run; a
            // width of 4 can only come from the seeded PNG.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((BitmapDrawable) slip.getDrawable()).getBitmap().getWidth() == 4;
        });
        // Tapping the row's picture opens a dialog that holds the slip image view.
        slip.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.image_slip));

        // The screen builds a new adapter after the delete, so comparing against the old one shows
        // when the refresh has happened.
        RecyclerView.Adapter<?> before = list.getAdapter();
        row.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 0);
        // The seeded request must be gone from the server, not just from the list.
        assertTrue(server.state.paymentRequests.stream().noneMatch(r -> r.id.equals(request.id)));
    }
}
