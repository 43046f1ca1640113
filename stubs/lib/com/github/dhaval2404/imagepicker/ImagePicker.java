/*
 * STAND-IN for the ImagePicker library (com.github.dhaval2404:imagepicker, served by no registry reachable here):
 * only the members the app calls. The phone's gallery and camera are a device, so the picker hands the choice to
 * the system's content picker (an image), whose Uri comes back to the caller's onActivityResult as the library's
 * does; cropping, compression and the size limit are left to that device.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class ImagePicker {

    /** The error that a picker which failed (result code 64) tells in its Intent. */
    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra("extra.error");
        return error == null ? "Unknown Error" : error;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {

        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public Builder galleryOnly() {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public Builder saveDir(File dir) {
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
        }
    }
}
