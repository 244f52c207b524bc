/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Each data set's points joined by a line (straight or smoothed), with optional circles. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** How many of the set's entries are drawn at the current animation phase. */
    private int visibleCount(LineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * phaseX);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float bottom = getViewPortHandler().getContentRect().bottom;
        for (int s = 0; s < getData().getDataSetCount(); s++) {
            LineDataSet set = getData().getDataSetByIndex(s);
            int count = visibleCount(set);
            if (count > 1) {
                Path path = new Path();
                float px = 0f;
                float py = 0f;
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = toPixelX(e.getX());
                    float y = toPixelY(e.getY() * phaseY);
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                        float mid = (px + x) / 2f;
                        path.cubicTo(mid, py, mid, y, x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                    px = x;
                    py = y;
                }
                // The fill uses the line colour at alpha 85 and reaches the bottom of the data
                // area, while MPAndroidChart fills with its own fill colour down to the line its
                // fill formatter picks.
                if (set.isDrawFilledEnabled()) {
                    Path fill = new Path(path);
                    fill.lineTo(px, bottom);
                    fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), bottom);
                    fill.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setPathEffect(null);
                    paint.setColor(set.getColor());
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(null);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(px(set.getLineWidth()));
                canvas.drawPath(path, paint);
            }
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                float radius = px(set.getCircleRadius());
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = toPixelX(e.getX());
                    float y = toPixelY(e.getY() * phaseY);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, radius, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, radius / 2f, paint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < getData().getDataSetCount(); s++) {
            LineDataSet set = getData().getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(px(set.getValueTextSize()));
            float above = (set.isDrawCirclesEnabled() ? px(set.getCircleRadius()) : 0f) + px(3f);
            for (int i = 0; i < visibleCount(set); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawText(formatterOf(set).getPointLabel(e), toPixelX(e.getX()),
                        toPixelY(e.getY() * phaseY) - above, paint);
            }
        }
    }
}
