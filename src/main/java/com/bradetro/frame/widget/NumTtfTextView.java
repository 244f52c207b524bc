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
        // R.style.image_ttf_color goes in as the third constructor argument; the number font is
        // set after it.
        super(context, attrs, R.style.image_ttf_color);
        setTypeface(SFontMgr.getTypeface(context, "fonts/VeneerCleanSoft.otf"));
    }
}
