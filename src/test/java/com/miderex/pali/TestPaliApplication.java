package com.miderex.pali;

import com.facebook.Session;
import com.google.android.gms.plus.Plus;
import com.miderex.backend.BackendServer;
import com.parse.ParseTestHelper;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app's Application under Robolectric: points the app at the backend replacement before the
 * app sets itself up, and clears what outlives a test (Parse, the sign-in stand-ins, the backend).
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
        BackendServer.get().reset();
        Session.setAccount(null);
        Plus.clearAccount();
        ParseTestHelper.destroy();
    }
}
