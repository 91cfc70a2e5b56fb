/*
 * Stand-in for the Facebook SDK 3.x Session: the app's Facebook login. A sign-in service is not
 * rebuilt here: the account that logs in is the one a test or a try hands in with
 * setAccount(GraphUser). A login (LoginButton's click) then opens the active session with that
 * user; with no account handed in, the login is cancelled and the session ends
 * CLOSED_LOGIN_FAILED. State changes reach the StatusCallbacks of resumed UiLifecycleHelpers on
 * the main thread, like the SDK's.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    private static volatile GraphUser account;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<StatusCallback>();
    private volatile SessionState state = SessionState.CREATED;
    private volatile GraphUser user;
    private volatile List<String> permissions = Collections.emptyList();

    private Session() {
    }

    /** The app's session; made (not yet opened) on first use. */
    public static synchronized Session getActiveSession() {
        if (activeSession == null) {
            activeSession = new Session();
        }
        return activeSession;
    }

    /**
     * Hands in the Facebook account the next login signs in with (a test's or a try's); null means
     * none, so logins are cancelled. The active session is signed out at once, without callbacks,
     * so each run starts from a session that was never opened. For a user, see GraphUser.create.
     */
    public static void setAccount(GraphUser graphUser) {
        account = graphUser;
        Session session = getActiveSession();
        session.state = SessionState.CREATED;
        session.user = null;
        session.permissions = Collections.emptyList();
    }

    /**
     * Logs in, as the LoginButton does on a click: later, on the main thread, the session opens
     * with the handed-in account (or ends CLOSED_LOGIN_FAILED when there is none); the registered
     * StatusCallbacks are told, then the given callback (may be null).
     */
    public void open(final List<String> readPermissions, final StatusCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GraphUser signedIn = account;
                Exception exception = null;
                if (signedIn != null) {
                    user = signedIn;
                    permissions = readPermissions != null
                            ? Collections.unmodifiableList(new ArrayList<String>(readPermissions))
                            : Collections.<String>emptyList();
                    state = SessionState.OPENED;
                } else {
                    user = null;
                    state = SessionState.CLOSED_LOGIN_FAILED;
                    exception = new Exception("Facebook login cancelled: no account was handed in");
                }
                notifyCallbacks(exception);
                if (callback != null) {
                    callback.call(Session.this, state, exception);
                }
            }
        });
    }

    /** Signs out: the session closes (callbacks told on the main thread) and forgets its user. */
    public void closeAndClearTokenInformation() {
        user = null;
        permissions = Collections.emptyList();
        if (state == SessionState.OPENED) {
            state = SessionState.CLOSED;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyCallbacks(null);
                }
            });
        }
    }

    /** The signed-in user while the session is open, else null. */
    public GraphUser getUser() {
        return state.isOpened() ? user : null;
    }

    void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void notifyCallbacks(Exception exception) {
        SessionState current = state;
        for (StatusCallback callback : callbacks) {
            callback.call(this, current, exception);
        }
    }

    @Override
    public String toString() {
        return "Session{state=" + state + ", user=" + user + ", permissions=" + permissions + "}";
    }
}
