/*
 * Request for the connect-to-change endpoint, linking a user, a change and a request through one
 * ChangeConnectionType. getUrl joins BASE_URL and CONNECT_TO_CHANGE. getParams returns null, so
 * the four values are reachable only through the getters and setters.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;
import com.miderex.vertojoint.objects.ChangeConnectionType;

import java.util.Map;

public class ConnectToChangeRequest implements RequestObject{
	private	long userId;
	private	long changeId;
	private long requestId;
	private ChangeConnectionType changeConnectionType;
	
	/**
	 * Leaves all three ids at 0 and changeConnectionType null until the setters run.
	 */
	public ConnectToChangeRequest()
	{		
	}

	/**
	 * Argument order is userId, changeId, requestId, then the connection type; the three longs are
	 * easy to swap by mistake.
	 */
	public ConnectToChangeRequest(long userId,long changeId, long requestId, ChangeConnectionType changeConnectionType) {
		this.userId = userId;
		this.changeId = changeId;
		this.requestId = requestId;
		this.changeConnectionType = changeConnectionType;
	}

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public long getChangeId()
	{
		return changeId;
	}

	public void setChangeId(long changeId)
	{
		this.changeId = changeId;
	}

	public long getRequestId()
	{
		return requestId;
	}

	public void setRequestId(long requestId)
	{
		this.requestId = requestId;
	}

	public ChangeConnectionType getChangeConnectionType()
	{
		return changeConnectionType;
	}

	public void setChangeConnectionType(ChangeConnectionType changeConnectionType)
	{
		this.changeConnectionType = changeConnectionType;
	}

	/**
	 * Returns null rather than an empty map, so callers must not iterate the result unchecked.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL + ServerParams.CONNECT_TO_CHANGE;
	}

}
