package com.lanlarel.ipaydmr.model;

import com.google.gson.Gson;

/**
 * A money-transfer provider as the config reply describes it: its name and the message its screen shows.
 */
public class DmrDetails {

    private String name = "";
    private String displaymessage = "";

    /** Reads the stored JSON; an empty or unreadable value gives empty details. */
    public static DmrDetails from(String json) {
        try {
            DmrDetails details = new Gson().fromJson(json, DmrDetails.class);
            return details == null ? new DmrDetails() : details;
        } catch (RuntimeException e) {
            return new DmrDetails();
        }
    }

    public String getName() {
        return name;
    }

    public String getDisplaymessage() {
        return displaymessage;
    }
}
