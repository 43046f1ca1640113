/*
 * Adds beneficiaries from the add-beneficiary tab of a remitter's tabs screen. pickBank fills the
 * shared fields number, activity and form, types the account, searches banks and clicks the named
 * one, then waits until the IFSC field is filled. One test checks the account with the server,
 * which charges the account-check fee and fills the holder name, then adds it directly; another
 * adds an unchecked account and confirms it with the remitter's OTP. AppConfig.tabPosition is set
 * before each screen is built so it opens on index 2.
 */
package com.lanlarel.ipaydmr.ipayfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanlarel.R;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ipaydmr.DmrTest;
import com.lanlarel.ipaydmr.activity.IPayOTPActivity;
import com.lanlarel.ipaydmr.activity.IPayTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IPayCreateBeneFragmentTest extends DmrTest {

    /**
     * These three fields are set by pickBank, or directly by the short-account test, and read by
     * the assertions that follow.
     */
    private String number;
    private IPayTabsActivity activity;
    private View form;

    /** The add-beneficiary tab of a verified remitter's screen, with the account typed and its bank picked. */
    private void pickBank(String account, String bank) {
        number = mobile();
        server.state.addRemitter(number, "Asha", "1");
        Intent tabs = lookUp(number);
        // Written before the activity is built, so the screen starts on index 2 and the form
        // fragment is attached.
        AppConfig.tabPosition = 2;
        activity = Robolectric.buildActivity(IPayTabsActivity.class, tabs).setup().get();
        form = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IPayCreateBeneFragment).findFirst().get().requireView();
        ((EditText) form.findViewById(R.id.input_number)).setText(account);
        form.findViewById(R.id.search).performClick();
        // The search answers asynchronously, so the bank list is read only once an AlertDialog is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.banklist);
        // Clicks each row whose item equals the bank name; if none matches, nothing is picked and
        // the IFSC field is never filled.
        for (int i = 0; i < banks.getCount(); i++) {
            if (banks.getItemAtPosition(i).equals(bank)) {
                banks.performItemClick(null, i, i);
            }
        }
        // The dialog is dismissed by hand after the pick, and the IFSC then appears asynchronously
        // in the form.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> !((EditText) form.findViewById(R.id.input_ifsc)).getText().toString().isEmpty());
    }

    @Test
    public void aCheckedAccountIsAddedAtOnce() {
        server.state.accountHolders.put("50100099999", "Meena Kumari");
        pickBank("50100099999", "HDFC Bank");
        assertEquals("HDFC0000001", ((EditText) form.findViewById(R.id.input_ifsc)).getText().toString());
        form.findViewById(R.id.btn_validate).performClick();
        // The check first asks for confirmation, then reports through a dialog titled with the
        // literal "SUCCESS".
        dialog(activity.getString(R.string.attention)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog("SUCCESS").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Meena Kumari", ((EditText) form.findViewById(R.id.input_name)).getText().toString());
        // The account check costs the retailer the server's fee, taken from the 5000 set at
        // sign-in.
        assertEquals(5000 - server.state.accountCheckFee, retailer.dmrBalance, 0.001);

        form.findViewById(R.id.btn_add).performClick();
        dialog(activity.getString(R.string.success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(IPayTabsActivity.class.getName(), started(activity).getComponent().getClassName());
        // The beneficiary is stored at once, with no OTP step, after a successful account check.
        assertEquals(1, server.state.remitters.get(number).beneficiaries.size());
    }

    @Test
    public void anUncheckedAccountIsConfirmedWithTheRemittersOtp() {
        // This account is not put into accountHolders here, so the name is typed by hand and the
        // add goes through the OTP screen.
        pickBank("123456789012", "State Bank of India");
        ((EditText) form.findViewById(R.id.input_name)).setText("Ravi Kumar");
        form.findViewById(R.id.btn_add).performClick();
        Intent otp = started(activity);
        assertEquals(IPayOTPActivity.class.getName(), otp.getComponent().getClassName());
        // The OTP screen's intent carries ADD_BEN as its OTP type extra.
        assertEquals("ADD_BEN", otp.getStringExtra(AppConfig.EXTRA_OTP_TYPE));

        IPayOTPActivity confirm = Robolectric.buildActivity(IPayOTPActivity.class, otp).setup().get();
        ((EditText) confirm.findViewById(R.id.input_otp)).setText(server.state.otps.get(number));
        confirm.findViewById(R.id.btn_submit).performClick();
        // The success dialog is found by the activity's success string and must be dismissed
        // before the tabs screen is started again.
        dialog(activity.getString(R.string.success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(IPayTabsActivity.class.getName(), started(confirm).getComponent().getClassName());
        // After the OTP the server marks the first beneficiary as confirmed.
        assertEquals(true, server.state.remitters.get(number).beneficiaries.get(0).confirmed);
    }

    @Test
    public void aShortAccountNumberShowsItsError() {
        // Builds the screen directly instead of through pickBank, since no bank search is needed
        // for a three-digit account.
        number = mobile();
        server.state.addRemitter(number, "Asha", "1");
        Intent tabs = lookUp(number);
        AppConfig.tabPosition = 2;
        activity = Robolectric.buildActivity(IPayTabsActivity.class, tabs).setup().get();
        form = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IPayCreateBeneFragment).findFirst().get().requireView();
        ((EditText) form.findViewById(R.id.input_number)).setText("123");
        form.findViewById(R.id.btn_add).performClick();
        // The short account number shows hint_bene_ac_no in errorinputNumber and stores no
        // beneficiary on the server.
        assertEquals(activity.getString(R.string.hint_bene_ac_no), ((TextView) form.findViewById(R.id.errorinputNumber)).getText().toString());
        assertEquals(0, server.state.remitters.get(number).beneficiaries.size());
    }
}
