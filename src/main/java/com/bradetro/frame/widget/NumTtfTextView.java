package com.bradetro.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumTtfTextView extends TextView {

    private static final TypeFaceMgr SFontMgr = new TypeFaceMgr();

    public NumTtfTextView(Context context) {
        super(context);
        setTypeface(SFontMgr.getTypeface(context, "fonts/VeneerCleanSoft.otf"));
    }

    public NumTtfTextView(Context context, AttributeSet attrs) {
        // R.style.image_ttf_color is the default style (it builds on the text view's); the number
        // font is set after it.
        super(context, attrs, 0, R.style.image_ttf_color);
        setTypeface(SFontMgr.getTypeface(context, "fonts/VeneerCleanSoft.otf"));
    }
}
