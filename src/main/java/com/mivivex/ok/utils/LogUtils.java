package com.mivivex.ok.utils;

import android.util.Log;

/**
 * DEBUG is public and can change at runtime. While it is false, every method here does nothing.
 */
public class LogUtils {
    public static boolean DEBUG = true;

    /**
     * Send a VERBOSE log message.
     */

    public static void v(String tag, String msg) {
        if (DEBUG)
            Log.v(tag, msg);
    }

    /**
     * Send a DEBUG log message.
     */
    public static void d(String tag, String msg) {
        if (DEBUG)
            Log.d(tag, msg);
    }

    /**
     * Send an INFO log message.
     */
    public static void i(String tag, String msg) {
        if (DEBUG)
            Log.i(tag, msg);
    }

    /**
     * Send a WARN log message.
     */
    public static void w(String tag, String msg) {
        if (DEBUG)
            Log.w(tag, msg);
    }

    /**
     * Send a ERROR log message.
     */
    public static void e(String tag, String msg) {
        if (DEBUG)
            Log.e(tag, msg);
    }

    /**
     * Send a ERROR log message.
     */
    public static void e(String tag, String msg, Exception e) {
        if (DEBUG)
            Log.e(tag, msg, e);
    }

    /**
     * Inside this method, System still means java.lang.System, because method names and type names
     * do not clash.
     */
    public static void System(String msg) {

        if (DEBUG)
            System.out.println(msg);
    }
}
