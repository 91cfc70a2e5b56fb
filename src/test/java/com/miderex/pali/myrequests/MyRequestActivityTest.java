/*
 * Drives the user's own request list against the in-process backend. Two requests are stored for a
 * signed-in user, and the screen is opened with one of them named in its intent. Then one row is
 * removed and the other is tapped. The backend is checked after the removal and the started intent
 * after the tap, so the list, the server and the navigation must all agree.
 */
package com.miderex.pali.myrequests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miderex.MainLooper;
import com.miderex.backend.BackendServer;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.main.MainActivity;
import com.miderex.vertojoint.objects.RequestType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyRequestActivityTest {

    @Test
    public void listsOpenRequestsNamedFirstRemovesOneAndOpensAnotherOnTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer backend = BackendServer.get();
        long user = backend.signUp("ann@example.com", null, "Ann", null);
        // The screen reads the current user from Prefs, so the id must be stored before the screen
        // is built.
        Prefs.get(app).setUserId(user);
        backend.addRequest(user, 32.08, 34.78, 100, "USD", 370, "ILS", RequestType.I_HAVE);
        long named = backend.addRequest(user, 32.08, 34.78, 50, "EUR", 210, "ILS", RequestType.I_NEED);

        MyRequestActivity screen = Robolectric.buildActivity(MyRequestActivity.class,
                new Intent(app, MyRequestActivity.class).putExtra("request id", named)).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_recycler_view);
        MainLooper.idleUntil(() -> list.getChildCount() == 2);
        // The named request was added second, yet it must be the first row.
        assertEquals("50€ = 210₪", ((TextView) list.getChildAt(0).findViewById(R.id.offer)).getText().toString());

        // Row 1 holds the USD request. Removing it must leave only the named request, both in the
        // adapter and in the backend.
        list.getChildAt(1).findViewById(R.id.remove).performClick();
        MainLooper.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, backend.myRequests(user).size());
        assertEquals(named, backend.myRequests(user).get(0).getRequestId());

        list.getChildAt(0).performClick();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(named, main.getLongExtra(MainActivity.EXTRA_REQUEST_ID, 0));
    }
}
