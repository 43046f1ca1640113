/*
 * Shows a QR code for the signed-in user, together with the stored outlet name and username, and
 * lets the image be shared. A previously generated code is kept in AppSession as Base64 JPEG text.
 * When it is present, it is decoded and shown and only the share button is offered; otherwise only
 * the generate button is. Generating builds a JSON object from session fields, encodes it with
 * ZXing into a 700 by 700 matrix, paints it into a bitmap and stores its Base64 JPEG form in the
 * session, so later visits skip generation.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;

import savebitmapandsharelib.BitmapShareHelper;

public class QRCodeNormalActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG;
    public AppSession appSession;
    public Context context;

    public TextView nameView;

    public ImageView qrImageView;

    public TextView userIdView;
    public LinearLayout saveView;


    static {
        TAG = "QRCodeNormalActivity";
        // Lets AppCompat inflate vector drawables referenced from resources, such as the toolbar
        // arrow icon.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Holds the last bitmap produced by showQrCode; generateQrCode returns it when drawing throws.
     */
    public Bitmap qrBitmap;

    /**
     * Falls back to Resources.getColor if ContextCompat.getColor throws, logging the exception
     * first.
     */
    public static int getColorCompat(final Context context, final int id) {
        try {

            return ContextCompat.getColor(context, id);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
            return context.getResources().getColor(id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_qrcodenormal);
        new AppSession(QRCodeNormalActivity.this).setupWindow(getWindow(), getWindow().getDecorView());
        context = QRCodeNormalActivity.this;
        appSession = new AppSession(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.qr_scan));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });

        saveView = findViewById(R.id.idForSaveView);
        nameView = findViewById(R.id.name);
        nameView.setText(appSession.getOutletName());
        qrImageView = findViewById(R.id.QRCODE_IMG);
        userIdView = findViewById(R.id.userid);
        userIdView.setText(appSession.getUsername());
        // length() > 1 treats an empty or one-character stored value as no code, so nothing is
        // decoded.
        if (appSession.getQrCode().length() > 1) {
            byte[] encodeByte = Base64.decode(appSession.getQrCode(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            qrImageView.setImageBitmap(bitmap);
        }


        findViewById(R.id.btn_QR).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);

        // The same check decides the buttons: a stored code offers only share, and none offers
        // only generate.
        if (appSession.getQrCode().length() > 1) {
            findViewById(R.id.btn_QR).setVisibility(View.GONE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_QR).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        }
    }

    // QR code generating function.
    public final Bitmap generateQrCode(String data) {
        try {
            // Initializing the QR Code Format Writer.
            MultiFormatWriter writer = new MultiFormatWriter();

            // Only IllegalArgumentException from encode returns null here; a WriterException falls
            // to the outer catch, which returns qrBitmap instead.
            BitMatrix bitMatrix = null;
            try {
                // Instantiating the bitMatrix variable.
                // 700 is the 700X700 size of the QR Code.
                bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 700, 700, null);
            } catch (IllegalArgumentException e) {
                return null;
            }

            // Now getting the height and width of the generated QR.
            int bmWidth = bitMatrix.getWidth();
            int bmHeight = bitMatrix.getHeight();

            // Creating an array to store pixels according to bmWidth and bmHeight.
            int[] pixels = new int[bmWidth * bmHeight];

            int colorWhite = Color.WHITE;

            // Iterating over the height.
            for (int y = 0; y < bmHeight; y++) {
                // Iterating over the width.
                int offSet = y * bmWidth;
                for (int x = 0; x < bmWidth; x++) {
                    // Pixels are stored row by row, so (x, y) sits at y * width + x; with width
                    // 700, pixel (3, 2) is at index 1403. Set bits take the app's black color and
                    // unset bits white.
                    pixels[offSet + x] = bitMatrix.get(x, y) ? getColorCompat(context, R.color.black) : colorWhite;
                }
            }
            // Instantiating a bitmap according to bmWidth and bmHeight and storing that bitmap in a Bitmap image variable.
            Bitmap image = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_4444);

            // Setting the pixels array to the image specifications.
            image.setPixels(pixels, 0, 700, 0, 0, bmWidth, bmHeight);

            // Returning the bitmap.
            return image;
        }  catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
        // Reached only after a caught exception, so the caller gets the previous bitmap, or null
        // if none was made yet.
        return qrBitmap;

    }






    /**
     * Routes the generate button to showQrCode and the share button to shareQrCode; any exception
     * is logged and the tap has no further effect.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_QR) {
                showQrCode();
            } else if (v.getId() == R.id.btn_share) {
                shareQrCode();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Shares the image view's drawing cache rather than qrBitmap, so whatever the view shows is
     * sent, whether decoded from the session or freshly generated. The file name is the current
     * time in milliseconds, an underscore and the app name.
     */
    public final void shareQrCode() {
        try {
            qrImageView.buildDrawingCache();

            BitmapShareHelper.shareBitmap(this, qrImageView.getDrawingCache(), System.currentTimeMillis() + "_" + context.getResources().getString(R.string.app_name), "Share QR Code", context.getResources().getString(R.string.accept_share), false);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }



    /**
     * Compresses to JPEG at quality 80 and Base64 without line breaks. A null bitmap or a failure
     * yields an empty string, which the length checks elsewhere treat as no stored code.
     */
    public String encodeBitmapToBase64(Bitmap b) {
        try {
            if (b != null) {

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] encode = byteArrayOutputStream.toByteArray();
                return Base64.encodeToString(encode, Base64.NO_WRAP).toString();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return "";
    }


    /**
     * The payload is a JSON object with userfirst, userlast, username and outletname taken from
     * the session. A stored code is only decoded and redisplayed; generation happens only when
     * none is stored.
     */
    public void showQrCode() {
        try {
            JsonObject data = new JsonObject();

            // Setting class properties.
            data.addProperty("userfirst", appSession.getFirstName());
            data.addProperty("userlast", appSession.getLastName());
            data.addProperty("username", appSession.getUsername());
            data.addProperty("outletname", appSession.getOutletName());

            // Converting the class into a JSON string.
            String jsonString = data.toString();

            if (appSession.getQrCode().length() > 1) {
                byte[] encodeByte = Base64.decode(appSession.getQrCode(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                qrImageView.setImageBitmap(bitmap);

            } else {
                // The generate button is hidden before drawing and shown again below only if
                // generation returns null.
                findViewById(R.id.btn_QR).setVisibility(View.GONE);
                // Generating the QR code from the JSON string.
                qrBitmap = generateQrCode(jsonString);

                // Setting the bitmap to the image view.
                if (qrBitmap != null) {
                    qrImageView.setImageBitmap(qrBitmap);

                    String str = encodeBitmapToBase64(qrBitmap);
                    // Saving the Base64 form makes the next onCreate decode it and offer share
                    // instead of generate.
                    appSession.setQrCode(str);

                    findViewById(R.id.btn_share).setVisibility(View.VISIBLE);

                } else {

                    findViewById(R.id.btn_QR).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_share).setVisibility(View.GONE);

                    // Clearing the stored code means the next visit offers generate again.
                    appSession.setQrCode("");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }


}
