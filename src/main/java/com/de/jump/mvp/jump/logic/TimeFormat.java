/*
 * Static helpers for time text. Counts of seconds become zero-padded minutes and seconds, and
 * millisecond timestamps or Dates become date strings in the device's default time zone. isSameDay
 * compares two timestamps by calendar day.
 */
package com.de.jump.mvp.jump.logic;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {
    /**
     * 用于时间格式化
     */
    public static String getFormTime(int time) {
        // Minutes are not wrapped into hours: 125 gives "02:05", and 3600 gives "60:00".
        int minute = time / 60;
        int second = time % 60;
        return String.format("%02d:%02d", (minute), (second));
    }
    public static String getFormTimeDot(int time){
        int minute = time / 60;
        int second = time % 60;
        // Uses minute and second marks: 125 gives 02'05".
        return String.format("%02d'%02d\"", (minute), (second));
    }
    public static String getFormTime1Dot(int time){
        int minute = time / 60;
        int second = time % 60;
        // Gives the same output as getFormTimeDot.
        return String.format("%02d'%02d\"", (minute), (second));
    }

    public static String getCurrentTimeFormTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The locale argument does not change the time zone; the current instant is formatted in
        // the default zone.
        Date curDate = Calendar.getInstance(Locale.CHINA).getTime();
        return String.format(formatter.format(curDate));
    }

    public static String getTrainFinishFormTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        return String.format(formatter.format(date));
    }

    public static String getTrainFinishFormTime(Long time) {
        // The Long is unboxed, so it must not be null; the pattern puts two spaces between the
        // date and the time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return String.format(formatter.format(new Date(time)));
    }

    /**
     * 挑战赛的时间格式化
     */
    public static String getChallengeFormTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return String.format(formatter.format(date));
    }

    public static String getStatisticFormTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // Formats a millisecond timestamp directly, keeping only the hour and minute.
        return String.format(formatter.format(time));
    }

    public static String getStatisticFormTimeMmDd(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        return String.format(formatter.format(time));
    }

    /**
     * 是不是同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(time1));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(time2));
        // Compares year and day of year in the default time zone, so 23:59 and 00:01 on the
        // following date are different days.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
}
