/*
 * Base for screens that react to push messages while they are in the foreground. A receiver is
 * created on each resume and removed on pause. When a push arrives, the receiver unwraps the Parse
 * payload and keeps it only if its declared type names the subclass's data class. It then decodes
 * the payload into that class and passes it to the subclass hooks.
 */
package com.miderex.pali.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.miderex.pali.push.objects.PushData;
import com.parse.ParsePushBroadcastReceiver;

public abstract class PushAwareActivity<T> extends ActionBarActivity {

    private static final String TAG = "200.ChatActivity";
    private BroadcastReceiver pushReceiver;

    @Override
    protected void onResume() {
        // Registered in onResume and removed in onPause, so pushes reach the screen only between
        // those callbacks.
        if (isReceivingPushes()) {
            registerReceivers();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The exception is caught so that super.onPause still runs.
        try {
            if (isReceivingPushes()) {
                unregisterReceiver(pushReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Already registered");
        }
        super.onPause();
    }

    /**
     * When this returns false, neither registering nor unregistering happens, so the other three
     * hooks are not called.
     */
    protected abstract boolean isReceivingPushes();

    protected abstract boolean shouldActOnPush(T pushData);

    protected abstract void pushAction(T pushData);

    protected abstract Class<T> getPushDataClass();

    private void registerReceivers() {
        pushReceiver = new ParsePushBroadcastReceiver() {
            @Override
            public void onPushReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                String jsonStr = extras.getString(ParsePushBroadcastReceiver.KEY_PUSH_DATA);
                String dataObj = PushReceiver.getDataObject(jsonStr);
                PushData pushData = new Gson().fromJson(dataObj, PushData.class);
                Class<T> dataClass = getPushDataClass();
                // The push's extra field carries a fully qualified class name. A null data class
                // or a different name drops the push.
                if (dataClass == null || !dataClass.getName().equals(pushData.getExtra())) {
                    Log.d(TAG, "Ignoring push of type " + pushData.getExtra());
                    return;
                }
                T pushObj = new Gson().fromJson(pushData.getData(), dataClass);
                if (shouldActOnPush(pushObj)) {
                    pushAction(pushObj);
                }
            }
        };
        registerReceiver(pushReceiver, PushSubscriber.INTENT_FILTER_RECEIVE);
    }
}
