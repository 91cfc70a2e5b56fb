package com.miderex.pali.push.objects;

/**
 * Payload of a reminder push about one of the user's requests: only the request id. PushHandler
 * decodes it with Gson when a PushData's extra is this class's fully qualified name.
 */
public class RequestIdObj {

    private long id;

    public RequestIdObj() {
    }

    public RequestIdObj(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
