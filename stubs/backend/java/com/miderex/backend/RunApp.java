/*
 * Runs the app, not a test: starts it under Robolectric (its host here) against the backend
 * replacement and prints what its first screen shows. Surefire runs it only when named:
 *
 *     mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * The launcher activity is the one the manifest's MAIN/LAUNCHER intent resolves to through the
 * package manager; Robolectric builds it with the manifest's Application (the test Application,
 * which starts the backend replacement). With -Dpali.base.url=... (and pali.rates.url,
 * pali.parse.url) the app talks to that address instead.
 */
package com.miderex.backend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no MAIN/LAUNCHER activity");
        }
        ActivityInfo launcher = found.get(0).activityInfo;
        main.setClassName(launcher.packageName, launcher.name);

        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
        StringBuilder out = new StringBuilder();
        out.append("Application: ").append(app.getClass().getName()).append('\n');
        out.append("Backend:     ").append(System.getProperty(BackendServer.BASE_URL_PROPERTY)).append('\n');
        out.append("Screen:      ").append(launcher.name).append(" (").append(screen.getTitle()).append(")\n");
        show(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    /** Appends the text of every shown TextView under the view, buttons marked, in tree order. */
    private static void show(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean empty = text.getText() == null || text.getText().length() == 0;
            if (view instanceof EditText) {
                out.append("  [field] ").append(empty ? text.getHint() : text.getText()).append('\n');
            } else if (!empty) {
                out.append(view instanceof Button ? "  [button] " : "  ").append(text.getText()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i), out);
            }
        }
    }
}
