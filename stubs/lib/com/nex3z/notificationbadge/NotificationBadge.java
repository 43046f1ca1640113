/*
 * STAND-IN for NotificationBadge (com.nex3z:notification-badge), which no registry serves: the member the app
 * calls. A small label that shows a count.
 */
package com.nex3z.notificationbadge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NotificationBadge extends TextView {

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        setText(String.valueOf(number));
    }
}
