/*
 * Gives the distance in metres between two map coordinates by copying them into Location objects
 * and using Location.distanceTo.
 */
package com.miderex.pali.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class General {

    public static double distance(LatLng firstLocation, LatLng secondLocation) {

        // Only a null second point is checked, and it yields a distance of 0.
        if (secondLocation == null) {
            return 0;
        }
        Location locationA = new Location("locationA");

        locationA.setLatitude(firstLocation.latitude);
        locationA.setLongitude(firstLocation.longitude);

        Location locationB = new Location("locationB");
        locationB.setLatitude(secondLocation.latitude);
        locationB.setLongitude(secondLocation.longitude);

        return locationA.distanceTo(locationB);
    }
}
