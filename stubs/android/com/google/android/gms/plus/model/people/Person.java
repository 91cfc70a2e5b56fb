/*
 * Stand-in for Google+'s Person model (part of Google Play services): the signed-in person's
 * display name and profile picture, as Plus.PeopleApi.getCurrentPerson returns them.
 */
package com.google.android.gms.plus.model.people;

public interface Person {

    String getDisplayName();

    /** The profile picture; its URL may be null when the person has none. */
    Image getImage();

    interface Image {
        String getUrl();
    }
}
