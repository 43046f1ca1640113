/*
 * STAND-IN for PayU CheckoutPro (the PayU payment SDK, a billing service that no registry serves and that is not
 * rebuilt here): the members the app calls. It takes no payment; see checkoutpro/PayUCheckoutPro.
 */
package com.payu.base.models;

/** A payment option, in the order that the checkout lists them. */
public class PaymentMode {
    public final PaymentType type;
    public final String name;

    public PaymentMode(PaymentType type, String name) {
        this.type = type;
        this.name = name;
    }
}
