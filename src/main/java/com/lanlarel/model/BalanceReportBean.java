package com.lanlarel.model;

/**
 * A wallet's balance report for a date range: the opening and closing balance and what moved in between.
 */
public class BalanceReportBean {
    private String user, openingbal, closingbalance, addbalance, baltransfer, totalrecharge, addoldrefund, commission, surcharge;

    public String getUser() {
        return user;
    }

    public String getOpeningbal() {
        return openingbal;
    }

    public String getClosingbalance() {
        return closingbalance;
    }

    public String getAddbalance() {
        return addbalance;
    }

    public String getBaltransfer() {
        return baltransfer;
    }

    public String getTotalrecharge() {
        return totalrecharge;
    }

    public String getAddoldrefund() {
        return addoldrefund;
    }

    public String getCommission() {
        return commission;
    }

    public String getSurcharge() {
        return surcharge;
    }
}
