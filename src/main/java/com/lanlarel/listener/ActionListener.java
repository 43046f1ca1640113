package com.lanlarel.listener;

/**
 * An action on a list row (an adapter tells its screen): three tags that say what happened.
 */
public interface ActionListener {
    void onAction(String tag1, String tag2, String tag3);
}
