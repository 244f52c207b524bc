/*
 * Static helpers that turn a number of seconds into minute counts or display strings. Rounding
 * varies by helper: ceiling, nearest, HALF_UP to one decimal, or plain truncation. The unit texts
 * come from string resources read through the application instance, so those methods need the
 * application to be running.
 */
package com.de.jump.mvp.jump.logic;

import android.content.Context;

import com.bradetro.frame.moudle.base.BaseApplication;
import com.de.jump.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FormatShow {
    /**
     * 向上取整数
     */
    public static String getIntegerCeilUp(float time) {
        // Any started minute counts as a whole one: 61 seconds gives "2", and 0 gives "0".
        return (int) Math.ceil(time * 1.0 / 60d) + "";
    }
    public static int getMinUp(int time) {
        return (int) Math.ceil(time * 1.0f / 60f);
    }

    /**
     * 用于时间格式化
     */
    public static int getFormatMinute(int time) {
        return getRoundMinute(time);
    }

    /**
     * 四舍五入 取整
     */
    public static int getRoundMinute(int time) {
        // Rounds to the nearest minute, with halves going up: 90 seconds gives 2 and 89 seconds
        // gives 1.
        return (int) Math.round(time * 1.0 / 60d);
    }

    /**
     * Math.round四舍五入取整
     */
    public static int getRound(float f) {
        return Math.round(f);
    }

    public static String getFormatTime(int time) {
        Context context = BaseApplication.getInstance();
        int minute = time / 60;
        int second = time % 60;
        // 120 seconds gives only the minute text; 125 gives the minutes, the joining minute unit,
        // 5 and the seconds unit; 0 gives "0" and the seconds unit.
        if (second == 0 && minute > 0) {
            return (minute) + context.getString(R.string.statistic_tip_min);
        }
        String minStr = minute > 0 ? (minute) + context.getString(R.string.statistic_tip_min1) : "";
        return minStr + (second) +  context.getString(R.string.statistic_tip_s);
    }

    public static String getFormatTimeUnit(int time) {
        Context context = BaseApplication.getInstance();
        int minute = time / 60;
        // Returns the minute unit from 60 seconds upward and the seconds unit below that.
        if (minute > 0) {
            return   context.getString(R.string.statistic_tip_min);
        }
        return context.getString(R.string.statistic_tip_s);
    }

    public static String getFormatTimeMinSec(int time) {
        int minute = time / 60;
        int second = time % 60;
        String value = "";
        // Unlike getFormatTime, 0 seconds returns an empty string.
        if (minute > 0 && second == 0) {
            value = (minute) + BaseApplication.getInstance().getString(R.string.statistic_tip_min);
        } else if (minute > 0 && second > 0) {
            value = (minute) + BaseApplication.getInstance().getString(R.string.statistic_tip_min1) + (second) + BaseApplication.getInstance().getString(R.string.statistic_tip_s);
        } else if (minute == 0 && second > 0) {
            value = second + BaseApplication.getInstance().getString(R.string.statistic_tip_s);
        }

        return value;
    }

    public static String getFormatTime2(int time) {
        int minute = time / 60;
        int second = time % 60;
        // Always two digits per part: 125 gives "02分05秒".
        return String.format("%02d分%02d秒", (minute), (second));
    }

    /**
     * 返回以分为单位
     */
    public static String getFormatMin(int time) {
        int minute = time / 60;
        int second = time % 60;
        // Whole minutes give an integer such as "2" for 120; other values give one decimal, such
        // as "1.5" for 90.
        if (second == 0) {
            return String.valueOf(minute);
        } else {
            return getMinDecimal(time);
        }
    }

    private static String getMinDecimal(int second) {
        DecimalFormat df2 = new DecimalFormat("0.0");
        //设置四舍五入
        df2.setRoundingMode(RoundingMode.HALF_UP);
        // Rounds half up to one decimal: 100 seconds is 1.666… minutes and gives "1.7".
        return df2.format(second * 1.0f / 60);
    }

    //直接强制转换为int
    public static int getIntDirect(float f) {
        // Truncates toward zero: 2.9 gives 2 and -1.7 gives -1.
        return (int) f;
    }

    public static String show1dot(double f) {
        String pattern = "0.0";
        DecimalFormat df = new DecimalFormat(pattern);
        // One decimal, halves up: 2.25 gives "2.3".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(f);
    }
}
