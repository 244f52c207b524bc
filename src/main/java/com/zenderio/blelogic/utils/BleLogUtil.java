/*
 * Passes each message and its tag straight to android.util.Log at the matching level: debug, info,
 * warning or error.
 */
package com.zenderio.blelogic.utils;

import android.util.Log;

/**
 * 说明: BLE 日志
 */
public class BleLogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
