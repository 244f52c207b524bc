/*
 * Custom view that draws a thin translucent circle and moves a thumb drawable around it, one step
 * per frame. Layout fixes the center and orbit radius. Each onDraw advances a shared angle offset
 * and, while isStop is false, calls invalidate again so frames keep coming. start, startReverse,
 * stop and toggle only set the reverse and isStop flags and request a redraw, so motion begins
 * only after one of them clears isStop.
 */
package com.bradetro.frame.widget.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bradetro.frame.utils.DensityUtils;
import com.bradetro.frame.widget.R;

/**
 * Draws a thumb drawable that orbits a faint circle while running.
 */
public class RotateView extends View implements IRotateView {

    public interface Callback {
        void complete();
    }

    private int centerX;
    private int centerY;
    private int width;
    private int height;
    private Paint mCirclePaint;
    private Paint mArcPaint;
    private Paint mFillCirclePaint;
    private Drawable thumb;
    private int defaultCommonDrawableWidth;
    private boolean isDrawableStart = false;
    private boolean isCompleted = false;

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The circle paint uses a 1dp stroke through DensityUtils. The default thumb's bounds are
     * centered on the origin, so translating the canvas to an orbit point draws the thumb centered
     * on that point.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mCirclePaint = new Paint();
        mCirclePaint.setColor(0x33EDEDED);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1.0F));
        mCirclePaint.setAntiAlias(true);

        mArcPaint = new Paint();
        mArcPaint.setColor(0xFF4BB390);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(30);
        mArcPaint.setAntiAlias(true);

        mFillCirclePaint = new Paint();
        mFillCirclePaint.setColor(0xFF4BB390);
        mFillCirclePaint.setStyle(Paint.Style.FILL);
        mFillCirclePaint.setStrokeWidth(10);
        mFillCirclePaint.setAntiAlias(true);

        isDrawableStart = true;
        thumb = context.getResources().getDrawable(R.drawable.circle_rotate_shape);
        int halfHeight = thumb.getIntrinsicHeight() / 2;
        int halfWidth = thumb.getIntrinsicWidth() / 2;
        thumb.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        centerX = width / 2;
        centerY = height / 2;
        defaultCommonDrawableWidth = (int) (width * 0.5);
        // The radius is half the smaller side less 5dp, so the circle fits the shorter dimension
        // with a margin. For example, a 200x300px view gives center (100,150) and radius 100px
        // minus 5dp.
        int minSize = centerX > centerY ? centerY : centerX;

        radius = minSize - DensityUtils.dp2px(getContext(), 5.0F);
        oval = new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius);
    }

    int radius;
    RectF oval;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
        // The angle starts at -90 degrees, the top of the circle in screen coordinates where y
        // grows downward, and grows clockwise with the offset. For example, at offset 90 the angle
        // is 0, giving x = radius and y = 0, the rightmost point.
        float startAngle = arcStartAngle + getArcStartOffset();
        int x = (int) (radius * Math.cos(Math.toRadians(startAngle)));
        int y = (int) (radius * Math.sin(Math.toRadians(startAngle)));
        // In reverse mode the point is mirrored through the center. The thumb sits diametrically
        // opposite the forward position while still moving the same way around the circle.
        if (reverse)
            canvas.translate(centerX - x, centerY - y);
        else
            canvas.translate(centerX + x, centerY + y);
        // The canvas is already translated, so the origin-centered thumb lands on the orbit point.
        thumb.draw(canvas);
        // Requesting another draw from inside onDraw keeps the motion going frame after frame
        // until stop sets isStop.
        if (!isStop) invalidate();
    }

    private void startDrawable() {
        defaultCommonDrawableWidth = 0;
        isRotate = false;
        isDrawableStart = true;
        invalidate();
    }

    private void invokeComplete() {
        if (callback != null)
            callback.complete();
    }

    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private int frameCount = 0;
    private int offset = 2;

    /**
     * Each call raises the offset by offset degrees and returns the new value. Once the value is
     * 360 or more, the next call drops it back to 0. With the default step of 2 the sequence is 2,
     * 4, ..., 360, 0, 2, so one lap takes 181 frames. onDraw calls this on every draw, so any
     * redraw moves the thumb a step, including the one requested by stop.
     */
    private int getArcStartOffset() {
        frameCount++;
        if (arcStartAngleOffset >= 360) arcStartAngleOffset = 0; else arcStartAngleOffset += offset;
        return arcStartAngleOffset;
    }


    boolean reverse = false;
    int arcStartAngle = -90;
    float currentProgress = 10;
    float targetProgress = 10;
    float totalProgress = 360;
    boolean isRotate = false;
    int arcStartAngleOffset = 0;

    public void setTargetProgress(float targetProgress) {
        this.targetProgress = targetProgress;
        invalidate();
    }



    @Override
    public void start() {
        this.reverse = false;
        isStop = false;
        invalidate();
    }

    @Override
    public void startReverse() {
        this.reverse = true;
        isStop = false;
        invalidate();
    }

    @Override
    public void stop() {
        isStop = true;
        invalidate();
    }

    /**
     * Starts true, so the thumb stays still until start, startReverse or toggle clears it.
     */
    private boolean isStop = true;
    public void toggle() {
        isStop = !isStop;
        invalidate();
    }


    public Paint getCirclePaint() {
        return mCirclePaint;
    }

    /**
     * Centers the new drawable's bounds on the origin the same way init does; it shows from the
     * next draw.
     */
    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        int halfHeight = this.thumb.getIntrinsicHeight() / 2;
        int halfWidth = this.thumb.getIntrinsicWidth() / 2;
        this.thumb.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
    }

    /**
     * Degrees advanced per frame; a larger value spins faster.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

}
