/*
 * Response carrying one long id, which is zero after the no-argument constructor.
 */
package com.miderex.vertojoint.responses;

import com.miderex.network.ResponseObject;

public class SignupResponse extends ResponseObject {
	private long id;

	public SignupResponse() {
	}

	public SignupResponse(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
}
