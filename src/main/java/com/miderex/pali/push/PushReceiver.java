/*
 * Receives every Parse push and keeps Parse's default handling through the superclass. It then
 * pulls the JSON string under "dataObj" from the push data and hands its extra type name and data
 * to PushHandler.
 */
package com.miderex.pali.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.miderex.pali.push.objects.PushData;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends ParsePushBroadcastReceiver {

    private static final Gson GSON = new Gson();
    private static final String DATA_OBJ = "dataObj";

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);
        Bundle extras = intent.getExtras();
        String jsonStr = extras.getString(ParsePushBroadcastReceiver.KEY_PUSH_DATA);
        String dataObjStr = getDataObject(jsonStr);
        if (dataObjStr != null) {
            PushData data = GSON.fromJson(dataObjStr, PushData.class);
            PushHandler.get(context).handlePush(data.getExtra(), data.getData());
        }
    }

    /**
     * Shared with PushAwareActivity. A malformed payload or a missing "dataObj" key is logged and
     * returns null, which onPushReceive skips.
     */
    public static String getDataObject(String jsonStr) {
        String dataObjStr = null;
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            dataObjStr = json.getString(DATA_OBJ);
        } catch (JSONException e) {
            Log.e("PushReceiver", e.getLocalizedMessage(), e);
        }
        return dataObjStr;
    }
}
