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

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
