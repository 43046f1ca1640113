package com.lanlarel.plan.planutils;

import com.lanlarel.plan.model.PlanModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans of the operator on screen, as the plan requests filled them.
 */
public class PlanUtils {
    public static List<PlanModel> planList = new ArrayList<>();
}
