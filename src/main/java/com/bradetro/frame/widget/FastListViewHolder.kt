/*
 * RecyclerView holder carrying a holderType; bind hands the item view, entry and position to a
 * caller-supplied function.
 */
package com.bradetro.frame.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class FastListViewHolder<T>(override val containerView: View, val holderType: Int) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    fun bind(entry: T, position: Int, func: (View, T, Int) -> Unit) {
        func(containerView, entry, position)
    }
}
