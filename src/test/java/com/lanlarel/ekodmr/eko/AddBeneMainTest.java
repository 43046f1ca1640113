/*
 * Seeds the stub server with a customer who has one beneficiary, opens AddBeneMain for that
 * customer and sends money through the amount dialog. The customer number reaches the screen only
 * through the app session, so it is stored before the activity is built. The test waits until the
 * pager has an adapter and a BeneficiaryFragment exists before reading its list, because both
 * appear only after the server answers.
 */
package com.lanlarel.ekodmr.eko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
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
public class AddBeneMainTest extends DmrTest {

    @Test
    public void theCustomersBeneficiariesAndTransfersAreListed() {
        String number = mobile();
        State.Remitter customer = server.state.addEkoCustomer(number, "Suresh Babu", "1");
        server.state.addBene(customer, "Lakshmi N", "50100077777", "HDFC0000001", "HDFC Bank", true);
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.CUSTOMER_ID, number);
        AddBeneMain activity = Robolectric.buildActivity(AddBeneMain.class).setup().get();
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null
                && activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BeneficiaryFragment));

        // reduce((a, b) -> b) keeps the last matching fragment, so if more than one
        // BeneficiaryFragment is attached the latest one is read.
        ListView beneficiaries = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeneficiaryFragment).reduce((a, b) -> b).get().requireView().findViewById(R.id.list);
        assertTrue(beneficiaries.getItemAtPosition(0).toString().startsWith("Lakshmi N"));
        // Clicking the first row opens the amount dialog, which ShadowDialog then returns as the
        // latest dialog.
        beneficiaries.performItemClick(null, 0, 0);
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.amount)).setText("200");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        dialog(activity.getString(R.string.success));
        // The retailer starts at 5000 from the sign-in in DmrTest, so a 200 transfer leaves 4800;
        // the 0.001 delta absorbs floating-point error.
        assertEquals(4800, retailer.dmrBalance, 0.001);
        ListView transfers = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TransactionFragment).reduce((a, b) -> b).get().requireView().findViewById(R.id.list);
        // The transfer list is read only after the success dialog, and its first row must mention
        // the beneficiary's account number.
        assertTrue(transfers.getItemAtPosition(0).toString().contains("50100077777"));
    }
}
