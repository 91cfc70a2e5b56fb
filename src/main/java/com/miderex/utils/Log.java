/*
 * Each instance keeps one tag and forwards every message with that tag to the static methods. The
 * static methods have empty bodies, so nothing is written. They come as String-tag and Object-tag
 * overloads.
 */
package com.miderex.utils;

/**
 * Logging facade. All methods are currently no-ops, so log calls can stay in the code while logging is disabled.
 */

public class Log {

    private static final String TAG = "200apps.";

    private final String tag;


    public Log(String tag) {
        this.tag = tag;
    }

    /**
     * Forwards with the stored tag; the same holds for e and i below.
     */
    public void d(String locMsg) {
        d(tag,locMsg);
    }

    public void e(String locMsg) {
        e(tag,locMsg);
    }

    public void e(String locMsg, Throwable tr) {
        e(tag,locMsg,tr);
    }

    public void i(String locMsg) {
        i(tag,locMsg);
    }
    /**
     * An Object may serve as the tag, so callers can pass this.
     */
    public static void d(Object o,String logMsg){
    }

    public static void e(Object o,String logMsg){
    }

    public static void e(Object o,String logMsg, Throwable tr){
    }

    public static void i(Object o,String logMsg){
    }

    public static void d(String tag,String msg){
    }

    public static void e(String tag,String msg){
    }

    public static void e(String tag,String msg, Throwable tr){
    }

    public static void i(String tag,String msg){
    }
}
