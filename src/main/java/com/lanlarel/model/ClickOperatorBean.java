/*
 * Holds an operator's code, name and icon as the operator grid shows them. All three are final and
 * set once by the constructor.
 */
package com.lanlarel.model;

/**
 * An operator as the operator grid shows it.
 */
public class ClickOperatorBean {

    private final String providercode;
    private final String providername;
    private final String providericon;

    /**
     * The three arguments are all Strings, so code, name and icon must be passed in that order.
     */
    public ClickOperatorBean(String providercode, String providername, String providericon) {
        this.providercode = providercode;
        this.providername = providername;
        this.providericon = providericon;
    }

    public String getProvidercode() {
        return providercode;
    }

    public String getProvidername() {
        return providername;
    }

    public String getProvidericon() {
        return providericon;
    }
}
