package com.miderex.pali.menu;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;

import com.miderex.pali.push.PushAwareActivity;
import com.miderex.pali.push.objects.ConnectionPushData;

/**
 * Base of the screens opened from a menu or a button (about, terms, sign-up, chat, profile, new
 * request...): a push-aware screen whose support action bar shows Up, and Up closes the screen.
 * Each screen decides itself which connection pushes it takes (the PushAwareActivity hooks).
 */
public abstract class MenuItemActivity extends PushAwareActivity<ConnectionPushData> {

    private static final String TAG = "200.MenuItemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "up: closing " + getClass().getSimpleName());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
