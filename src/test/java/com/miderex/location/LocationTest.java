/*
 * Drives the location-provider broadcast through three states and checks both what LocationUtils
 * reports and what the receiver logs. For each state the test sets the GPS and network providers,
 * clears the log, sends PROVIDERS_CHANGED, idles the main looper so the receiver runs, and then
 * records the LocationUtils result.
 */
package com.miderex.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void theReceiverAndLocationUtilsReportWhetherLocationIsOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        List<Boolean> seen = new ArrayList<>();
        // null turns both providers off; each named provider turns on only that provider.
        for (String provider : new String[] {null, LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, LocationManager.GPS_PROVIDER.equals(provider));
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, LocationManager.NETWORK_PROVIDER.equals(provider));
            // Clearing first means the last log line read below comes from this broadcast.
            ShadowLog.clear();
            activity.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            seen.add(LocationUtils.isLocationEnabled(activity));
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("200apps.MyService");
            assertEquals("location is " + (provider != null ? "enabled" : "disabled"), logs.get(logs.size() - 1).msg);
        }
        // Either provider on its own counts as location enabled; only the state with both off
        // reads false.
        assertEquals(List.of(false, true, true), seen);
    }
}
