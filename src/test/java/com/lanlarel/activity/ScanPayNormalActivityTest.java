/*
 * Tests scan-and-pay: finding a payee by a typed number and paying them, and showing one's own QR
 * code and then scanning it back. The first test types three numbers in turn into a field that
 * reacts to each change. The second test takes the displayed code bitmap and returns it to the
 * barcode scanning activity as the camera's result. It passes each recorded intent on to the next
 * activity by hand, as the system would. Lookups and payments happen on the server, so their
 * outcomes are awaited.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.qrcodescanner.BarcodeScanningActivity;
import com.lanlarel.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanPayNormalActivityTest extends ServerTest {

    /**
     * Creates a signed-in user with 500 in the main wallet and stores both id and mobile in the
     * session. Typing that mobile back counts as one's own number, as the first test checks.
     */
    private State.User signIn(String mobile) {
        State.User user = server.state.addUser(mobile, "pass", "Ravi", "Member");
        user.mainBalance = 500;
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.MOBILE, mobile);
        return user;
    }

    @Test
    public void paysAPayeeFoundByATypedNumber() {
        State.User user = signIn("9700000001");
        State.User payee = server.state.addUser("9700000002", "pass", "Asha Stores", "Retailer");
        ScanPayNormalActivity scan = Robolectric.buildActivity(ScanPayNormalActivity.class).setup().get();
        ((EditText) scan.findViewById(R.id.input_number)).setText("9700000001"); // one's own number
        // The toast is asserted without any wait, so the own-number check happens as the text
        // changes.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.input_number)).setText("970000");
        // Six digits is too short, so the inline error appears instead of a lookup.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.errorNumber).getVisibility());
        ((EditText) scan.findViewById(R.id.input_number)).setText("9700000002");
        // A full number of another user starts the pay screen once the server has found the payee.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);

        // Building the pay screen from the recorded intent gives it the same extras it would have
        // been launched with.
        QRScannerNormalActivity pay = Robolectric.buildActivity(QRScannerNormalActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        assertEquals("Asha Stores", ((TextView) pay.findViewById(R.id.name)).getText().toString());
        ((EditText) pay.findViewById(R.id.input_amount)).setText("120");
        pay.findViewById(R.id.pay).performClick();
        // Paying 120 moves the money on the server: the payee reaches 120 and the payer is left
        // with 500 − 120 = 380.
        waitFor(() -> payee.mainBalance == 120);
        assertEquals(380.0, user.mainBalance, 0.001);
    }

    @Test
    public void myQrCodeScansBackToItsOwner() {
        signIn("9700000003");
        // this number's code has a finder-like pattern beside its alignment pattern, which a single-code reader takes
        server.state.addUser("9700000166", "pass", "Vijay Mart", "Retailer");
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        // The own-code screen builds its code from this typed user name, so the scanned code
        // should lead back to that user.
        session.putValue(AppSession.TYPED_USERNAME, "9700000166");
        ScanPayNormalActivity scan = Robolectric.buildActivity(ScanPayNormalActivity.class).setup().get();
        scan.findViewById(R.id.my_QRCode).performClick();
        QRCodeNormalActivity mine = Robolectric.buildActivity(QRCodeNormalActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        // Generating the code stores it in the session and shows the share button.
        mine.findViewById(R.id.btn_QR).performClick();
        assertTrue(session.getQrCode().length() > 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_share).getVisibility());
        // The displayed bitmap is kept and later returned as the camera's picture.
        Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.QRCODE_IMG)).getDrawable()).getBitmap();
        mine.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(mine).getNextStartedActivity().getAction());

        // With the permission granted, the scanner can start the capture without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan.findViewById(R.id.QRCODE_IMG).performClick();
        Intent scanner = shadowOf(scan).getNextStartedActivity();
        BarcodeScanningActivity camera = Robolectric.buildActivity(BarcodeScanningActivity.class, scanner).setup().get();
        // The scanning activity starts the system image-capture intent as soon as it is set up.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The bitmap goes under the "data" extra, which is where a capture intent without an
        // output URI puts its thumbnail.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", code));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // A decoded code yields a string under this key in the scanner's result.
        assertNotNull(shadowOf(camera).getResultIntent().getStringExtra("GOT_QR_SCAN_RELULT"));
        // The scanner's result is passed back to the scan screen under the intent that started it.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        QRScannerNormalActivity pay = Robolectric.buildActivity(QRScannerNormalActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        // The pay screen opened from the scan shows the user the code was made for.
        assertEquals("9700000166", ((TextView) pay.findViewById(R.id.userid)).getText().toString());
    }
}
