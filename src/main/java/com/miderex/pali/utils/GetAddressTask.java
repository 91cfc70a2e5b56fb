/*
 * Reverse-geocodes one coordinate to an address off the main thread with Android's Geocoder, using
 * the given Locale for the language of the result. doInBackground asks for at most one match, and
 * onPostExecute passes that Address to the listener on the UI thread. The listener receives null
 * when no coordinate was given, when the lookup threw an IOException, or when no match was found.
 */
package com.miderex.pali.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetAddressTask extends AsyncTask<Void, Void, Address> {

    private static final String TAG = "200.GetAddressTask";
    private final Context context;
    private final Locale locale;
    private final LatLng latLng;
    private final OnAddressReceivedListener listener;

    public GetAddressTask(Context context, Locale locale, LatLng latLng, OnAddressReceivedListener listener) {
        this.context = context;
        this.locale = locale;
        this.latLng = latLng;
        this.listener = listener;
    }


    @Override
    protected Address doInBackground(Void... params) {
        if (latLng == null) {
            return null;
        }

        Geocoder geocoder = new Geocoder(context, locale);
        Address address = null;
        List<Address> addressList = null;

        Log.d(TAG, "GetAddressTask " + latLng.latitude + " " + latLng.longitude);

        try {
            // Asks for at most one result. An IOException here, for example from an unavailable
            // network, ends the task with null.
            addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            Log.d(TAG, "GetAddressTask addresses " + (addressList != null ? addressList.size() : 0));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (addressList != null && !addressList.isEmpty()) {
            address = addressList.get(0);
        }

        return address;
    }

    @Override
    protected void onPostExecute(Address address) {
        // Runs on the UI thread after doInBackground and receives its return value.
        listener.onAddressReceived(address);
    }

    public interface OnAddressReceivedListener {
        void onAddressReceived(Address address);
    }
}
