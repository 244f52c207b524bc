/*
 * Stand-in for the "bruce" pickerview (com.bruce.pickerview, a local fork of brucetoo/PickView; not
 * served by any registry): only the members this app calls.
 * A picker window with one wheel: it shows the show list and reports the source value at the
 * same index.
 */
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.os.Build;

import com.bruce.pickerview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class SinglePickerPopWin extends BasePickerPopWin {
    public interface OnPickedListener {
        void onPickCompleted(int result, String showText, int position);
    }

    private final Builder mBuilder;
    private final LoopView mWheel;

    private SinglePickerPopWin(Builder builder) {
        super(builder.activity, builder.title);
        mBuilder = builder;
        mWheel = addWheel(builder.showList, builder.position, false);
    }

    /** Lets the dimmed window cover the status bar too. */
    public void fitPopupWindowOverStatusBar(boolean fit) {
        setClippingEnabled(!fit);
        if (Build.VERSION.SDK_INT >= 23) {
            setLayoutInScreenEnabled(fit);
        }
    }

    @Override
    protected void onConfirm() {
        int position = mWheel.getSelectedItem();
        if (mBuilder.listener != null) {
            mBuilder.listener.onPickCompleted(mBuilder.sourceList.get(position), mBuilder.showList.get(position), position);
        }
        dismissPopWin();
    }

    public static class Builder {
        private final Activity activity;
        private final OnPickedListener listener;
        private String title = "";
        private List<String> showList = new ArrayList<>();
        private List<Integer> sourceList = new ArrayList<>();
        private int position;

        public Builder(Activity activity, OnPickedListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder loadShowList(List<String> showList) {
            this.showList = showList;
            return this;
        }

        /** The values reported, index by index with the show list. */
        public Builder loadSourceList(List<Integer> sourceList) {
            this.sourceList = sourceList;
            return this;
        }

        public Builder setIndexPosition(int position) {
            this.position = position;
            return this;
        }

        public SinglePickerPopWin build() {
            return new SinglePickerPopWin(this);
        }
    }
}
