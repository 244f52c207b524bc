/*
 * A functional interface that turns a parent and a view type into an item view, and it can be
 * written as a lambda.
 */
package com.bradetro.frame.widget

import android.view.View
import android.view.ViewGroup

fun interface LayoutFactory {
    fun createView(parent : ViewGroup,type: Int):View
}
