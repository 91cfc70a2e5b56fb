package com.miderex.pali.main;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A Geocoder whose every instance finds the place a test sets (ShadowGeocoder's answer is per instance). */
@Implements(Geocoder.class)
public class GeocoderShadow {
    private static Address place;

    public static void answer(String countryCode, String city) {
        place = new Address(Locale.US);
        place.setCountryCode(countryCode);
        place.setLocality(city);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return Collections.singletonList(place);
    }
}
