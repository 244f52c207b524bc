package com.bradetro.frame.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    /**
     * "yyyyMMdd HH:mm:ss" in the device's time zone to epoch seconds; 0 when the text does not
     * parse.
     */
    public static long getUnixTimeStamp(String time) {
        try {
            return new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Days in the month; month counts from 1 (January).
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
