package com.lanlarel.model;

/**
 * A user's payment request as the distributor sees it: who asks, how much, how it was paid and into which bank account, the slip's path and the time (or "null").
 */
public class RequestsListBean {

    private String prid;
    private String name;
    private String username;
    private String paymentmode;
    private String paymentmodeid;
    private String amt;
    private String bank;
    private String accountnumber;
    private String type;
    private String slip;
    private String timestamp;

    public String getPrid() {
        return prid;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public String getPaymentmodeid() {
        return paymentmodeid;
    }

    public String getAmt() {
        return amt;
    }

    public String getBank() {
        return bank;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public String getType() {
        return type;
    }

    public String getSlip() {
        return slip;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
