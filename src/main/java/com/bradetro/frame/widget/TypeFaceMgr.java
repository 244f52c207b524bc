/*
 * Caches typefaces loaded from assets, keyed by file name, for as long as this instance lives. A
 * failed load prints the stack trace and returns null without caching, so the next call for that
 * name tries again.
 */
package com.bradetro.frame.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypeFaceMgr {

    HashMap<String, Typeface> typefaces = new HashMap<>();

    public Typeface getTypeface(Context context, String fileName) {
        if (typefaces.containsKey(fileName)) {
            return typefaces.get(fileName);
        } else {
            Typeface tf = null;
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fileName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            typefaces.put(fileName, tf);
            return tf;
        }

    }
}
