package com.lanlarel.model;

/**
 * A recharge or bill payment as the screens hand it on: the server's status ("SUCCESS", "PENDING", "FAILED",
 * "REFUND"), its remark and the wallet balance after it.
 */
public class RechargeBean {

    private String status;
    private String remark;
    private String balance;
    private String field1;

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getBalance() {
        return balance;
    }

    /** A value the payment found out, e.g. the account holder's name after an account check. */
    public String getField1() {
        return field1;
    }
}
