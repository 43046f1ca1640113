/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.lanlarel.ipaydmr.activity;

public abstract class ActivityMarkerF {

}
