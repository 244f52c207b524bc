package com.bradetro.frame.moudle.base;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * A dialog whose window fills the screen; its look (background, dim) comes from the theme.
 */
public class BaseFullDialog extends Dialog {

    public BaseFullDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The decor is made first: making it later would size a floating window to its content.
        getWindow().getDecorView();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
