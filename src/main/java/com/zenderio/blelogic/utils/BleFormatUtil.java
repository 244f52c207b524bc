package com.zenderio.blelogic.utils;

import java.util.Locale;

/**
 * 说明: 数字格式化
 */
public class BleFormatUtil {

    /**
     * Two decimals, e.g. 1f gives "1.00".
     */
    public static String formatD2(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * One decimal, e.g. 1.6f gives "1.6".
     */
    public static String formatD1(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
