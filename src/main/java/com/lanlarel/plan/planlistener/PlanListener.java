package com.lanlarel.plan.planlistener;

/**
 * Receives the plan that the user picked: its amount, description and validity.
 */
public interface PlanListener {
    void onPlanSelected(String amount, String description, String validity);
}
