/*
 * Location helpers: checking that Google Play services is present, reverse-geocoding a LatLng to
 * an Address and to at most two lines of text, and formatting the straight-line distance between
 * two points in metres or kilometres. LastKnownCity is public shared state that callers may set,
 * and it is read when no Address is at hand.
 */
package com.miderex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class MapsUtils {

    private static final String TAG = "200apps.MapsUtils";
    private static Address lastKnownLocation;

    /**
     * Only a null value here lets getAddressString fall back to the locale's country.
     */
    public static String LastKnownCity = "";

    public static void ensureGooglePlayUpdate(Activity activity) {
        // Download google play service if not already downloaded
        int gms = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getApplicationContext());
        if (gms != ConnectionResult.SUCCESS) {
            // Prompts the user if is necessary download google play again if is necessary (problems while updating)
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(gms, activity, 0);
            dialog.setCancelable(false);// prevents closing the dialog (if we use the back button the app will finish before continue the process)
            dialog.show();
        }
    }

    public static String getAddressString(LatLng latLng, Context context) {
        // getAddress never returns null, so the LatLng path always formats address lines.
        Address address = getAddress(latLng, context);
        return getAddressString(address, context);
    }

    public static Address getAddress(LatLng latLng, Context context) {
        Geocoder geocoder = new Geocoder(context);
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        Log.i(TAG, "Address based opn geocoder");

        // Returned as is when geocoding fails or finds nothing; it holds no address lines.
        Address returnedAddress = new Address(null);
        try {
            // Asks for up to 5 matches and keeps the first one that is not null.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 5);
            Log.e(TAG, "" + (addresses != null ? addresses.size() : 0));
            if (addresses != null && !addresses.isEmpty()) {
                for (Address address : addresses) {
                    if (address != null) {
                        returnedAddress = address;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // A failed lookup is logged only; the empty Address is returned instead.
            Log.e(TAG, "Address not found - Unable to get Address in info window", e);
        }
        return returnedAddress;
    }

    public static String getAddressString(Address address, Context ApplicationContext) {

        String country = null;
        if (address != null) {
            StringBuilder strReturnedAddress = new StringBuilder();
            int addressLineIndex = address.getMaxAddressLineIndex();//Returns the largest index currently in use to specify an address line.
            // Example: a largest index of 0 shows 1 line, 1 shows 2, and 4 still shows 2, joined
            // by ", "; an Address with no lines has index -1 and gives empty text.
            int addressLinesToShow = addressLineIndex < 2 ? addressLineIndex + 1 : 2;//shows at most the first two lines
            for (int p = 0; p < addressLinesToShow; p++) {
                strReturnedAddress.append(address.getAddressLine(p));
                if (p < addressLinesToShow - 1) {
                    strReturnedAddress.append(", ");
                }
            }
            country = strReturnedAddress.toString();
        } else {
            // Fallback order: LastKnownCity, then the locale's display country, then a single
            // space.
            country = LastKnownCity;
            if (country == null) {
                country = ApplicationContext.getResources().getConfiguration().locale.getDisplayCountry();
            }
            if (country == null) {
                country = " ";
            }
        }
        return country;
    }

    public static String getDistanceByUnit(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        float[] distance = new float[1];
        Log.i(TAG, "Distance from source to end");
        // distanceBetween writes the metres into distance[0].
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, distance);
        DecimalFormat d = new DecimalFormat("0.00");
        String distanceByUnit = null;

        // Example: 1234.5 m becomes "1.23 Km" and 850 m becomes "850.00 m"; the decimal mark
        // follows the default locale.
        if ((distance[0]) > 999.99) {
            distance[0] = distance[0] / 1000;
            distanceByUnit = d.format(distance[0]) + " Km";
        } else {
            distanceByUnit = d.format(distance[0]) + " m";
        }
        return distanceByUnit;
    }
}
