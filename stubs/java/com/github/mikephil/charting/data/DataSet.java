/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Entries with a label and how they are drawn. Sizes are in dp. */
public abstract class DataSet<E extends Entry> implements IDataSet<E> {
    private List<E> values;
    private final String label;
    private int color = Color.rgb(64, 137, 214);
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;
    private ValueFormatter valueFormatter;
    private boolean highlightEnabled = true;

    public DataSet(List<E> values, String label) {
        this.values = values == null ? new ArrayList<E>() : values;
        this.label = label;
    }

    public void setValues(List<E> values) {
        this.values = values == null ? new ArrayList<E>() : values;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public E getEntryForIndex(int index) {
        return values.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /**
     * The size is stored in dp as given, whereas MPAndroidChart converts it to pixels when it is
     * set.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // Gives null when no formatter was set, unlike MPAndroidChart, which then returns its
        // default formatter.
        return valueFormatter;
    }

    /** Highlighting a tapped value; this stand-in draws no highlight, so only the flag is kept. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }
}
