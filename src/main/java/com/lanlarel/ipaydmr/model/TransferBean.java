package com.lanlarel.ipaydmr.model;

/**
 * A transfer made for the remitter, as the transfers list gives it.
 */
public class TransferBean {

    private String id;
    private String name;
    private String account;
    private String amount;
    private String status;
    private String date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
