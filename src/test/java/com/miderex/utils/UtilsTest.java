/*
 * Drives the app's static helpers under Robolectric against a real MainActivity. It covers country
 * codes from an asset, date formats, a Facebook picture URL, map helpers, share intents, the
 * language chooser dialog, a frame animation and right-to-left checks. For one test
 * TwoLineGeocoder shadows Geocoder, so an address lookup returns a fixed street line plus the
 * queried coordinates. sharedThroughChooser takes the next started chooser and returns the intent
 * it wraps, so each share call must be followed by exactly one read.
 */
package com.miderex.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.miderex.MainLooper;
import com.miderex.locale.CountryCodes;
import com.miderex.location.MainActivity;
import com.miderex.pali.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * JUnit makes a fresh instance per test, so each test starts a new activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Finds a two-line address naming the point asked about. */
    @Implements(Geocoder.class)
    public static class TwoLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Herzl St");
            address.setAddressLine(1, latitude + " " + longitude);
            return List.of(address);
        }
    }

    private Intent sharedThroughChooser() {
        // Each call consumes one recorded start, so reads pair in order with the share calls
        // before them.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    @Config(shadows = TwoLineGeocoder.class)
    public void eachUtilityWorksForACaller() throws Exception {
        // Only the first entry of country_codes.json is checked, by its name, currency code and
        // dial.
        CountryCodes first = CountryCodes.getCoutriesCodesList("country_codes.json", activity).get(0);
        assertEquals("Andorra EUR 376", first.getName() + " " + first.getCurrency_alphabetic_code() + " " + first.getDial());

        // 5 March 2016 at 14:07; the expected strings show a 12-hour time and a day/month/year
        // date.
        Date date = new GregorianCalendar(2016, Calendar.MARCH, 5, 14, 7).getTime();
        assertArrayEquals(new String[] {"02:07 PM", "05/03/2016"}, DateFormatUtils.getFormatedDateTime(activity, date.getTime()));
        assertEquals("03/2016", DateFormatUtils.getFormatedDateMounthYear(activity, date));
        assertEquals("05/03/2016", DateFormatUtils.getFormatedDate(activity, date));
        assertEquals("http://graph.facebook.com/7/picture?width=200&height=200", FacebookUtils.getFaceBookImageUrl("7"));

        // In this environment the Play services check must show no dialog.
        MapsUtils.ensureGooglePlayUpdate(activity);
        assertNull(ShadowDialog.getLatestDialog());
        // The result joins the shadow's two address lines with a comma and a space.
        assertEquals("1 Herzl St, 32.5 34.75", MapsUtils.getAddressString(new LatLng(32.5, 34.75), activity));

        SharingUtils.shareText(activity, "s", "t", R.string.share_via);
        Intent text = sharedThroughChooser();
        assertEquals("text/plain s t", text.getType() + " " + text.getStringExtra(Intent.EXTRA_SUBJECT) + " " + text.getStringExtra(Intent.EXTRA_TEXT));
        // A file path is sent as a file URI stream, and the inner intent is limited to the given
        // package.
        SharingUtils.shareImage(activity, "/sdcard/a.png", "s", null, "com.whatsapp", R.string.share_via);
        Intent image = sharedThroughChooser();
        assertEquals("image/* com.whatsapp file:///sdcard/a.png", image.getType() + " " + image.getPackage() + " " + image.getParcelableExtra(Intent.EXTRA_STREAM));

        final Resources resources = activity.getResources();
        // The wrapper's resources return two fixed codes for any string-array id, so the chooser
        // lists only French and Hebrew whatever the app's arrays hold.
        Context withCodes = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override public String[] getStringArray(int id) { return new String[] {"fr", "he"}; }
                };
            }
        };
        final String[] chosen = new String[1];
        // A one-element array lets the lambda record the picked code and name.
        new LanguageUtils.LanguageChooserDialog(withCodes, (code, name) -> chosen[0] = code + " " + name).display(1, R.string.app_name);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"French", "Hebrew"}, dialog.getItems());
        // Clicking index 1 picks Hebrew; the callback gets its code and its display name.
        dialog.clickOnItem(1);
        assertEquals("he Hebrew", chosen[0]);

        final ImageView view = new ImageView(activity);
        // The expected first frame, abc_btn_switch_to_on_mtrl_00001, is the given name prefix
        // followed by 1.
        FrameAnimation animation = new FrameAnimation(activity, view, "abc_btn_switch_to_on_mtrl_0000", 1);
        animation.setBaseDrawable(R.drawable.abc_btn_switch_to_on_mtrl_00012);
        animation.start();
        // Frames reach the view later, not within start, so the test waits until the view holds an
        // AnimationDrawable.
        MainLooper.idleUntil(() -> view.getDrawable() instanceof AnimationDrawable);
        AnimationDrawable frames = (AnimationDrawable) view.getDrawable();
        assertTrue(frames.isRunning());
        assertEquals(R.drawable.abc_btn_switch_to_on_mtrl_00001, shadowOf(frames.getFrame(0)).getCreatedFromResId());
        animation.stop();
        assertFalse(frames.isRunning());
        // Once stopped, the view shows the base drawable set before start.
        assertEquals(R.drawable.abc_btn_switch_to_on_mtrl_00012, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Stopped before its frames are built: it does not start once they are.
        ImageView early = new ImageView(activity);
        FrameAnimation stoppedEarly = new FrameAnimation(activity, early, "abc_btn_switch_to_on_mtrl_0000", 1);
        stoppedEarly.start();
        stoppedEarly.stop();
        // Sleeping and then idling the main looper gives any later frame building time to finish
        // and post. That must not start the animation that was already stopped.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(early.getDrawable());
    }

    @Test
    public void distanceIsInMetresUpTo999_99AndInKmAbove() {
        // Steps north from the equator: 0.00904 degrees gives 999.59 m and stays in metres with
        // two decimals, while 0.00905 degrees passes 999.99 m and shows as 1.00 Km.
        assertEquals("999.59 m", MapsUtils.getDistanceByUnit(0, 0, 0.00904, 0));
        assertEquals("1.00 Km", MapsUtils.getDistanceByUnit(0, 0, 0.00905, 0));
    }

    @Test
    public void rightToLeftFollowsTheDefaultLanguageOrTheGivenOne() {
        // Setting English first gives isRTL() a left-to-right default before the explicit locales
        // are checked.
        LanguageUtils.setDefaultLanguage(activity, "en");
        assertTrue(LanguageUtils.isRTL(new Locale("he")) && LanguageUtils.isRTL(new Locale("ar")));
        assertFalse(LanguageUtils.isRTL(Locale.ENGLISH) || LanguageUtils.isRTL(Locale.FRENCH));
        LanguageUtils.setDefaultLanguage(activity, "he");
        // setDefaultLanguage also changes the activity's resource configuration, not only the
        // default Locale.
        assertEquals("he", activity.getResources().getConfiguration().locale.getLanguage());
        assertTrue(LanguageUtils.isRTL());
        assertTrue(LanguageUtils.isRTL(new Locale("he")));
        LanguageUtils.setDefaultLanguage(activity, "ar");
        assertTrue(LanguageUtils.isRTL());
        LanguageUtils.setDefaultLanguage(activity, "fr");
        assertFalse(LanguageUtils.isRTL());
    }
}
