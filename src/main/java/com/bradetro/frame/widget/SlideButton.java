/*
 * SeekBar used as a slide-to-confirm control. Dragging behaves as usual; on release, progress
 * above 80 snaps to 100 and notifies OnSlideButtonListener, and anything else snaps back to 1.
 */
package com.bradetro.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SlideButton extends SeekBar {

    private Drawable thumb;
    private OnSlideButtonListener listener;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getProgress() > 80) {
                setProgress(100);
                handleSlide();
            } else {
                setProgress(1);
            }
        } else {
            super.onTouchEvent(event);
        }
        return true;
    }

    private void handleSlide() {
        if (listener != null) {
            listener.onSlide();
        }
    }

    public void setSlideButtonListener(OnSlideButtonListener sl) {
        this.listener = sl;
    }

    public interface OnSlideButtonListener {
        void onSlide();
    }
}
