/*
 * Drives the DTH recharge screen the way a user reaches it. pick() opens the operator picker with
 * the DTH extras, clicks one grid entry and builds DthRechActivity from the intent the picker
 * started, so each test starts on the recharge screen with that operator's name already filled in.
 * The tests then load plans, look up customer info, confirm a recharge and send a refresh. They
 * check both the screen's views and the stub server's state that its requests changed. signIn runs
 * before each test because the screen reads the user id and balance from the session it writes.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DthRechActivityTest extends ServerTest {

    /**
     * The stub server's record for the signed-in user; its mainBalance is read back later to see
     * the recharge debit.
     */
    private State.User user;
    private DthRechActivity activity;

    @Before
    public void signIn() {
        // Registers the image loader's content provider so that screens which load images can
        // start under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A fresh mobile number for each run. nanoTime modulo 1e9 gives up to nine digits, so
        // 123456789 becomes "8123456789", and repeated runs are unlikely to reuse a number.
        user = server.state.addUser("8" + System.nanoTime() % 1000000000L, "pass", "Ravi", "Member");
        // The server and the session both start at 1000, the figure the recharge test subtracts
        // from.
        user.mainBalance = 1000;
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.MAIN_BALANCE, "1000");
    }

    /** Picks the operator in the picker as the home screen's DTH tile opens it, and opens the screen it starts. */
    private void pick(int position, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperatorsSelectActivity.class)
                .putExtra(AppConfig.EXTRA_TITLE, "DTH")
                .putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_DTH)
                .putExtra(AppConfig.EXTRA_INFO, "");
        OperatorsSelectActivity picker = Robolectric.buildActivity(OperatorsSelectActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        // The grid fills from a server reply, so clicking before both operators are listed would
        // hit no item.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, position, position);
        // The recharge screen is built from the picker's own started intent, so it gets exactly
        // the extras the picker set for the chosen operator.
        activity = Robolectric.buildActivity(DthRechActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        // Confirms that the picked position maps to the expected operator before the test goes on.
        assertEquals(name, text(R.id.input_op));
    }

    /**
     * Reads a TextView of the current recharge screen; this needs pick() to have set activity
     * first.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the latest alert dialog to carry a non-empty title, then returns it. The
     * confirmation and result checks both look up their dialog by its title.
     */
    private AlertDialog dialogTitled() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void anOperatorPickedFromTheMenuShowsItsPlansAndAPlanFillsTheAmount() {
        pick(1, "Dish TV");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Amt).getVisibility());

        ViewPager plans = activity.findViewById(R.id.viewpagerrecharge);
        // Plans arrive asynchronously; the pager has no child pages until its adapter is set and a
        // page has been built.
        waitFor(() -> plans.getAdapter() != null && plans.getChildCount() > 0);
        ListView page = (ListView) plans.getChildAt(0);
        page.performItemClick(page.getChildAt(0), 0, 0);
        // Clicking the first plan on the first page copies its price, 280 in the stub data, into
        // the amount field.
        assertEquals("280", text(R.id.input_amount));
    }

    @Test
    public void theCustomerInfoOpensTheRechargeWhichDebitsTheWallet() {
        pick(0, "Tata Play");
        // The recharge button stays hidden until a customer lookup succeeds.
        assertEquals(View.GONE, activity.findViewById(R.id.recharge).getVisibility());
        ((EditText) activity.findViewById(R.id.input_number)).setText("3012345678");
        activity.findViewById(R.id.mdi_customerinfo).performClick();
        waitFor(() -> activity.findViewById(R.id.recharge).getVisibility() == View.VISIBLE);
        // The stub names the customer after the last four digits of the number, so 3012345678
        // gives "Customer 5678".
        assertEquals("Name : Customer 5678", text(R.id.dth_plancustname));

        ((EditText) activity.findViewById(R.id.input_amount)).setText("."); // not an amount: nothing to confirm
        activity.findViewById(R.id.recharge).performClick();
        // Either no dialog at all or none showing counts as the invalid amount being refused
        // before any confirmation.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ((EditText) activity.findViewById(R.id.input_amount)).setText("350");
        activity.findViewById(R.id.recharge).performClick();
        // Confirming the titled dialog sends the recharge request.
        dialogTitled().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the test polls the server.
        shadowOf(Looper.getMainLooper()).idle();
        // 1000 less the 350 recharge leaves 650 in the stub's wallet.
        waitFor(() -> user.mainBalance == 650);
        assertEquals("SUCCESS", shadowOf(dialogTitled()).getTitle().toString());
    }

    @Test
    public void aHeavyRefreshIsSentForTheSubscriber() {
        pick(0, "Tata Play");
        ((EditText) activity.findViewById(R.id.input_number)).setText("1234567890");
        activity.findViewById(R.id.dth_heavey).performClick();
        // The server's reply is shown as the message of an alert that names the number.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Heavy refresh sent to 1234567890".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The stub counted exactly one refresh for that subscriber, so one click sent one request.
        assertEquals(1, server.state.subscribers.get("TP1234567890").heavyRefreshes);
    }
}
