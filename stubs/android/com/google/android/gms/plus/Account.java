/*
 * Stand-in for Google+'s Account API (Plus.AccountApi, part of Google Play services): the e-mail
 * address of the account signed in on a connected GoogleApiClient.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {

    /**
     * @return the signed-in account's e-mail address, or null when there is none
     * @throws IllegalStateException when the client is not connected
     */
    String getAccountName(GoogleApiClient client);
}
