/*
 * Sends every debug and error message through one static switch shared by the whole process. The
 * switch starts on, so messages reach android.util.Log until setDebugOn(false) is called.
 */
package com.dx168.framework.utils;

import android.util.Log;

/**
 * Debug log that writes to android.util.Log only while debug is switched on.
 */
public class Logger {
    private static final String DEFAULT_TAG = "dxmob";

    private static boolean debugOn = true;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debugOn) {
            // String.valueOf turns a null message into the text "null" before Log receives it.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debugOn) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
