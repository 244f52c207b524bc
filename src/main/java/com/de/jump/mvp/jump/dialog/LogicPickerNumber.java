/*
 * Supplies value and label lists for height, weight, hour and minute picker wheels, plus the
 * current clock time and a parser for zero-padded labels. Height and weight lists live in static
 * fields that are built on first request and then reused. Each pair is filled together, so index i
 * of the number list matches index i of the label list. Hour and minute data are rebuilt on every
 * call and returned as a map under the keys "real" and "show". All methods are static, and the
 * holder-based instance carries no state of its own.
 */
package com.de.jump.mvp.jump.dialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LogicPickerNumber {

    /**
     * 体重选择器数据源
     */
    private static List<Integer> weightList;
    /**
     * 体重选择器显示数据源
     */
    private static List<String> weightShowList;
    /**
     * 身高选择器数据源
     */
    private static List<Integer> heightList;
    /**
     * 身高选择器显示数据源
     */
    private static List<String> heightShowList;


    private LogicPickerNumber() {

    }

    public static LogicPickerNumber getInstance() {
        return PickerNumberHolder.mInstance;
    }

    /**
     * Nested holder class: the instance is created when the holder is first loaded, which happens
     * on the first getInstance call.
     */
    private static class PickerNumberHolder {
        private static final LogicPickerNumber mInstance = new LogicPickerNumber();
    }

    /**
     * 最小身高cm
     */
    public static final int MIN_HEIGHT = 80;

    /**
     * 最大身高cm
     */
    public static final int MAX_HEIGHT = 300;

    /**
     * 最小体重kg
     */
    public static final int MIN_WEIGHT = 15;

    /**
     * 最大体重kg
     */
    public static final int MAX_WEIGHT = 200;

    /**
     * 初始化身高选择数据源
     */
    private static void initHeightList() {
        // The range runs from MIN inclusive to MAX exclusive, which is 80 to 299 cm, 220 entries,
        // with labels like "80cm".
        heightList = new ArrayList<>();
        heightShowList = new ArrayList<>();
        for (int i = MIN_HEIGHT; i < MAX_HEIGHT; i++) {
            heightList.add(i);
            heightShowList.add(i + "cm");
        }
    }

    /**
     * 获取身高选择器数据源
     */
    public static List<Integer> getHeightList() {
        // Either height getter fills both height lists in one pass, so the values and labels stay
        // index-aligned.
        if (heightList == null) {
            initHeightList();
        }
        return heightList;
    }

    /**
     * 获取身高选择器显示数据源
     */
    public static List<String> getHeightShowList() {
        if (heightShowList == null) {
            initHeightList();
        }
        return heightShowList;
    }

    /**
     * 初始化体重选择数据源
     */
    private static void initWeightList() {
        weightList = new ArrayList<>();
        weightShowList = new ArrayList<>();
        // Covers 15 to 199 kg, 185 entries; 200 itself is left out because the loop stops before
        // MAX_WEIGHT.
        for (int i = MIN_WEIGHT; i < MAX_WEIGHT; i++) {
            weightList.add(i);
            weightShowList.add(i + "kg");
        }
    }

    /**
     * 获取体重选择器数据源
     */
    public static List<Integer> getWeightList() {
        if (weightList == null) {
            initWeightList();
        }
        return weightList;
    }

    /**
     * 获取体重选择器显示数据源
     */
    public static List<String> getWeightShowList() {
        if (weightShowList == null) {
            initWeightList();
        }
        return weightShowList;
    }


    /**
     * 获取时间选择器数据源
     * 返回hashmap形式，
     */
    public static HashMap<String, Object> getHourList() {
        List<String> showList = new ArrayList<>();
        List<Integer> realList = new ArrayList<>();
        // Hours run from 0 to 23. Labels are padded to two digits, so 7 is shown as "07" while its
        // real value stays 7.
        for (int i = 0; i < 24; i++) {
            realList.add(i);
            showList.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("real", realList);
        map.put("show", showList);
        return map;
    }

    /**
     * 获取时间选择器数据源
     * 返回hashmap形式，
     */
    public static HashMap<String, Object> getMinuteList() {
        List<String> showList = new ArrayList<>();
        List<Integer> realList = new ArrayList<>();
        // Same layout as the hour map but with 60 entries, 0 to 59.
        for (int i = 0; i < 60; i++) {
            realList.add(i);
            showList.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("real", realList);
        map.put("show", showList);
        return map;
    }


    /**
     * 获取当前小时数
     */
    public static int getCurrentHour(){
        // Uses a new Calendar in the default time zone; HOUR_OF_DAY is the 24-hour value, 0 to 23.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取当前分钟数
     */
    public static int getCurrentMinute(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }


    /**
     * 判定是否是以0开头，是的话，返回后面的值
     */
    public static int removeZero(String zerodata){
        int reInt;
        // Strips one leading zero and leaves a lone "0" as it is: "07" gives 7, "0" gives 0 and
        // "12" gives 12. A null string throws NullPointerException, and non-digit text throws
        // NumberFormatException.
        if (zerodata.length() > 1 && zerodata.startsWith("0")){
            reInt = Integer.valueOf(zerodata.substring(1));
        } else {
            reInt = Integer.valueOf(zerodata);
        }
        return reInt;
    }
}
