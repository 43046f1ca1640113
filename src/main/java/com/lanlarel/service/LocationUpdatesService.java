/*
 * Obtains a location fix from the fused location provider and stores it in AppSession. onCreate()
 * builds the client, the callback and a high-accuracy request, starts fetching the last cached
 * location and opens a worker HandlerThread. requestLocationUpdates() then starts the service and
 * subscribes. The first callback writes the fix in two formats, unsubscribes and asks the service
 * to stop, so each subscription ends after one stored fix. Clients in the same process bind
 * through LocalBinder to reach the instance, and onDestroy() quits the worker thread.
 */
package com.lanlarel.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LocationUpdatesService extends Service {

    /**
     * Used both as the log tag and as the name of the worker HandlerThread.
     */
    public static final String logTag = LocationUpdatesService.class.getSimpleName();
    /**
     * Returned from onBind(); its getService() hands bound clients this service instance directly.
     */
    public final IBinder binder = new  LocationUpdatesService.LocalBinder();
    /**
     * Set true by onConfigurationChanged() and reset to false whenever a client binds or rebinds.
     */
    public boolean changingConfiguration = false;
    public LocationRequest  locationRequest;

    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Created in onCreate(); the same object is passed to requestLocationUpdates() and
     * removeLocationUpdates(), and removal matches the subscription by this reference.
     */
    public LocationCallback locationCallback;

    public Handler serviceHandler;

    // The current location.
    public Location currentLocation;

    public NotificationManager notificationManager;

    public  LocationUpdatesService() {
    }

    @Override
    public void onCreate() {
        // Created first because requestLastLocation() below and both subscription methods use this
        // client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Location Callback
        locationCallback = new LocationCallback() {

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Uses the last location of the delivered batch. The first write stores one string
                // joined by a comma, for example 12.5 and 77.25 become "12.5,77.25".
                AppSession sessionManager = new AppSession(getApplicationContext());

                sessionManager.setLocation(locationResult.getLastLocation().getLatitude()+","+locationResult.getLastLocation().getLongitude());

                AppSession sessionManager2 = new AppSession(getApplicationContext());
                // The second write stores latitude and longitude as separate strings, with
                // concatenation turning each double into its text, such as 12.5 into "12.5".
                sessionManager2.setLatLong(""+locationResult.getLastLocation().getLatitude(),""+locationResult.getLastLocation().getLongitude());

                // After logging, the callback unsubscribes and calls stopSelf() through
                // removeLocationUpdates(), so the subscription ends after its first result.
                if (AppConfig.DEBUG) {
                    Log.e(logTag, "Location = " + locationResult.getLastLocation().getLatitude() + ", " + locationResult.getLastLocation().getLongitude());
                }
                // Remove location updates.
                removeLocationUpdates();
            }
        };


        // Set up location request.
        createLocationRequest();
        // Get the last known location.
        requestLastLocation();
        // Create a handler thread.
        HandlerThread handlerThread = new HandlerThread(logTag);
        // The thread must be started before getLooper() is called, since getLooper() returns null
        // for a thread that is not alive.
        handlerThread.start();
        // Now create a handler that can be used to post job to the worker thread.
        serviceHandler = new Handler(handlerThread.getLooper());

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Android O requires a Notification Channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the app; creating a channel whose id already exists does
            // not add a second one.
            String name = getString(R.string.app_name);
            // Create the channel for the notification
            NotificationChannel mChannel =
                    new NotificationChannel("channel_01", name, NotificationManager.IMPORTANCE_DEFAULT);

            // Set the Notification Channel for the Notification Manager.
            notificationManager.createNotificationChannel(mChannel);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only an intent whose extra is true removes updates and stops the service; any other
        // start leaves it running.
        boolean startedFromNotification = intent.getBooleanExtra(
                "com.lanlarel.started_from_notification", false);
        if (startedFromNotification) {
            removeLocationUpdates();
            stopSelf();
        }
        // Tells the system to not try to recreate the service after it has been killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Handles the first bind; onRebind() repeats the same two steps for later binds, which
        // onUnbind() returning true makes possible.
        stopForeground(true);
        changingConfiguration = false;
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changingConfiguration = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true; // Ensures onRebind() is called when a client re-binds.
    }

    @Override
    public void onRebind(Intent intent) {
        stopForeground(true);
        changingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        // Drops any messages still posted to the worker handler and ends its looper, which lets
        // the HandlerThread started in onCreate() finish.
        serviceHandler.removeCallbacksAndMessages(null);
        serviceHandler.getLooper().quit();
    }

    /**
     * Set up the location request.
     */
    public final void createLocationRequest() {
        // Asks for updates about every 10000 ms, accepts them as often as every 5000 ms, and
        // prefers high accuracy.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Get the last known location.
     */
    public final void requestLastLocation() {
        try {
            // The lookup completes asynchronously, so currentLocation stays null until the task
            // finishes, and it remains null when no cached fix exists or the task fails.
            fusedLocationClient.getLastLocation().addOnCompleteListener(
                    new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                currentLocation = task.getResult();
                            } else {
                                Log.w(logTag, "Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
            // Location permission not granted.
        }
    }

    /**
     * Removes location updates.
     */
    public void removeLocationUpdates() {
        try {
            // If this call throws SecurityException, stopSelf() is skipped and the service keeps
            // running.
            fusedLocationClient.removeLocationUpdates(locationCallback);
            stopSelf();
        } catch (SecurityException unlikely) {
            // Location permission not granted.
        }
    }

    /**
     * Starts this service and requests location updates from the FusedLocationApi.
     */
    public void requestLocationUpdates() {
        // Starting the service as well as binding keeps it alive after all clients unbind. Results
        // are delivered on the calling thread's looper.
        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
        try {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            // Location permission not granted.
        }
    }


    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the outer service instance; this works only for clients in the same process.
         */
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }
}
