/*
 * Reads a cached position once, in the constructor, trying the GPS provider first and the network
 * provider second; no new position is requested.
 */
package com.lansabex.it.services.coachtransport_driver.Helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known fix of the platform LocationManager, from the GPS or the network provider.
 */
public class GET_CURRENT_LOCATION {

    private Location location;

    @SuppressLint("MissingPermission")
    public GET_CURRENT_LOCATION(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws SecurityException, which is treated
            // the same as having no position.
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // With no position the coordinates read 0, which is also a real place, so canGetLocation
        // is what tells the two cases apart.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
