/*
 * Carries a map position and a user id for the suggestions call. getUrl joins the ServerParams
 * base address with the suggestions path, and getParams supplies no form map, so the three values
 * are reachable only through the getters. The no-argument constructor leaves all three at zero.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class GetSuggestionsRequest implements RequestObject {
	private double latitude;
	private double longitude;
	private long userId;

	public GetSuggestionsRequest() {
	}

	public GetSuggestionsRequest(double latitude, double longitude, long userId) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.userId = userId;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.GET_SUGGESTIONS;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getUserId() {
		return userId;
	}
}
