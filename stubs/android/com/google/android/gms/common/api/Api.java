/*
 * Stand-in for Google Play services' Api: the token of one service (LocationServices.API,
 * Plus.API) that a GoogleApiClient is built with. Each service's stand-in subclasses it and says
 * whether a connection to it can be made right now.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class Api {

    private final String name;

    protected Api(String name) {
        this.name = name;
    }

    /**
     * Asked by GoogleApiClient.connect(): {@link ConnectionResult#SUCCESS} when this service can be
     * connected, otherwise the error code handed to OnConnectionFailedListener.
     */
    protected int checkConnection() {
        return ConnectionResult.SUCCESS;
    }

    @Override
    public String toString() {
        return name;
    }
}
