/*
 * Server response holding one count of unread messages on top of the fields inherited from
 * ResponseObject.
 */
package com.miderex.vertojoint.responses;

import com.miderex.network.ResponseObject;

public class GetUnreadMessagesAmountResponse extends ResponseObject {
    /**
     * Defaults to 0 when the no-arg constructor is used and nothing sets it.
     */
    private int unreadMessagesAmount;

    public GetUnreadMessagesAmountResponse() {

    }

    public GetUnreadMessagesAmountResponse(int unreadMessagesAmount) {
        this.unreadMessagesAmount = unreadMessagesAmount;
    }

    public int getUnreadMessagesAmount() {
        return unreadMessagesAmount;
    }

    public void setUnreadMessagesAmount(int unreadMessagesAmount) {
        this.unreadMessagesAmount = unreadMessagesAmount;
    }
}
