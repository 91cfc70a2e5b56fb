package com.miderex.pali;

import com.facebook.Session;
import com.google.android.gms.plus.Plus;
import com.miderex.backend.BackendServer;
import com.miderex.network.ServiceClient;
import com.miderex.pali.push.NotificationStore;
import com.miderex.pali.push.PushHandler;
import com.miderex.pali.push.RecurrentNotificationScheduler;
import com.miderex.pali.utils.CurrencyConverter;
import com.parse.ParseTestHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app's Application under Robolectric: points the app at the backend replacement before the
 * app sets itself up, and clears what outlives a test (Parse, the sign-in stand-ins, the backend,
 * and the app's singletons, which keep the test's context and state).
 */
public class TestPaliApplication extends PaliApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        BackendServer.get();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // A new Volley queue too: the old one holds back a request to a URL whose answer of this
        // test was never delivered on the main looper.
        for (Class<?> singleton : new Class<?>[]{Prefs.class, RequestManager.class, PushHandler.class,
                NotificationStore.class, RecurrentNotificationScheduler.class, CurrencyConverter.class,
                ServiceClient.class}) {
            try {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        BackendServer.get().reset();
        Session.setAccount(null);
        Plus.clearAccount();
        ParseTestHelper.destroy();
    }
}
