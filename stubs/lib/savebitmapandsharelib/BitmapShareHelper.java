/*
 * STAND-IN for the small library "savebitmapandsharelib", which no registry serves: only the member the app calls.
 * It saves the bitmap as a PNG in the app's cache and offers it to other apps through a chooser.
 */
package savebitmapandsharelib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapShareHelper {

    /**
     * Shares the bitmap as FILENAME.png under the chooser's TITLE; the TEXT goes along when withText is true,
     * else it is the subject only.
     */
    public static void shareBitmap(AppCompatActivity activity, Bitmap bitmap, String fileName, String title, String text,
                                   boolean withText) throws IOException {
        File dir = new File(activity.getCacheDir(), "shared");
        dir.mkdirs();
        File file = new File(dir, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (withText) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
