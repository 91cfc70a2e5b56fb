/*
 * Checks that three screens each show the up arrow in their action bar and close when it is
 * pressed.
 */
package com.miderex.pali.menu;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.miderex.pali.changes.ChangeActivity;
import com.miderex.pali.fakemoney.FakeMoneyActivity;
import com.miderex.pali.vouch.VouchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MenuItemActivityTest {

    @Test
    public void menuItemScreensShowUpAndUpClosesThemAsItClosesTheChange() {
        // Each screen goes through its full lifecycle, and its simple class name labels every
        // assertion, so a failure names the screen that broke.
        for (Class<? extends AppCompatActivity> screen : java.util.List.of(FakeMoneyActivity.class, VouchActivity.class, ChangeActivity.class)) {
            AppCompatActivity a = Robolectric.buildActivity(screen).setup().get();
            assertTrue(screen.getSimpleName(), (a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // android.R.id.home is the item id the platform gives the up button, and selecting it
            // must leave the activity finishing.
            a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(screen.getSimpleName(), a.isFinishing());
        }
    }
}
