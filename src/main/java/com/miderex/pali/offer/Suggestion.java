package com.miderex.pali.offer;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.miderex.pali.utils.CurrencyUtils;
import com.miderex.pali.utils.General;
import com.miderex.pali.utils.Utils;
import com.miderex.utils.MapsUtils;
import com.miderex.vertojoint.objects.RequestType;

/**
 * One row of the suggestions list: a person or an exchange shop ("change") whose offer answers the
 * user's request, as the server sent it, plus its distance from the user and the offer text.
 * <p>
 * The amounts are in the direction of the user's request: from is what the user gives, to is what
 * the user gets. The request type says which side the user fixed (I_HAVE: the from amount, so the
 * offers differ in their to amounts; I_NEED: the to amount, so they differ in their from amounts);
 * the offer text always reads from the from side to the to side, e.g. "100$ → 370₪".
 */
public class Suggestion {

    private static final String TAG = "200.Suggestion";

    private final long id;
    private final long dealerId;
    private final String name;
    private final String imageUrl;
    private final String phone;
    private final boolean change;
    private final int fromAmount;
    private final String fromCurrency;
    private final int toAmount;
    private final String toCurrency;
    private final double latitude;
    private final double longitude;
    private final String offer;
    /**
     * Whole metres from the user, "0" when the user's location is unknown.
     */
    private final String distance;
    private final String formattedDistance;

    /**
     * @param myLocation  the user's location, may be null (distance 0, no formatted distance)
     * @param context     the caller's context
     * @param requestType the type of the request these suggestions answer; the server already
     *                    gives the amounts in that request's from/to direction, so the offer text
     *                    reads the same way for both types
     */
    public Suggestion(com.miderex.vertojoint.objects.Suggestion suggestion, LatLng myLocation, Context context,
                      RequestType requestType) {
        id = suggestion.getId();
        dealerId = suggestion.getDealerId();
        name = suggestion.getName() == null ? "" : suggestion.getName();
        imageUrl = suggestion.getImageUrl();
        phone = suggestion.getPhone();
        change = suggestion.isChange();
        fromAmount = suggestion.getFromAmount();
        fromCurrency = suggestion.getFromCurrency();
        toAmount = suggestion.getToAmount();
        toCurrency = suggestion.getToCurrency();
        latitude = suggestion.getLatitude();
        longitude = suggestion.getLongitude();

        offer = fromAmount + getSymbol(fromCurrency) + " " + Utils.getSymbolFromCode(Utils.ARROW_CODE) + " "
                + toAmount + getSymbol(toCurrency);

        LatLng location = new LatLng(latitude, longitude);
        distance = String.valueOf(Math.round(General.distance(location, myLocation)));
        formattedDistance = myLocation == null ? ""
                : MapsUtils.getDistanceByUnit(myLocation.latitude, myLocation.longitude, latitude, longitude);
    }

    /**
     * The currency's symbol ("$" for USD), or the code itself when Java knows no such currency.
     */
    private static String getSymbol(String currencyCode) {
        if (currencyCode == null) {
            return "";
        }
        try {
            return CurrencyUtils.getCurrencySymbol(currencyCode);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unknown currency " + currencyCode);
            return currencyCode;
        }
    }

    /**
     * The id of the suggestion (the matched request) on the server.
     */
    public long getId() {
        return id;
    }

    /**
     * The id of the exchange shop, for changes.
     */
    public long getDealerId() {
        return dealerId;
    }

    public String getName() {
        return name;
    }

    /**
     * The offer text, e.g. "100$ → 370₪": the from amount and currency symbol, the arrow, the to
     * amount and currency symbol.
     */
    public String getOffer() {
        return offer;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * True for an exchange shop, false for a person.
     */
    public boolean isChange() {
        return change;
    }

    public int getFromAmount() {
        return fromAmount;
    }

    public int getToAmount() {
        return toAmount;
    }

    /**
     * ISO 4217 code, e.g. "USD".
     */
    public String getFromCurrency() {
        return fromCurrency;
    }

    public String getToCurrency() {
        return toCurrency;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The distance from the user in whole metres, as text (e.g. "1500").
     */
    public String getDistance() {
        return distance;
    }

    /**
     * The distance for display, in metres below a kilometre and in kilometres above, e.g.
     * "850.00 m" or "1.50 Km"; empty when the user's location is unknown.
     */
    public String getFormattedDistance() {
        return formattedDistance;
    }
}
