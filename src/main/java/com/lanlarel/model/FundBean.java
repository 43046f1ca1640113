package com.lanlarel.model;

/**
 * A fund move between two users as the fund transfer and fund receive reports list it: the other user, the
 * amount, "Credit" or "Debit", and the balance after it.
 */
public class FundBean {

    private String username;
    private String name;
    private String amount;
    private String type;
    private String balance;
    private String timestamp;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getBalance() {
        return balance;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
