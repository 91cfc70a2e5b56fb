/*
 * Request for a user's unread-message count, carrying only a userId. The URL is BASE_URL plus
 * GET_UNREAD_MESSAGES_AMOUNT, and getParams returns null.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class GetUnreadMessagesAmountRequest implements RequestObject {
	private long userId;
	
	public GetUnreadMessagesAmountRequest(){
	}
	
	public GetUnreadMessagesAmountRequest(long userId){
		this.userId=userId;
	}
	
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return ServerParams.BASE_URL+ServerParams.GET_UNREAD_MESSAGES_AMOUNT;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
