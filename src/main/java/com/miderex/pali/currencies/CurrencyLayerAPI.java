package com.miderex.pali.currencies;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.miderex.network.ResponseCallback;
import com.miderex.network.ServiceClient;
import com.miderex.pali.utils.CurrencyConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the exchange-rate service for one rate:
 * GET &lt;rates url&gt;/latest?base=FROM&amp;symbols=TO, answered with
 * {"base":"FROM","rates":{"TO":rate}}. The service's address is the system property
 * "pali.rates.url". The listener gets the rate, or null on any failure (network, HTTP error, or an
 * answer without the rate).
 */
public class CurrencyLayerAPI implements CurrencyConversionService {

    private static final String TAG = "200.CurrencyLayerAPI";

    private final Context context;

    public CurrencyLayerAPI(Context context) {
        this.context = context;
    }

    @Override
    public void sendRequest(final String from, final String to, final OnCurrencyConvertedListener listener) {
        if (from == null || to == null) {
            Log.e(TAG, "missing currency: " + from + " -> " + to);
            listener.onCurrencyConverted(null);
            return;
        }
        String url = System.getProperty("pali.rates.url", "http://rates.example") + "/latest?base=" + from + "&symbols=" + to;
        Log.d(TAG, "sendRequest " + url);
        ServiceClient.get(context).performeStringGetRequest(url, new ResponseCallback<String>() {
            @Override
            public void onResponse(String result, VolleyError error) {
                listener.onCurrencyConverted(error == null ? parseRate(result, to) : null);
            }
        });
    }

    /**
     * The rate of to in the answer's rates object, or null when the answer has none.
     */
    private static Double parseRate(String answer, String to) {
        Double rate = null;
        if (answer != null) {
            try {
                JSONObject rates = new JSONObject(answer).getJSONObject(CurrencyConverter.VALUE_KEY);
                rate = rates.getDouble(to);
            } catch (JSONException e) {
                Log.e(TAG, "no rate for " + to + " in " + answer, e);
            }
        }
        return rate;
    }
}
