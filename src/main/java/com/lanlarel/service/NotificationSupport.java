/*
 * Declares a static init() hook with an empty body, called before each notification channel is
 * created.
 */
package com.lanlarel.service;

public abstract class NotificationSupport {
    public static void init() {
    }
}
