/*
 * Caches one music row's views, kept in the row tag by MusicAdapter.
 */
package com.de.jump.mvp.jump.musicsub;

import android.view.ViewGroup;
import android.widget.TextView;

public class NiceHolder {
    public ViewGroup content;
    public TextView intro;
    public TextView num;
    public TextView title;
}
