/*
 * Replaces a view's background with a new shape drawable, either rounded while keeping a solid
 * background color or drawn as an outline only.
 */
package com.bradetro.frame.moudle.extensions

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View

fun View.setCorner(radius: Int) {
    val bg = GradientDrawable()
    // Stays 0 when the background is not a plain color drawable, and the new shape then gets no
    // fill; a fully transparent color also reads as 0 and is skipped.
    var color = 0
    try {
        color = (background as ColorDrawable).color
    } catch (e: Exception) {
        e.printStackTrace()
    }
    if (color != 0) {
        bg.setColor(color)
    }
    bg.cornerRadius = radius.toFloat()
    background = bg
}

/**
 * No fill is set, so the earlier background is dropped and only the border shows.
 */
fun View.setStroke(color: Int, strokeWidth: Int) {
    val bg = GradientDrawable()
    bg.setStroke(strokeWidth, color)
    background = bg
}
