/*
 * Decodes a picture from a drawable resource or from a content Uri read through the view's
 * ContentResolver. It sets the picture on the ImageView as a RoundedBitmapDrawable that is made
 * circular only when circle is true.
 */
package com.lanlarel.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;

/**
 * Shows a picture (a drawable, or an image that the user picked) in an ImageView, cropped to a circle when asked.
 */
public class ProfileImageLoader {

    public static void load(ImageView view, int drawable, boolean circle) {
        show(view, BitmapFactory.decodeResource(view.getResources(), drawable), circle);
    }

    public static void load(ImageView view, Uri uri, boolean circle) {
        // try-with-resources closes the stream. A failure to open or read it is only logged, and
        // the view stays as it was.
        try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
            show(view, BitmapFactory.decodeStream(in), circle);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    private static void show(ImageView view, Bitmap bitmap, boolean circle) {
        // A failed decode gives null, and the view then keeps its old image.
        if (bitmap == null) {
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        drawable.setCircular(circle);
        view.setImageDrawable(drawable);
    }
}
