package com.lanlarel.model;

/**
 * An option of an operator's extra field: the operator code it belongs to, the name shown and the value sent. The
 * bill screen reads each of its ten fields' options as its own type (FieldOneContent ... FieldTenContent).
 */
public class FieldContent {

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
