/*
 * Server response carrying the caller's list of request items on top of the fields inherited from
 * ResponseObject.
 */
package com.miderex.vertojoint.responses;

import com.miderex.network.ResponseObject;
import com.miderex.vertojoint.objects.MyRequestItem;

import java.util.List;

public class GetMyRequestsResponse extends ResponseObject {
    private List<MyRequestItem> myRequests;

    /**
     * Leaves myRequests null until the setter is called or the list is filled in from outside.
     */
    public GetMyRequestsResponse() {

    }

    public GetMyRequestsResponse(List<MyRequestItem> myRequests) {
        this.myRequests = myRequests;
    }

    public List<MyRequestItem> getMyRequests() {
        return myRequests;
    }

    public void setMyRequests(List<MyRequestItem> myRequests) {
        this.myRequests = myRequests;
    }
}
