/*
 * Reports whether the device has an active Wi-Fi or mobile data network. It returns false when
 * there is no active network, when the network is of any other type, or when any exception is
 * thrown.
 */
package com.lanlarel.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lanlarel.config.AppConfig;

public class ConnectivityChecker {

    /**
     * Reassigned on each call to isNetworkAvailable and empty before the first call.
     */
    public ConnectivityManager connectivityManager;

    public Boolean isNetworkAvailable(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo == null) {
                return false;
            } else {
                // Only these two types count. An active network of any other type falls through to
                // the final false.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Logged only when debug is on; either way the method returns false.
            if (AppConfig.DEBUG)
                Log.e("CheckConnectivity: ", e.getMessage());
        }
        return false;
    }

}
