/*
 * Stand-in for the Facebook SDK 3.x SessionState: where a Session stands in its life. The SDK is
 * not served here; see Session for how the stand-in signs in.
 */
package com.facebook;

public enum SessionState {
    /** Made, never opened. */
    CREATED,
    /** Signed in. */
    OPENED,
    /** The login was cancelled or failed. */
    CLOSED_LOGIN_FAILED,
    /** Closed after having been opened. */
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED_LOGIN_FAILED || this == CLOSED;
    }
}
