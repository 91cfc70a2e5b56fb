package com.miderex.network;

/**
 * Base of every response body: the status the server answers with.
 */
public class ResponseObject {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
