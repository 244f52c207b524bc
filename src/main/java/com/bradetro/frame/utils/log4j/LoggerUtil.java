/*
 * Static entry point that writes to one shared Logger4 created with the file name "log4j.txt". d,
 * i and e(tag, msg) also pass the message to LogDebugUtil first; w, f and the Throwable overloads
 * of e reach only logger4. init must run before any logging call.
 */
package com.bradetro.frame.utils.log4j;

import android.app.Application;

/**
 * 日志文件保存
 */

public class LoggerUtil {

    private static final String TAG = "LoggerUtil";

    private LoggerUtil() {
        //not called
    }

    static Logger4 logger4;

    public static void init(Application application) {
        // A later init call does not replace the logger, so it is never recreated.
        if (logger4 == null) {
            logger4 = Logger4.createLogger(application, "log4j.txt");
        }
    }

    public static void d(String tag, String msg) {
        LogDebugUtil.d(tag, msg);
        logger4.d(tag, msg);
    }


    public static void i(String tag, String msg) {
        LogDebugUtil.i(tag, msg);
        logger4.i(tag, msg);
    }


    /**
     * Unlike d, i and e(tag, msg), this goes only to logger4 and not to LogDebugUtil.
     */
    public static void w(String tag, String msg){
        logger4.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogDebugUtil.e(tag, msg);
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
