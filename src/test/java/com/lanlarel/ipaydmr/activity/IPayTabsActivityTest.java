/*
 * Drives the remitter tabs screen: sending money to a seeded beneficiary, and refusing a malformed
 * amount and an amount beyond the retailer's wallet. Both tests seed a remitter with status "1"
 * and one beneficiary, look the number up to get the tabs intent, and open the amount dialog by
 * clicking the first beneficiary row. A successful transfer is checked on the server balance, on
 * the DMR text of the activity held in AppConfig.dmrListener, on the remitter limit line, and on
 * the pager moving to the transfers page.
 */
package com.lanlarel.ipaydmr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ekodmr.ekofragment.BeneficiaryFragment;
import com.lanlarel.ekodmr.ekofragment.TransactionFragment;
import com.lanlarel.ipaydmr.DmrTest;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IPayTabsActivityTest extends DmrTest {

    @Test
    public void moneySentToABeneficiaryIsListedAmongTheTransfers() {
        String number = mobile();
        State.Remitter remitter = server.state.addRemitter(number, "Asha", "1");
        server.state.addBene(remitter, "Meena Kumari", "50100012345", "HDFC0000001", "HDFC Bank", true);
        // The wallet flag is stored before the screen is built, so it is already in the session
        // when the screen starts.
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.DMR_WALLET_ENABLED, "true");
        IPayTabsActivity activity = Robolectric.buildActivity(IPayTabsActivity.class, lookUp(number)).setup().get();

        ListView beneficiaries = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeneficiaryFragment).findFirst().get().requireView().findViewById(R.id.list);
        assertTrue(beneficiaries.getItemAtPosition(0).toString().startsWith("Meena Kumari"));
        beneficiaries.performItemClick(null, 0, 0);
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.amount)).setText("500");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        dialog(activity.getString(R.string.success));
        // 5000 from sign-in minus the 500 sent leaves 4500.
        assertEquals(4500, retailer.dmrBalance, 0.001);
        // The balance is shown after "DMR" and the currency with two decimals, 4500.00; the view
        // is looked up on whatever activity AppConfig.dmrListener holds.
        assertEquals("DMR" + AppConfig.CURRENCY + "4500.00", ((TextView) ((Activity) AppConfig.dmrListener).findViewById(R.id.dmr)).getText().toString());
        // The remaining limit appears with one decimal, 24500.0, formatted through the
        // remitter_limit string.
        assertEquals(activity.getString(R.string.remitter_limit, AppConfig.CURRENCY, "24500.0"),
                ((TextView) activity.findViewById(R.id.remitter)).getText().toString());
        // After the transfer the pager is on index 1, the transfers page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        ListView transfers = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TransactionFragment).findFirst().get().requireView().findViewById(R.id.list);
        // The first transfer row starts with the beneficiary's name followed by the account
        // number.
        assertTrue(transfers.getItemAtPosition(0).toString().startsWith("Meena Kumari 50100012345"));
    }

    @Test
    public void aBadAmountAndMoneyBeyondTheWalletAreRefused() {
        String number = mobile();
        State.Remitter remitter = server.state.addRemitter(number, "Asha", "1");
        server.state.addBene(remitter, "Meena Kumari", "50100012345", "HDFC0000001", "HDFC Bank", true);
        IPayTabsActivity activity = Robolectric.buildActivity(IPayTabsActivity.class, lookUp(number)).setup().get();
        ListView beneficiaries = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeneficiaryFragment).findFirst().get().requireView().findViewById(R.id.list);
        beneficiaries.performItemClick(null, 0, 0);
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.amount)).setText(".");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.err_msg_amount), shadowOf(dialog(activity.getString(R.string.oops))).getMessage().toString());

        // The row is clicked again to open a fresh amount dialog for the second attempt.
        beneficiaries.performItemClick(null, 0, 0);
        amount = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.amount)).setText("9000");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        dialog(activity.getString(R.string.oops));
        assertEquals(5000, retailer.dmrBalance, 0.001);
    }
}
