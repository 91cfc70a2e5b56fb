/*
 * Holds one chat message: its text, whether the user sent it, and its time as a long.
 */
package com.miderex.vertojoint.objects;

public class MessageItem {
	private String message;
	private boolean mine;
	private long time;

	public MessageItem() {
	}

	public MessageItem(String message, boolean mine, long time) {
		this.message = message;
		this.mine = mine;
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public boolean isMine() {
		return mine;
	}

	public long getTime() {
		return time;
	}
}
