/*
 * STAND-IN for PayU CheckoutPro (the PayU payment SDK, a billing service that no registry serves and that is not
 * rebuilt here): the members the app calls. It takes no payment; see checkoutpro/PayUCheckoutPro.
 */
package com.payu.base.models;

public enum PaymentType {
    UPI, WALLET
}
