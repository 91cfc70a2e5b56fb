/*
 * Request for answering a connection, carrying its id and whether it was approved. The URL is
 * BASE_URL plus RESPONSE_TO_CONNECTION, and getParams returns null.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class ResponseToConnectionRequest implements RequestObject {
	private long connectionId;
	private boolean isApproved;

	/**
	 * Leaves connectionId at 0 and isApproved false, so an unset object reads as a rejection of
	 * connection 0.
	 */
	public ResponseToConnectionRequest() {
	}

	public ResponseToConnectionRequest(long connectionId, boolean isApproved) {
		this.connectionId = connectionId;
		this.isApproved = isApproved;
	}

	public long getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(long connectionId) {
		this.connectionId = connectionId;
	}

	public boolean isApproved() {
		return isApproved;
	}

	public void setApproved(boolean isApproved) {
		this.isApproved = isApproved;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.RESPONSE_TO_CONNECTION;
	}

}
