/*
 * Request for the current user's requests, carrying only a userId. The URL is BASE_URL plus
 * GET_MY_REQUESTS, and getParams returns null.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class GetMyRequestsRequest implements RequestObject {
	private long userId;

	public GetMyRequestsRequest() {
	}
	
	public GetMyRequestsRequest(long userId) {
		this.userId=userId;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.GET_MY_REQUESTS;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
