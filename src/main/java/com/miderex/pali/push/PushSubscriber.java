/*
 * Moves the app's Parse installation onto a single push channel and exposes the intent filter for
 * Parse's receive broadcast.
 */
package com.miderex.pali.push;

import android.content.IntentFilter;

import com.miderex.pali.push.objects.ChannelType;
import com.parse.ParseInstallation;
import com.parse.ParsePush;

import java.util.List;

public class PushSubscriber {

    public static final String CHANNELS = "channels";
    public static final IntentFilter INTENT_FILTER_RECEIVE = new IntentFilter("com.parse.push.intent.RECEIVE");

    public static void subscribeToChannel(ChannelType type, String channel) {
        // The channel name gets the type's prefix first. Every other channel listed on the current
        // installation is then sent an unsubscribe, so only the new one stays requested, and both
        // calls run in the background.
        channel = type.getPrefix() + channel;
        unsubscribeToPrevious(channel);
        ParsePush.subscribeInBackground(channel);
    }

    private static void unsubscribeToPrevious(String channel) {
        List<String> channels = ParseInstallation.getCurrentInstallation().getList(CHANNELS);
        if (channels != null) {
            for (String subbedChannel : channels) {
                if (!subbedChannel.equals(channel)) {
                    ParsePush.unsubscribeInBackground(subbedChannel);
                }
            }
        }
    }
}
