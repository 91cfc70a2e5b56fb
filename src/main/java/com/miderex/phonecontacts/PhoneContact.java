/*
 * Plain data holder for one phone contact: name, number, country prefix, contact and photo ids,
 * and a call counter that callers raise with addCall or set directly. toString returns only the
 * name, so a RecyclerViewArrayAdapter of contacts shows names.
 */
package com.miderex.phonecontacts;

public class PhoneContact {
    private String name;
    private String phoneNumber;
    private int calls;
    private long contactId;
    private String countryPrefix;
    private long photoId;

    /**
     * Leaves countryPrefix null and photoId 0; the call count starts at 0.
     */
    public PhoneContact(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.calls = 0;
        this.contactId = 0;

    }

    /**
     * The country prefix is kept apart from phoneNumber and is not joined to it here.
     */
    public PhoneContact(String name, String countruPrefix, String phoneNumber, long contactId, long photoId) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.countryPrefix = countruPrefix;
        this.calls = 0;
        this.contactId = contactId;
        this.photoId = photoId;
    }

    /**
     * For restoring a known call count; contactId and photoId stay 0 and countryPrefix stays null.
     */
    public PhoneContact(String name, String phoneNumber, int calls) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.calls = calls;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getCalls() {
        return calls;
    }

    public void setCalls(int calls) {
        this.calls = calls;
    }

    public void addCall() {
        // An int counter, so one more call past Integer.MAX_VALUE wraps to a negative number.
        this.calls = calls + 1;
    }

    public String toString() {
        return name;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getCountryPrefix() {
        return countryPrefix;
    }

    public void setCountryPrefix(String countryPrefix) {
        this.countryPrefix = countryPrefix;
    }
}
