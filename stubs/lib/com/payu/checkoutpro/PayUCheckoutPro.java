/*
 * STAND-IN for PayU CheckoutPro (the PayU payment SDK, a billing service that no registry serves and that is not
 * rebuilt here): the members the app calls. It takes no payment: open answers as a user who leaves the checkout
 * without paying, with the listener's onPaymentCancel (no transaction started). The order stays unpaid.
 */
package com.payu.checkoutpro;

import android.app.Activity;

import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

public class PayUCheckoutPro {

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProConfig config,
                            PayUCheckoutProListener listener) {
        activity.runOnUiThread(() -> listener.onPaymentCancel(false));
    }
}
