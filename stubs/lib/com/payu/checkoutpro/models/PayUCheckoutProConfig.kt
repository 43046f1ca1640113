/*
 * STAND-IN for PayU CheckoutPro (the PayU payment SDK, a billing service that no registry serves and that is not
 * rebuilt here): the members the app calls. It takes no payment; see checkoutpro/PayUCheckoutPro.
 */
package com.payu.checkoutpro.models

import com.payu.base.models.PaymentMode

/** How the checkout looks and behaves. */
class PayUCheckoutProConfig {
    var paymentModesOrder: ArrayList<PaymentMode>? = null
    var isShowCbToolbar = false
    var isAutoSelectOtp = false
    var isAutoApprove = false
    var surePayCount = 0
    var isShowExitConfirmationOnPaymentScreen = false
    var isShowExitConfirmationOnCheckoutScreen = false
    var merchantName: String? = null
    var waitingTime = 0
    var merchantResponseTimeout = 0
    private var merchantLogo = 0

    fun setMerchantLogo(logo: Int) {
        merchantLogo = logo
    }
}
