/*
 * Stand-in for Google Play services' GooglePlayServicesUtil: the check that the Google Play
 * services app is installed and up to date. The stand-ins in this source root take its place, so
 * it is always available; the error dialog is a plain AlertDialog naming the code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * @return always {@link ConnectionResult#SUCCESS}: the stand-ins serve every API the app asks
     * for.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * A plain dialog telling that Google Play services is unavailable (with the code), closed by
     * its OK button. The request code is not used: there is nothing to install or update.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services is not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
