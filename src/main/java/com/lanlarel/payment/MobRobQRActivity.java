package com.lanlarel.payment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the page named by the launching intent's AppConfig.EXTRA_URL extra in a web view. When onPageFinished
 * runs while a load is pending, it captures the rendered page as a JPEG, stores it in shared
 * images and sends it with ACTION_SEND to one fixed package. Any result coming back closes the
 * activity.
 */
public class MobRobQRActivity extends AppCompatActivity  implements AdvancedWebView.Listener {
    public static final String TAG = MobRobQRActivity.class.getSimpleName();
    public AdvancedWebView webView;
    public Context context;
    public AppSession appSession;
    /**
     * paymentType is not reassigned in this class, so the "GPAY" checks in onPageStarted and onPageFinished depend on
     * loading alone.
     */
    public String paymentType = "GPAY", requestData = "";
    public PopupDialog progressDialog;
    /**
     * Set by loadUrl and cleared by the first onPageFinished call, so each loadUrl leads to at most one capture
     * and share.
     */
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_mobrobqr);
        AppSession appSession1 = new AppSession(this);
        appSession1.setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        appSession = new AppSession(context);
        webView = (AdvancedWebView)findViewById(R.id.webview);
        webView.setDrawingCacheEnabled(true);

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing extra leaves requestData null, and nothing is loaded.
                requestData = (String) bundle.get(AppConfig.EXTRA_URL);

                if (requestData != null) {
                    loadUrl(requestData);
                }
            }

            // The callback is tied to this activity's lifecycle, so it is removed when the
            // activity is destroyed.
            registerBackHandler(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void registerBackHandler(final Runnable runnable) {
        try {

            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    runnable.run();
                }
            });
        }catch (Exception e){
            Log.e("Exception"," == "+e);
        }
    }

    /**
     * These static helpers let the anonymous TimerTask in onPageFinished reach this instance.
     */
    public static AdvancedWebView getWebView(MobRobQRActivity context) {
        return context.webView;
    }

    public static Bitmap captureView(MobRobQRActivity context, View view) {
        return context.createBitmapFromView(view);
    }

    public static void dismissProgress(MobRobQRActivity context) {
        context.dismissProgressDialog();
    }

    /**
     * Any failure is only printed, so nothing is shared and the activity stays open.
     */
    public void saveAndShareBitmap(Bitmap bitmap){
        try {

            String fileName = System.currentTimeMillis()+"_"+context.getResources().getString(R.string.app_name);

            // From API 29 the image goes through MediaStore with a relative DCIM path, so no
            // direct file path is written.
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = null;
                try {

                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null)
                    {
                        throw new IOException("Failed to create new MediaStore record.");
                    }
                    try (OutputStream stream = resolver.openOutputStream(uri))
                    {
                        if (stream == null)
                        {
                            throw new IOException("Failed to open output stream.");
                        }
                        // compress reports failure by returning false rather than throwing, so it
                        // is turned into an IOException to reach the cleanup below.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream))
                        {
                            throw new IOException("Failed to save bitmap.");
                        }
                    }
                }
                catch (IOException e)
                {
                    if (uri != null)
                    {
                        // Don't leave an orphan entry in the MediaStore
                        resolver.delete(uri, null, null);
                    }
                    // Rethrown to the outer catch so the share below is skipped when saving
                    // failed.
                    throw e;
                }

                // share the image with the Google Pay app
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.setPackage("com.google.android.apps.nbu.paisa.user");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // onActivityResult finishes for any request code, including this one.
                startActivityForResult(share, 4400);

            }else {

                // Below API 29 the file is written under the external storage root, in a folder
                // named after the app. It is then registered with MediaStore by its absolute path.
                String root1 = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root1 + "/"+context.getString(R.string.app_name));
                if(!myDir.exists()){
                    myDir.mkdirs();
                }

                // For example, "123_Name" gives <root>/Name/123_Name.jpg.
                File myPath = new File(myDir.getAbsolutePath()+"/" + fileName + ".jpg");

                FileOutputStream fos = new FileOutputStream(myPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                ContentValues image = buildImageValues(myPath, fileName);
                Uri URI = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.setPackage("com.google.android.apps.nbu.paisa.user");
                share.putExtra(Intent.EXTRA_STREAM, URI);
                startActivityForResult(share, 4400);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DOM storage is enabled along with JavaScript. Mixed content is refused, so an https page
     * cannot pull in http resources. This activity is registered as the listener whose methods
     * follow.
     */
    public void loadUrl(String url) {
        try {
            loading = true;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setListener(this, this);
            webView.setMixedContentAllowed(false);
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Draws the view at its current size over its own background, or over white if it has none.
     * Bitmap.createBitmap throws for a width or height of 0, for example before layout, and the
     * method then returns null.
     */
    public final Bitmap createBitmapFromView(View view) {
        Bitmap returnedBitmap = null;

        try {
            returnedBitmap = Bitmap.createBitmap(
                    view.getWidth(),
                    view.getHeight(),
                    Bitmap.Config.ARGB_8888);

            // Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);

            // Get the view's background
            Drawable bgDrawable = view.getBackground();

            // The background is painted first so the view's content lands on top. Without the
            // white fill, transparent areas would lose their alpha in the JPEG.
            if (bgDrawable != null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            } else {
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }
            // draw the view on the canvas
            view.draw(canvas);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

        return returnedBitmap;
    }

    /**
     * Metadata for the pre-29 path. DATA points MediaStore at the file already written, and SIZE
     * is read from it, so call this only after the stream is closed.
     */
    public ContentValues buildImageValues(File filePath, String fileName) {
        long currentTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, getString(R.string.app_name));
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Galley Image - by "+getString(R.string.app_name) );
        values.put(MediaStore.MediaColumns.DATE_ADDED, currentTime);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
        values.put(MediaStore.MediaColumns.ORIENTATION, 0);
        // The id is the String.hashCode of the lowercased full path, so paths that differ only in
        // case map to the same id.
        values.put(MediaStore.MediaColumns.BUCKET_ID, filePath.toString().toLowerCase().hashCode());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, filePath.getName().toLowerCase());
        values.put(MediaStore.MediaColumns.SIZE, filePath.length());
        values.put(MediaStore.MediaColumns.DATA, filePath.getAbsolutePath());
        return values;
    }


    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The result code is not checked, so a cancelled share closes the activity too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            finish();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Only hides the progress dialog. No message is shown and the activity stays open.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        dismissProgressDialog();
    }

    /**
     * Shows the progress dialog only while a load is pending. After onPageFinished clears loading, the dialog
     * no longer appears.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        try {
            if (paymentType.equals("GPAY") && loading) {
                dismissProgressDialog();
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onExternalPageRequest(String url) {
        dismissProgressDialog();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        dismissProgressDialog();
    }

    /**
     * loading is cleared before scheduling, so later calls do not capture again.
     */
    @Override
    public void onPageFinished(String url) {
        try {
            if (paymentType.equals("GPAY") && loading) {
                loading = false;
                // The task fires once after 2000 ms. timer.cancel then ends the Timer's thread.
                final Timer timer = new Timer();
                // capture the loaded page after a short delay and share it
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the Timer's thread; the WebView is drawn on the UI thread.
                        runOnUiThread(() -> {
                            dismissProgress(MobRobQRActivity.this);
                            getWebView(MobRobQRActivity.this).buildDrawingCache();
                            Bitmap bitmap = captureView(MobRobQRActivity.this, getWebView(MobRobQRActivity.this));
                            // The bitmap is null when the view had no size at capture time.
                            if (bitmap != null) {
                                saveAndShareBitmap(bitmap);
                            }
                        });
                        timer.cancel();
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
