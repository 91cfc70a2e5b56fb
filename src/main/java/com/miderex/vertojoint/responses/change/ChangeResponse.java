/*
 * Result of a change operation, made of a status code plus an optional error description.
 */
package com.miderex.vertojoint.responses.change;

import com.miderex.network.ResponseObject;

public class ChangeResponse extends ResponseObject {

    private int res;
    private String err;

    public ChangeResponse(int status, String err) {
        this.err = err;
        this.res = status;
    }

    /**
     * The error description stays null with this constructor.
     */
    public ChangeResponse(int status) {
        this.res = status;
    }

    /**
     * getter: error description.
     * @return Error description
     */
    public String getErr() {
        return err;
    }

    /**
     * setter: error description.
     * @param err Error description
     */
    public void setErr(String err) {
        this.err = err;
    }

    /**
     * Status is read from and written to the local res field instead of any status held by
     * ResponseObject.
     */
    @Override
    public int getStatus() {
        return res;
    }

    @Override
    public void setStatus(int status) {
        this.res = status;
    }

}
