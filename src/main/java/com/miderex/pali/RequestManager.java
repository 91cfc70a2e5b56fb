package com.miderex.pali;

import com.miderex.vertojoint.requests.AddRequestRequest;

/**
 * Process-wide, in-memory holder of what the screens learn about the current session: the country
 * and city of the first geocoded location fix, the last request prepared on the new-request screen
 * and the id of the chat last read. Nothing here is persisted.
 */
public class RequestManager {

    private static RequestManager instance;

    /**
     * ISO 3166-1 alpha-2 code of the geocoded location, e.g. "IL"; null until an address arrives.
     */
    private String localCountryCode;
    /**
     * The geocoded locality, e.g. "Jerusalem"; null until an address arrives.
     */
    private String city;
    private AddRequestRequest request;
    private long readId = Params.NOT_FOUND;

    private RequestManager() {
    }

    public static synchronized RequestManager get() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public String getLocalCountryCode() {
        return localCountryCode;
    }

    public void setLocalCountryCode(String localCountryCode) {
        this.localCountryCode = localCountryCode;
    }

    /**
     * Stores the geocoded city; getCity returns it.
     */
    public void setLocalCityName(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    /**
     * The request AddNewRequestActivity prepared before finishing; it stays until replaced.
     */
    public AddRequestRequest getRequest() {
        return request;
    }

    public void setRequest(AddRequestRequest request) {
        this.request = request;
    }

    /**
     * The id of the chat the user left last, or Params.NOT_FOUND when no chat was read yet.
     */
    public long getReadId() {
        return readId;
    }

    public void setReadId(long readId) {
        this.readId = readId;
    }
}
