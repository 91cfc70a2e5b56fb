/*
 * Request for the connect-to-suggestion endpoint, carrying a user id and a suggestion id. The URL
 * is BASE_URL plus CONNECT_TO_SUGGESTION. getParams returns null, so no parameter map is supplied.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class ConnectToSuggestionRequest implements RequestObject {
	private long userId;
	private long suggestionId;

	public ConnectToSuggestionRequest(long userId,long suggestionId) {
		this.userId=userId;
		this.suggestionId=suggestionId;
	}

	/**
	 * Both ids stay 0 until the setters run.
	 */
	public ConnectToSuggestionRequest() {
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getSuggestionId() {
		return suggestionId;
	}

	public void setSuggestionId(long suggestionId) {
		this.suggestionId = suggestionId;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.CONNECT_TO_SUGGESTION;
	}

}
