/*
 * Stand-in for the Facebook SDK 3.x LoginButton: a button (inflated from layouts) that logs in to
 * Facebook on a click. Here a click opens the active Session with the account handed in with
 * Session.setAccount (see Session): the session's StatusCallbacks hear OPENED, then the
 * UserInfoChangedCallback gets that user, each later on the main thread. With no account handed
 * in the login is cancelled: the session ends CLOSED_LOGIN_FAILED and the callback gets null.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {

    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> readPermissions = Collections.emptyList();
    private UserInfoChangedCallback userInfoChangedCallback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (getText() == null || getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /** The read permissions the login asks for (for example "email"). */
    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions != null
                ? new ArrayList<String>(permissions) : Collections.<String>emptyList();
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    private void login() {
        Session.getActiveSession().open(readPermissions, new Session.StatusCallback() {
            @Override
            public void call(final Session session, SessionState state, Exception exception) {
                if (state.isOpened()) {
                    // The profile arrives after the session opened, as the SDK's "me" request.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportUser(session.getUser());
                        }
                    });
                } else {
                    reportUser(null);
                }
            }
        });
    }

    private void reportUser(GraphUser user) {
        if (userInfoChangedCallback != null) {
            userInfoChangedCallback.onUserInfoFetched(user);
        }
    }
}
