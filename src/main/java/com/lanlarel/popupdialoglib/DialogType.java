/*
 * Kinds PopupDialog builds; only PROGRESS and STANDARD change what it shows.
 */
package com.lanlarel.popupdialoglib;

public enum DialogType {
    STANDARD, ALERT, PROGRESS, FAILED, SUCCESS, IOS
}
