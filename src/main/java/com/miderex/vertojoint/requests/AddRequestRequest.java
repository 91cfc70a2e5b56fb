package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;
import com.miderex.vertojoint.objects.RequestType;
import com.miderex.vertojoint.objects.Ratio;

import java.util.Map;

public class AddRequestRequest implements RequestObject {
	private long userId;
	private double latitude;
	private double longitude;
	private int fromAmount;
	private String fromCurrency;
	private int toAmount;
	private String toCurrency;
	private String city;
	private RequestType requestType;
	private Ratio ratio;

	public AddRequestRequest() {
	}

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

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getFromAmount() {
		return fromAmount;
	}

	public void setFromAmount(int fromAmount) {
		this.fromAmount = fromAmount;
	}

	public String getFromCurrency() {
		return fromCurrency;
	}

	public void setFromCurrency(String fromCurrency) {
		this.fromCurrency = fromCurrency;
	}

	public int getToAmount() {
		return toAmount;
	}

	public void setToAmount(int toAmount) {
		this.toAmount = toAmount;
	}

	public String getToCurrency() {
		return toCurrency;
	}

	public void setToCurrency(String toCurrency) {
		this.toCurrency = toCurrency;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	public Ratio getRatio() {
		return ratio;
	}

	public void setRatio(Ratio ratio) {
		this.ratio = ratio;
	}
}
