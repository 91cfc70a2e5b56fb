/*
 * Stand-in for Google Play services' LocationServices: the location Api a GoogleApiClient is built
 * with, and the fused location provider, here served from the platform LocationManager
 * (PlatformFusedLocationProvider).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API") {
    };

    public static final FusedLocationProviderApi FusedLocationApi = new PlatformFusedLocationProvider();

    private LocationServices() {
    }
}
