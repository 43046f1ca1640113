package com.lanlarel.model;

/**
 * A service type ("Prepaid", "DTH", a bill category) and whether it pays from the main wallet ("true") or the DMR one.
 */
public class ProviderTypes {

    private String providertype;
    private String usemainwallet;

    public String getProvidertype() {
        return providertype;
    }

    public String getUsemainwallet() {
        return usemainwallet;
    }
}
