package com.lanlarel.model;

/**
 * A user under the signed-in distributor as the users list shows it: login name (the mobile number), name,
 * outlet, both wallet balances and whether the account is locked out ("true").
 */
public class UserListBean {

    private String userid;
    private String username;
    private String name;
    private String outletname;
    private String balance;
    private String dmrbalance;
    private String islockedout;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getOutletname() {
        return outletname;
    }

    public String getBalance() {
        return balance;
    }

    public String getDmrbalance() {
        return dmrbalance;
    }

    public String getIslockedout() {
        return islockedout;
    }
}
