/*
 * Runs a wallet-load payment screen: onCreate reads the amount and customer details from intent
 * extras and the merchant key and salt from AppSession. Pay Now sends an order request whose reply
 * arrives in onResponse. A reply coded ORDERID with statuscode SUCCESS stores the returned orderid
 * as the transaction id, builds PayUPaymentParams and opens PayU CheckoutPro. CheckoutPro then
 * calls back for hashes and for the outcome. Every outcome shows a non-cancelable dialog whose
 * dismissal finishes the activity. The order request must complete before checkout, because the
 * transaction id only comes from that reply.
 */
package com.lanlarel.payu

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.lanlarel.R
import com.lanlarel.appsession.AppSession
import com.lanlarel.config.AppConfig
import com.lanlarel.listener.ActionListener3
import com.lanlarel.listener.ResponseListener
import com.lanlarel.payu.util.PayUHashHelper
import com.lanlarel.popupdialoglib.DialogType
import com.lanlarel.popupdialoglib.PopupDialog
import com.lanlarel.popupdialoglib.listener.PopupDialogListener
import com.lanlarel.usingupi.UpiOrderManager
import com.lanlarel.usingupi.activity.UsingUPIActivity
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import org.json.JSONObject

class PayuMActivity : AppCompatActivity(), ResponseListener {
    private lateinit var session: AppSession
    /**
     * Holds the progress dialog opened by submitPaymentRequest so that onResponse can close it
     * through dismissPopup; it stays null if no request was ever sent.
     */
    private var popupDialog: PopupDialog? = null
    private val tag = PayuMActivity::class.java.simpleName
    private var eventListener: ActionListener3? = null

    private lateinit var paymentParams: PayUPaymentParams
    private lateinit var userNameText: TextView
    private lateinit var nameText: TextView
    private lateinit var amountText: TextView
    private lateinit var payNowButton: Button

    private lateinit var coordinatorLayout: CoordinatorLayout
    /**
     * These defaults remain in place unless onCreate finds a non-null extra of the same key;
     * transactionId is replaced only in onResponse.
     */
    private var amount = "0"
    private var firstName = "Abc"
    private var phone = "1234567890"
    private var email = "demo@abc.com"
    private var productInfo = "Load Wallet"
    private var successUrl = ""
    private var failureUrl = ""
    /**
     * Stays "0" until an ORDERID reply arrives; becomes "" if that reply lacks an orderid field,
     * and buildPaymentParams then sends that value as-is.
     */
    private var transactionId = "0"
    private var userId = "0"
    private var referenceId = "123"
    private var extraInfo = ""
    private lateinit var context: Context
    /**
     * Both merchantKey and salt are overwritten from the session in onCreate and feed every hash
     * computed in buildPaymentParams and generateHash.
     */
    private var merchantKey = "0"
    private var salt = "0"
    /**
     * Sent to the order server as the order mode; defaults to "main" and is replaced by the
     * ORDER_MODE extra when present.
     */
    private var source = "main"
    private lateinit var callbackListener: ResponseListener

    private fun dismissPopup() {
        popupDialog?.dismiss()
    }

