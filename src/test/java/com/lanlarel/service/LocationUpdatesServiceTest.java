/*
 * Checks, under Robolectric, that the location service, once asked for updates through its local
 * binder, stores the first fix it is given in the app session as "latitude,longitude" and then
 * stops itself.
 */
package com.lanlarel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.lanlarel.appsession.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesServiceTest {

    @Test
    public void storesTheFirstFixAndStops() {
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        ((LocationUpdatesService.LocalBinder) service.onBind(new Intent())).getService().requestLocationUpdates();
        Location fix = new Location("fused");
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        // The fused location provider (Google Play services) hands the fix to the service's callback.
        service.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // A latitude of 12.5 and a longitude of 77.25 are stored as the single string
        // "12.5,77.25", with no space after the comma.
        assertEquals("12.5,77.25", new AppSession(service).getLocation());
        // Robolectric reports true here only if the service called stopSelf after storing the fix.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
