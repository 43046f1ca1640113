/*
 * STAND-IN for LabeledSwitch (com.github.angads25:toggle), which no registry serves: the members the app calls.
 * A switch that shows the label of its state ("ON" or "OFF" unless set); taps reach its click listener.
 */
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabeledSwitch extends TextView {

    private String labelOn = "ON";
    private String labelOff = "OFF";
    private boolean on;

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOn(false);
    }

    public void setLabelOn(String label) {
        labelOn = label;
        setOn(on);
    }

    public void setLabelOff(String label) {
        labelOff = label;
        setOn(on);
    }

    public void setOn(boolean on) {
        this.on = on;
        setActivated(on);
        setText(on ? labelOn : labelOff);
    }
}
