/*
 * Stand-in for Google Play services' location LocationListener: what FusedLocationProviderApi
 * hands each location fix to, on the main thread.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
