/*
 * Posts a new exchange request to the ADD_REQUEST endpoint. It carries the user id, the position
 * where the request was made, the from and to amounts with their currency codes, the city, the
 * request type and a Ratio. getParams returns no form parameters, and city is the only value that
 * can be set after construction.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;
import com.miderex.vertojoint.objects.RequestType;
import com.miderex.vertojoint.objects.Ratio;

import java.util.Map;

public class AddRequestRequest implements RequestObject {
	private long userId;
	/**
	 * The position where the request was made, in degrees.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Whole amounts: from is what the user gives and to is what the user gets.
	 */
	private int fromAmount;
	private String fromCurrency;
	private int toAmount;
	private String toCurrency;
	private String city;
	/**
	 * Says which side the user fixed. With I_HAVE the from amount is fixed; with I_NEED the to
	 * amount is fixed.
	 */
	private RequestType requestType;
	private Ratio ratio;

	public AddRequestRequest() {
	}

	/**
	 * The arguments follow the field order; the two currency codes each follow their amount.
	 */
	public AddRequestRequest(long userId, double latitude, double longitude, int fromAmount, String fromCurrency, int toAmount, String toCurrency, String city, RequestType requestType, Ratio ratio) {
		this.userId = userId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.fromAmount = fromAmount;
		this.fromCurrency = fromCurrency;
		this.toAmount = toAmount;
		this.toCurrency = toCurrency;
		this.city = city;
		this.requestType = requestType;
		this.ratio = ratio;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.ADD_REQUEST;
	}

	public long getUserId() {
		return userId;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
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
	 * Lets the city be filled in after the request object is built.
	 */
	public void setCity(String city) {
		this.city = city;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public Ratio getRatio() {
		return ratio;
	}
}
