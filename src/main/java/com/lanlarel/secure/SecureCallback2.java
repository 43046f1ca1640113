package com.lanlarel.secure;

import com.lanlarel.appsession.AppSession;

import java.util.Map;

/**
 * Tells the screen that asked for a transaction PIN that its payment has been sent, so that it sets up its
 * fields again: the status word, the server's message and the values that were sent.
 */
public interface SecureCallback2 {
    void onUpdate(AppSession session, String status, String message, Map params);
}
