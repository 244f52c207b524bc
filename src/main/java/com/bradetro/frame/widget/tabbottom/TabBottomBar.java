package com.bradetro.frame.widget.tabbottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bradetro.frame.widget.R;

/**
 * The main screen's bottom tabs. A tab's index is its place in widget_tab_bottom_bar; the selected
 * tab is marked selected (its icon and text change colour) and the listener hears its index.
 */
public class TabBottomBar extends LinearLayout {

    public interface OnIndexListener {
        void onIndex(int index);
    }

    private OnIndexListener onIndexListener;

    public TabBottomBar(Context context) {
        this(context, null);
    }

    public TabBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.widget_tab_bottom_bar, this);
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> setIndexSelect(index, true));
        }
    }

    public void setOnIndexListener(OnIndexListener onIndexListener) {
        this.onIndexListener = onIndexListener;
    }

    /**
     * Selects the tab at index; with notify the listener is told, as a tap on the tab does.
     */
    public void setIndexSelect(int index, boolean notify) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (notify && onIndexListener != null) {
            onIndexListener.onIndex(index);
        }
    }
}
