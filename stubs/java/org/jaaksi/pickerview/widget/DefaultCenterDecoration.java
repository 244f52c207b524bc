/*
 * Stand-in for jaaksi/pickerview 3.0.x (not served by any registry): only the members this app calls.
 * Frames the centre row of a PickerView with a line above and below it.
 */
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class DefaultCenterDecoration implements PickerView.CenterDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mMargin = new Rect();

    public DefaultCenterDecoration(Context context) {
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public DefaultCenterDecoration setLineColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    /** Insets of the two lines, in px. */
    public DefaultCenterDecoration setMargin(int left, int top, int right, int bottom) {
        mMargin.set(left, top, right, bottom);
        return this;
    }

    @Override
    public void drawIndicator(PickerView<?> pickerView, Canvas canvas, int left, int top, int right, int bottom) {
        float l = left + mMargin.left;
        float r = right - mMargin.right;
        canvas.drawLine(l, top + mMargin.top, r, top + mMargin.top, mPaint);
        canvas.drawLine(l, bottom - mMargin.bottom, r, bottom - mMargin.bottom, mPaint);
    }
}
