/*
 * Response wrapper around a list of MessageItem entries. The list is kept as passed in, and it is
 * null after the no-argument constructor.
 */
package com.miderex.vertojoint.responses;

import com.miderex.network.ResponseObject;
import com.miderex.vertojoint.objects.MessageItem;

import java.util.List;

public class GetMessagesResponse extends ResponseObject {
	private List<MessageItem> messages;

	public GetMessagesResponse() {
	}

	public GetMessagesResponse(List<MessageItem> messages) {
		this.messages = messages;
	}

	public List<MessageItem> getMessages() {
		return messages;
	}
}
