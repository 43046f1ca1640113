/*
 * Application subclass that keeps a static handle to itself, starts Firebase and ties Volley's
 * debug logging to the app's debug flag when the process starts. It also offers a helper that
 * empties the app's data directory, keeping the "lib" folder, by deleting each other entry
 * depth-first.
 */
package com.lanlarel.network;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.VolleyLog;
import com.google.firebase.FirebaseApp;
import com.lanlarel.config.AppConfig;

import java.io.File;

public class AppController extends Application {

    /**
     * Set in onCreate, so it is null until the Application object has been created; getInstance
     * returns it unchanged.
     */
    public static AppController instance;

    static {
        // A static block runs once when the class loads, before any instance exists, so AppCompat
        // can inflate vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Firebase starts from the google-services values (on a device its init provider has done this already)
        FirebaseApp.initializeApp(this);
        VolleyLog.DEBUG = AppConfig.DEBUG;
    }

    public synchronized static AppController getInstance() {
        return instance;
    }

    /**
     * Deletes everything in the app's data directory except the "lib" folder.
     */
    public void clearAppCache() {
        File file = getCacheDir();
        // getCacheDir() sits directly inside the app's data directory, so its parent is that data
        // directory.
        File dir = new File(file.getParent());
        if (dir.exists()) {
            String[] children = dir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    // The result is ignored, so a failed entry does not stop the loop over the
                    // remaining siblings.
                    boolean b = deleteRecursive(new File(dir, s));
                }
            }
        }
    }

    /**
     * Children are deleted first because File.delete only removes an empty directory. A plain file
     * goes straight to delete. Returns false at the first child that fails and leaves the
     * remaining children in place.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

}
