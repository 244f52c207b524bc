/*
 * A TextView whose two constructors both set a typeface that a TypeFaceMgr returns for the asset
 * path "fonts/image/icomoon.ttf". One static TypeFaceMgr is shared by every instance of this
 * class.
 */
package com.bradetro.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ImageTtfTextView extends TextView {

    private static final TypeFaceMgr SFontMgr = new TypeFaceMgr();

    public ImageTtfTextView(Context context) {
        super(context);
        setTypeface(SFontMgr.getTypeface(context, "fonts/image/icomoon.ttf"));
    }

    public ImageTtfTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(SFontMgr.getTypeface(context, "fonts/image/icomoon.ttf"));
    }

    private void init() {
    }
}
