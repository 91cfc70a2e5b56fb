/*
 * Test helper that keeps idling Robolectric's main looper until a condition holds, and fails after
 * a fixed deadline.
 */
package com.miderex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: Volley answers there from its own threads. */
public final class MainLooper {
    private MainLooper() {
    }

    public static void idleUntil(BooleanSupplier done) {
        // The 15-second deadline turns a callback that never arrives into a failed test rather
        // than a hang.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to post their results before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the test is failed.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
