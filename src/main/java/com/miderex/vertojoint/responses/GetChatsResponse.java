/*
 * Response wrapper around a list of ChatItem entries. The list is kept as passed in, and it is
 * null after the no-argument constructor.
 */
package com.miderex.vertojoint.responses;

import com.miderex.network.ResponseObject;
import com.miderex.vertojoint.objects.ChatItem;

import java.util.List;

public class GetChatsResponse extends ResponseObject {
	private List<ChatItem> chats;

	public GetChatsResponse() {
	}

	public GetChatsResponse(List<ChatItem> chats) {
		this.chats = chats;
	}

	public List<ChatItem> getChats() {
		return chats;
	}
}
