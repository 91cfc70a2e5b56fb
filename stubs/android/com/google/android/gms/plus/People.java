/*
 * Stand-in for Google+'s People API (Plus.PeopleApi, part of Google Play services): the person
 * signed in on a connected GoogleApiClient.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public interface People {

    /**
     * @return the signed-in person, or null when there is none
     * @throws IllegalStateException when the client is not connected
     */
    Person getCurrentPerson(GoogleApiClient client);
}
