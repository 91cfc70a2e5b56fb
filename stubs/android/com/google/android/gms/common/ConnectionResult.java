/*
 * Stand-in for Google Play services' ConnectionResult: the outcome a GoogleApiClient hands to
 * OnConnectionFailedListener, and the status codes GooglePlayServicesUtil returns. Google Play
 * services is an app on the phone and is not served here; this class only carries a code.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    /** Google Play services is available / the connection succeeded. */
    public static final int SUCCESS = 0;

    /** The client tried to connect to a service that needs a signed-in account, and none is signed in. */
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
