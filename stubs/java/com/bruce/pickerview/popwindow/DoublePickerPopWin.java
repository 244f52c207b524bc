/*
 * Stand-in for the "bruce" pickerview (com.bruce.pickerview, a local fork of brucetoo/PickView; not
 * served by any registry): only the members this app calls.
 * A picker window with two wheels, each with its real values, shown texts and unit.
 */
package com.bruce.pickerview.popwindow;

import android.app.Activity;

import com.bruce.pickerview.LoopView;
import com.bruce.pickerview.OnDispathListener;

import java.util.ArrayList;
import java.util.List;

public class DoublePickerPopWin extends BasePickerPopWin {
    public interface OnPickedListener {
        /**
         * Row one's position and shown text, row two's position, real value and shown text, and
         * row one's real value (flagid).
         */
        void onPickCompleted(int hourPos, String hour, int minutePos, int minute, String minutef, int flagid);
    }

    private final Builder mBuilder;
    private final LoopView mRowOne;
    private final LoopView mRowTwo;

    private DoublePickerPopWin(Builder builder) {
        super(builder.activity, builder.title);
        mBuilder = builder;
        mRowOne = addWheel(builder.rowOneShow, builder.rowOnePosition, builder.canLoop);
        addUnit(builder.rowOneUnit);
        mRowTwo = addWheel(builder.rowTwoShow, builder.rowTwoPosition, builder.canLoop);
        addUnit(builder.rowTwoUnit);
    }

    /** Tells the listener, then closes unless the dispatch listener keeps the window open. */
    @Override
    protected void onConfirm() {
        int one = mRowOne.getSelectedItem();
        int two = mRowTwo.getSelectedItem();
        if (mBuilder.listener != null) {
            mBuilder.listener.onPickCompleted(one, mBuilder.rowOneShow.get(one), two,
                    mBuilder.rowTwoReal.get(two), mBuilder.rowTwoShow.get(two), mBuilder.rowOneReal.get(one));
        }
        if (mBuilder.dispathListener == null || !mBuilder.dispathListener.onInterruptListener()) {
            dismissPopWin();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final OnPickedListener listener;
        private String title = "";
        private String rowOneUnit;
        private String rowTwoUnit;
        private List<Integer> rowOneReal = new ArrayList<>();
        private List<String> rowOneShow = new ArrayList<>();
        private List<Integer> rowTwoReal = new ArrayList<>();
        private List<String> rowTwoShow = new ArrayList<>();
        private int rowOnePosition;
        private int rowTwoPosition;
        private boolean canLoop;
        private OnDispathListener dispathListener;

        public Builder(Activity activity, OnPickedListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRowOneUnit(String unit) {
            this.rowOneUnit = unit;
            return this;
        }

        public Builder setRowTwoUnit(String unit) {
            this.rowTwoUnit = unit;
            return this;
        }

        /** The values reported (real) and the texts shown, index by index. */
        public Builder loadRowOneData(List<Integer> real, List<String> show) {
            this.rowOneReal = real;
            this.rowOneShow = show;
            return this;
        }

        public Builder loadRowTwoData(List<Integer> real, List<String> show) {
            this.rowTwoReal = real;
            this.rowTwoShow = show;
            return this;
        }

        public Builder setRowOneIndexPosition(int position) {
            this.rowOnePosition = position;
            return this;
        }

        public Builder setRowTwoIndexPosition(int position) {
            this.rowTwoPosition = position;
            return this;
        }

        public Builder setCanLoop(boolean canLoop) {
            this.canLoop = canLoop;
            return this;
        }

        public Builder setOnDispathListener(OnDispathListener dispathListener) {
            this.dispathListener = dispathListener;
            return this;
        }

        public DoublePickerPopWin build() {
            return new DoublePickerPopWin(this);
        }
    }
}
