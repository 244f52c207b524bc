/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Turns values into label text. Axis labels come from getFormattedValue(value, axis), bar values
 * from getFormattedValue(value, entry, dataSetIndex, viewPortHandler), line point values from
 * getPointLabel(entry); by default all end in getFormattedValue(value).
 */
public abstract class ValueFormatter {
    /** A whole number without decimals, else the value as it is. */
    public String getFormattedValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }

    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }
}
