/*
 * Stand-in for Google+ sign-in (Plus, part of Google Play services). A sign-in service is not
 * rebuilt here: the signed-in account is the one a test or a try hands in with
 * setAccount(displayName, email, imageUrl). While one is set, a GoogleApiClient built with
 * Plus.API connects and PeopleApi / AccountApi report it; with none, connecting fails with
 * ConnectionResult.SIGN_IN_REQUIRED.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    private static volatile SignedInAccount account;

    public static final Api API = new Api("Plus.API") {
        @Override
        protected int checkConnection() {
            return account != null ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED;
        }
    };

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            checkConnected(client);
            return account;
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient client) {
            checkConnected(client);
            SignedInAccount current = account;
            return current != null ? current.email : null;
        }
    };

    private Plus() {
    }

    /**
     * Hands in the signed-in Google account (a test's or a try's): the person's display name, the
     * account's e-mail address and the profile picture URL (may be null).
     */
    public static void setAccount(String displayName, String email, String imageUrl) {
        account = new SignedInAccount(displayName, email, imageUrl);
    }

    /** Signs out: later connections with Plus.API fail. */
    public static void clearAccount() {
        account = null;
    }

    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private static final class SignedInAccount implements Person, Person.Image {
        private final String displayName;
        private final String email;
        private final String imageUrl;

        SignedInAccount(String displayName, String email, String imageUrl) {
            this.displayName = displayName;
            this.email = email;
            this.imageUrl = imageUrl;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public Image getImage() {
            return this;
        }

        @Override
        public String getUrl() {
            return imageUrl;
        }

        @Override
        public String toString() {
            return "Person{" + displayName + ", " + email + ", " + imageUrl + "}";
        }
    }
}
