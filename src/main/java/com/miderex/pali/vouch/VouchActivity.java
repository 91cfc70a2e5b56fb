/*
 * An activity built on MenuItemActivity that opts out of push handling: it reports it receives no
 * pushes, names no push data class, rejects every push and does nothing on one.
 */
package com.miderex.pali.vouch;

import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.objects.ConnectionPushData;

public class VouchActivity extends MenuItemActivity {

    @Override
    protected boolean isReceivingPushes() {
        return false;
    }

    @Override
    protected Class<ConnectionPushData> getPushDataClass() {
        return null;
    }

    @Override
    protected boolean shouldActOnPush(ConnectionPushData pushData) {
        return false;
    }

    @Override
    protected void pushAction(ConnectionPushData pushData) {

    }
}
