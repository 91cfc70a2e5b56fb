/*
 * Holds a push payload as two strings, data and extra, each read and written directly; the
 * no-argument constructor leaves both null.
 */
package com.miderex.pali.push.objects;

public class PushData {
    /**
     * Stored as dataString but exposed through getData and setData.
     */
    private String dataString;
    private String extra;

    public PushData() {
    }

    public PushData(String data, String extra) {
        this.dataString = data;
        this.extra = extra;
    }

    public String getData() {
        return dataString;
    }

    public void setData(String data) {
        this.dataString = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
