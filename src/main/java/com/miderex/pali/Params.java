package com.miderex.pali;

/**
 * Values shared by the app's screens.
 */
public class Params {

    /**
     * The default of a missing long id extra, such as "chat id" or "request id". Ids given by the
     * server are positive, so -1 never names a real chat or request.
     */
    public static final long NOT_FOUND = -1;
}
