/*
 * Receives the checkout SDK's callbacks for a PaymentManager activity and shows each outcome on
 * that activity's title, message and progress views. Success and failure updates are posted to the
 * UI thread. Success reports to the activity's paymentCallback and closes the activity; failure,
 * cancel and error each build a non-cancelable alert whose positive button finishes it. All four
 * outcomes set paymentDone, which is what lets PaymentManager's back handler close the screen.
 * generateHash signs the string the SDK asks for with the activity's salts and returns the result
 * through the SDK's own listener.
 */
package com.lanlarel.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.lanlarel.R;
import com.lanlarel.config.AppConfig;
import com.lanlarel.payu.util.PayUHashHelper;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.payu.base.models.ErrorResponse;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;

import java.util.HashMap;

class PayUCheckoutListener implements PayUCheckoutProListener {

    /**
     * Every callback reads and writes this activity's public fields directly with no null check,
     * so it must be assigned before the SDK can call back.
     */
    public PaymentManager paymentActivity;

    @Override
    public void onPaymentSuccess(Object response) {
        // View updates go through runOnUiThread so they run on the main thread whatever thread
        // delivers the SDK callback.
        paymentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                paymentActivity.titleText.setText("SUCCESS");
                paymentActivity.titleText.setTextColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                paymentActivity.progressBar.setVisibility(View.INVISIBLE);
                paymentActivity.messageText.setText("Payment Success");

                // The activity closes only when a callback is registered; without one it stays on
                // the success screen, and paymentDone below lets back close it.
                if (paymentActivity.paymentCallback != null) {
                    paymentActivity.paymentCallback.onPaymentResponse("SUCCESS",  "Payment Success", paymentActivity.orderId,null);
                    paymentActivity.finish();
                }

                paymentActivity.paymentDone = true;
            }
        });
    }

    @Override
    public void onPaymentFailure(Object response) {
        paymentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                paymentActivity.titleText.setText("FAILED");
                paymentActivity.titleText.setTextColor(Color.parseColor(AppConfig.FAILURE_COLOR));
                paymentActivity.progressBar.setVisibility(View.INVISIBLE);
                paymentActivity.messageText.setText("Payment Failed");

                // setCancelable(false) leaves the positive button as the way out of the alert, and
                // its handler finishes the activity.
                PopupDialog.create(paymentActivity.context)
                        .setType(DialogType.ALERT)
                        .setTitle("FAILED")
                        .setMessage("Payment Failed")
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                                paymentActivity.finish();
                            }
                        });

                paymentActivity.paymentDone = true;
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPaymentCancel(boolean isTxnInitiated) {
        // Unlike success and failure, this callback updates the views on whatever thread calls it,
        // without runOnUiThread.
        paymentActivity.titleText.setText("Payment Cancel");
        paymentActivity.titleText.setTextColor(Color.parseColor(AppConfig.FAILURE_COLOR));
        paymentActivity.progressBar.setVisibility(View.INVISIBLE);
        paymentActivity.messageText.setText(paymentActivity.getString(R.string.transaction_cancelled_by_user));

        PopupDialog.create(paymentActivity.context)
                .setType(DialogType.ALERT)
                .setTitle(paymentActivity.getString(R.string.oops))
                .setMessage(paymentActivity.getString(R.string.transaction_cancelled_by_user))
                .setCancelable(false)
                .setListener(new PopupDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        paymentActivity.finish();
                    }
                });

        paymentActivity.paymentDone = true;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        paymentActivity.titleText.setText(paymentActivity.getString(R.string.oops));
        paymentActivity.titleText.setTextColor(Color.parseColor(AppConfig.FAILURE_COLOR));
        paymentActivity.progressBar.setVisibility(View.INVISIBLE);
        // The SDK's error message is used twice, as the message text and as the alert body.
        paymentActivity.messageText.setText(errorResponse.getErrorMessage());

        PopupDialog.create(paymentActivity.context)
                .setType(DialogType.ALERT)
                .setTitle(paymentActivity.getString(R.string.oops))
                .setMessage(errorResponse.getErrorMessage())
                .setCancelable(false)
                .setListener(new PopupDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        paymentActivity.finish();
                    }
                });

        paymentActivity.paymentDone = true;
    }

    /**
     * Intentionally empty, so the SDK's web view keeps whatever settings it already has.
     */
    @Override
    public void setWebViewProperties(WebView webView, Object o) {

    }

    @Override
    public void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener) {

        // A request that lacks either hashString or hashName is dropped without calling the
        // listener back.
        if (valueMap.containsKey("hashString") && valueMap.containsKey("hashName")) {

            String hashData = valueMap.get("hashString");
            String hashName = valueMap.get("hashName");

            String merchantSalt = paymentActivity.merchantSalt;

            // If postSalt exists, concatenate it with the merchant salt
            if (valueMap.containsKey("postSalt")) {
                // postSalt is appended to the merchant salt; for example, a merchant salt "abc"
                // and a postSalt "xyz" give "abcxyz".
                merchantSalt = merchantSalt + valueMap.get("postSalt");
            }

            String hash;
            // Only the hash named lookup_api_hash, matched case-insensitively, also passes
            // lookupSalt as the third argument; every other name passes null.
            if (hashName.equalsIgnoreCase("lookup_api_hash")) {
                // Generate hash using the lookup salt
                hash = PayUHashHelper.calculateHash(hashData, merchantSalt, paymentActivity.lookupSalt);
            } else {
                // Generate hash using the merchant salt
                hash = PayUHashHelper.calculateHash(hashData, merchantSalt, null);
            }

            // A null or empty hash sends no reply at all, so the SDK gets nothing for that
            // request.
            if (!TextUtils.isEmpty(hash)) {
                HashMap<String, String> dataMap = new HashMap<>();
                // The reply holds one entry, keyed by the same hashName the SDK asked for.
                dataMap.put(hashName, hash);
                hashGenerationListener.onHashGenerated(dataMap);
            }
        }
    }


}
