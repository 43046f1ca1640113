/*
 * Walks the bill-payment screen through the flows a user takes against the stub server: picking a
 * biller through the operator picker, filling biller-specific fields, fetching a bill, and paying
 * from the wallet, through the transaction-PIN screen, or by handing off to a payment gateway.
 * openBiller creates a fresh funded user and session on each call but registers a biller only
 * once, so tests that reuse a code share its options. The checks read the screen's views and
 * fields as well as the server's state, such as the user's balance and its newest transaction.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.widget.CheckBox;
import java.io.ByteArrayInputStream;
import java.util.Collections;
import org.robolectric.fakes.RoboCursor;
import com.lanlarel.payment.PaymentGatewayFactory;
import com.lanlarel.payment.PaymentManager;
import com.lanlarel.secure.TransactionPinActivity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BbpsBillsActivityTest extends ServerTest {

    /**
     * Set by openBiller; later assertions read this user's balance as the server holds it.
     */
    private State.User user;

    /** Opens the bill screen from the bills tile and picks the biller in the operator picker, as a user does. */
    private BbpsBillsActivity openBiller(String code, boolean fetch) {
        // A fetchable biller goes under Electricity and a plain one under Water; the category is
        // also passed in the intent and matches the PIN setting key used below.
        String category = fetch ? "Electricity" : "Water";
        // The mobile number grows with the user count: with 3 users it is 98 followed by 10000003,
        // so repeated calls in one run get distinct numbers.
        user = server.state.addUser("98" + (10000000 + server.state.users.size()), "pass", "Ravi", "Member");
        user.mainBalance = 1000;
        // The session id is S followed by the user's id, and the server maps it back to that user.
        server.state.sessions.put("S" + user.id, user.id);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.SESSION_ID, "S" + user.id);
        // The biller is registered only when its code is not yet known, so a later call with the
        // same code reuses it and its two options.
        if (server.state.findOperator(code) == null) {
            State.Biller biller = server.state.addBiller(code, fetch ? "City Power" : "Water Board", category);
            biller.enablefetchbill = fetch;
            biller.showfield1 = "true";
            // A fetchable biller asks for field 1 from a dropdown and a plain one from a text box;
            // field 3 is a file in both.
            biller.field1type = fetch ? "dropdown" : "textbox";
            biller.field1label = fetch ? "Circle" : "Account id";
            biller.field1ismandatory = true;
            biller.showfield3 = "true";
            biller.field3type = "file";
            biller.field3label = "Bill copy";
            // Both options belong to field 1 of this code; the fetch test picks the second and
            // expects its value S1.
            server.state.addOption(1, code, "North", "N1");
            server.state.addOption(1, code, "South", "S1");
        }
        // The biller name extra carries an image address, and the checks made after picking expect
        // the picked biller's name instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbpsBillsActivity.class)
                .putExtra(AppConfig.EXTRA_SERVICE_TYPE, category)
                .putExtra(AppConfig.EXTRA_BILLER_ID, "999")
                .putExtra(AppConfig.EXTRA_BILLER_NAME, AppConfig.BASE_URL + "/images/bbps.png")
                .putExtra(AppConfig.EXTRA_BILLER_CATEGORY, "BBPS")
                .putExtra(AppConfig.EXTRA_TITLE, "Bill payment");
        // PicassoProvider initialises Picasso, so it is set up before building a screen that may
        // load images through it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        BbpsBillsActivity activity = Robolectric.buildActivity(BbpsBillsActivity.class, intent).setup().get();
        // Robolectric does not start activities itself, so the intent this tap would start is
        // captured and built into the picker by hand.
        activity.findViewById(R.id.change_op).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        OperatorsSelectActivity picker = Robolectric.buildActivity(OperatorsSelectActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        // The picker's grid fills only after the server answers, so the test waits for a first
        // entry before tapping.
        waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0); // the biller added last
        return activity;
    }

    /**
     * Waits until the latest alert dialog has the given title; String.valueOf turns a missing
     * title into the text null instead of throwing.
     */
    private static void waitForDialog(String title) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    @Test
    public void fetchesTheBillAndPaysItFromTheWallet() {
        BbpsBillsActivity activity = openBiller("EB1", true);
        assertEquals("City Power", ((TextView) activity.findViewById(R.id.input_op)).getText().toString());
        // A fetchable biller shows the dropdown form of field 1 and the view-bill button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showfield1_1_dropdown).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_bill).getVisibility());

        // The search icon opens a dialog listing the biller's options; item 1 is South, the second
        // option added.
        activity.findViewById(R.id.showfield1_dropdown_search).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = picker.findViewById(R.id.banklist);
        shadowOf(options).performItemClick(1);
        assertEquals("South", ((EditText) activity.findViewById(R.id.showfield1_dropdown)).getText().toString());
        assertEquals("S1", activity.field1DropdownValue); // this biller's South, not the stand-in's other biller's
        picker.dismiss();

        // The file field's chooser asks for PDFs; the chosen document is faked by registering its
        // bytes and a display-name cursor on the content resolver, then returning its address as
        // the result.
        activity.findViewById(R.id.showfield3_file_search).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", choose.getType());
        Uri pdf = Uri.parse("content://documents/bill.pdf");
        shadowOf(activity.getContentResolver()).registerInputStream(pdf, new ByteArrayInputStream("%PDF".getBytes()));
        RoboCursor name = new RoboCursor();
        name.setColumnNames(Collections.singletonList(OpenableColumns.DISPLAY_NAME));
        name.setResults(new Object[][] {{"bill.pdf"}});
        shadowOf(activity.getContentResolver()).setCursor(pdf, name);
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(pdf));
        assertEquals("bill.pdf", ((TextView) activity.findViewById(R.id.showfield3_file)).getText().toString());
        // The screen keeps the file's contents as Base64 without line breaks, here the four bytes
        // of %PDF.
        assertEquals(Base64.encodeToString("%PDF".getBytes(), Base64.NO_WRAP), activity.field3FileValue);

        ((EditText) activity.findViewById(R.id.mnlabel)).setText("1234567");
        // The fetched bill is shown once the txt view turns visible, which is what the wait keys
        // on.
        activity.findViewById(R.id.view_bill).performClick();
        waitFor(() -> activity.findViewById(R.id.txt).getVisibility() == View.VISIBLE);

        // The customer name is built from the last four digits of the number: 1234567 gives
        // Customer 4567.
        assertEquals("Customer 4567", ((TextView) activity.findViewById(R.id.bill_cust_name)).getText().toString());
        // The dates are today and today plus 30 days, so these checks expect the test not to cross
        // midnight.
        assertEquals("Bill Date : " + java.time.LocalDate.now(), ((TextView) activity.findViewById(R.id.billdate)).getText().toString());
        assertEquals("Bill Due Date : " + java.time.LocalDate.now().plusDays(30), ((TextView) activity.findViewById(R.id.b_due)).getText().toString());
        // The amount comes from the server's own billAmount for this number, so the test does not
        // hard-code it.
        int amount = State.billAmount("1234567");
        assertEquals(String.valueOf(amount), ((EditText) activity.findViewById(R.id.input_amount)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.check1)).setChecked(true);
        assertEquals(String.valueOf(amount / 2), ((EditText) activity.findViewById(R.id.input_amount)).getText().toString());

        activity.findViewById(R.id.recharge).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm's positive button sends the payment; the wallet then holds 1000 minus the
        // halved amount.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDialog("SUCCESS");
        assertEquals(1000.0 - amount / 2, user.mainBalance, 0.001);
    }

    @Test
    public void paysThroughThePinScreenAfterAMissingFieldIsShown() {
        BbpsBillsActivity activity = openBiller("WB1", false);
        AppSession session = new AppSession(activity);
        // PIN entry is switched on both for the Water category and globally, so paying goes
        // through the PIN screen; the server's user is given the PIN the test types later.
        session.putValue(AppSession.PIN_SETTING + "Water", "true");
        session.putValue(AppSession.PIN_ENABLED, "true");
        user.pin = "4321";
        ((EditText) activity.findViewById(R.id.mnlabel)).setText("7654321");
        ((EditText) activity.findViewById(R.id.input_amount)).setText("150");
        // The first tap leaves the mandatory field 1 empty, and the refusal names the field by its
        // label.
        activity.findViewById(R.id.recharge).performClick();
        assertEquals("invalid Account id", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) activity.findViewById(R.id.showfield1_textbox)).setText("AC1");
        activity.findViewById(R.id.recharge).performClick();
        // The main looper is idled so that work posted by the confirm runs before the started
        // intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionPinActivity.class.getName(), pin.getComponent().getClassName());
        // The PIN screen receives the bill fields in its intent, and the bill form's number is
        // already cleared once they are handed over.
        assertEquals("AC1", pin.getStringExtra(AppConfig.FIELD_1));
        assertEquals("", ((EditText) activity.findViewById(R.id.mnlabel)).getText().toString());

        // The PIN screen is built from that intent and submits the payment itself; a correct PIN
        // leads to the same SUCCESS dialog.
        TransactionPinActivity pinScreen = Robolectric.buildActivity(TransactionPinActivity.class, pin).setup().get();
        ((EditText) pinScreen.findViewById(R.id.pin)).setText("4321");
        pinScreen.findViewById(R.id.submit).performClick();
        waitForDialog("SUCCESS");
        // The message names the biller, amount, number and the id of the server's newest
        // transaction; 1000 − 150 leaves 850.
        assertEquals("Water Board bill of 150 for 7654321 paid, transaction " + server.state.transactions.get(server.state.transactions.size() - 1).id,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(850.0, user.mainBalance, 0.001);
    }

    /** A member with the mrobo gateway fills in a water bill and taps pay, in the given payment mode. */
    private BbpsBillsActivity payAsMember(String mode, String number, String amount) {
        // The session's member type, payment mode and gateway flags are stored after the screen is
        // built, so they take effect when pay is tapped.
        BbpsBillsActivity activity = openBiller("WB1", false);
        AppSession session = new AppSession(activity);
        session.putValue(AppSession.USER_TYPE, "Member");
        session.putValue(AppSession.PAYMENT_MODE, mode);
        session.putValue(AppSession.GATEWAY_ENABLED, "true");
        session.putValue(AppSession.UPI_ENABLED, "true");
        session.putValue(AppSession.GATEWAY + "mrobo", "true");
        ((EditText) activity.findViewById(R.id.mnlabel)).setText(number);
        ((EditText) activity.findViewById(R.id.showfield1_textbox)).setText("AC1");
        ((EditText) activity.findViewById(R.id.input_amount)).setText(amount);
        activity.findViewById(R.id.recharge).performClick();
        return activity;
    }

    /** Taps the first gateway of a payment picker, as a finger would (its rows listen to touches). */
    static void tapFirstGateway(Dialog picker) {
        // Idling first lets the picker's list lay out its rows; the rows react to touches rather
        // than clicks, so a down and an up 50 ms later are sent at the first row's top-left
        // corner.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView gateways = picker.findViewById(R.id.recycler_view);
        View gateway = gateways.getLayoutManager().findViewByPosition(0);
        long now = SystemClock.uptimeMillis();
        gateways.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, gateway.getLeft() + 1, gateway.getTop() + 1, 0));
        gateways.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, gateway.getLeft() + 1, gateway.getTop() + 1, 0));
    }

    @Test
    public void theWalletPickedInThePaymentPickerPaysAfterAConfirmNamingTheBiller() {
        // In walletandgatewayseparate mode, tapping pay opens the payment picker dialog instead of
        // paying at once.
        BbpsBillsActivity activity = payAsMember("walletandgatewayseparate", "7654322", "120");
        Dialog picker = ShadowDialog.getLatestDialog();
        tapFirstGateway(picker);
        picker.findViewById(R.id.wallet).performClick(); // the wallet again, after a gateway
        picker.findViewById(R.id.pay).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm lists biller, number and the amount prefixed by the currency symbol, one per
        // line; paying 120 leaves 880.
        assertEquals("Water Board\n7654322\n" + AppConfig.currencySymbol + "120", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDialog("SUCCESS");
        assertEquals(880.0, user.mainBalance, 0.001);
    }

    @Test
    public void aMemberPaysThroughTheGateway() {
        // In gateway mode, confirming opens the payment screen instead of charging the wallet; its
        // intent names the mrobo gateway and the amount with two decimals, 150 as 150.00.
        BbpsBillsActivity activity = payAsMember("gateway", "7654321", "150");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gateway = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentManager.class.getName(), gateway.getComponent().getClassName());
        assertEquals("mrobo", gateway.getStringExtra(PaymentGatewayFactory.upiPgTypeKey));
        assertEquals("150.00", gateway.getStringExtra(PaymentGatewayFactory.amountKey));
    }

    @Test
    public void opensFromTheBillTileOfItsCategory() {
        // Opens the Electricity tile directly, without openBiller, and expects the first biller
        // listed to be City Power with its dropdown field 1.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), OperatorsSelectActivity.class)
                .putExtra(AppConfig.EXTRA_TITLE, "Electricity").putExtra(AppConfig.EXTRA_TYPE, "Electricity")
                .putExtra(AppConfig.EXTRA_INFO, "");
        OperatorsSelectActivity picker = Robolectric.buildActivity(OperatorsSelectActivity.class, tile).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        // Picasso's provider is set up before the bill screen here too.
        Robolectric.setupContentProvider(PicassoProvider.class);
        BbpsBillsActivity bills = Robolectric.buildActivity(BbpsBillsActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        assertEquals("City Power", ((TextView) bills.findViewById(R.id.input_op)).getText().toString());
        assertEquals(View.VISIBLE, bills.findViewById(R.id.showfield1_1_dropdown).getVisibility());
    }
}
