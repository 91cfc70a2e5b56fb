/*
 * Request to remove one of a user's requests, identified by requestId and userId. The URL is
 * BASE_URL plus REMOVE_MY_REQUEST. getParams returns null, so the ids are reachable only through
 * the getters.
 */
package com.miderex.vertojoint.requests;

import com.miderex.network.RequestObject;
import com.miderex.vertojoint.ServerParams;

import java.util.Map;

public class RemoveMyRequestRequest implements RequestObject {
    private long requestId;
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Argument order is requestId first, then userId; both are long, so swapping them still
     * compiles.
     */
    public RemoveMyRequestRequest(long requestId, long userId) {
        this.requestId=requestId;
        this.userId=userId;
    }

    public RemoveMyRequestRequest(){
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return ServerParams.BASE_URL+ServerParams.REMOVE_MY_REQUEST;
    }


}
