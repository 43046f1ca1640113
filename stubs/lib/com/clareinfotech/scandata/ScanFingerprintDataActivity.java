/*
 * STAND-IN for the app maker's fingerprint-capture module (com.clareinfotech.scandata), which no registry serves.
 * Fingerprint capture is a device, not rebuilt: this screen captures nothing and at once hands back a capture in
 * the form its callers read (status "SUCCESS", PID data XML naming the first allowed device, the capture type),
 * so that their e-KYC code runs on to the upload.
 */
package com.clareinfotech.scandata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ScanFingerprintDataActivity extends Activity {

    private static final String EXTRA_DEVICES = "devices";
    private static final String EXTRA_TYPE = "type";

    public static final Companion Companion = new Companion();

    public static class Companion {
        /** Starts a capture for result (Constants.CAPTURE_DATA_REQUEST) with one of the devices. */
        public void startWithResult(Activity activity, List<String> devices, boolean aadhaarPay, boolean faceAuth,
                                    boolean fingerprint, String config, String option) {
            Intent intent = new Intent(activity, ScanFingerprintDataActivity.class);
            intent.putStringArrayListExtra(EXTRA_DEVICES, new ArrayList<>(devices));
            intent.putExtra(EXTRA_TYPE, fingerprint ? "FINGER" : faceAuth ? "FACE" : "IRIS");
            activity.startActivityForResult(intent, Constants.CAPTURE_DATA_REQUEST);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> devices = getIntent().getStringArrayListExtra(EXTRA_DEVICES);
        String device = devices == null || devices.isEmpty() ? "" : devices.get(0);
        setResult(RESULT_OK, new Intent()
                .putExtra(Constants.INTENTS.CAPTURE_DATA_STATUS, "SUCCESS")
                .putExtra(Constants.INTENTS.CAPTURE_DATA, "<PidData><Resp errCode=\"0\" errInfo=\"Success\"/><DeviceInfo dpId=\""
                        + device + "\"/><Data type=\"X\">" + System.currentTimeMillis() + "</Data></PidData>")
                .putExtra(Constants.INTENTS.CAPTURE_TYPE, getIntent().getStringExtra(EXTRA_TYPE)));
        finish();
    }
}
