/*
 * Fills a BarChart with one bar per x slot for total, day, week or month statistics. Each public
 * setter stores its period in the static statisticType, builds the x labels and calls
 * setDataToBarChart. That method sets up the x axis, places bars at x = 1 to xCount, and then
 * either replaces the entries in the chart's existing first data set or creates a new styled one.
 * The axis formatter reads statisticType only when the chart draws, so the setter called most
 * recently decides the label style of every chart this class has filled.
 */
package com.de.jump.mvp.presenter;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.bradetro.frame.utils.DateUtils;
import com.de.jump.R;
import com.de.jump.mvp.jump.logic.FormatShow;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class LogicSetDataToBarChart {
    private static final String TOTAL = "statistic_total";
    private static final String WEEK = "statistic_week";
    private static final String DAY = "statistic_day";
    private static final String MONTH = "statistic_month";
    private static String statisticType;

    /**
     * The constructor ignores its arguments, and all work goes through the static methods.
     */
    public LogicSetDataToBarChart(BarChart chart, int sportDays, List<Integer> yVals) {

    }

    /**
     * 总数据处理
     */
    public static void setTotalStatisticData(Context context, BarChart chart, List<String> xVals, List<Integer> yVals) {
        statisticType = TOTAL;
        // With exactly two labels, it pads a blank label and a zero bar to make three slots. Both
        // lists must therefore be mutable.
        if (xVals.size() == 2) {//只有一个数
            xVals.add("");
            yVals.add(0);
        }
        // yVals needs at least as many entries as xVals, since one bar is read per label.
        setDataToBarChart(context, chart, xVals.size(), xVals, yVals);
    }

    /**
     * 日数据处理
     */
    public static void setDayStatisticData(Context context, BarChart chart, int sportAmount, int num) {
        statisticType = DAY;
        List<String> xVals = new ArrayList<>();
        // A single bar, labeled with a date such as 3.07.
        xVals.add(LogicDateFormat.getTodayDate2(num));

        List<Integer> yVals = new ArrayList<>();
        yVals.add(sportAmount);

        setDataToBarChart(context, chart, 1, xVals, yVals);
    }

    /**
     * 周数据处理
     */
    public static void setWeekStatisticData(Context context, BarChart chart, List<Integer> yVals, int num) {
        statisticType = WEEK;
        List<String> xVals = new ArrayList<>();
        xVals.add(context.getString(R.string.statistic_monday));
        xVals.add(context.getString(R.string.statistic_Tuesday));
        xVals.add(context.getString(R.string.statistic_Wednesday));
        xVals.add(context.getString(R.string.statistic_Thursday));
        xVals.add(context.getString(R.string.statistic_Friday));
        xVals.add(context.getString(R.string.statistic_Saturday));
        xVals.add(context.getString(R.string.statistic_Sunday));

        // Only for the current week is today's weekday label replaced: getDayOfWeek gives Monday
        // as 1, which is index 0.
        if (num == 0) {
            int chooseDay = LogicDateFormat.getDayOfWeek() - 1;
            xVals.remove(chooseDay);
            xVals.add(chooseDay, context.getString(R.string.statistic_today));
        }
        // yVals must hold seven values in Monday-first order.
        setDataToBarChart(context, chart, 7, xVals, yVals);
    }

    /**
     * 月数据处理
     */
    public static void setMonthStatisticData(Context context, BarChart chart, int year, int month, List<Integer> yVals) {
        statisticType = MONTH;
        // Gives one slot per day, for example 29 for February in a leap year; yVals needs at least
        // that many entries.
        int days = DateUtils.getDaysOfMonth(year, month);
        List<String> xVals = new ArrayList<>();
        for (int i = 1; i < days + 1; i++) {
            xVals.add(String.valueOf(i));
        }
        setDataToBarChart(context, chart, days, xVals, yVals);
    }

    /**
     * 绘制图表
     *
     * @param barChart 图表
     * @param xCount    坐标个数
     * @param xVals     x轴坐标点
     * @param yVals     y轴坐标点
     */
    private static void setDataToBarChart(final Context context, final BarChart barChart, final int xCount, final List<String> xVals, List<Integer> yVals) {
        //x轴
        barChart.getXAxis().setAxisMinValue(0f);
        // The axis spans 0 to xCount+1, so bars at 1 to xCount keep a spare slot at each end.
        barChart.getXAxis().setAxisMaxValue(xCount + 0f + 1f);
        barChart.getXAxis().setLabelCount(xCount);
        barChart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.text_gray_light));
        barChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int x = (int) value;

                if (statisticType.equals(MONTH)) {
                    String res;
                    // Month labels appear only at day 1 and at multiples of 5 up to xCount. Other
                    // inner positions show ".", and positions at or beyond the ends stay blank.
                    if (x <= xCount && ((x > 0 && x % 5 == 0) || x == 1)) {
                        res = xVals.get(x - 1);
                    } else {
                        if (x > 0 && x < (int) barChart.getXAxis().getAxisMaximum()) {
                            res = ".";
                        } else {
                            res = "";
                        }
                    }
                    return res;
                } else {
                    String res;
                    // Other types map position x to xVals[x-1], with blanks at 0 and at xCount+1.
                    if (x > 0 && x < xCount + 1) {
                        res = xVals.get(x - 1);
                    } else {
                        res = "";
                    }
                    return res;
                }
            }
        });

        //数据
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < xCount; i++) {
            // Entries start at x = 1 to match the formatter's x-1 indexing.
            barEntries.add(new BarEntry(i + 1, yVals.get(i)));
        }
        // Reusing the existing data set keeps the color and value formatter set when it was
        // created; only the values, bar width and value drawing change here.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) barChart.getData().getDataSetByIndex(0)).setValues(barEntries);
            // A lone bar gets width 0.5 instead of 0.9 so it does not fill the whole plot.
            if (xCount == 1) {
                barChart.getData().setBarWidth(0.5f);
            } else {
                barChart.getData().setBarWidth(0.9f);
            }

            // Month charts hide the value text, since they hold up to 31 narrow bars.
            if (statisticType.equals(MONTH)) {
                barChart.getData().setDrawValues(false);
            } else {
                barChart.getData().setDrawValues(true);
                barChart.setMarkerView(null);
            }

            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
            barChart.animateY(1000);
            barChart.invalidate();
        } else {
            BarDataSet dataSet = new BarDataSet(barEntries, "");
            dataSet.setColor(Color.parseColor("#52C1AB"));
            dataSet.setHighlightEnabled(false);
            dataSet.setDrawValues(true);
            dataSet.setValueTextSize(12f);
            dataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // value here is the bar's height, formatted as minutes by FormatShow; zero
                    // bars get no label.
                    int xValue = (int) value;
                    if (xValue == 0) return "";
                    return FormatShow.getFormatMin(xValue);
                }
            });
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            BarData data = new BarData(dataSets);
            if (xCount == 1) {
                data.setBarWidth(0.5f);
            } else {
                data.setBarWidth(0.9f);
            }
            barChart.setData(data);
            barChart.invalidate();
        }
    }

    /**
     * Returns the largest power of ten not above y for positive y, so 345 gives 100. Any y of 9 or
     * less, including zero and negatives, gives 1.
     */
    private static int getTenTimes(int y) {
        int count = 1;
        boolean boo = true;
        while (boo) {
            int n = y / 10;
            if (n > 0) {
                count = count * 10;
                y = n;
            } else {
                boo = false;
            }
        }
        return count;
    }
}
