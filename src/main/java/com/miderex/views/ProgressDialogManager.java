/*
 * Shows and hides one progress dialog through a single static reference shared by every caller.
 */
package com.miderex.views;

import android.app.ProgressDialog;
import android.content.Context;

import com.miderex.R;

public class ProgressDialogManager {
    private static ProgressDialog progressDialog;

    public static void displayProgressDialog(Context context, int stringRes) {
        // Each call builds a new dialog and overwrites the stored reference, so only the latest
        // one can be dismissed here.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(stringRes));
        progressDialog.show();
    }

    public static void displayProgressDialog(Context context) {
        displayProgressDialog(context, R.string.please_wait);
    }

    public static void dismissProgressDialog() {
        // The reference is null until the first display call, so dismissing before then does
        // nothing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
