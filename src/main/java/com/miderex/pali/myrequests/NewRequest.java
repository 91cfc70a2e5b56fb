package com.miderex.pali.myrequests;

import com.miderex.vertojoint.objects.RequestType;

/**
 * A request the user has sent, as kept on the phone (Prefs.addNewRequest stores it with Gson):
 * the id the server gave it, where it was made, its amounts and currency codes, the city and
 * its type.
 */
public class NewRequest {

    private long requestId;
    private double latitude;
    private double longitude;
    private int fromAmount;
    private String fromCurrency;
    private int toAmount;
    private String toCurrency;
    private String city;
    private RequestType requestType;

    public NewRequest(long requestId, double latitude, double longitude, int fromAmount, String fromCurrency,
                      int toAmount, String toCurrency, String city, RequestType requestType) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fromAmount = fromAmount;
        this.fromCurrency = fromCurrency;
        this.toAmount = toAmount;
        this.toCurrency = toCurrency;
        this.city = city;
        this.requestType = requestType;
    }
}
