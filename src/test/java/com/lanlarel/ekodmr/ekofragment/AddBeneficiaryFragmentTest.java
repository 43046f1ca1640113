/*
 * Adds a beneficiary for a customer in three stages: picking a bank from a dialog, checking the
 * account with the server, and saving it. The stub server maps the account number to a holder name
 * beforehand; the check replaces the typed name with that holder name and charges the retailer the
 * server's account-check fee. Each server step finishes asynchronously, so the test waits on a
 * visible effect, such as the IFSC row shown, the name changed or a titled dialog, before the next
 * action.
 */
package com.lanlarel.ekodmr.ekofragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.ekodmr.eko.AddBeneMain;
import com.lanlarel.ipaydmr.DmrTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddBeneficiaryFragmentTest extends DmrTest {

    @Test
    public void aBeneficiaryIsAddedAfterItsBankLookupAndAccountCheck() {
        String number = mobile();
        server.state.addEkoCustomer(number, "Suresh Babu", "1");
        server.state.accountHolders.put("50100077777", "Lakshmi N");
        new AppSession(RuntimeEnvironment.getApplication()).putValue(AppSession.CUSTOMER_ID, number);
        AddBeneMain activity = Robolectric.buildActivity(AddBeneMain.class).setup().get();
        // The form fragment is looked up only once the pager reaches index 2, the third page.
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem() == 2);
        View form = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddBeneficiaryFragment).findFirst().get().requireView();

        ((EditText) form.findViewById(R.id.input_name)).setText("Lakshmi");
        ((EditText) form.findViewById(R.id.input_number)).setText("50100077777");
        ((EditText) form.findViewById(R.id.input_mobile)).setText(mobile());
        form.findViewById(R.id.mdi_bank).performClick();
        AlertDialog banks = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) banks.findViewById(R.id.banklist)).performItemClick(null, 1, 1);
        banks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> form.findViewById(R.id.ifscshow).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.input_ifsc)).setText("HDFC0000001");

        form.findViewById(R.id.btn_validate).performClick();
        // Validation first shows an attention dialog, and only its positive button sends the
        // check.
        dialog(activity.getString(R.string.attention)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((EditText) form.findViewById(R.id.input_name)).getText().toString().equals("Lakshmi N"));
        // 5000 is the starting balance from sign-in; the fee is read from server state so the
        // expectation follows whatever the stub charges.
        assertEquals(5000 - server.state.accountCheckFee, retailer.dmrBalance, 0.001);

        form.findViewById(R.id.btn_addbenef).performClick();
        dialog(activity.getString(R.string.success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful add starts AddBeneMain again rather than leaving the form open.
        assertEquals(AddBeneMain.class.getName(), started(activity).getComponent().getClassName());
        assertEquals("Lakshmi N", server.state.ekoCustomers.get(number).beneficiaries.get(0).name);
    }
}
