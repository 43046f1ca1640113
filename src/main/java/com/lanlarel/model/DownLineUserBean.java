package com.lanlarel.model;

/**
 * A user under the distributor, as the downline report's user choice lists it.
 */
public class DownLineUserBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
