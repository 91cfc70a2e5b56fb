/*
 * Opens five screens in a fixed order, taps the email button on the last one, then reads the hits
 * recorded by the application's tracker. Each screen hit is reduced to its screen name and each
 * event hit to category/action, so one list comparison checks both the order of the screen views
 * and the single login event.
 */
package com.miderex.pali;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.miderex.googleanalytics.GAApplication;
import com.miderex.pali.about.AboutActivity;
import com.miderex.pali.changes.ChangeActivity;
import com.miderex.pali.login.LoginActivity;
import com.miderex.pali.login.SignUpActivity;
import com.miderex.pali.profile.ProfileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screensAndEventsReachTheApplicationsTracker() {
        List<Class<? extends Activity>> screens = List.of(SignUpActivity.class, AboutActivity.class, ProfileActivity.class, ChangeActivity.class, LoginActivity.class);
        Activity last = null;
        for (Class<? extends Activity> screen : screens) {
            last = Robolectric.buildActivity(screen).setup().get();
        }
        // The last screen built is LoginActivity, whose email button sends the login event.
        last.findViewById(R.id.email_button).performClick();

        List<String> hits = new ArrayList<>();
        for (Map<String, String> hit : ((GAApplication) RuntimeEnvironment.getApplication()).getTracker().getSentHits()) {
            // These are Measurement Protocol keys: t is the hit type, ec and ea are the event
            // category and action, and cd is the screen name.
            hits.add("event".equals(hit.get("t")) ? hit.get("ec") + "/" + hit.get("ea") : hit.get("cd"));
        }
        assertEquals(List.of("SCREEN_SIGN_UP", "SCREEN_ABOUT", "SCREEN_PROFILE", "SCREEN_CHANGE", "SCREEN_LOGIN",
                "CATEGORY_LOGIN/ACTION_LOGIN_EMAIL"), hits);
    }
}
