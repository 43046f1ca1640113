package com.lanlarel.ipaydmr.model;

/**
 * A bank the provider transfers to. ifscStatus "1": the IFSC must be given; verifyStatus "1": accounts at this
 * bank can be checked by a penny drop.
 */
public class BankBean {

    private String bankName;
    private String ifsc;
    private String bankId;
    private String ifscStatus;
    private String verifyStatus;
    public String branchDetails = "";

    public String getBankName() {
        return bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBankId() {
        return bankId;
    }

    public String getIfscStatus() {
        return ifscStatus;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }
}
