/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** Points joined by a line, with optional circles on the points. Sizes are in dp. */
public class LineDataSet extends DataSet<Entry> {
    /** How the points are joined. */
    public enum Mode {
        LINEAR,
        HORIZONTAL_BEZIER
    }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean drawFilled;
    private float circleRadius = 4f;
    private int circleColor = Color.rgb(64, 137, 214);
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** Colour of a highlighted value; this stand-in draws no highlight, so it is only kept. */
    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    /** Fills the area under the line with the line colour, half transparent. */
    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /** A white hole in the middle of each circle. */
    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }
}
