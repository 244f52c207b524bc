/*
 * Builds date labels and Unix-timestamp ranges for the statistics views, measured from today by an
 * offset (0 is the current period, negative is earlier). getDateStamps and
 * getFormatDateForDateView dispatch on the StatisticContract codes to per-period helpers. Each
 * range helper formats its bounds as yyyyMMdd and converts them at midnight through
 * DateUtils.getUnixTimeStamp. The end bound is the midnight that follows the period. Offsets that
 * push day or month fields out of range rely on Calendar's lenient rollover into the neighbouring
 * year.
 */
package com.de.jump.mvp.presenter;

import android.content.Context;

import com.bradetro.frame.utils.DateUtils;
import com.de.jump.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogicDateFormat {

    public static String getCurrentTime() {
        // Uses a 24-hour clock, so 3 pm shows as 15:00.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(System.currentTimeMillis());
    }


    /**
     * 获取今日日期
     */
    public static String getTodayDate(Context context, int num) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.statistic_day_date_format));
        Calendar calendar = Calendar.getInstance();
        // An offset can leave the year's range, and lenient Calendar rolls it over; for example,
        // January 1 with num -1 becomes December 31 of the previous year.
        int day = calendar.get(Calendar.DAY_OF_YEAR) + num;
        calendar.set(Calendar.DAY_OF_YEAR, day);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 获取今日日期
     */
    public static String getTodayDate2(int num) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR) + num;
        calendar.set(Calendar.DAY_OF_YEAR, day);
        String currentTime = dateFormat.format(calendar.getTime());
        // Strips only the month's leading zero, so "03.07" shows as "3.07" while the day keeps its
        // zero.
        if (currentTime.startsWith("0"))
            currentTime = currentTime.substring(1);
        return currentTime;
    }

    /**
     * 得到今日是本周的第几天
     */
    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // Maps Calendar's Sunday=1 to Saturday=7 onto Monday=1 to Sunday=7: Sunday gives 0, which
        // becomes 7.
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (i == 0) i = 7;
        return i;
    }


    /**
     * 获取一周范围的日期
     */
    public static String getCurrentWeekDate(Context context, int num) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.statistic_day_date_format));
        Calendar c = Calendar.getInstance();
        // Added rather than set: a late-December day can be in week 1 of the next year.
        c.add(Calendar.WEEK_OF_YEAR, num);
        int d = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (d == 0) d = 7;

        // Steps back to the Monday of that week: on a Wednesday d is 3, so it adds -2 days.
        c.add(Calendar.DATE, -d + 1);
        String firstDay = dateFormat.format(c.getTime());


        // Six days after Monday is that week's Sunday, so the label covers Monday through Sunday
        // inclusive.
        c.add(Calendar.DATE, 6);
        String lastDay = dateFormat.format(c.getTime());
        return firstDay + " - " + lastDay;
    }

    /**
     * 获取当月日期
     */
    public static String getCurrentMonthDate(Context context, int num) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.statistic_month_date_format));
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        // Day 1 is set before the month changes, so that January 31 plus one month cannot overflow
        // into March.
        calendar.set(Calendar.DATE, 1);
        // month + num outside 0 to 11 rolls the year, so January (0) with num -1 gives December of
        // the previous year.
        calendar.set(Calendar.MONTH, month + num);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 获取当月日期
     */
    public static String getCurrentMonthDate2(int num) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, month + num);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 获取今日日期
     */
    public static String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date);
    }

    /**
     * Returns the window from date minus oneLeft days up to date plus pageLeft plus 1 days, as int
     * seconds. For example, 20240110 with oneLeft 3 and pageLeft 2 gives the midnights of 20240107
     * and 20240113.
     */
    public static int[] getDayTimeStamps2(String date, int oneLeft, int pageLeft) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        // date must start with a four-digit year and a two-digit month, and the rest is the day. A
        // string shorter than six characters or one with non-digits throws.
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6);
        c.set(Calendar.YEAR, Integer.valueOf(year));
        c.set(Calendar.MONTH, Integer.valueOf(month) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));

        int dayY = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.DAY_OF_YEAR, dayY - oneLeft);
        String start = dateFormat.format(c.getTime());


        // Counted on from the start, which may have rolled into the previous year.
        c.add(Calendar.DATE, oneLeft + pageLeft + 1);
        String end = dateFormat.format(c.getTime());
        return new int[]{(int) DateUtils.getUnixTimeStamp(start + " 00:00:00"), (int) DateUtils.getUnixTimeStamp(end + " 00:00:00")};
    }

    public static long[] getDayTimeStamps(int calendarNum) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        // Start is midnight of today plus calendarNum days; the end is the next midnight, so the
        // range covers one whole day.
        int n = c.get(Calendar.DAY_OF_YEAR) + calendarNum;
        c.set(Calendar.DAY_OF_YEAR, n);
        String startDate = dateFormat.format(c.getTime());

        // Reads the already-normalized day, so December 31 plus one rolls over to January 1 of the
        // next year.
        n = c.get(Calendar.DAY_OF_YEAR) + 1;
        c.set(Calendar.DAY_OF_YEAR, n);
        String endDate = dateFormat.format(c.getTime());

        return new long[]{DateUtils.getUnixTimeStamp(startDate + " 00:00:00"), DateUtils.getUnixTimeStamp(endDate + " 00:00:00")};
    }

    public static long[] getWeekTimeStamps(int calendarNum) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        // Weeks start on Sunday here, whatever the locale. On a Sunday, stepping back a week makes
        // the MONDAY set below land on the Monday before, so Sunday ends its Monday-based week.
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        int d = c.get(Calendar.DAY_OF_WEEK);
        if (d == 1) {
            c.add(Calendar.WEEK_OF_YEAR, -1);
        }

        // Added rather than set: a late-December day can be in week 1 of the next year.
        c.add(Calendar.WEEK_OF_YEAR, calendarNum);

        // In a Sunday-first week, this lands on the Monday right after the week's Sunday start.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String startDate = dateFormat.format(c.getTime());

        // The end is the following Monday, taken as the exclusive bound of a Monday-to-Sunday
        // week.
        c.add(Calendar.DATE, 7);
        String endDate = dateFormat.format(c.getTime());

        return new long[]{DateUtils.getUnixTimeStamp(startDate + " 00:00:00"), DateUtils.getUnixTimeStamp(endDate + " 00:00:00")};
    }

    public static long[] getMonthTimeStamps(int calendarNum) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int n = c.get(Calendar.MONTH) + calendarNum;
        c.set(Calendar.MONTH, n);
        // m is the month after the shifted one. Setting MONTH to 12 rolls into January, so
        // December 2023 with offset 0 gives 20231201 to 20240101.
        int m = c.get(Calendar.MONTH) + 1;
        c.set(Calendar.DAY_OF_MONTH, 1);
        String startDate = dateFormat.format(c.getTime());
        c.set(Calendar.MONTH, m);
        String endDate = dateFormat.format(c.getTime());

        return new long[]{DateUtils.getUnixTimeStamp(startDate + " 00:00:00"), DateUtils.getUnixTimeStamp(endDate + " 00:00:00")};
    }

    /**
     * Covers everything from the fixed start of 20160101 up to tomorrow's midnight, which includes
     * all of today.
     */
    public static long[] getYearTimeStamps() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        int n = c.get(Calendar.DAY_OF_YEAR) + 1;
        c.set(Calendar.DAY_OF_YEAR, n);
        String endDate = dateFormat.format(c.getTime());

        return new long[]{DateUtils.getUnixTimeStamp("20160101" + " 00:00:00"), DateUtils.getUnixTimeStamp(endDate + " 00:00:00")};
    }

    public static long[] getDateStamps(String type, int calendarNum) {
        long[] timeStamps;
        // An unknown type yields {0, 0}, and a null type throws from the string switch.
        switch (type) {
            case StatisticContract.DAY:
                timeStamps = getDayTimeStamps(calendarNum);
                break;
            case StatisticContract.WEEK:
                timeStamps = getWeekTimeStamps(calendarNum);
                break;
            case StatisticContract.MONTH:
                timeStamps = getMonthTimeStamps(calendarNum);
                break;
            case StatisticContract.TOTAL:
                timeStamps = getYearTimeStamps();
                break;
            default:
                timeStamps = new long[]{0, 0};
                break;
        }
        return timeStamps;
    }

    public static String getFormatDateForDateView(Context context, String type, int calendarNum) {
        String formatDate;
        switch (type) {
            // TOTAL has no case here, so it falls to the default and gets an empty label.
            case StatisticContract.DAY:
                formatDate = getTodayDate(context, calendarNum);
                break;
            case StatisticContract.WEEK:
                formatDate = getCurrentWeekDate(context, calendarNum);
                break;
            case StatisticContract.MONTH:
                formatDate = getCurrentMonthDate(context, calendarNum);
                break;
            default:
                formatDate = "";
                break;
        }
        return formatDate;
    }

    /**
     * timestamp is in seconds. A gap of at most one minute, including a future timestamp, gives
     * the one-minute text. For example, 7200 seconds gives minuteDiff 120 and hourDiff 2, which is
     * under a day, so it reads "2" plus the hours suffix.
     */
    public static String getTimeDiffStr(Context context, int timestamp) {
        int currentTimestamp = (int) (System.currentTimeMillis() / 1000);
        int divTime = currentTimestamp - timestamp;
        int minuteDiff = divTime / 60;
        if (minuteDiff <= 1) {
            return context.getString(R.string.one_minute_ago);
        } else if (minuteDiff > 1 && minuteDiff < 60) {
            return minuteDiff + context.getString(R.string.minutes_ago);
        } else {
            int hourDiff = divTime / 3600;
            if (hourDiff >= 1 && divTime / 86400 < 1) {
                return hourDiff + context.getString(R.string.hours_ago);
            } else {
                int dayDiff = divTime / 86400;
                return dayDiff >= 1 ? dayDiff + context.getString(R.string.days_ago) : "";
            }
        }
    }

    public static String getFormatDate(int second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        // The int is widened to long before multiplying by 1000, which keeps later timestamps from
        // overflowing.
        return format.format(new Date((long) second * 1000));
    }

}
