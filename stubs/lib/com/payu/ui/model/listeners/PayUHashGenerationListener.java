/*
 * STAND-IN for PayU CheckoutPro (the PayU payment SDK, a billing service that no registry serves and that is not
 * rebuilt here): the members the app calls. It takes no payment; see checkoutpro/PayUCheckoutPro.
 */
package com.payu.ui.model.listeners;

import java.util.HashMap;

/** Takes the hashes that the app made for the checkout, by name. */
public interface PayUHashGenerationListener {
    void onHashGenerated(HashMap<String, String> hashes);
}
