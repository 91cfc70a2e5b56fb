/*
 * Broadcast receiver that, for each delivered intent, asks LocationUtils whether location is
 * enabled and only logs the answer, changing no state.
 */
package com.miderex.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GpsLocationReceiver extends BroadcastReceiver {

	private static final String TAG = "200apps.MyService";

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(TAG, "onReceive GPS");

		if(LocationUtils.isLocationEnabled(context)){
			Log.d(TAG, "location is enabled");
		}
		else{
			Log.d(TAG, "location is disabled");
		}
	}
}