    /**
     * Sends the order request only when the network is available, opening a progress dialog first;
     * otherwise it shows an alert and sends nothing. Exceptions are logged to Crashlytics and
     * swallowed, so a failure after the dialog opens leaves it showing.
     */
    fun submitPaymentRequest(ordermode: String, amount: String) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                this.popupDialog = session.showDialog(context, DialogType.PROGRESS, 0, false)
                val params = HashMap<String, String>()
                params[AppConfig.USER_ID] = session.getUserId()
                params[AppConfig.ORDER_MODE] = ordermode
                params[AppConfig.AMOUNT] = amount
                params[AppConfig.REQUEST_TYPE_KEY] = AppConfig.REQUEST_TYPE_VALUE
                // This activity is passed as the ResponseListener, so the server reply is handled
                // by onResponse below.
                UpiOrderManager.getInstance(context).send(
                    callbackListener,
                    AppConfig.ORDER_URL,
                    params
                )
            } else {
                session.showDialog(context, DialogType.ALERT, getString(R.string.oops), getString(R.string.internet))
            }
        } catch (e: Exception) {
            // Logs under UsingUPIActivity.TAG, not this class's tag field.
            FirebaseCrashlytics.getInstance().log(UsingUPIActivity.TAG)
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun onToolbarNavClick(view: View) {
        finish()
    }

    private fun onPayNowClick(view: View) {
        // Pay Now never opens checkout directly; it only requests an order, and checkout starts
        // from onResponse.
        submitPaymentRequest(source,amount)
    }

    private var lastClickTime: Long = 0

    /**
     * Debounces checkout launches by one second of elapsedRealtime. For example, after a launch at
     * 5000 ms, a call at 5600 ms returns early because 600 < 1000, while a call at 6100 ms
     * proceeds. The caller is onResponse, so this also absorbs duplicate ORDERID replies.
     */
    fun startPaymentIfAllowed() {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        // The timestamp is recorded before building params, so even a launch that fails still
        // blocks calls for the next second.
        lastClickTime = SystemClock.elapsedRealtime()
        paymentParams = buildPaymentParams()
        initUiSdk(paymentParams)
    }

    fun getContext(): Context = context

    /**
     * Sets the order of the preferred methods shown by checkout: one UPI entry, then two wallet
     * entries.
     */
    fun createPaymentModes(): ArrayList<PaymentMode> =
        arrayListOf(
            PaymentMode(PaymentType.UPI, "Google Pay"),
            PaymentMode(PaymentType.WALLET, "PhonePe"),
            PaymentMode(PaymentType.WALLET, "PAYTM")
        )

    /**
     * The exit confirmations are off and auto-approve is on, so checkout closes and reports back
     * without an extra prompt. The two timeouts are passed to PayU unchanged.
     */
    fun createCheckoutConfig(): PayUCheckoutProConfig =
        PayUCheckoutProConfig().apply {
            paymentModesOrder = createPaymentModes()
            isShowCbToolbar = true
            isAutoSelectOtp = true
            isAutoApprove = true
            surePayCount = 0
            isShowExitConfirmationOnPaymentScreen = false
            isShowExitConfirmationOnCheckoutScreen = false
            merchantName = getString(R.string.app_name)
            setMerchantLogo(R.mipmap.ic_launcher)
            waitingTime = 45000
            merchantResponseTimeout = 15000
        }

    /**
     * Opens CheckoutPro with a listener. The success, failure, cancel and error callbacks each
     * show a dialog that finishes this activity on dismiss, plus a snackbar. An exception thrown
     * by open is only printed, and the screen stays as it is.
     */
    fun initUiSdk(params: PayUPaymentParams) {
        try {
            PayUCheckoutPro.open(
                this, params, createCheckoutConfig(),
                object : PayUCheckoutProListener {

                    override fun onPaymentSuccess(payUResponse: Any?) {
                        PopupDialog.create(getContext())
                            .setType(DialogType.SUCCESS)
                            .setTitle(this@PayuMActivity.getString(R.string.success))
                            .setMessage(("Payment Success"))
                            .setCancelable(false)
                            .setListener(object: PopupDialogListener() {
                                override fun onDismiss(dialog: Dialog) {
                                    super.onDismiss(dialog)
                                    (getContext() as Activity).finish()
                                }
                            })
                        showSnackbar(resources.getString(R.string.success))
                    }

                    override fun onPaymentFailure(payUResponse: Any?) {
                        PopupDialog.create(getContext())
                            .setType(DialogType.ALERT)
                            .setTitle((this@PayuMActivity.getString(R.string.failed)))
                            .setMessage(("Payment Failed"))
                            .setCancelable(false)
                            .setListener(object: PopupDialogListener() {
                                override fun onDismiss(dialog: Dialog) {
                                    super.onDismiss(dialog)
                                    (getContext() as Activity).finish()
                                }
                            })
                        showSnackbar(resources.getString(R.string.failed))
                    }

                    override fun onPaymentCancel(isTxnInitiated: Boolean) {
                        PopupDialog.create(getContext())
                            .setType(DialogType.ALERT)
                            .setTitle((this@PayuMActivity.getString(R.string.oops)))
                            .setMessage((this@PayuMActivity.getResources().getString(R.string.transaction_cancelled_by_user)))
                            .setCancelable(false)
                            .setListener(object: PopupDialogListener() {
                                override fun onDismiss(dialog: Dialog) {
                                    super.onDismiss(dialog)
                                    (getContext() as Activity).finish()
                                }
                            })
                        showSnackbar(resources.getString(R.string.transaction_cancelled_by_user))
                    }

                    override fun onError(errorResponse: ErrorResponse) {
                        PopupDialog.create(getContext())
                            .setType(DialogType.ALERT)
                            .setTitle((this@PayuMActivity.getString(R.string.oops)))
                            .setMessage(("" + errorResponse.errorMessage))
                            .setCancelable(false)
                            .setListener(object: PopupDialogListener() {
                                override fun onDismiss(dialog: Dialog) {
                                    super.onDismiss(dialog)
                                    (getContext() as Activity).finish()
                                }
                            })
                        // A null or empty SDK message falls back to the some_error_occurred string
                        // for the snackbar.
                        val errorMessage = if (errorResponse.errorMessage != null &&
                            errorResponse.errorMessage.isNotEmpty())
                            errorResponse.errorMessage
                        else
                            resources.getString(R.string.some_error_occurred)
                        showSnackbar(errorMessage)
                    }

                    // Left empty, so the SDK's web view keeps its own settings.
                    override fun setWebViewProperties(webView: WebView, bank: Any?) {}

                    // Answers the SDK's hash requests. A request missing hashString or hashName
                    // gets no reply at all, and neither does one whose computed hash is empty.
                    override fun generateHash(
                        valueMap: HashMap<String, String>,
                        hashGenerationListener: PayUHashGenerationListener
                    ) {
                        if (valueMap.containsKey("hashString") &&
                            valueMap.containsKey("hashName")
                        ) {
                            val hashData = valueMap["hashString"] as String
                            val hashName =
                                valueMap["hashName"] as String
                            // Works on a local copy, so appending postSalt never changes the
                            // stored salt. With salt "S" and postSalt "P", the hash uses "SP".
                            var salt = this@PayuMActivity.salt
                            if (valueMap.containsKey("postSalt")) {
                                salt += valueMap["postSalt"]
                            }
                            val hashOnServer =
                            if (hashName.equals("lookup_api_hash", ignoreCase = true)) {
                                PayUHashHelper.calculateHash(hashData, salt, merchantKey)
                            }
                                else
                                PayUHashHelper.calculateHash(hashData, salt, null)
                            if (!TextUtils.isEmpty(hashOnServer)) {
                                val hash = HashMap<String, String>()
                                // The reply map is keyed by the requested hashName, so the SDK can
                                // match it to its request.
                                hash[hashName] = hashOnServer
                                hashGenerationListener.onHashGenerated(hash)
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Assembles the checkout parameters from the fields filled in onCreate and onResponse. It also
     * precomputes two SDK hashes and sends them under their command names as additional params,
     * and sets udf1 to udf5 to their own names as literal values.
     */
    fun buildPaymentParams(): PayUPaymentParams {
        val hashMap = HashMap<String, String>()

        val vasForMobileSdk = "vas_for_mobile_sdk"
        val paymentRelatedDetailsForMobileSdk = "payment_related_details_for_mobile_sdk"

        // With a merchant key K, the hashed string is "K|vas_for_mobile_sdk|default|".
        val vasForMobileSdkData = PayUHashHelper.calculateHash("${merchantKey}|${vasForMobileSdk}|default|",
            salt, null)
        // With key K and email E, the hashed string is
        // "K|payment_related_details_for_mobile_sdk|K:E|". Its K:E part matches the user
        // credential set below.
        val paymentRelatedDetailsForMobileSdkData = PayUHashHelper.calculateHash("${merchantKey}|${paymentRelatedDetailsForMobileSdk}|${merchantKey}:${email}|",
            salt, null)

        hashMap["udf1"] = "udf1"
        hashMap["udf2"] = "udf2"
        hashMap["udf3"] = "udf3"
        hashMap["udf4"] = "udf4"
        hashMap["udf5"] = "udf5"

        hashMap[vasForMobileSdk] = vasForMobileSdkData
        hashMap[paymentRelatedDetailsForMobileSdk] = paymentRelatedDetailsForMobileSdkData

        // setIsProduction(true) sends every transaction built here to the production environment.
        return PayUPaymentParams.Builder()
            .setAmount(amount)
            .setIsProduction(true)
            .setKey(merchantKey)
            .setProductInfo(productInfo)
            .setPhone(phone)
            .setTransactionId(transactionId)
            .setFirstName(firstName)
            .setEmail(email)
            .setSurl(successUrl)
            .setFurl(failureUrl)
            .setUserCredential("$merchantKey:$email")
            .setAdditionalParams(hashMap)
            .setPayUSIParams(null)
            .build()
    }

    /**
     * Requires coordinatorLayout, which onCreate assigns; any earlier call would fail on the
     * uninitialized lateinit.
     */
    private fun showSnackbar(snackbarMessage: String) {
        Snackbar.make(
            coordinatorLayout,
            snackbarMessage,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setContentView(R.layout.activity_payu)
        AppSession(this).setupWindow(window, window.decorView)
        // context and callbackListener must be assigned before Pay Now can call
        // submitPaymentRequest, which reads both.
        context = this
        callbackListener = this
        eventListener = AppConfig.ACTION_LISTENER
        // This is a second AppSession instance, built on the application context and kept for
        // later calls; the one created above is used only for window setup.
        session = AppSession(applicationContext)
        merchantKey= session.getMerchantKey()
        salt= session.getMerchantSalt()
        coordinatorLayout = findViewById(R.id.coordinator)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = session.getTitleText()
        toolbar.setNavigationIcon(R.drawable.ic_arrow)
        toolbar.setNavigationOnClickListener(::onToolbarNavClick)

        nameText = findViewById(R.id.name)
        nameText.text = session.getFirstName()+" "+session.getLastName()

        userNameText = findViewById(R.id.user_name)
        userNameText.text = session.getUserName()

        amountText = findViewById(R.id.amt)
        payNowButton = findViewById(R.id.pay_now_button)

        try {
            val i = intent
            val bundle = i.extras

            // PAYMENT PARAMS
            if (bundle != null) {
                val t1 = bundle.getString(AppConfig.AMOUNT)
                val t2 = bundle.getString(AppConfig.FIRST_NAME)
                val t3 = bundle.getString(AppConfig.PHONE)
                val t4 = bundle.getString(AppConfig.EMAIL)
                val t5 = bundle.getString(AppConfig.USER_ID)
                val t6 = bundle.getString(AppConfig.ORDER_MODE)

                if (t1 != null)
                    amount = t1
                if (t2 != null)
                    firstName = t2
                if (t3 != null)
                    phone = t3
                if (t4 != null)
                    email = t4
                if (t5 != null)
                    userId = t5
                if (t6 != null)
                    source = t6

                successUrl= AppConfig.SUCCESS_URL
                failureUrl= AppConfig.FAILURE_URL
                // The label shows the amount string unchanged after the prefix, with no number
                // formatting.
                amountText.text= AppConfig.AMOUNT_PREFIX + amount
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<View>(R.id.pay_now_button).setOnClickListener { onPayNowClick(it) }
    }

    /**
     * Dismisses any progress dialog first, whatever the code. A malformed JSON body in the ORDERID
     * branch lands in the catch and is logged to Crashlytics.
     */
    override fun onResponse(code: String, message: String) {
        try {
            dismissPopup()
            when (code) {
                "ORDERID" -> if (message!="null" && message!="" && message!="[]") {
                    val jsonObject = JSONObject(message)
                    // A missing orderid still overwrites transactionId, setting it to "".
                    transactionId= if (jsonObject.has("orderid")) jsonObject.getString("orderid") else ""
                    val status = if (jsonObject.has("statuscode")) jsonObject.getString("statuscode") else ""
                    val statusText = if (jsonObject.has("status")) jsonObject.getString("status") else ""
                    if (status.equals("SUCCESS"))
                        startPaymentIfAllowed()
                    else
                        Toast.makeText(context, statusText, Toast.LENGTH_LONG).show()
                }
                else
                    Toast.makeText(
                        context,
                        R.string.something_try,
                        Toast.LENGTH_LONG
                    ).show()
                "ERROR"-> {
                    Toast.makeText(
                        context,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                    // The ERROR, FAILED, SUCCESS and fallback branches all make this same onAction
                    // call with fixed arguments; it is skipped when no listener was registered in
                    // AppConfig.
                    eventListener?.onAction(session, null,
                        "1", "2", "")

                }
                "FAILED"-> {
                    Toast.makeText(
                        context,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                    eventListener?.onAction(session, null,
                        "1", "2", "")

                }
                "SUCCESS"-> {
                    // Unlike the other codes, SUCCESS shows no toast.
                    eventListener?.onAction(session, null,
                        "1", "2", "")
                }
                else-> {
                    Toast.makeText(
                        context,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                    eventListener?.onAction(session, null,
                        "1", "2", "")
                }
            }
        }
        catch (ex: java.lang.Exception) {
            //Get log instance
            val fc = FirebaseCrashlytics.getInstance()
            // Uses this class's simple name as the log tag.
            fc.log(tag)
            //Pass the exception
            fc.recordException(ex)
            ex.printStackTrace()
        }
    }
}
