/*
 * A plain data holder for one operator entry, with about seventy private fields that are each read
 * back by a getter. No setter or constructor assigns them, so every getter returns the Java
 * default (null for a String, 0 for an int, false for a boolean) unless code outside the class
 * sets the field. The fields form a block of general settings followed by ten identical blocks of
 * five, one per extra field. Code that reads extra field n must therefore call the getters that
 * carry that same n.
 */
package com.lanlarel.model;

/**
 * An operator (or biller) as the server lists it: its code, service type, icon, the number and amount it takes,
 * up to ten extra fields and the plan and info services it offers.
 */
public class GetOperatorBean {

    private String id;
    private String providercode;
    private String providername;
    private String providertype;
    private String providericon;
    /**
     * Kept as a String, unlike enablefetchbill, so callers compare its text rather than test a
     * boolean. The same holds for the other String flags below, such as enablesimpleplan,
     * enableroffer, enabledthinfo, enabledthplan and isfixedprice.
     */
    private String isenabled;
    private String mnlabel;
    private String mndatatype;
    private String amtlabel;
    private String enablesimpleplan;
    private String enableroffer;
    private String enabledthinfo;
    private String enabledthplan;
    /**
     * isfixedprice and price are both Strings, so a caller that needs the price as a number must
     * parse it and handle null when it was never set.
     */
    private String isfixedprice;
    private String price;
    private String note;
    /**
     * These two are ints bounding a length, and both are 0 when unset. Whether the range is
     * inclusive is up to the caller, since nothing here checks it.
     */
    private int mnlengthmin;
    private int mnlengthmax;
    /**
     * Also ints, 0 when unset, so an unset maximum reads the same as a real limit of 0.
     */
    private int minamt;
    private int maxamt;
    /**
     * This and the ten fieldNismandatory fields are the only primitive booleans, so they can never
     * be null and default to false.
     */
    private boolean enablefetchbill;
    /**
     * First of ten blocks of five fields; blocks 2 to 10 repeat these names with the number
     * changed. The show flag is a String while the mandatory flag is a boolean.
     */
    private String showfield1;
    private String field1type;
    private String field1label;
    private String field1datatype;
    private boolean field1ismandatory;
    private String showfield2;
    private String field2type;
    private String field2label;
    private String field2datatype;
    private boolean field2ismandatory;
    private String showfield3;
    private String field3type;
    private String field3label;
    private String field3datatype;
    private boolean field3ismandatory;
    private String showfield4;
    private String field4type;
    private String field4label;
    private String field4datatype;
    private boolean field4ismandatory;
    private String showfield5;
    private String field5type;
    private String field5label;
    private String field5datatype;
    private boolean field5ismandatory;
    private String showfield6;
    private String field6type;
    private String field6label;
    private String field6datatype;
    private boolean field6ismandatory;
    private String showfield7;
    private String field7type;
    private String field7label;
    private String field7datatype;
    private boolean field7ismandatory;
    private String showfield8;
    private String field8type;
    private String field8label;
    private String field8datatype;
    private boolean field8ismandatory;
    private String showfield9;
    private String field9type;
    private String field9label;
    private String field9datatype;
    private boolean field9ismandatory;
    /**
     * Last block: there is no eleventh, so a loop over the extra fields runs from 1 to 10
     * inclusive.
     */
    private String showfield10;
    private String field10type;
    private String field10label;
    private String field10datatype;
    private boolean field10ismandatory;

    public String getId() {
        return id;
    }

    public String getProvidercode() {
        return providercode;
    }

    public String getProvidername() {
        return providername;
    }

    public String getProvidertype() {
        return providertype;
    }

    public String getProvidericon() {
        return providericon;
    }

    public String getIsenabled() {
        return isenabled;
    }

    public String getMnlabel() {
        return mnlabel;
    }

    public String getMndatatype() {
        return mndatatype;
    }

    public String getAmtlabel() {
        return amtlabel;
    }

    public String getEnablesimpleplan() {
        return enablesimpleplan;
    }

