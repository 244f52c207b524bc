/*
 * Stand-in for the "bruce" pickerview (com.bruce.pickerview, a local fork of brucetoo/PickView; not
 * served by any registry): only the members this app calls.
 * The common part of its picker windows, built in code: a full-screen dimmed PopupWindow with, at
 * the bottom, a bar (cancel, title, confirm) above a row of LoopViews. A tap outside the panel or
 * on cancel closes it; confirm calls onConfirm.
 */
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bruce.pickerview.LoopView;

import java.util.List;

public abstract class BasePickerPopWin extends PopupWindow implements View.OnClickListener {
    protected final Context mContext;
    protected final LinearLayout mPickerRow;
    private final TextView mCancelBtn;
    private final TextView mConfirmBtn;

    protected BasePickerPopWin(Context context, String title) {
        super(context);
        mContext = context;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(this);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        mCancelBtn = text(context.getString(android.R.string.cancel), Color.GRAY);
        mConfirmBtn = text(context.getString(android.R.string.ok), 0xFF2F90E6);
        TextView titleView = text(title, Color.DKGRAY);
        bar.addView(mCancelBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(mConfirmBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mPickerRow = new LinearLayout(context);
        mPickerRow.setGravity(Gravity.CENTER_VERTICAL);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        panel.addView(mPickerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    protected int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    /** Adds a wheel of the items, on the position, to the row. */
    protected LoopView addWheel(List<String> items, int position, boolean canLoop) {
        LoopView loopView = new LoopView(mContext);
        loopView.setCanLoop(canLoop);
        loopView.setDataList(items);
        loopView.setInitPosition(position);
        mPickerRow.addView(loopView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return loopView;
    }

    /** Adds a unit label (skipped when empty) after the last wheel. */
    protected void addUnit(String unit) {
        if (unit != null && !unit.isEmpty()) {
            mPickerRow.addView(text(unit, Color.DKGRAY));
        }
    }

    public void showPopWin(Activity activity) {
        if (activity != null) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissPopWin() {
        dismiss();
    }

    /** The confirm button was clicked. */
    protected abstract void onConfirm();

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            onConfirm();
        } else {
            dismissPopWin();
        }
    }
}
