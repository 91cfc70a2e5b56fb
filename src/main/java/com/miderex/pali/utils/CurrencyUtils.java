/*
 * Returns the display symbol for an ISO 4217 currency code, always giving a plain "$" for USD
 * instead of the locale-dependent symbol that Currency.getSymbol would return.
 */
package com.miderex.pali.utils;

import java.util.Currency;

public class CurrencyUtils {


    private static final String COUNTRIES_CODES_FILE_NAME = "country_codes.json";
    private static final String USD_SYMBOL = "$";
    private static final String USD = "USD";

    public static String getCurrencySymbol(String currencyCode){
        // An unknown code makes Currency.getInstance throw IllegalArgumentException.
        Currency c=Currency.getInstance(currencyCode);
        boolean usd = c.getCurrencyCode().equals(USD);
        return usd?USD_SYMBOL:c.getSymbol();
    }
}
