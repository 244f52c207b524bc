/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.components;

/** A vertical axis (the chart has one on each side). */
public class YAxis extends AxisBase {
    private boolean drawZeroLine;

    /** Draws a line across the chart at y = 0. */
    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
