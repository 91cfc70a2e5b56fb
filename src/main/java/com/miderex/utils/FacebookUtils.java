/*
 * Builds a picture URL for a user id from a format template with a width and a height.
 */
package com.miderex.utils;

public class FacebookUtils {

    public static final String FACEBOOK_IMAGE_URL_TEMPLATE = "http://graph.facebook.com/%s/picture?width=%d&height=%d";
    public static final int DEFAULT_BITMAP_WIDTH = 200;
    public static final int DEFAULT_BITMAP_HEIGHT = 200;

    /**
     * The template takes the user id as %s and the two sizes as %d, in that order.
     */
    public static String getFaceBookImageUrl(String userId, int width, int height) {
        return String.format(FACEBOOK_IMAGE_URL_TEMPLATE, userId, width, height);
    }

    public static String getFaceBookImageUrl(String userId) {
        // Uses 200 by 200 when no size is given.
        return getFaceBookImageUrl(userId, DEFAULT_BITMAP_WIDTH, DEFAULT_BITMAP_HEIGHT);
    }

}
