package com.miderex.utils;

/**
 * This is a utility class which help to hold parameters
 */
public class Params {

    public static final String BASE_URL = "https://192.168.1.18:8888";
    /**
     * Paths start with "/" and BASE_URL has no trailing slash, so they join directly.
     */
    public static final String  SIGN_IN = "/si";
    public static final String  CHECK_IN = "/ci";
    public static final String ACTIVITY_CHOSEN = "/ac";

    public static final boolean IS_RELEASE = true;

}
