/*
 * Two-tab switch. init inflates the layout into this view, selects the first tab and wires each
 * tab's click to select that tab. setSelect1 and setSelect2 mark one tab selected with a rounded
 * background on its own side, and clear the other tab's selection and background.
 */
package com.bradetro.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabButton extends LinearLayout {
    TextView tvTab1;
    ImageTtfTextView tvTab2;
    ImageView searchIcon;


    public TabButton(Context context) {
        super(context);
        init();
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.widget_tabbutton, this);
        tvTab1 = findViewById(R.id.tv_tab1);
        tvTab2 = findViewById(R.id.tv_tab2);
        searchIcon = findViewById(R.id.iv_tab_top_search);
        setSelect1();
        // Setting another click listener on a tab through getTvTab1 or getTvTab2 replaces these
        // lambdas, and that tab then no longer selects itself on click.
        tvTab1.setOnClickListener(v-> {
            setSelect1();
        });
        tvTab2.setOnClickListener(v->{
            setSelect2();
        });

    }

    public void setSelect1(){
        tvTab1.setSelected(true);
        tvTab2.setSelected(false);
        tvTab1.setBackgroundResource(R.drawable.round_rect_left_ff_shape);
        tvTab2.setBackgroundColor(Color.TRANSPARENT);
    }
    public void setSelect2(){
        tvTab2.setSelected(true);
        tvTab1.setSelected(false);
        tvTab2.setBackgroundResource(R.drawable.round_rect_right_ff_shape);
        tvTab1.setBackgroundColor(Color.TRANSPARENT);
    }

    public TextView getTvTab1() {
        return tvTab1;
    }

    public TextView getTvTab2() {
        return tvTab2;
    }

    public ImageView getSearchIcon() {
        return searchIcon;
    }
}
