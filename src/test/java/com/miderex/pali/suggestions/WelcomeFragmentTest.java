/*
 * Checks the welcome panel's button when it is hosted in MainActivity. With a known location, the
 * button starts the new-request screen for a result, passing MainActivity's coordinates, and the
 * toolbar range is hidden. Without a location it only shows the no-GPS toast.
 */
package com.miderex.pali.suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.miderex.MainLooper;
import com.miderex.pali.R;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.newrequest.AddNewRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Hosts it in MainActivity and clicks its button; its arrow bounces for ever, so no idling after. */
    private static void hostAndClick(MainActivity main) {
        WelcomeFragment welcome = new WelcomeFragment();
        // commitNow attaches the fragment at once, so its view can be clicked on the next line
        // without idling.
        main.getFragmentManager().beginTransaction().replace(R.id.fragment_container, welcome).commitNow();
        welcome.getView().findViewById(R.id.fab).performClick();
    }

    @Test
    public void itsButtonOpensTheNewRequestWithMainActivitysLocationForResult() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.77);
        here.setLongitude(35.21);
        // The simulated location must be in place before MainActivity is built. The test then
        // waits for the progress bar to leave before the panel is swapped in.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooper.idleUntil(() -> main.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        hostAndClick(main);
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_range).getVisibility());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        Intent i = started.intent;
        assertEquals(AddNewRequestActivity.class.getName(), i.getComponent().getClassName());
        // The coordinates come back as double extras equal to the simulated 31.77 and 35.21.
        assertEquals("31.77 35.21", i.getDoubleExtra("latitude", 0) + " " + i.getDoubleExtra("longitude", 0));
    }

    @Test
    public void withoutALocationItsButtonSaysNoGps() {
        // No location is simulated here, so MainActivity has none when the button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        hostAndClick(main);
        assertEquals(app.getString(R.string.no_gps), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
