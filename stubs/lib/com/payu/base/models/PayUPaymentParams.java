/*
 * STAND-IN for PayU CheckoutPro (the PayU payment SDK, a billing service that no registry serves and that is not
 * rebuilt here): the members the app calls. It takes no payment; see checkoutpro/PayUCheckoutPro.
 */
package com.payu.base.models;

import java.util.HashMap;
import java.util.Map;

/** The payment that the checkout is opened for: its fields by name. */
public class PayUPaymentParams {
    public final Map<String, Object> values = new HashMap<>();

    public static class Builder {
        private final PayUPaymentParams params = new PayUPaymentParams();

        private Builder set(String name, Object value) {
            params.values.put(name, value);
            return this;
        }

        public Builder setAmount(String amount) {
            return set("amount", amount);
        }

        public Builder setIsProduction(boolean isProduction) {
            return set("isProduction", isProduction);
        }

        public Builder setKey(String key) {
            return set("key", key);
        }

        public Builder setProductInfo(String productInfo) {
            return set("productInfo", productInfo);
        }

        public Builder setPhone(String phone) {
            return set("phone", phone);
        }

        public Builder setTransactionId(String transactionId) {
            return set("transactionId", transactionId);
        }

        public Builder setFirstName(String firstName) {
            return set("firstName", firstName);
        }

        public Builder setEmail(String email) {
            return set("email", email);
        }

        public Builder setSurl(String surl) {
            return set("surl", surl);
        }

        public Builder setFurl(String furl) {
            return set("furl", furl);
        }

        public Builder setUserCredential(String userCredential) {
            return set("userCredential", userCredential);
        }

        public Builder setAdditionalParams(Map<String, ?> additionalParams) {
            return set("additionalParams", additionalParams);
        }

        public Builder setPayUSIParams(Object siParams) {
            return set("siParams", siParams);
        }

        public PayUPaymentParams build() {
            return params;
        }
    }
}
