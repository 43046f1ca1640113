package com.lanlarel.ipaydmr.model;

/**
 * A remitter's beneficiary (a bank account money is sent to), as the beneficiary lists give it.
 */
public class BeneficiaryBean {

    private String id;
    private String name;
    private String account;
    private String ifsc;
    private String bank;
    private String verified;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBank() {
        return bank;
    }

    /** "1" once the account holder's name was checked. */
    public String getVerified() {
        return verified;
    }
}
