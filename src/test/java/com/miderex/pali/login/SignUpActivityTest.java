/*
 * Tests of email sign-up: the login screen's email button opens SignUpActivity, and the four
 * fields are filled in FIELDS order by type(). The tests check the order of validation, what a
 * failing backend does, and the successful hand-off. assertStartedMainAndSubscribed is shared with
 * LoginActivityTest; it checks first the started intent, then the Parse installation's channels,
 * then the backend's channels.
 */
package com.miderex.pali.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.miderex.MainLooper;
import com.miderex.backend.BackendServer;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.main.MainActivity;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    /**
     * The order in which type() fills the fields, so its values are given as name, email,
     * password, confirmation.
     */
    private static final int[] FIELDS = {R.id.name, R.id.email, R.id.password, R.id.confirm_password};

    @Test
    public void emailSignUpFromTheLoginScreenStoresTheUserSubscribesAndOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.email_button).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        // The name is typed with outer spaces and is expected to be stored trimmed as "Dana Levi".
        type(screen, " Dana Levi ", "dana@example.com", "secret", "secret");
        screen.findViewById(R.id.sign_up_button).performClick();

        MainLooper.idleUntil(screen::isFinishing);
        long id = BackendServer.get().getUsers().get(0).id;
        Prefs prefs = Prefs.get(screen);
        assertEquals(id, prefs.getUserId());
        assertEquals("dana@example.com", prefs.getEmail());
        assertEquals("Dana Levi", prefs.getName());
        assertStartedMainAndSubscribed(screen, id);
    }

    /** The user's channel reaches the Parse installation, then the backend's /parse/. */
    static void assertStartedMainAndSubscribed(Activity screen, long userId) {
        // getNextStartedActivity takes the next started intent off the queue, so the main screen
        // must be the next one started.
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // For example, user id 7 gives the channel "UID_7".
        String channel = "UID_" + userId;
        MainLooper.idleUntil(() -> {
            List<String> channels = ParseInstallation.getCurrentInstallation().getList("channels");
            // The channels list is null until something has been subscribed, hence the null check.
            return channels != null && channels.contains(channel);
        });
        MainLooper.idleUntil(() -> BackendServer.get().getChannels().contains(channel));
    }

    @Test
    public void passwordsAreComparedBeforeEmptyFieldsAreRefused() {
        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Empty name and email with mismatched passwords still give the password message, so the
        // password comparison must run first.
        type(screen, "", "", "one", "two");
        screen.findViewById(R.id.sign_up_button).performClick();
        assertEquals(screen.getText(R.string.password_match), ShadowToast.getTextOfLatestToast());

        // A blank password is expected to count as empty, so " " and "" pass the comparison and
        // the empty-field check refuses them.
        type(screen, "Dana", "dana@example.com", " ", "");
        screen.findViewById(R.id.sign_up_button).performClick();
        assertEquals("empty fields!", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.get().getUsers().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aServerErrorShowsAToastAndKeepsTheFields() {
        // The backend fails from the start, so the sign-up request itself gets the error.
        BackendServer.get().setFailing(true);
        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(screen, "Dana", "dana@example.com", "secret", "secret");
        screen.findViewById(R.id.sign_up_button).performClick();

        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getText(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // The typed email must still be in its field after the error.
        assertEquals("dana@example.com", ((EditText) screen.findViewById(R.id.email)).getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /**
     * values is read at each FIELDS index, so fewer than four values throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void type(Activity screen, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText(values[i]);
        }
    }
}
