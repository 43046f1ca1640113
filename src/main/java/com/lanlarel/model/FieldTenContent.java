package com.lanlarel.model;

/**
 * An option of an operator's extra field (ten): the operator code it belongs to, the name shown and the value sent.
 */
public class FieldTenContent {

    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
