package com.lanlarel.model;

/**
 * An amount option of a fetched bill (minimum due, full amount ...): its name and amount.
 */
public class AmtInfo {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
