/*
 * Streams high-accuracy location fixes from the fused location provider to one listener, and
 * starts connecting a GoogleApiClient as soon as it is built. The connection callbacks track
 * isConnected, while isListening records whether updates are currently requested, so
 * startListening does not request them twice. Because stopListening can run before the client
 * connects, connectionStoppedGoogleApiDisconnected carries that stop request over to onConnected,
 * which otherwise starts updates on every connect.
 */
package com.miderex.pali.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

public class FusedLocationService implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "200.FusedLocationService";
    /**
     * Updates are requested every 3 s, but fixes may be accepted as often as every 1 s.
     */
    private static final long INTERVAL = TimeUnit.SECONDS.toMillis(3);
    private static final long FASTEST_INTERVAL = TimeUnit.SECONDS.toMillis(1);
    private static final long ONE_MIN = TimeUnit.MINUTES.toMillis(1);
    private static final long REFRESH_TIME = ONE_MIN * 5;

    private GoogleApiClient googleApiClient;
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
    private LocationRequest locationRequest;
    private com.google.android.gms.location.LocationListener locationListener;
    private boolean isListening = false;
    private boolean isConnected = false;
    /**
     * Set by stopListening while disconnected and cleared by startListening; while it is set,
     * onConnected requests no updates.
     */
    private boolean connectionStoppedGoogleApiDisconnected = false;

    public FusedLocationService(Context context, com.google.android.gms.location.LocationListener locationListener) {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        this.locationListener = locationListener;

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        if (googleApiClient != null && !connectionStoppedGoogleApiDisconnected) {
            googleApiClient.connect();
        }
    }

    /**
     * Updates are requested on every connect or reconnect, unless stopListening was called while
     * disconnected and startListening has not been called since.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (!connectionStoppedGoogleApiDisconnected) {
            fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, locationListener);
            isListening = true;
        }
        isConnected = true;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "onConnectionSuspended ");
        // Only the connection flag is cleared and isListening keeps its value, so startListening
        // will not request again after a suspension; onConnected requests again when the client
        // reconnects.
        isConnected = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed ");
        isConnected = false;
    }

    public void startListening() {
        connectionStoppedGoogleApiDisconnected = false;
        // Needs an established connection. While still connecting, clearing the flag above is
        // enough, because onConnected will then request the updates.
        if (!isListening && isConnected) {
            fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, locationListener);
            isListening = true;
        }

    }

    /**
     * When disconnected, no removal is attempted and only the flag is recorded, so that onConnected
     * requests no updates. isListening is cleared in both cases.
     */
    public void stopListening() {
        // Asks the client itself rather than reading isConnected.
        if (googleApiClient.isConnected()) {
            fusedLocationProviderApi.removeLocationUpdates(googleApiClient, locationListener);
        } else {
            connectionStoppedGoogleApiDisconnected = true;
        }
        isListening = false;
    }
}
