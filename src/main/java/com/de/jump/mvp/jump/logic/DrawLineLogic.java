/*
 * Sets up a non-interactive BPM line chart from a DataLineEntity. setData stores the context and
 * runs logic. logic hides the legend, description, labels and touch handling, and draws a dashed
 * horizontal line at the average. It pads the Y range around the entity's min and max, then builds
 * or refreshes the chart data. Finally it adds dashed vertical lines at the break times parsed
 * from the entity's continue_list JSON. The chart holds three data sets: the BPM curve, a
 * one-point max marker and a one-point min marker. The maxVx and minVx fields are shared with the
 * value formatter, which shows BPM text only at those two x positions.
 */
package com.de.jump.mvp.jump.logic;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.bradetro.frame.utils.ContentUtil;
import com.bradetro.frame.utils.EmptyUtil;
import com.bradetro.frame.utils.log4j.LogDebugUtil;
import com.de.jump.entity.ReqContinueLine;
import com.de.jump.entity.ReqPoint;
import com.de.jump.mvp.jump.logic.Coordinate.DataLineEntity;
import com.de.jump.mvp.jump.logic.Coordinate.TargetPoint;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws one entity's BPM curve into a supplied LineChart; a new instance is needed for each
 * entity.
 */
public class DrawLineLogic {
    private String TAG = "DrawLineLogic";
    DataLineEntity entity;
    String averageV;
    LineChart mChart;
    Context context;
    List<TargetPoint> list;

    public DrawLineLogic(DataLineEntity entity, LineChart mChart) {
        this.entity = entity;
        // Text form of the average, built by string concatenation and returned unchanged by
        // getAverageV.
        this.averageV = entity.averageV + "";
        this.mChart = mChart;
    }

    /**
     * Saves the context and redraws; the chart's points come from the entity, not from the list
     * argument.
     */
    public void setData(Context context, List<TargetPoint> list) {
        this.context = context;
        logic();
    }

    private void logic() {
        Description description = mChart.getDescription();
        description.setEnabled(false);
        mChart.setNoDataText("You need to provide data for the chart.");

        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        // This later call replaces the text set above, so a chart with no data shows no message.
        mChart.setNoDataText("");
        mChart.setScaleEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.offsetLeftAndRight(0);
        mChart.animateX(0);
        //禁止交互,无法点击
        mChart.setTouchEnabled(false);
        mChart.getLegend().setEnabled(false);
        //Y轴平均值虚线
        LimitLine line = new LimitLine(entity.getAverageV(), "");
        line.setLineWidth(1f);
        line.setTextColor(Color.parseColor("#D9E853"));
        line.setLineColor(Color.parseColor("#D9E853"));
        line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        line.enableDashedLine(10f, 10f, 0);
        line.setTextSize(10f);

        YAxis leftAxis = mChart.getAxisLeft();
        // Clears earlier average lines so repeated calls leave only one.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(line);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setAxisLineColor(Color.parseColor("#666666"));
        leftAxis.setAxisLineWidth(1);
        // Pads the visible range: with a max of 150 and a min of 90, the Y axis spans 60 to 170.
        leftAxis.setAxisMaxValue(entity.getMaxV() + 20);
        leftAxis.setAxisMinValue(entity.getMinV() - 30f);
        leftAxis.setDrawAxisLine(false);

        YAxis rightAxis = mChart.getAxisRight();

        rightAxis.setEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setAxisLineColor(Color.parseColor("#666666"));
        xAxis.setAxisLineWidth(1);
        xAxis.setDrawAxisLine(false);
        // Clears earlier break lines so that repeated calls do not stack them.
        xAxis.removeAllLimitLines();


        // Builds or refreshes the three data sets from entity.getTargetPoints().
        setData(60, 4f);

        List<ReqPoint> uploadPointList = entity.uploadPointList;
        String continue_list = entity.getContinue_list();
        if (ContentUtil.isValid(continue_list)) {
            List<ReqContinueLine> list = JSON.parseArray(continue_list, ReqContinueLine.class);
            if (ContentUtil.isValid(list)) {
                // Stops one short of the end, so only the boundaries between segments get lines:
                // end times 30, 62 and 90 give lines at x = 30 and 62.
                for (int i = 0; i < list.size() - 1; i++) {
                    ReqContinueLine reqContinueLine = list.get(i);
                    // The end time is cast to int, so 30.7 becomes 30.
                    int break_t = (int) reqContinueLine.getEndT();
                    LogDebugUtil.d(TAG, "break_t = " + break_t);
                    LimitLine line2 = new LimitLine(break_t, "");
                    line2.enableDashedLine(4f, 8f, 0);
                    xAxis.addLimitLine(line2);
                }
            }
        }
    }

    public String getAverageV() {
        return averageV;
    }

    /**
     * Width of the default display in pixels, from a fresh DisplayMetrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * X positions of the highest and lowest BPM, read by the value formatter every time labels are
     * drawn.
     */
    float maxVx;
    float minVx;

