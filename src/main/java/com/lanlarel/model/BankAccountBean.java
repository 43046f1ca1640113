package com.lanlarel.model;

/**
 * One of the company's bank accounts that users pay into.
 */
public class BankAccountBean {

    private String bankname;
    private String accountname;
    private String accountnumber;
    private String ifsc;
    private String branch;

    public String getBankname() {
        return bankname;
    }

    public String getAccountname() {
        return accountname;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBranch() {
        return branch;
    }
}
