package com.miderex.vertojoint.objects;

import com.miderex.vertojoint.objects.RequestType;

public class MyRequestItem {
	private long requestId;
	private RequestType requestType;
	private int fromAmount;
	private String fromCurrency;
	private int toAmount;
	private String toCurrency;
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

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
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
}
