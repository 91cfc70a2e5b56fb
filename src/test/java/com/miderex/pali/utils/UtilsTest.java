/*
 * Checks under Robolectric that Utils.shareApp starts a chooser around a plain-text send intent,
 * and that the chooser title, subject and message come from the app's string resources.
 */
package com.miderex.pali.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miderex.pali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void shareAppOpensAChooserForATextShareWithTheSubjectAndMessage() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.shareApp(a);
        // The chooser is the next start the activity's shadow recorded; if shareApp started
        // nothing this is null and the next line fails.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(a.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        String message = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only both ends of the message are fixed: it begins with share_message and ends with the
        // store details link for the app's package. The full text is the failure message.
        assertTrue(message, message.startsWith(a.getString(R.string.share_message))
                && message.endsWith("details?id=com.miderex.pali"));
    }
}
