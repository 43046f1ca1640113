/*
 * Opens the bank-accounts screen, waits for the stub server's list to arrive, and checks that the
 * first row shows the account number held in the server's first bank-account entry.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankAccountDetailsActivityTest extends ServerTest {

    @Test
    public void listsTheCompanysBankAccounts() {
        BankAccountDetailsActivity activity = Robolectric.buildActivity(BankAccountDetailsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_listview);
        waitFor(() -> list.getAdapter() != null);
        // The list is measured and laid out by hand so that row 0 exists as a child view for the
        // text lookup.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(server.state.bankAccounts.get(0)[2], FundTransferActivityTest.text(list, 0, R.id.accountnumber));
    }
}
