package com.lanlarel.model;

/**
 * A row of the wallet history: a debit, credit, balance or points entry, with the refund complaint state
 * ("Complain" while one can be raised).
 */
public class HistoryBean {
    private String tranid, optranid, mn, opname, amt, balance, comm, deduction, status, summary, timestamp, isrefundprocessed;

    public String getTranid() {
        return tranid;
    }

    public String getOptranid() {
        return optranid;
    }

    public String getMn() {
        return mn;
    }

    public String getOpname() {
        return opname;
    }

    public String getAmt() {
        return amt;
    }

    public String getBalance() {
        return balance;
    }

    public String getComm() {
        return comm;
    }

    public String getDeduction() {
        return deduction;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getIsrefundprocessed() {
        return isrefundprocessed;
    }
}
