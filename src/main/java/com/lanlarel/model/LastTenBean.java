package com.lanlarel.model;

/**
 * One of the user's last ten transactions, as the home screen's row shows it.
 */
public class LastTenBean {
    private String amt;
    private String mn;
    private String status;
    private String providername;
    private String timestamp;

    public String getAmt() {
        return amt;
    }

    public String getMn() {
        return mn;
    }

    public String getStatus() {
        return status;
    }

    public String getProvidername() {
        return providername;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
