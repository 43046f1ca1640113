package com.lanlarel.model;

/**
 * A bank as the bank lists give it.
 */
public class BankDetailsBean {

    private String bankName;
    private String bankCode;
    private String ifsc;

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getIfsc() {
        return ifsc;
    }
}
