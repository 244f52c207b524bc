/*
 * Static entry point that passes each log call unchanged to one shared Logger4 created with the
 * file name "http.txt". init must run before any logging call, because logger4 stays null until
 * then and calls would throw NullPointerException.
 */
package com.bradetro.frame.utils.log4j;

import android.app.Application;

public class LoggerHttpUtil {

    private static final String TAG = "LoggerUtil";

    private LoggerHttpUtil() {
        //not called
    }

    static Logger4 logger4;

    public static void init(Application application) {
        // A second init call keeps the first logger, so the first Application passed in is the one
        // used.
        if (logger4 == null) {
            logger4 = Logger4.createLogger(application, "http.txt");
        }
    }

    public static void d(String tag, String msg) {
        logger4.d(tag, msg);
    }


    public static void i(String tag, String msg) {
        logger4.i(tag, msg);
    }


    public static void w(String tag, String msg){
        logger4.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        logger4.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        logger4.e(tag, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        logger4.e(tag, message, throwable);
    }

    public static void f(String tag, Object object) {
        logger4.f(tag, object);
    }

    public static void f(String tag, Throwable throwable) {
        logger4.f(tag, throwable);
    }

}
