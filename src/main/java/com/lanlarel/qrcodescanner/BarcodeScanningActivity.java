package com.lanlarel.qrcodescanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

/**
 * Scans a QR code: the camera takes a picture, the code in it is read with ZXing, and the text goes back to the
 * caller under "GOT_QR_SCAN_RELULT"; a picture with no readable code goes back as "error_decoding_image".
 * ZXing's QR multi reader weighs every finder-like pattern; the single reader stops at the first three, and a code's
 * data beside its alignment pattern can form one.
 */
public class BarcodeScanningActivity extends AppCompatActivity {

    private static final int CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                Bitmap picture = (Bitmap) data.getExtras().get("data");
                int[] pixels = new int[picture.getWidth() * picture.getHeight()];
                picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
                BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)));
                setResult(RESULT_OK, new Intent().putExtra("GOT_QR_SCAN_RELULT", new QRCodeMultiReader().decodeMultiple(image)[0].getText()));
            } catch (Exception e) {
                setResult(RESULT_CANCELED, new Intent().putExtra("error_decoding_image", String.valueOf(e)));
            }
        }
        finish();
    }
}
