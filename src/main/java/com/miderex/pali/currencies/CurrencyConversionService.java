package com.miderex.pali.currencies;

/**
 * Asks a service for the exchange rate between two currencies. The answer comes later, through the
 * listener.
 */
public interface CurrencyConversionService {

    /**
     * @param from     ISO 4217 code of the currency converted from, e.g. "USD"
     * @param to       ISO 4217 code of the currency converted to, e.g. "ILS"
     * @param listener gets how many units of to one unit of from is worth, or null on failure
     */
    void sendRequest(String from, String to, OnCurrencyConvertedListener listener);

    interface OnCurrencyConvertedListener {
        /**
         * @param rate the rate, or null when it could not be had
         */
        void onCurrencyConverted(Double rate);
    }
}
