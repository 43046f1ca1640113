package com.lanlarel.listener;

import com.lanlarel.model.RechargeBean;

/**
 * Receives the reply to a recharge or payment: the status word ("RECHARGE", "ERROR", ...), the server's message
 * and, for a recharge, what it did.
 */
public interface ActionListener2 {
    void onRechargeResult(String status, String message, RechargeBean bean);
}
