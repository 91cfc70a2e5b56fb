/*
 * Request for the closed-deal endpoint, carrying a connection id and a change flag. Its URL is
 * BASE_URL plus CLOSED_DEAL. getParams returns null, so no parameter map is supplied and the
 * fields are reachable only through the getters.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class ClosedDealRequest implements RequestObject {
	private long connectionId;
	private boolean isChange;

	/**
	 * Leaves connectionId at 0 and isChange false until the setters run.
	 */
	public ClosedDealRequest(){
	}
	
	public ClosedDealRequest(long connectionId, boolean isChange) {
		this.connectionId = connectionId;
		this.isChange = isChange;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.CLOSED_DEAL;
	}

	public long getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(long connectionId) {
		this.connectionId = connectionId;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setIsChange(boolean isChange) {
		this.isChange = isChange;
	}
}
