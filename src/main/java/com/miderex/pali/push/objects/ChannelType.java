/*
 * Enumerates channel kinds, each holding a fixed string prefix returned by getPrefix; the only
 * constant, UserID, uses "UID_".
 */
package com.miderex.pali.push.objects;

public enum ChannelType {

    UserID("UID_");

    private String channelPrefix;

    // Constructor:
    ChannelType(final String prefix) {
        channelPrefix = prefix;
    }

    // Getters:
    public String getPrefix() {
        return channelPrefix;
    }
}
