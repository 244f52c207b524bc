/*
 * Shows a full-screen popup with five looping wheels, each holding the digits 0 to 9, so the user
 * can dial a number of up to five digits. The Builder gathers texts, title, callbacks and start
 * digits, and the constructor copies them and builds the views at once. Each wheel's scroll
 * listener writes its index into the matching pos field. On confirm, those five fields are
 * combined into one int for OnPickedListener. Cancel, or a tap on the root view, slides the picker
 * down and dismisses the window; confirm leaves dismissing to the listener.
 */
package com.de.jump.mvp.jump.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bruce.pickerview.LoopScrollListener;
import com.bruce.pickerview.LoopView;
import com.bruce.pickerview.OnDispathListener;
import com.de.jump.R;

import java.util.ArrayList;

public class MultiPickerPopWin extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    public View contentView;
    private OnPickedListener mListener;
    private String textCancel;
    private String textConfirm;
    public LoopView loopView_1;
    public LoopView loopView_2;
    public LoopView loopView_3;
    public LoopView loopView_4;
    public LoopView loopView_5;
    /**
     * Current index of each wheel from left to right. Every wheel lists 0 to 9 in order, so the
     * index is also its digit: pos_1 is the ten-thousands digit and pos_5 the units digit.
     */
    private int pos_1 = 0;
    private int pos_2 = 0;
    private int pos_3 = 0;
    private int pos_4 = 8;
    private int pos_5 = 0;
    public TextView cancelBtn;
    public TextView confirmBtn;
    public View pickerContainerV;
    private String mTitle = "";

    private ArrayList<String> list_1 = new ArrayList<String>();
    private ArrayList<String> list_2 = new ArrayList<String>();
    private ArrayList<String> list_3 = new ArrayList<String>();
    private ArrayList<String> list_4 = new ArrayList<String>();
    private ArrayList<String> list_5 = new ArrayList<String>();
    /**
     * Number to preload into the wheels; zero means the pos values from the Builder are used
     * instead.
     */
    private int indexNumber;


    /**
     * Copied from the Builder and checked in onClick after the confirm callback has run.
     */
    OnDispathListener dispathListener;


    public MultiPickerPopWin(Builder builder) {
        this.textCancel = builder.textCancel;
        this.textConfirm = builder.textConfirm;
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.mTitle = builder.mTitle;
        this.dispathListener = builder.dispathListener;

        this.pos_1 = builder.pos1;
        this.pos_2 = builder.pos2;
        this.pos_3 = builder.pos3;
        this.pos_4 = builder.pos4;
        this.pos_5 = builder.pos5;
        this.indexNumber = builder.number;


        // initView reads the fields copied above, so they must be set before this call.
        initView();
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Sets every wheel to loop and attaches its selection listener, then lets initData load the
     * digits and start positions; button and root click handling come after.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_multi_pick_win, null);
        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        tvTitle.setText(mTitle);
        cancelBtn = contentView.findViewById(R.id.btnCancel);
        confirmBtn = contentView.findViewById(R.id.btnConfirm);
        loopView_1 = contentView.findViewById(R.id.loop_1);
        loopView_2 = contentView.findViewById(R.id.loop_2);
        loopView_3 = contentView.findViewById(R.id.loop_3);
        loopView_4 = contentView.findViewById(R.id.loop_4);
        loopView_5 = contentView.findViewById(R.id.loop_5);
        pickerContainerV = contentView.findViewById(R.id.container_picker);

        loopView_1.setCanLoop(true);
        loopView_2.setCanLoop(true);
        loopView_3.setCanLoop(true);
        loopView_4.setCanLoop(true);
        loopView_5.setCanLoop(true);

        loopView_1.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                pos_1 = item;
            }
        });
        loopView_2.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                pos_2 = item;
            }
        });
        loopView_3.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                pos_3 = item;
            }
        });
        loopView_4.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                pos_4 = item;
            }
        });
        loopView_5.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                pos_5 = item;
            }
        });
        initData();

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The root view also listens for clicks, and onClick treats a click on it like cancel.
        contentView.setOnClickListener(this);
        // The Builder preloads both texts from string resources, and an empty override leaves the
        // layout's own label.
        if (!TextUtils.isEmpty(textConfirm)) {
            confirmBtn.setText(textConfirm);
        }
        if (!TextUtils.isEmpty(textCancel)) {
            cancelBtn.setText(textCancel);
        }

        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        // FILL_PARENT on both axes makes the popup and its root view span the whole window.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Fills each wheel with the labels "0" to "9", so a list index equals its digit value.
     */
    private void initData() {
        for (int i = 0; i < 10; i++) {
            list_1.add(String.valueOf(i));
            list_2.add(String.valueOf(i));
            list_3.add(String.valueOf(i));
            list_4.add(String.valueOf(i));
            list_5.add(String.valueOf(i));
        }
        loopView_1.setDataList(list_1);
        loopView_2.setDataList(list_2);
        loopView_3.setDataList(list_3);
        loopView_4.setDataList(list_4);
        loopView_5.setDataList(list_5);


        // Split the five-digit number into one digit per wheel
        if (indexNumber != 0) {
            // Example: 1234 gives pos_1 to pos_5 = 0,1,2,3,4. Digits above the fifth are dropped,
            // so 123456 shows 23456. These values override any positions from the Builder.
            pos_5 = indexNumber % 10;
            pos_4 = (indexNumber % 100) / 10;
            pos_3 = (indexNumber % 1000) / 100;
            pos_2 = (indexNumber % 10000) / 1000;
            pos_1 = (indexNumber % 100000) / 10000;
        }
        // Start positions come from indexNumber when it was non-zero, otherwise from the Builder's
        // pos1 to pos5, whose defaults show 00080.
        loopView_1.setInitPosition(pos_1);
        loopView_2.setInitPosition(pos_2);
        loopView_3.setInitPosition(pos_3);
        loopView_4.setInitPosition(pos_4);
        loopView_5.setInitPosition(pos_5);


    }


    /**
     * Does nothing for a null activity. Otherwise it shows the window at the bottom of the decor
     * view, then slides the picker container up into place over 200 ms, starting one of its own
     * heights below.
     */
    public void showPopWin(Activity activity) {
        if (null != activity) {
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);

            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(200);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    /**
     * Slides the picker container down by its own height over 400 ms and calls dismiss only when
     * the animation ends. This keeps the window visible while it slides; calling dismiss directly
     * would cut the animation off.
     */
    public void dismissPopWin() {
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        pickerContainerV.startAnimation(trans);
    }

    @Override
    public void onClick(View v) {
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            if (null != mListener) {
                // The digits recombine into one number: positions 0,0,1,7,5 give 175. Confirm does
                // not dismiss here, so the listener has to call dismissPopWin.
                mListener.onPickCompleted(this, (pos_1 * 10000 + pos_2 * 1000 + pos_3 * 100 + pos_4 * 10 + pos_5));
                if (dispathListener != null && dispathListener.onInterruptListener()  ){
                    return;
                }
            }
        }
    }


    public static class Builder {

        private int btnTextSize = 16;// text btnSize of top button
        private int viewTextSize = 25;
        private Context context;
        private OnDispathListener dispathListener;
        private String mTitle;

        private OnPickedListener listener;
        private String textCancel;
        private String textConfirm;
        private int number = 0;

        private int pos1 = 0;
        private int pos2 = 0;
        private int pos3 = 0;
        /**
         * Default start digits 0,0,0,8,0 preselect 80 when no index number is given.
         */
        private int pos4 = 8;
        private int pos5 = 0;


        /**
         * @param context: Context
         * @param listener: callback
         */
        public Builder(Context context, OnPickedListener listener) {
            // Default button texts come from the app's cancel and confirm strings, and textCancel
            // and textConfirm replace them.
            this.context = context;
            this.listener = listener;
            textCancel = context.getString(R.string.cancel);
            textConfirm = context.getString(R.string.confirm);
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }


        public Builder btnTextSize(int textSize) {
            this.btnTextSize = textSize;
            return this;
        }

        public Builder viewTextSize(int textSize) {
            this.viewTextSize = textSize;
            return this;
        }


        /**
         * Builds the window and its views immediately; nothing is displayed until showPopWin is
         * called.
         */
        public MultiPickerPopWin build() {
            return new MultiPickerPopWin(this);
        }

        /**
         * Sets the same title field as setTitle, so whichever is called last wins.
         */
        public Builder setmTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        /**
         * A non-zero value overrides any setPos calls when the window builds its wheels.
         */
        public Builder setIndexNumber(int indexNumber) {
            this.number = indexNumber;
            return this;
        }

        public Builder setListener(OnPickedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Wheel data holds 0 to 9 in order, so each setPos index selects that digit on its wheel.
         */
        public Builder setPos1(int pos1){
            this.pos1 = pos1;
            return this;
        }

        public Builder setPos2(int pos2) {
            this.pos2 = pos2;
            return this;
        }

        public Builder setPos3(int pos3) {
            this.pos3 = pos3;
            return this;
        }

        public Builder setPos4(int pos4) {
            this.pos4 = pos4;
            return this;
        }

        public Builder setPos5(int pos5) {
            this.pos5 = pos5;
            return this;
        }
    }

    public interface OnPickedListener {
        /**
         * Called with the five-digit number built from the wheels when the confirm button is clicked.
         */
        void onPickCompleted(MultiPickerPopWin view, int number);
    }
}
