/*
 * Asks the GET_MESSAGES endpoint for the messages of one chat, identified by the chat id together
 * with the asking user's id; getParams returns no form parameters.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class GetMessagesRequest implements RequestObject {
	private long chatId;
	private long userId;

	public GetMessagesRequest() {
	}

	public GetMessagesRequest(long chatId, long userId) {
		this.chatId = chatId;
		this.userId = userId;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.GET_MESSAGES;
	}

	public long getChatId() {
		return chatId;
	}

	public long getUserId() {
		return userId;
	}
}