    private void setData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();
        List<TargetPoint> targetPoints = entity.getTargetPoints();
        // With no target points the chart is left as it was, whether empty or holding earlier
        // data.
        if (EmptyUtil.isEmpty(targetPoints)) {
            return;
        }
        int valMax = targetPoints.get(0).BPM;
        int valMin = targetPoints.get(0).BPM;
        maxVx = targetPoints.get(0).x;
        minVx = targetPoints.get(0).x;
        Entry entryMax = new Entry();
        Entry entryMin = new Entry();
        // Ties keep the earlier point, because the comparisons are strict. For BPM 100, 140 and 90
        // at x 0, 1 and 2, the max marker lands on x = 1 and the min marker on x = 2.
        for (int i = 0; i < targetPoints.size(); i++) {
            int val = targetPoints.get(i).BPM;
            int x = targetPoints.get(i).getX();
            if (valMax < val) {
                valMax = val;
                maxVx = x;
            }
            if (valMin > val) {
                valMin = val;
                minVx = x;
            }
            Entry entry1 = new Entry(x, val);
            values.add(entry1);
            // The point that just became the extreme shares its x with maxVx or minVx, so it is
            // kept as the marker entry.
            if (entry1.getX() == maxVx) {
                entryMax = entry1;
            }
            if (entry1.getX() == minVx) {
                entryMin = entry1;
            }
        }
        LineDataSet set1;

        // A chart that already has data is updated in place: the point line and both markers.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            // Assumes the layout built in the else branch, with the curve at index 0 and the
            // markers at 1 and 2.
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            ((LineDataSet) mChart.getData().getDataSetByIndex(1)).setValues(new ArrayList<>(Arrays.asList(entryMax)));
            ((LineDataSet) mChart.getData().getDataSetByIndex(2)).setValues(new ArrayList<>(Arrays.asList(entryMin)));
            mChart.getData().notifyDataChanged();
            // Both notifications are needed: the data recomputes its bounds, and the chart
            // re-reads them before redrawing.
            mChart.notifyDataSetChanged();

        } else {
            //设置有点连接
            LineDataSet lineDataSet = new LineDataSet(values, "DataSet 1");
            initSet1(lineDataSet);
            //设置最大值点
            ArrayList<Entry> maxEntries = new ArrayList<>();
            maxEntries.add(entryMax);
            LineDataSet maxDataSet = new LineDataSet(maxEntries, "DataSet 2");
            initSet2(maxDataSet);
            //设置最小值点
            ArrayList<Entry> minEntries = new ArrayList<>();
            minEntries.add(entryMin);
            LineDataSet minDataSet = new LineDataSet(minEntries, "DataSet 3");
            initSet2(minDataSet);

            // Order matters: index 0 must be the point line and 1 and 2 the max and min markers,
            // because the update branch above reads them by index.
            LineData data = new LineData(lineDataSet, maxDataSet, minDataSet);
            mChart.setData(data);
        }
    }

    private void initSet1(LineDataSet set1) {
        set1.setLineWidth(3f);
        set1.setColor(Color.parseColor("#2F90E6"));
        set1.setHighLightColor(Color.parseColor("#2F90E6"));
        set1.setValueTextColor(Color.WHITE);
        set1.setDrawValues(false);

        // A freshly built set starts in LINEAR mode, so this switches it to HORIZONTAL_BEZIER.
        set1.setMode(set1.getMode() ==
                LineDataSet.Mode.HORIZONTAL_BEZIER
                ? LineDataSet.Mode.LINEAR
                : LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawFilled(false);
        set1.setCircleRadius(6f);
        set1.setCircleColor(Color.WHITE);
        set1.setValueTextSize(10f);
        set1.setDrawCircles(false);
        //设置实心点
        set1.setDrawCircleHole(false);
    }

    /**
     * Styles a one-point marker set: a filled white circle with its value drawn as a label.
     */
    private void initSet2(LineDataSet set1) {
        set1.setLineWidth(3f);
        set1.setHighLightColor(Color.RED);
        set1.setValueTextColor(Color.WHITE);
        set1.setDrawValues(true);

        set1.setMode(set1.getMode() ==
                LineDataSet.Mode.HORIZONTAL_BEZIER
                ? LineDataSet.Mode.LINEAR
                : LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawFilled(false);
        set1.setCircleRadius(6f);
        set1.setCircleColor(Color.WHITE);
        set1.setValueTextSize(10f);
        set1.setDrawCircles(true);
        //设置实心点
        set1.setDrawCircleHole(false);
        // 只在最大值和最小值处显示 BPM
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                // A point gets a label only if its x matches the max or min position; 140 shows as
                // "140 BPM".
                return (entry.getX() == maxVx || entry.getX() == minVx) ? (int) value + " BPM" : "";
            }

            @Override
            public String getPointLabel(Entry entry) {
                // This path formats the float Y directly, so 140 shows here as "140.0 BPM".
                return (entry.getX() == maxVx || entry.getX() == minVx) ? entry.getY() + " BPM" : "";
            }
        });
    }
}
