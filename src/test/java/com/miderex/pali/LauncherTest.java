/*
 * Checks that the running application is a PaliApplication and that the package's launcher intent
 * points at LoginActivity. It then builds the screen from that intent and checks that it shows all
 * three sign-in buttons and terms text naming both documents.
 */
package com.miderex.pali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miderex.pali.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theLauncherShowsTheSignInChoicesAndTheTerms() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PaliApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // The activity is built from the intent's own class name, so the test follows the
        // manifest's launcher entry rather than a fixed class.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        for (int id : new int[]{R.id.facebook_button, R.id.google_plus_button, R.id.email_button}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        String terms = ((TextView) screen.findViewById(R.id.terms_of_use)).getText().toString();
        // The terms text doubles as the failure message, so a mismatch shows what the screen
        // displayed.
        assertTrue(terms, terms.contains("Privacy Policy") && terms.contains("Terms of Service"));
    }
}
