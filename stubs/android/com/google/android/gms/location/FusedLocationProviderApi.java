/*
 * Stand-in for Google Play services' FusedLocationProviderApi: location fixes for a connected
 * GoogleApiClient. The stand-in (LocationServices.FusedLocationApi) takes them from the platform
 * LocationManager; see PlatformFusedLocationProvider.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /**
     * Starts handing fixes to the listener on the main thread: first the last known location, then
     * each new fix. Asking again for the same listener replaces its request.
     *
     * @throws IllegalStateException when the client is not connected
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    /** Stops the fixes for this listener; no fix reaches it after this call. */
    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
