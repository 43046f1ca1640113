package com.lanlarel.model;

/**
 * One of the user's own payment requests: amount, mode, wallet, status ("Pending", "Approved", "Rejected"), the payment's details, the reason of a rejection, the slip's path and the time.
 */
public class MyRequestsListBean {

    private String prid;
    private String amt;
    private String paymentmode;
    private String wallettype;
    private String status;
    private String paymentinfo;
    private String declinereason;
    private String slip;
    private String timestamp;

    public String getPrid() {
        return prid;
    }

    public String getAmt() {
        return amt;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public String getWallettype() {
        return wallettype;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentinfo() {
        return paymentinfo;
    }

    public String getDeclinereason() {
        return declinereason;
    }

    public String getSlip() {
        return slip;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
