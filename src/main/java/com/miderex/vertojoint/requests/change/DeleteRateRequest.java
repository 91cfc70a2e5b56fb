/*
 * Request body naming the rate to delete by its currency code.
 */
package com.miderex.vertojoint.requests.change;

import com.google.gson.annotations.SerializedName;

public class DeleteRateRequest {


    /**
     * Gson maps this field to and from the JSON key currency_code.
     */
    @SerializedName("currency_code")
    private String currencyCode;

    public void setCurrencyCode(String currencyCode)  {
        this.currencyCode = currencyCode;
    }
    public String getCountryCode() {
        return currencyCode;
    }
}
