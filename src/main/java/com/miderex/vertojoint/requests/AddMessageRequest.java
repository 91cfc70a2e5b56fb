/*
 * Posts one chat message to the ADD_MESSAGE endpoint, carrying the chat id, the text and the
 * sender's user id. getParams returns no form parameters.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class AddMessageRequest implements RequestObject {
	private long chatId;
	private String message;
	private long userId;

	public AddMessageRequest() {
	}

	public AddMessageRequest(long chatId, String message, long userId) {
		this.chatId = chatId;
		this.message = message;
		this.userId = userId;
	}

	@Override
	public Map<String, String> getParams() {
		// Returns null; the values are held only in the fields.
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.ADD_MESSAGE;
	}

	public long getChatId() {
		return chatId;
	}

	public String getMessage() {
		return message;
	}

	public long getUserId() {
		return userId;
	}
}
