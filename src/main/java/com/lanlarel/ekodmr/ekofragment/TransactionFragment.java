/*
 * Lists transfers as plain text rows from a shared static list: DmrUtils.transactionList for IPay
 * or AppUtils.transactionList for Eko, in that list's own order. show rebuilds the adapter when
 * the view is created and again each time setUserVisibleHint reports the tab visible. A transfer
 * added to the list elsewhere therefore appears on return to the tab.
 */
package com.lanlarel.ekodmr.ekofragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lanlarel.R;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ipaydmr.model.TransferBean;
import com.lanlarel.ipaydmr.utils.DmrUtils;
import com.lanlarel.model.TransactionBean;
import com.lanlarel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfers made (Eko's, or IPay's with the argument "provider" = IPAY), newest as the server lists them;
 * shown anew each time the tab comes into view.
 */
public class TransactionFragment extends Fragment {

    private ListView list;

    /**
     * Stores the provider under BeneficiaryFragment.PROVIDER so that BeneficiaryFragment.isIPay
     * reads this fragment's arguments the same way.
     */
    public static TransactionFragment forProvider(String provider) {
        TransactionFragment fragment = new TransactionFragment();
        Bundle args = new Bundle();
        args.putString(BeneficiaryFragment.PROVIDER, provider);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmr_list, container, false);
        list = view.findViewById(R.id.list);
        list.setEmptyView(view.findViewById(R.id.empty));
        show();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The hint can arrive before onCreateView, while list is still null; the first display
        // then happens in onCreateView.
        if (visible && list != null) {
            show();
        }
    }

    private void show() {
        List<String> rows = new ArrayList<>();
        if (BeneficiaryFragment.isIPay(this)) {
            for (TransferBean bean : DmrUtils.transactionList) {
                rows.add(getString(R.string.transfer_row, bean.getName(), bean.getAccount(), AppConfig.CURRENCY,
                        bean.getAmount(), bean.getStatus(), bean.getDate()));
            }
        } else {
            for (TransactionBean bean : AppUtils.transactionList) {
                // Eko marks success as status "1". Any other value, null included, shows as
                // failed.
                rows.add(getString(R.string.transfer_row, bean.getTranid(), bean.getMn(), AppConfig.CURRENCY,
                        bean.getAmt(), getString("1".equals(bean.getStatus()) ? R.string.success : R.string.failed), bean.getTimestamp()));
            }
        }
        list.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
