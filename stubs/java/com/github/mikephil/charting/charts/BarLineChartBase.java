/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart with an x axis and a y axis on each side, drawn plainly in onDraw: grid, limit lines,
 * the data (by the subclass), axis lines, axis labels and value labels. The data is plotted
 * against the left axis's range. It only draws: no touch gestures, zoom or highlighting.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>>
        extends View {
    private static final ValueFormatter DEFAULT_VALUE_FORMATTER = new ValueFormatter() {
    };

    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private IMarker marker;
    /** Share of the data drawn along x and y, animated from 0 to 1 by animateX / animateY. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        notifyDataSetChanged();
    }

    /** Call after the data changed; the chart is drawn again. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * The description is only kept here and never drawn, while MPAndroidChart draws its text in a
     * corner of the chart when it is enabled.
     */
    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * The legend is only kept here and never drawn, unlike MPAndroidChart, which draws it with the
     * chart by default.
     */
    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Text shown while the chart has no data; empty shows nothing. */
    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Fills the data area with light grey. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /**
     * Only stored; this stub never draws the marker, while MPAndroidChart draws it at a
     * highlighted entry.
     */
    public void setMarkerView(IMarker marker) {
        this.marker = marker;
    }

    /** Draws the data growing from left to right over the given milliseconds. */
    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    /** Draws the data growing from the bottom up over the given milliseconds. */
    public void animateY(int durationMillis) {
        animatePhase(durationMillis, false);
    }

    private void animatePhase(int durationMillis, final boolean x) {
        // ValueAnimator's default interpolator eases in and out, while MPAndroidChart's animateX
        // and animateY without an easing argument run linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillis, 0));
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    /** The x extent to show when the x axis has no fixed ends. */
    protected float dataXMin() {
        return data.getXMin();
    }

    protected float dataXMax() {
        return data.getXMax();
    }

    /** The y extent to show when the y axes have no fixed ends. */
    protected float dataYMin() {
        return data.getYMin();
    }

    protected float dataYMax() {
        return data.getYMax();
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the value labels of the data sets. */
    protected abstract void drawValues(Canvas canvas);

    protected ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    protected float px(float dp) {
        return dp * density;
    }

    protected float toPixelX(float x) {
        RectF r = viewPortHandler.getContentRect();
        float min = xAxis.getAxisMinValue();
        return r.left + (x - min) / (xAxis.getAxisMaximum() - min) * r.width();
    }

    protected float toPixelY(float y) {
        RectF r = viewPortHandler.getContentRect();
        float min = axisLeft.getAxisMinValue();
        return r.bottom - (y - min) / (axisLeft.getAxisMaximum() - min) * r.height();
    }

    /** The formatter a data set's values are drawn with. */
    protected static ValueFormatter formatterOf(IDataSet<?> set) {
        return set.getValueFormatter() == null ? DEFAULT_VALUE_FORMATTER : set.getValueFormatter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(px(12f));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        float ySpace = (dataYMax() - dataYMin()) * 0.1f;
        xAxis.calculate(dataXMin(), dataXMax(), 0f, 0f);
        axisLeft.calculate(dataYMin(), dataYMax(), ySpace, ySpace);
        axisRight.calculate(dataYMin(), dataYMax(), ySpace, ySpace);
        layoutContent();
        RectF content = viewPortHandler.getContentRect();

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGrid(canvas);
        drawLimitLines(canvas, true);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
        drawAxes(canvas);
        drawLimitLines(canvas, false);
        // Values are drawn whatever the entry count, while MPAndroidChart skips them when the
        // chart holds more entries than its max visible count, 100 by default.
        drawValues(canvas);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void setTextPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(px(axis.getTextSize()));
    }

    private float widestLabel(YAxis axis) {
        setTextPaint(axis);
        float widest = 0f;
        for (float v : axis.getLabelValues()) {
            widest = Math.max(widest, paint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return widest;
    }

    /** The data area: the view less its padding, a small margin and room for the axis labels. */
    private void layoutContent() {
        float margin = px(4f);
        float left = getPaddingLeft() + margin;
        float top = getPaddingTop() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float bottom = getHeight() - getPaddingBottom() - margin;
        if (showsLabels(axisLeft)) {
            left += widestLabel(axisLeft) + margin;
        }
        if (showsLabels(axisRight)) {
            right -= widestLabel(axisRight) + margin;
        }
        if (showsLabels(xAxis)) {
            float h = px(xAxis.getTextSize()) + margin;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= h;
            } else {
                top += h;
            }
        }
        viewPortHandler.getContentRect().set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    private void setLinePaint(int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setColor(color);
        paint.setStrokeWidth(px(widthDp));
    }

    private void drawGrid(Canvas canvas) {
        RectF r = viewPortHandler.getContentRect();
        setLinePaint(Color.rgb(220, 220, 220), 1f);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float v : xAxis.getLabelValues()) {
                float x = toPixelX(v);
                canvas.drawLine(x, r.top, x, r.bottom, paint);
            }
        }
        // Only the left axis's grid is drawn, so axisRight's grid flag has no effect here, while
        // MPAndroidChart also draws the right axis's grid lines.
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (float v : axisLeft.getLabelValues()) {
                float y = toPixelY(v);
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled()
                && axisLeft.getAxisMinValue() <= 0f && axisLeft.getAxisMaximum() >= 0f) {
            setLinePaint(Color.GRAY, 1f);
            float y = toPixelY(0f);
            canvas.drawLine(r.left, y, r.right, y, paint);
        }
    }

    private void drawAxes(Canvas canvas) {
        RectF r = viewPortHandler.getContentRect();
        float margin = px(4f);
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled()) {
            float y = bottom ? r.bottom : r.top;
            if (xAxis.isDrawAxisLineEnabled()) {
                setLinePaint(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                setTextPaint(xAxis);
                paint.setTextAlign(Paint.Align.CENTER);
                float baseline = bottom ? y + margin + px(xAxis.getTextSize()) : y - margin;
                for (float v : xAxis.getLabelValues()) {
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v, xAxis),
                            toPixelX(v), baseline, paint);
                }
            }
        }
        drawYAxis(canvas, axisLeft, r.left, -margin, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, r.right, margin, Paint.Align.LEFT);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, float labelOffset, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF r = viewPortHandler.getContentRect();
        if (axis.isDrawAxisLineEnabled()) {
            setLinePaint(axis.getAxisLineColor(), axis.getAxisLineWidth());
            canvas.drawLine(x, r.top, x, r.bottom, paint);
        }
        if (axis.isDrawLabelsEnabled()) {
            setTextPaint(axis);
            paint.setTextAlign(align);
            float min = axis.getAxisMinValue();
            float range = axis.getAxisMaximum() - min;
            for (float v : axis.getLabelValues()) {
                float y = r.bottom - (v - min) / range * r.height();
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis),
                        x + labelOffset, y + paint.getTextSize() / 3f, paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        drawLimitLines(canvas, xAxis, true, behindData);
        // Limit lines added to the right axis are never drawn here, unlike MPAndroidChart, which
        // draws them too.
        drawLimitLines(canvas, axisLeft, false, behindData);
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis, boolean vertical, boolean behindData) {
        if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
            return;
        }
        RectF r = viewPortHandler.getContentRect();
        float margin = px(4f);
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            setLinePaint(line.getLineColor(), line.getLineWidth());
            if (line.getDash() != null) {
                paint.setPathEffect(new DashPathEffect(line.getDash(), line.getDashPhase()));
            }
            float pos = vertical ? toPixelX(line.getLimit()) : toPixelY(line.getLimit());
            if (vertical) {
                canvas.drawLine(pos, r.top, pos, r.bottom, paint);
            } else {
                canvas.drawLine(r.left, pos, r.right, pos, paint);
            }
            String label = line.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.getTextColor());
            paint.setTextSize(px(line.getTextSize()));
            boolean left = line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
            if (vertical) {
                paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(label, left ? pos - margin : pos + margin, r.top + paint.getTextSize(), paint);
            } else {
                paint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(label, left ? r.left + margin : r.right - margin, pos - margin, paint);
            }
        }
    }
}
