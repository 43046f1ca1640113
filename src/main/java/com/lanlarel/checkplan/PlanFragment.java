/*
 * Shows, as a tappable list, the plans in the shared static PlanUtils.planList whose type equals
 * the fragment's "type" argument, and passes a tapped plan's amount, description and validity to
 * whatever listener is in AppConfig.planListener at that moment. One loop fills two parallel
 * lists, so a row's position is also its plan's index.
 */
package com.lanlarel.checkplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lanlarel.R;
import com.lanlarel.config.AppConfig;
import com.lanlarel.plan.model.PlanModel;
import com.lanlarel.plan.planutils.PlanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans of one type (argument "type"); a tap hands the plan to the screen registered as AppConfig.planListener.
 */
public class PlanFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was created without an
        // arguments Bundle.
        String type = requireArguments().getString("type");
        final List<PlanModel> plans = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (PlanModel plan : PlanUtils.planList) {
            if (plan.getPlanType().equals(type)) {
                plans.add(plan);
                // With amount 199, validity "28 days" and description d, the row reads "₹ 199  28
                // days" with d on a second line of the same list item.
                rows.add(AppConfig.currencySymbol + plan.getAmount() + "  " + plan.getValidity() + "\n" + plan.getDescription());
            }
        }
        ListView list = (ListView) inflater.inflate(R.layout.fragment_plan, container, false);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (AppConfig.planListener != null) {
                PlanModel plan = plans.get(position);
                AppConfig.planListener.onPlanSelected(plan.getAmount(), plan.getDescription(), plan.getValidity());
            }
        });
        return list;
    }
}
