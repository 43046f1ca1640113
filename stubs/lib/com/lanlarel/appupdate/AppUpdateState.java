/*
 * STAND-IN: the answer of the app store's update check (see AppUpdateManager).
 */
package com.lanlarel.appupdate;

public class AppUpdateState {

    private final boolean updateAvailable;

    AppUpdateState(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }
}
