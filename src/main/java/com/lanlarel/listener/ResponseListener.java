package com.lanlarel.listener;

/**
 * Receives a request's reply: the status word (or request code) that the screen's branches test, and the
 * payload (a message or the reply's JSON).
 */
public interface ResponseListener {
    void onResponse(String code, String body);
}
