/*
 * STAND-IN for the app maker's fingerprint-capture module (com.clareinfotech.scandata), which no registry serves:
 * the capture settings (read with Gson from the session's settings JSON), the devices that may capture.
 */
package com.clareinfotech.scandata;

import java.util.ArrayList;
import java.util.List;

public class SettingResponse {

    private List<String> aepsdevicelist = new ArrayList<>();

    public List<String> getAepsdevicelist() {
        return aepsdevicelist;
    }
}
