/*
 * Draws a full track ring with ringPaint, then draws the progress arc on the same oval with the
 * same stroke width. Both setters store the value and invalidate, so onDraw recomputes the sweep.
 */
package com.bradetro.frame.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bradetro.frame.utils.DensityUtils;
import com.bradetro.frame.widget.R;

/**
 * A ring that shows value / maxValue as an arc drawn clockwise from the top.
 */
public class CircleProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxValue = 100;
    private float value;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This 6 dp stroke is shared by both paints; the arc's round cap makes each end reach half
        // a stroke past the sweep.
        float stroke = DensityUtils.dp2px(context, 6);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.widget_ring));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.widget_selected));
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        setMaxValue((float) maxValue);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke because a stroke is centred on its path; without
        // the inset, the outer half would be clipped at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // A maximum of 0 (no target yet) shows the empty ring.
        if (maxValue > 0) {
            // The sweep is 360 × value / maxValue degrees, starting from -90 (12 o'clock): value
            // 25 of 100 gives 90° and ends at 3 o'clock. value is not clamped; Canvas draws a
            // sweep of 360 or more as a full ring, and a negative one runs counter-clockwise.
            canvas.drawArc(oval, -90, 360 * value / maxValue, false, arcPaint);
        }
    }
}
