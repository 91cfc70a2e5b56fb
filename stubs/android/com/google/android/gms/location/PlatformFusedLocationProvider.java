/*
 * Part of the stand-in for Google Play services' fused location provider
 * (LocationServices.FusedLocationApi): it serves the platform LocationManager's fixes instead of
 * fusing sensors. For each listener: the freshest last known location of the GPS and network
 * providers is posted first, then a platform LocationListener registered on the main looper for
 * each of those providers that exists forwards every new fix. The request's intervals do not
 * throttle the fixes: each one the platform reports is passed on.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlatformFusedLocationProvider implements FusedLocationProviderApi {

    private static final String TAG = "FusedLocationStandIn";

    /** Providers asked, in order of preference for the last known location. */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, Registration> registrations = new HashMap<LocationListener, Registration>();

    @Override
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        checkConnected(client);
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        LocationManager locationManager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Registration registration = new Registration(locationManager, listener);
        Registration previous;
        synchronized (registrations) {
            previous = registrations.put(listener, registration);
        }
        if (previous != null) {
            previous.cancel();
        }
        registration.start();
    }

    @Override
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        checkConnected(client);
        Registration registration;
        synchronized (registrations) {
            registration = registrations.remove(listener);
        }
        if (registration != null) {
            registration.cancel();
        }
    }

    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /** One gms listener's subscription to the platform providers. */
    private final class Registration implements android.location.LocationListener, Runnable {
        private final LocationManager locationManager;
        private final LocationListener listener;
        private volatile boolean active = true;
        private Location lastKnown;

        Registration(LocationManager locationManager, LocationListener listener) {
            this.locationManager = locationManager;
            this.listener = listener;
        }

        void start() {
            if (locationManager == null) {
                Log.w(TAG, "no LocationManager: no fixes");
                return;
            }
            List<String> all = locationManager.getAllProviders();
            List<String> existing = new ArrayList<String>();
            for (String provider : PROVIDERS) {
                if (!all.contains(provider)) {
                    continue;
                }
                existing.add(provider);
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                        lastKnown = location;
                    }
                } catch (SecurityException e) {
                    Log.w(TAG, "no permission for the " + provider + " provider", e);
                }
            }
            if (lastKnown != null) {
                mainHandler.post(this);
            }
            for (String provider : existing) {
                try {
                    // No minimum time or distance: every platform fix is passed on.
                    locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                } catch (SecurityException e) {
                    Log.w(TAG, "no permission for the " + provider + " provider", e);
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "provider " + provider + " refused the request", e);
                }
            }
        }

        void cancel() {
            active = false;
            mainHandler.removeCallbacks(this);
            if (locationManager != null) {
                try {
                    locationManager.removeUpdates(this);
                } catch (SecurityException e) {
                    Log.w(TAG, "removeUpdates refused", e);
                }
            }
        }

        /** Hands the last known location over (posted once from start). */
        @Override
        public void run() {
            deliver(lastKnown);
        }

        private void deliver(Location location) {
            if (active && location != null) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // Registered on the main looper, so this already runs on the main thread.
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
