/*
 * Holds one of the user's open requests as the server lists them: its id, type, amounts with their
 * currency codes, and city. MyRequestActivity matches and removes rows by requestId.
 */
package com.miderex.vertojoint.objects;

import com.miderex.vertojoint.objects.RequestType;

public class MyRequestItem {
	private long requestId;
	private RequestType requestType;
	private int fromAmount;
	private String fromCurrency;
	private int toAmount;
	private String toCurrency;
	/**
	 * May be null; MyRequestActivity shows a null city as empty text.
	 */
	private String city;

	public MyRequestItem() {
	}

	public MyRequestItem(long requestId, RequestType requestType, int fromAmount, String fromCurrency, int toAmount, String toCurrency, String city) {
		this.requestId = requestId;
		this.requestType = requestType;
		this.fromAmount = fromAmount;
		this.fromCurrency = fromCurrency;
		this.toAmount = toAmount;
		this.toCurrency = toCurrency;
		this.city = city;
	}

	public long getRequestId() {
		return requestId;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public int getFromAmount() {
		return fromAmount;
	}

	public String getFromCurrency() {
		return fromCurrency;
	}

	public int getToAmount() {
		return toAmount;
	}

	public String getToCurrency() {
		return toCurrency;
	}

	public String getCity() {
		return city;
	}

	/**
	 * The only setter, so city is the one value that can change after construction.
	 */
	public void setCity(String city) {
		this.city = city;
	}
}
