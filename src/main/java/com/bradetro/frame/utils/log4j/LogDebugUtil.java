package com.bradetro.frame.utils.log4j;

import android.util.Log;

/**
 * Logcat wrapper. The forms with a leading boolean log only when it is true, so a caller can keep
 * its own debug switch.
 */
public class LogDebugUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void d(boolean isDebug, String tag, String msg) {
        if (isDebug) {
            d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void i(boolean isDebug, String tag, String msg) {
        if (isDebug) {
            i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, "" + e, e);
    }
}
