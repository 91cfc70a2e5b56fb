/*
 * Asks the GET_CHATS endpoint for the chats of the given user id; getParams returns no form
 * parameters.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class GetChatsRequest implements RequestObject {
	private long userId;

	public GetChatsRequest() {
	}

	public GetChatsRequest(long userId) {
		this.userId = userId;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.GET_CHATS;
	}

	public long getUserId() {
		return userId;
	}
}
