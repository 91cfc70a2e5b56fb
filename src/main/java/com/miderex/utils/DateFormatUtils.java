/*
 * Static helpers that format a Date or epoch milliseconds into text using the locale of the given
 * Context's resources. Each long overload wraps the milliseconds in a Date and calls the Date
 * overload. Unlike getFormatedDateTime, the month-year and date helpers have no null check, so a
 * null Context throws.
 */
package com.miderex.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <code>DateFormatUtils</code> class returns
 * date format in dd/MM/yyyy format and Time in hh:mm a format
 *
 */
public class DateFormatUtils {

    /**
     * Returns the time at index 0 and the date at index 1; with a null Context both entries stay
     * null.
     */
    public static String[] getFormatedDateTime(Context context, Date date) {
        String[] formated = new String[2];
        if (context != null) {
            Locale current = context.getResources().getConfiguration().locale;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", current);
            String dateStr = sdf.format(date);
            // hh is the 12-hour clock, so 14:07 becomes 02:07 followed by the locale's afternoon
            // marker.
            sdf = new SimpleDateFormat("hh:mm a", current);
            String time = sdf.format(date);
            formated[0] = time;
            formated[1] = dateStr;
        }
        return formated;
    }

    public static String[] getFormatedDateTime(Context context, long timeDateInMiliSconds) {
        Date date = new Date(timeDateInMiliSconds);
        return getFormatedDateTime(context, date);
    }

    public static String getFormatedDateMounthYear(Context context, Date date) {
        Locale current = context.getResources().getConfiguration().locale;
        // Month and four-digit year only, as in 03/2021 style text.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy", current);
        String day = sdf.format(date);
        return day;
    }

    public static String getFormatedDateMounthYear(Context context, long timeDateInMiliSconds) {
        Date date = new Date(timeDateInMiliSconds);
        return getFormatedDateMounthYear(context, date);
    }

    public static String getFormatedDate(Context context, Date date) {
        Locale current = context.getResources().getConfiguration().locale;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", current);
        String day = sdf.format(date);
        return day;
    }

    public static String getFormatedDate(Context context, long timeDateInMiliSconds) {
        Date date = new Date(timeDateInMiliSconds);
        return getFormatedDate(context, date);
    }
}
