/*
 * Image view that spins itself with property animators instead of custom drawing. Each start
 * cancels any running set and resets alpha and rotation. It then plays an endless 1200ms full turn
 * together with a 500ms fade-in, both after a 100ms delay. stop cancels the set, and the view
 * keeps whatever rotation and alpha it had reached.
 */
package com.bradetro.frame.widget.rotate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateView2 extends AppCompatImageView implements IRotateView {

    public RotateView2(Context context) {
        super(context);
    }

    public RotateView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start() {
        // Cancelling first keeps two sets from driving the rotation at once when start is called
        // repeatedly.
        stop();
        setAlpha(0);
        setRotation(0);
        animatorSet = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setDuration(1200);
        rotation.setStartDelay(100);

        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        anim.setStartDelay(100);
        anim.setDuration(500);
        animatorSet.playTogether(rotation, anim);
        animatorSet.start();
    }

    @Override
    public void startReverse() {
        stop();
        setAlpha(0);
        // Running from 180 to 540 turns the same direction as start but half a turn ahead, like
        // RotateView's reverse mode.
        setRotation(180);
        animatorSet = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(this, "rotation", 180, 180 + 360);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setDuration(1200);
        rotation.setStartDelay(100);

        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        anim.setDuration(500);
        anim.setStartDelay(100);
        animatorSet.playTogether(rotation, anim);
        animatorSet.start();
    }

    @Override
    public void stop() {
        if (animation != null) animation.cancel();
        if (animatorSet != null) animatorSet.cancel();
    }

    AnimatorSet animatorSet;
    Animation animation;
}
