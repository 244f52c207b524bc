/*
 * Shows a bottom sheet with two action texts and a cancel text inside a full-screen PopupWindow,
 * sliding it in and out. The constructor inflates the layout and builds the window once. show()
 * attaches the window to the bottom of the activity's decor view and slides the container up.
 * Tapping the backdrop or the cancel text calls dismiss(), which slides the container down and
 * dismisses the window only when that slide ends; the registered OnDismissListener fires at that
 * point.
 */
package com.bradetro.frame.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradetro.frame.widget.R;

public class CommonPop {


    Activity activity;

    private TextView tvOk1;
    private TextView tvOk2;
    private TextView tvCancel;

    private View vPopCommon;
    private LinearLayout layoutContainerV;
    PopupWindow mPopupWindow;

    /**
     * Read when the window dismisses, not when it is built, so it may be set or replaced at any
     * time before dismissal.
     */
    private OnDismissListener listener;

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public CommonPop(Activity activity) {
        this.activity = activity;
        updatePopwindows();
    }

    /**
     * Calling this again replaces every view field and the window, so views taken earlier from the
     * getters belong to the old popup.
     */
    public void updatePopwindows() {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_common, null);
        vPopCommon = contentView.findViewById(R.id.v_pop_common);
        layoutContainerV = contentView.findViewById(R.id.layout_containerV);
        tvOk2 = contentView.findViewById(R.id.tv_ok2);
        tvOk1 = contentView.findViewById(R.id.tv_ok1);
        tvCancel = contentView.findViewById(R.id.tv_cancel);

        // MATCH_PARENT for both width and height: the backdrop view therefore covers the
        // whole screen and can catch taps outside the container.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);//开启外部点击消失失效
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setAnimationStyle(R.style.FadeInPopWin);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null)
                    listener.onDismiss();
            }
        });
        // Both go through dismiss() rather than closing the window directly, so the slide-out
        // always plays first.
        vPopCommon.setOnClickListener(view -> dismiss());
        tvCancel.setOnClickListener(view -> dismiss());
    }


    public void show() {
        // Y moves from one full own height below to the resting place: a 300 px tall container
        // starts 300 px lower and rises over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        layoutContainerV.startAnimation(animation);
    }


    private void hide() {
        // The reverse of show(): Y goes from 0 to one own height down, in 160 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(160);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing only here keeps the sheet visible while it slides; this dismissal
                // also triggers the PopupWindow listener and so the caller's OnDismissListener.
                mPopupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 执行动画
        layoutContainerV.startAnimation(animation);
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    /**
     * No click listener is attached to either action text in this class; callers set text and
     * listeners through these getters.
     */
    public TextView getTvOk1() {
        return tvOk1;
    }

    public TextView getTvOk2() {
        return tvOk2;
    }

    public void dismiss() {
        hide();
    }


    public interface OnDismissListener {
        void onDismiss();
    }
}
