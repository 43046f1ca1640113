package com.lanlarel.plan.model;

/**
 * A recharge plan or R-offer: the tab it is listed under, its amount, description and validity.
 */
public class PlanModel {

    private String planType;
    private String amount;
    private String description;
    private String validity;

    public String getPlanType() {
        return planType;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getValidity() {
        return validity;
    }
}
