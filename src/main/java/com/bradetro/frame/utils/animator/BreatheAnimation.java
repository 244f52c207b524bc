package com.bradetro.frame.utils.animator;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * "Breathes" an image: the ImageView given to init shows the image and fades down and up again
 * without end, until stop2view puts a still image in its place.
 */
public class BreatheAnimation {

    private ImageView view;
    private ObjectAnimator animator;

    public void init(ImageView view) {
        this.view = view;
    }

    public void start(@DrawableRes int res) {
        stop();
        view.setImageResource(res);
        animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stop2view(@DrawableRes int res) {
        stop();
        view.setAlpha(1f);
        view.setImageResource(res);
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
