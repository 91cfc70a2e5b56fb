package com.miderex.pali.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miderex.MainLooper;
import com.miderex.backend.BackendServer;
import com.miderex.pali.*;
import com.miderex.pali.push.NotificationStore;
import com.miderex.vertojoint.objects.RequestType;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Base of the main screen's tests (native graphics: a test compares drawn bitmaps). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MainScreen {
    /** Central Jerusalem, a few hundred metres from the shops of changes.json. */
    public static final double LAT = 31.78, LON = 35.22;
    public static final BackendServer BACKEND = BackendServer.get();
    private static ActivityController<MainActivity> controller;

    /** A new signed-in user whose fixes geocode to that place; Prefs and the store made anew. */
    public static long signIn(String country, String city) throws Exception {
        for (Class<?> c : new Class<?>[]{Prefs.class, NotificationStore.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        GeocoderShadow.answer(country, city);
        RequestManager.get().setLocalCountryCode(null);
        RequestManager.get().setLocalCityName(null);
        long me = BACKEND.signUp("me@pali.test", null, "Me", null);
        Prefs.get(app()).setUserId(me);
        return me;
    }

    /** The user's open request: 400 USD for 1400 ILS, at LAT, LON. */
    public static long usdForIls(long user) {
        return BACKEND.addRequest(user, LAT, LON, 400, "USD", 1400, "ILS", RequestType.I_HAVE);
    }

    /** Someone 146 m away offering 1400 ILS for 400 USD; the id of that request. */
    public static long otherPerson() {
        long other = BACKEND.signUp("o@pali.test", null, "Other Person", null);
        return BACKEND.addRequest(other, 31.781, 35.221, 1400, "ILS", 400, "USD", RequestType.I_HAVE);
    }

    @SuppressWarnings("unchecked")
    public static <H extends RecyclerView.ViewHolder> H row(RecyclerView rows, int position) {
        RecyclerView.ViewHolder h = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(position));
        rows.getAdapter().bindViewHolder(h, position);
        return (H) h;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives the platform a fix at (lat, lon), then starts the screen (closing the one before). */
    public static MainActivity start(Intent intent, double lat, double lon) {
        stop();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    public static MainActivity start(double lat, double lon) {
        return start(new Intent(app(), MainActivity.class), lat, lon);
    }

    public static void resume() {
        controller.pause().resume();
        idle();
    }

    /** Leaves the screen as Android does when another one covers it: paused, state saved, stopped. */
    public static void leave() {
        controller.pause().saveInstanceState(new Bundle()).stop();
    }

    /** Closes the screen, so that it leaves the app's bus. */
    @After
    public void close() {
        stop();
    }

    public static void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ButterKnife's clicks enable themselves again on the main looper. */
    public static void click(View v) {
        v.performClick();
        idle();
    }

    public static RecyclerView list(MainActivity a) {
        return (RecyclerView) a.findViewById(R.id.main_recycler_view);
    }

    public static RecyclerView shownList(MainActivity a) {
        waitFor(() -> list(a).getChildCount() > 0);
        return list(a);
    }

    /** Runs the main looper 20 ms of its clock at a time (a layout waits for a frame) until done. */
    public static void waitFor(BooleanSupplier done) {
        MainLooper.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
