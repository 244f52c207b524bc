package com.zenderio.blelogic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 说明: 时间格式化
 */
public class BleDateFormat {

    /**
     * The current time with milliseconds, e.g. "08:30:00.123".
     */
    public static String getCurrentTimeMsS() {
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
    }
}
