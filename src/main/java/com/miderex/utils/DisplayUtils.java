/*
 * Converts dp to pixels using the screen density and reads the screen size from the activity's
 * default display metrics. The height can leave out the status bar, using the platform's
 * status_bar_height dimension.
 */
package com.miderex.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static float pxFromDp(Context context, float dp) {
        // For example, 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The height of the screen in pixels; without the status bar unless withStatusBar is set.
     */
    public static int getScreenHeight(Activity activity, boolean withStatusBar) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        if (!withStatusBar) {
            // getIdentifier returns 0 when the platform has no such dimension, and then the full
            // height is returned.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height -= activity.getResources().getDimensionPixelSize(id);
            }
        }
        return height;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
