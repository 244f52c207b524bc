package com.bradetro.frame.utils.animator;

import android.view.View;

/**
 * Fades a view in or out. The work is posted to the view, so a caller on any thread may ask.
 */
public class AnimatorExtendUtil {

    private static final long DURATION = 300;

    /** Fades the view in from transparent. */
    public static void showAlphaView(View view) {
        view.post(() -> {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(DURATION).start();
        });
    }

    /** Fades the view out to transparent. */
    public static void dismissAlphaView(View view) {
        view.post(() -> view.animate().alpha(0f).setDuration(DURATION).start());
    }
}
