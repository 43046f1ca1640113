/*
 * STAND-IN: the in-app update of the app store (Play), an app-store service that is not rebuilt here. It answers
 * every check with "no update available", so the main screen's update check runs its up-to-date path.
 */
package com.lanlarel.appupdate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AppUpdateManager {

    /** What the screen is told about a check. */
    public interface AppUpdateListener {
        void onUpdateStatus(AppUpdateState state);

        void onUpdateError(int errorCode, Throwable throwable);
    }

    private AppUpdateListener listener;

    private AppUpdateManager() {
    }

    public static AppUpdateManager create(Activity activity, int requestCode) {
        return new AppUpdateManager();
    }

    public AppUpdateManager setCancelable(boolean cancelable) {
        return this;
    }

    public AppUpdateManager setListener(AppUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts an update of the given type once the store offers one; it offers none. */
    public void startUpdate(UpdateType type) {
    }

    /** The store's answer arrives later on the main thread, as the store's does. */
    public void checkForUpdate() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUpdateStatus(new AppUpdateState(false));
            }
        });
    }

    public void completeUpdate() {
    }
}
