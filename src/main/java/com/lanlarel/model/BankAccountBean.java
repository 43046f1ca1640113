package com.lanlarel.model;

/**
 * One of the company's bank accounts that users pay into, or a bank of the money-transfer list.
 */
public class BankAccountBean {

    private String bankname;
    private String accountname;
    private String accountnumber;
    private String ifsc;
    private String branch;
    private String bankcode;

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

    /** The bank's code, for a bank of the money-transfer list. */
    public String getBankCode() {
        return bankcode;
    }
}
