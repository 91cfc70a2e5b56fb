/*
 * Stand-in for the Facebook SDK 3.x UiLifecycleHelper: ties an activity's lifecycle to the active
 * Session. While the activity is resumed its StatusCallback hears the session's changes. The
 * stand-in's login opens no Facebook activity, so there are no results or saved state to handle.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session.getActiveSession();
    }

    public void onResume() {
        Session.getActiveSession().addCallback(callback);
    }

    public void onPause() {
        Session.getActiveSession().removeCallback(callback);
    }

    public void onDestroy() {
        Session.getActiveSession().removeCallback(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No Facebook login activity is ever started by the stand-in: nothing to hand over.
    }

    public void onSaveInstanceState(Bundle outState) {
        // The session lives in the process (Session.getActiveSession()); nothing to save.
    }

    @Override
    public String toString() {
        return "UiLifecycleHelper{" + activity.getClass().getSimpleName() + "}";
    }
}
