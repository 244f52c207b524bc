/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars from zero to each entry's y, centred on its x, with their values above them. */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always widens the x range by half a bar width at each end, while MPAndroidChart does so only
     * after setFitBars(true) and otherwise leaves the outer bars half cut off.
     */
    @Override
    protected float dataXMin() {
        return getData().getXMin() - getData().getBarWidth() / 2f;
    }

    @Override
    protected float dataXMax() {
        return getData().getXMax() + getData().getBarWidth() / 2f;
    }

    @Override
    protected float dataYMin() {
        return Math.min(0f, getData().getYMin());
    }

    @Override
    protected float dataYMax() {
        return Math.max(0f, getData().getYMax());
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = getData().getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (int s = 0; s < getData().getDataSetCount(); s++) {
            IBarDataSet set = getData().getDataSetByIndex(s);
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = toPixelY(e.getY() * phaseY);
                float base = toPixelY(0f);
                canvas.drawRect(toPixelX(e.getX() - half), Math.min(top, base),
                        toPixelX(e.getX() + half), Math.max(top, base), paint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < getData().getDataSetCount(); s++) {
            IBarDataSet set = getData().getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(px(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                String text = formatterOf(set).getFormattedValue(e.getY(), e, s, getViewPortHandler());
                float y = toPixelY(e.getY() * phaseY);
                y = e.getY() >= 0 ? y - px(3f) : y + px(3f) + paint.getTextSize();
                canvas.drawText(text, toPixelX(e.getX()), y, paint);
            }
        }
    }
}
