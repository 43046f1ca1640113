/*
 * Holds eight String values declared on one line, each returned by its own getter. Nothing in the
 * class assigns them, so every getter returns null until code outside sets the field.
 */
package com.lanlarel.model;

/**
 * A recharge, bill or transfer as the reports list it.
 */
public class TransactionBean {
    private String tranid, reqid, optranid, mn, providername, amt, status, timestamp;

    public String getTranid() {
        return tranid;
    }

    public String getReqid() {
        return reqid;
    }

    public String getOptranid() {
        return optranid;
    }

    public String getMn() {
        return mn;
    }

    public String getProvidername() {
        return providername;
    }

    public String getAmt() {
        return amt;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
