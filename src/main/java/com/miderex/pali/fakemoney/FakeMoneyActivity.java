/*
 * A menu screen that opts out of push handling: it reports not receiving pushes, gives no push
 * data class, never acts on a push, and does nothing when asked to act.
 */
package com.miderex.pali.fakemoney;

import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.objects.ConnectionPushData;

public class FakeMoneyActivity extends MenuItemActivity {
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
