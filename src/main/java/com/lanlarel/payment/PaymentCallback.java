package com.lanlarel.payment;

import com.google.gson.JsonObject;

/**
 * Reports a payment outcome as status, message and type, plus merchantParams.
 */
public interface PaymentCallback {
    void onPaymentResponse(String status, String msg, String type, JsonObject merchantParams);
}
