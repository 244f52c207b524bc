/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** An axis: its range (fixed or from the data), labels, grid, axis line and limit lines. */
public abstract class AxisBase extends ComponentBase {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean drawLimitLinesBehindData;
    private int labelCount = 6;
    private ValueFormatter valueFormatter;
    private boolean customMin;
    private boolean customMax;
    private float axisMinimum;
    private float axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** Width in dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }

    /** About how many labels the axis shows. */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter of the labels; a plain number when none was set. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter;
    }

    /** Fixes the lower end of the axis instead of taking it from the data. */
    public void setAxisMinValue(float min) {
        customMin = true;
        axisMinimum = min;
    }

    /** Fixes the upper end of the axis instead of taking it from the data. */
    public void setAxisMaxValue(float max) {
        customMax = true;
        axisMaximum = max;
    }

    /** The lower end of the axis: the fixed one, else the one last computed from the data. */
    public float getAxisMinValue() {
        return axisMinimum;
    }

    /** The upper end of the axis: the fixed one, else the one last computed from the data. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Sets the range from the data's extent, widened by space at each end, where no end is fixed.
     * An empty range is widened by one on each side.
     */
    public void calculate(float dataMin, float dataMax, float spaceMin, float spaceMax) {
        float min = customMin ? axisMinimum : dataMin - spaceMin;
        float max = customMax ? axisMaximum : dataMax + spaceMax;
        if (max - min == 0f) {
            if (!customMax) {
                max += 1f;
            }
            if (!customMin) {
                min -= 1f;
            }
        }
        axisMinimum = min;
        axisMaximum = max;
    }

    /**
     * The values that get a label: the multiples of a round step (1, 2 or 5 times a power of ten,
     * no more than range / label count) inside the range; a single label sits in the middle.
     */
    public float[] getLabelValues() {
        float range = axisMaximum - axisMinimum;
        if (labelCount <= 0 || !(range > 0f)) {
            return new float[0];
        }
        if (labelCount == 1) {
            return new float[]{axisMinimum + range / 2f};
        }
        double raw = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude;
        if (raw >= 5 * magnitude) {
            step = 5 * magnitude;
        } else if (raw >= 2 * magnitude) {
            step = 2 * magnitude;
        }
        double first = Math.ceil(axisMinimum / step) * step;
        int n = (int) Math.floor((axisMaximum - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }
}
