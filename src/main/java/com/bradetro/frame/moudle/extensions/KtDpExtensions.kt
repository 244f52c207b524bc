/*
 * Converts density-independent sizes to pixels using the system display metrics.
 */
package com.bradetro.frame.moudle.extensions

import android.content.res.Resources
import android.util.TypedValue

val Float.dp: Float
    get() {
        val res = Resources.getSystem()
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, res.displayMetrics)
    }

/**
 * Returns a function rather than a number, so callers must invoke it: 4.dp() gives the same pixels
 * as 4f.dp.
 */
val Int.dp: () -> Float
    get() = {
        this.toFloat().dp
    }
