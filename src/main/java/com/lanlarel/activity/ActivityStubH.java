/*
 * Abstract class whose only member is a public no-argument constructor.
 */
package com.lanlarel.activity;

public abstract class ActivityStubH {
    public ActivityStubH() {
    }
}
