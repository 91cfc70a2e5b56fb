/*
 * Converts an amount between two currency codes by asking a CurrencyConversionService for the
 * exchange rate and multiplying it by the amount. A single shared instance, created by get, keeps
 * the Context from its first call and builds a new CurrencyLayerAPI for each conversion. The
 * result or failure reaches the caller later, through a CurrencyConverterResultListener.
 */
package com.miderex.pali.utils;

import android.content.Context;

import com.miderex.pali.currencies.CurrencyConversionService;
import com.miderex.pali.currencies.CurrencyLayerAPI;
import com.miderex.utils.Log;

public class CurrencyConverter {

    private static final String TAG = "200.CurrencyConverter";

    public static final Double FAILED = null;
    public static final String VALUE_KEY = "rates";

    private static CurrencyConverter instance;
    private final Context context;
    private String toCurrency;
    private String prevResponse;

    private CurrencyConverter(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared instance lazily, so a Context passed on any later call is ignored and the
     * first one is kept.
     */
    public static CurrencyConverter get(Context context) {
        if (instance == null) {
            instance = new CurrencyConverter(context);
        }
        return instance;
    }

    public void convert(final String from, final double fromAmount, final String to, final CurrencyConverterResultListener listener) {
        Log.d(TAG, "convert start");
        CurrencyConversionService converter = new CurrencyLayerAPI(context);

        converter.sendRequest(from, to, new CurrencyConversionService.OnCurrencyConvertedListener() {
            @Override
            public void onCurrencyConverted(Double rate) {
                // Null means the lookup failed. Example: rate 3.5 with fromAmount 10 reports 35.0.
                if (rate == null) {
                    Log.d(TAG, "convert error");
                    listener.onError();
                } else {
                    Log.d(TAG, "convert result " + (rate * fromAmount));
                    listener.onResult(rate * fromAmount);
                }
            }
        });
    }

    /**
     * onResult receives the converted amount, not the rate, and onError is called when the service
     * reports a null rate.
     */
    public interface CurrencyConverterResultListener {
        void onResult(Double to);

        void onError();
    }
}
