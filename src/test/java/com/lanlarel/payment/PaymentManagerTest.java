/*
 * Starts the PaymentManager screen as a recharge screen would, once per gateway, and checks what
 * it opens. mrobo opens the order's UPI page, or, with Google Pay installed, a capture screen that
 * shares the page to Google Pay. tezupi shows a bottom sheet of UPI apps, and paytmpg opens a UPI
 * link in a chooser. A zero amount is refused by the stub server and shown as FAILED. The pay
 * helper sets a session token and the gateway, amount and type extras, and opened waits for the
 * next activity started for result and takes it off the queue.
 */
package com.lanlarel.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the payment as a recharge screen does. */
    private PaymentManager pay(String gateway, String amount) {
        new AppSession(app).putValue(AppSession.TOKEN, "T-1");
        Intent intent = new Intent(app, PaymentManager.class)
                .putExtra(PaymentGatewayFactory.upiPgTypeKey, gateway)
                .putExtra(PaymentGatewayFactory.amountKey, amount)
                .putExtra(PaymentGatewayFactory.typeKey, "main");
        return Robolectric.buildActivity(PaymentManager.class, intent).setup().get();
    }

    private static ShadowActivity.IntentForResult opened(PaymentManager activity) {
        // Peeking polls without consuming, so the get that follows returns the same intent and
        // removes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void mroboOpensTheOrdersPageAndShowsItUnpaidOnReturn() {
        PaymentManager activity = pay("mrobo", "150");
        ShadowActivity.IntentForResult tab = opened(activity);
        assertTrue(tab.intent.getDataString().startsWith(AppConfig.BASE_URL + "/upi/pay?orderid="));
        // Only one screen was started for result; the queue is empty once the page has been taken.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // After the page comes back cancelled, the screen shows PENDING with an unpaid message
        // both in its own views and in an alert.
        shadowOf(activity).receiveResult(tab.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "PENDING".equals(activity.titleText.getText().toString()));
        // The amount extra "150" appears in the message as 150.0.
        assertEquals("The payment of \u20b9150.0 has not been received yet", activity.messageText.getText().toString());
        assertEquals("PENDING", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void mroboWithGooglePayCapturesTheOrdersQrPage() {
        PackageInfo googlePay = new PackageInfo();
        googlePay.packageName = "com.google.android.apps.nbu.paisa.user";
        // Installing a package under Google Pay's name is enough to send mrobo down the capture
        // route.
        shadowOf(app.getPackageManager()).installPackage(googlePay);
        PaymentManager activity = pay("mrobo", "120");
        Intent capture = opened(activity).intent;
        assertEquals(MobRobQRActivity.class.getName(), capture.getComponent().getClassName());

        MobRobQRActivity qr = Robolectric.buildActivity(MobRobQRActivity.class, capture).setup().get();
        // The capture screen loads the same order page in its WebView.
        assertTrue(shadowOf(qr.webView).getLastLoadedUrl().startsWith(AppConfig.BASE_URL + "/upi/pay?orderid="));
        // the loaded page is captured and offered to Google Pay
        waitFor(() -> shadowOf(qr).peekNextStartedActivityForResult() != null);
        Intent share = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent is aimed at Google Pay's package.
        assertEquals(googlePay.packageName, share.getPackage());
    }

    @Test
    public void tezOffersTheUpiAppsOfTheOrder() {
        PaymentManager activity = pay("tezupi", "200");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Neither app is installed in this test, so both choices are hidden and the QR code option
        // is used.
        assertEquals(View.GONE, sheet.findViewById(R.id.gpay).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.phonepe).getVisibility());
        sheet.findViewById(R.id.qrcode).performClick();
        assertTrue(opened(activity).intent.getDataString().startsWith(AppConfig.BASE_URL + "/upi/pay?orderid="));
    }

    @Test
    public void paytmOpensTheUpiLinkInAChooser() {
        Intent chooser = opened(pay("paytmpg", "300")).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        // The amount "300" appears in the link as am=300.00, with two decimals and another
        // parameter after it.
        assertTrue(link, link.startsWith("upi://pay?") && link.contains("&am=300.00&"));
    }

    @Test
    public void aRefusedOrderShowsTheServersReason() {
        // An amount of 0 is refused by the server, and the screen shows the server's message under
        // a FAILED title.
        PaymentManager activity = pay("mrobo", "0");
        waitFor(() -> "FAILED".equals(activity.titleText.getText().toString()));
        assertEquals("Enter a valid amount", activity.messageText.getText().toString());
    }
}