    public String getEnableroffer() {
        return enableroffer;
    }

    public String getEnabledthinfo() {
        return enabledthinfo;
    }

    public String getEnabledthplan() {
        return enabledthplan;
    }

    public String getIsfixedprice() {
        return isfixedprice;
    }

    public String getPrice() {
        return price;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns 0 when the field was never set, which cannot be told apart from a real minimum of 0.
     */
    public int getMnlengthmin() {
        return mnlengthmin;
    }

    public int getMnlengthmax() {
        return mnlengthmax;
    }

    public int getMinamt() {
        return minamt;
    }

    public int getMaxamt() {
        return maxamt;
    }

    /**
     * Named with is rather than get, following the bean convention for a primitive boolean; the
     * ten isFieldNismandatory getters follow the same rule.
     */
    public boolean isEnablefetchbill() {
        return enablefetchbill;
    }

    /**
     * Returns the String flag as stored, or null when it was never set, so a caller calling equals
     * on the result needs a null check first.
     */
    public String getShowfield1() {
        return showfield1;
    }

    public String getField1type() {
        return field1type;
    }

    public String getField1label() {
        return field1label;
    }

    public String getField1datatype() {
        return field1datatype;
    }

    public boolean isField1ismandatory() {
        return field1ismandatory;
    }

    public String getShowfield2() {
        return showfield2;
    }

    public String getField2type() {
        return field2type;
    }

    public String getField2label() {
        return field2label;
    }

    public String getField2datatype() {
        return field2datatype;
    }

    public boolean isField2ismandatory() {
        return field2ismandatory;
    }

    public String getShowfield3() {
        return showfield3;
    }

    public String getField3type() {
        return field3type;
    }

    public String getField3label() {
        return field3label;
    }

    public String getField3datatype() {
        return field3datatype;
    }

    public boolean isField3ismandatory() {
        return field3ismandatory;
    }

    public String getShowfield4() {
        return showfield4;
    }

    public String getField4type() {
        return field4type;
    }

    public String getField4label() {
        return field4label;
    }

    public String getField4datatype() {
        return field4datatype;
    }

    public boolean isField4ismandatory() {
        return field4ismandatory;
    }

    public String getShowfield5() {
        return showfield5;
    }

    public String getField5type() {
        return field5type;
    }

    public String getField5label() {
        return field5label;
    }

    public String getField5datatype() {
        return field5datatype;
    }

    public boolean isField5ismandatory() {
        return field5ismandatory;
    }

    public String getShowfield6() {
        return showfield6;
    }

    public String getField6type() {
        return field6type;
    }

    public String getField6label() {
        return field6label;
    }

    public String getField6datatype() {
        return field6datatype;
    }

    public boolean isField6ismandatory() {
        return field6ismandatory;
    }

    public String getShowfield7() {
        return showfield7;
    }

    public String getField7type() {
        return field7type;
    }

    public String getField7label() {
        return field7label;
    }

    public String getField7datatype() {
        return field7datatype;
    }

    public boolean isField7ismandatory() {
        return field7ismandatory;
    }

    public String getShowfield8() {
        return showfield8;
    }

    public String getField8type() {
        return field8type;
    }

    public String getField8label() {
        return field8label;
    }

    public String getField8datatype() {
        return field8datatype;
    }

    public boolean isField8ismandatory() {
        return field8ismandatory;
    }

    public String getShowfield9() {
        return showfield9;
    }

    public String getField9type() {
        return field9type;
    }

    public String getField9label() {
        return field9label;
    }

    public String getField9datatype() {
        return field9datatype;
    }

    public boolean isField9ismandatory() {
        return field9ismandatory;
    }

    public String getShowfield10() {
        return showfield10;
    }

    public String getField10type() {
        return field10type;
    }

    public String getField10label() {
        return field10label;
    }

    public String getField10datatype() {
        return field10datatype;
    }

    public boolean isField10ismandatory() {
        return field10ismandatory;
    }
}
