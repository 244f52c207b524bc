package com.bradetro.frame.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round avatar: the image is cropped to a circle (de.hdodenhof's CircleImageView does the
 * drawing).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
