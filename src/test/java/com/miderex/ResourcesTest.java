/*
 * Checks under Robolectric that the com.miderex and com.miderex.pali R classes share resource ids,
 * and that app strings and AppCompat resources resolve through the application context.
 */
package com.miderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void bothRClassesReachTheResourcePackage() {
        Context context = RuntimeEnvironment.getApplication();
        // Equal ids from both R classes show that they point into one resource table.
        assertEquals(com.miderex.pali.R.string.please_wait, com.miderex.R.string.please_wait);
        assertEquals("Please wait…", context.getString(com.miderex.R.string.please_wait));
        // The resource name is looked up from an id in the pali R class, so this also shows that
        // library ids resolve to the right entries.
        assertTrue(context.getResources().getResourceName(com.miderex.pali.R.layout.abc_action_menu_item_layout)
                .endsWith("layout/abc_action_menu_item_layout"));
        assertTrue(context.getString(com.miderex.pali.R.string.abc_action_bar_home_description).length() > 0);
    }
}
