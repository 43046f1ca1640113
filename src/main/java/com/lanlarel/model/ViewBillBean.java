package com.lanlarel.model;

/**
 * A fetched bill: the customer, the bill's number, amount, date, period, due date and largest payable amount,
 * whether part payment is accepted ("true"), and the server's message when no bill was found.
 */
public class ViewBillBean {

    private String customername;
    private String billnumber;
    private String billAmount;
    private String billdate;
    private String billperiod;
    private String dueDate;
    private String maxBillAmount;
    private String acceptPartPay;
    private String statusMessage;

    public String getCustomername() {
        return customername;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillperiod() {
        return billperiod;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getMaxBillAmount() {
        return maxBillAmount;
    }

    public String getAcceptPartPay() {
        return acceptPartPay;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
