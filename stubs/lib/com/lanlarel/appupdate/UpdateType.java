/*
 * STAND-IN: the kinds of in-app update of the app store (see AppUpdateManager).
 */
package com.lanlarel.appupdate;

public enum UpdateType {
    IMMEDIATE
}
