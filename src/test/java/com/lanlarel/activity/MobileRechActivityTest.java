/*
 * Exercises the prepaid recharge screen against the stub server with a seeded Member who has a 500
 * balance and PIN 4321. Helpers type a number and wait for operator detection, read view texts,
 * and wait for the latest dialog that has a title. One helper enters an amount, confirms, and
 * drains the main looper. The tests cover the plan pages, wallet payment, payment through the PIN
 * screen, and a hand-picked operator with a mandatory dropdown. They also cover contact picking,
 * the empty-number error and the gateway dialog, mostly checking the server's balance afterwards.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.secure.TransactionPinActivity;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileRechActivityTest extends ServerTest {

    private State.User user;
    private AppSession session;
    private MobileRechActivity activity;

    @Before
    public void signIn() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Builds a number from the nanosecond clock, e.g. nanoTime 123456789012 gives 456789012
        // and the number 9456789012; a remainder with fewer digits gives a shorter number.
        user = server.state.addUser("9" + System.nanoTime() % 1000000000L, "pass", "Ravi", "Member");
        user.mainBalance = 500;
        user.pin = "4321";
        session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.USER_TYPE, "Member");
        // Mirrors user.mainBalance in the session so the screen's starting balance matches the
        // server's. The tests expect 500 - 99 = 401 after a 99 recharge.
        session.putValue(AppSession.MAIN_BALANCE, "500");
        // The activity is built only after every session value is written.
        activity = Robolectric.buildActivity(MobileRechActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns only once the latest AlertDialog has a non-empty title. A dialog still without a
     * title does not count, so both the confirm dialog and the result dialog are reached this way.
     */
    private AlertDialog dialogTitled() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Typing the number starts operator detection. op_layout becoming visible is the sign it
     * finished.
     */
    private void detect(String number) {
        ((EditText) activity.findViewById(R.id.input_prepaidnumber)).setText(number);
        waitFor(() -> activity.findViewById(R.id.op_layout).getVisibility() == View.VISIBLE);
    }

    /**
     * Idling the main looper after the positive click lets work posted by the confirmation run
     * before the caller checks anything.
     */
    private void rechargeAndConfirm(String amount) {
        ((EditText) activity.findViewById(R.id.input_amount)).setText(amount);
        activity.findViewById(R.id.recharge).performClick();
        dialogTitled().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findsTheOperatorOfTheNumberAndPicksAnAmountFromItsPlans() {
        // a DTH operator's plans, seen on the DTH screen before, are not among them
        OperatorsSelectActivity picker = Robolectric.buildActivity(OperatorsSelectActivity.class, new Intent()
                .putExtra(AppConfig.EXTRA_TYPE, AppConfig.TYPE_DTH).putExtra(AppConfig.EXTRA_INFO, "")).setup().get();
        // The DTH picker is expected to list two operators. Clicking position 1 records an intent
        // to DthRechActivity, which the test builds itself, since Robolectric does not start it.
        GridView grid = picker.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        ViewPager dthPlans = Robolectric.buildActivity(DthRechActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get()
                .findViewById(R.id.viewpagerrecharge);
        waitFor(() -> dthPlans.getAdapter() != null);
        // A fresh mobile screen replaces the one from signIn, so its plans are loaded after the
        // DTH ones.
        activity = Robolectric.buildActivity(MobileRechActivity.class).setup().get();
        detect("9810012345");
        assertEquals("Airtel", text(R.id.input_op));
        assertEquals("Delhi", text(R.id.input_op_circle));

        ViewPager plans = activity.findViewById(R.id.viewpagerrecharge);
        // The wait includes a child page so that plan_list exists before findViewById looks it up.
        waitFor(() -> plans.getAdapter() != null && plans.getChildCount() > 0);
        assertEquals(2, plans.getAdapter().getCount());
        assertEquals("Unlimited", plans.getAdapter().getPageTitle(0));
        ListView page = activity.findViewById(R.id.plan_list);
        // Clicking the first plan row is expected to copy its amount, 299, into the amount field.
        page.performItemClick(page.getChildAt(0), 0, 0);
        assertEquals("299", text(R.id.input_amount));

        // another operator's number gets its own plans on the pages
        ((EditText) activity.findViewById(R.id.input_prepaidnumber)).setText("7045012345");
        // Both conditions are needed: the operator name alone would not show that the plan pages
        // were reloaded for the new number.
        waitFor(() -> "Jio".equals(text(R.id.input_op)) && "R-Offer".equals(plans.getAdapter().getPageTitle(0)));
        ListView offers = activity.findViewById(R.id.plan_list);
        // Offer items are expected to render as the currency symbol, the amount and a space, e.g.
        // the symbol then "149 ".
        assertTrue(offers.getAdapter().getItem(0).toString().startsWith(AppConfig.currencySymbol + "149 "));
    }

    @Test
    public void rechargesFromTheWalletAndShowsTheResultAndTheNewBalance() {
        detect("9810012345");
        rechargeAndConfirm("99");

        AlertDialog result = dialogTitled();
        assertEquals("SUCCESS", shadowOf(result).getTitle().toString());
        // The server balance is checked to a tolerance of 0.001 because mainBalance is compared as
        // a double: 500 - 99 = 401.
        assertEquals(401.0, user.mainBalance, 0.001);
        // The screen shows the new balance with two decimals after the currency symbol.
        assertEquals(AppConfig.currencySymbol + "401.00", text(R.id.balance));
    }

    @Test
    public void withThePinSettingThePinScreenPaysAndTheScreenRefreshes() {
        session.putValue(AppSession.PIN_ENABLED, "true");
        // The per-service switch is the PIN_SETTING key with "Prepaid" appended, set alongside the
        // global PIN_ENABLED flag.
        session.putValue(AppSession.PIN_SETTING + "Prepaid", "true");
        detect("9810012345");
        rechargeAndConfirm("99");

        // With both switches on, confirming records a TransactionPinActivity intent carrying the
        // number instead of paying at once.
        Intent pinIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionPinActivity.class.getName(), pinIntent.getComponent().getClassName());
        assertEquals("9810012345", pinIntent.getStringExtra(AppConfig.extraMobileNumber));
        TransactionPinActivity pin = Robolectric.buildActivity(TransactionPinActivity.class, pinIntent).setup().get();
        ((EditText) pin.findViewById(R.id.pin)).setText("4321");
        pin.findViewById(R.id.submit).performClick();
        // The recharge screen's own balance view changing shows that the PIN screen's payment
        // refreshed it.
        waitFor(() -> text(R.id.balance).equals(AppConfig.currencySymbol + "401.00"));
        assertEquals(401.0, user.mainBalance, 0.001);
    }

    @Test
    public void anOperatorChosenByHandAsksForItsMandatoryDropdownAndRechargesWithTheOptionPicked() {
        activity.findViewById(R.id.change_op).performClick();
        Intent pickerIntent = shadowOf(activity).getNextStartedActivity();
        // The change_op button opens the picker with the prepaid type extra.
        assertEquals(AppConfig.valuePrepaid, pickerIntent.getStringExtra(AppConfig.EXTRA_TYPE));
        OperatorsSelectActivity picker = Robolectric.buildActivity(OperatorsSelectActivity.class, pickerIntent).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // Position 2 of the three prepaid operators is expected to be Vi. Picking by hand leaves
        // the circle empty and shows the first dropdown field.
        grid.performItemClick(null, 2, 2);
        assertEquals("Vi", text(R.id.input_op));
        assertEquals("", text(R.id.input_op_circle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_drop_field_one).getVisibility());
        ((EditText) activity.findViewById(R.id.input_prepaidnumber)).setText("9999012345");
        ((EditText) activity.findViewById(R.id.input_amount)).setText("50");
        activity.findViewById(R.id.recharge).performClick();
        // Recharging before picking the dropdown is expected to show a dialog whose message names
        // the missing "Recharge type". The balance is not charged.
        assertEquals("Recharge type", String.valueOf(shadowOf(dialogTitled()).getMessage()));

        activity.findViewById(R.id.search).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ((EditText) options.findViewById(R.id.search_field)).setText("SPE");
        ListView list = options.findViewById(R.id.banklist);
        // The filter "SPE" leaves only "Special", which shows the filter ignores case.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("Special", text(R.id.drop_field_one));
        // rechargeAndConfirm types the same 50 again. The wait then expects 500 - 50 = 450 on the
        // server.
        rechargeAndConfirm("50");
        waitFor(() -> user.mainBalance == 450);
    }

    @Test
    public void aNumberPickedFromContactsLosesItsCountryCode() {
        activity.findViewById(R.id.phbook).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(List.of(ContactsContract.CommonDataKinds.Phone.DATA));
        // One contact row whose Phone.DATA holds the number with a +91 prefix, a space and a dash.
        contact.setResults(new Object[][] {{"+91 70450-12345"}});
        android.net.Uri uri = android.net.Uri.parse("content://com.android.contacts/data/1");
        // The cursor is registered on the content resolver shadow for the same uri the result
        // intent returns, so the screen's query on that uri gets this row.
        shadowOf(activity.getContentResolver()).setCursor(uri, contact);
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(uri));

        // The screen is expected to drop the country code and the separators, leaving the ten
        // digits, and then detect Jio from them.
        assertEquals("7045012345", text(R.id.input_prepaidnumber));
        waitFor(() -> "Jio".equals(text(R.id.input_op)));
    }

    @Test
    public void aRechargeWithoutANumberShowsTheNumberError() {
        // Detecting first sets an operator, so clearing the number tests only the number check.
        detect("9810012345");
        ((EditText) activity.findViewById(R.id.input_prepaidnumber)).setText("");
        ((EditText) activity.findViewById(R.id.input_amount)).setText("99");
        activity.findViewById(R.id.recharge).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorprepaidNumber).getVisibility());
        assertEquals("invalid Number", text(R.id.errorprepaidNumber));
        // The failed check leaves the server balance untouched at 500.
        assertEquals(500.0, user.mainBalance, 0.001);
    }

    @Test
    public void theAmountDialogListsTheEnabledGatewaysAndTheWalletPickedAfterOnePays() {
        // Separate wallet-and-gateway mode plus the gateway and UPI switches makes recharge open a
        // payment dialog. The two GATEWAY-prefixed keys give the two gateway rows counted below.
        session.putValue(AppSession.PAYMENT_MODE, "walletandgatewayseparate");
        session.putValue(AppSession.GATEWAY_ENABLED, "true");
        session.putValue(AppSession.UPI_ENABLED, "true");
        session.putValue(AppSession.GATEWAY + "tezupi", "true");
        session.putValue(AppSession.GATEWAY + "mrobo", "true");
        detect("9810012345");
        ((EditText) activity.findViewById(R.id.input_amount)).setText("99");
        activity.findViewById(R.id.recharge).performClick();

        Dialog payment = ShadowDialog.getLatestDialog();
        RecyclerView gateways = payment.findViewById(R.id.recycler_view);
        assertEquals(2, gateways.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.wallet_select).getVisibility());
        // A gateway is selected first, so the wallet click that follows re-selects the wallet. The
        // balance drop of 500 - 99 = 401 then shows the wallet paid.
        BbpsBillsActivityTest.tapFirstGateway(payment);
        payment.findViewById(R.id.wallet).performClick(); // the wallet again, after a gateway
        payment.findViewById(R.id.pay).performClick();
        dialogTitled().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> user.mainBalance == 401);
        assertNotNull(dialogTitled());
    }
}
