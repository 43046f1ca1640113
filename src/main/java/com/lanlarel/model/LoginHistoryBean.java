package com.lanlarel.model;

/**
 * A sign-in of the user's: the device, its address and when.
 */
public class LoginHistoryBean {
    private String device, ip, timestamp;

    public String getDevice() {
        return device;
    }

    public String getIp() {
        return ip;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
