/*
 * Asks the GET_SUGGESTIONS_FOR_REQUEST endpoint for suggestions that answer one stored request. It
 * sends the request id with a latitude, a longitude and a city, which can be set after
 * construction. getParams returns no form parameters.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class GetSuggestionsForRequest implements RequestObject {
	private long requestId;
	private double latitude;
	private double longitude;
	private String city;

	public GetSuggestionsForRequest() {
	}

	/**
	 * The request id names a request the server already holds; the position and city go alongside
	 * it.
	 */
	public GetSuggestionsForRequest(long requestId, double latitude, double longitude, String city) {
		this.requestId = requestId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.GET_SUGGESTIONS_FOR_REQUEST;
	}

	public long getRequestId() {
		return requestId;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
