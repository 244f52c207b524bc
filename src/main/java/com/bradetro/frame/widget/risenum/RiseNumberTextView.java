/*
 * The setters fill number, whole and duration and return the view for chaining. start builds a new
 * ValueAnimator from 0 to number on each call. Every frame passes the animated value through show,
 * and the end callback writes the target before notifying the listener.
 */
package com.bradetro.frame.widget.risenum;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts up from 0 to the number given by withNumber over the duration, then tells the EndListener.
 * An int number is shown whole, a float one with two decimals.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    public interface EndListener {
        void onEndFinish();
    }

    private float number;
    private boolean whole;
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        // The overload decides the format: withNumber(7) later shows "7", while withNumber(7f)
        // shows "7.00".
        whole = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        whole = true;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        endListener = callback;
    }

    @Override
    public void start() {
        // A negative number counts down from 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> show((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                show(number);
                // The listener is read when the animation ends, so one set after start() is still
                // told.
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    private void show(float value) {
        // The cast truncates toward zero, so 12.99 shows as 12 during the count. Locale.US keeps a
        // dot as the decimal separator, and 3.14159 shows as 3.14.
        setText(whole ? String.valueOf((int) value) : String.format(Locale.US, "%.2f", value));
    }
}
