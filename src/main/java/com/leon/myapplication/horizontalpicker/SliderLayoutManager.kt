/*
 * When scrolling settles, finds the child whose horizontal center is nearest the RecyclerView's
 * center and reports its layout position to the optional callback; nothing is reported while
 * scrolling.
 */
package com.leon.myapplication.horizontalpicker

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class SliderLayoutManager(
    context: Context?,
    val recyclerView: RecyclerView
) : LinearLayoutManager(context) {

    /**
     * Null means the selection is still computed but then dropped.
     */
    var callback: OnItemSelectedListener? = null

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val recyclerViewCenterX: Int = getRecyclerViewCenterX()
            // Starts at the full width, so with no children the position stays -1 and -1 is
            // reported.
            var minDistance: Int = recyclerView.width
            var position = -1
            for (i in 0 until recyclerView.childCount) {
                val child: View = recyclerView.getChildAt(i)
                val childCenterX: Int =
                    (getDecoratedLeft(child) + (getDecoratedRight(child) - getDecoratedLeft(child))
                        / 2)
                val newDistance: Int = abs(childCenterX - recyclerViewCenterX)
                // Strict comparison keeps the earlier child on ties; e.g. a center of 150 with
                // child centers 100 and 220 gives distances 50 and 70, picking the first.
                if (newDistance < minDistance) {
                    minDistance = newDistance
                    position = recyclerView.getChildLayoutPosition(child)
                }
            }
            callback?.onItemSelected(position)
        }
    }

    private fun getRecyclerViewCenterX(): Int {
        // In the RecyclerView's own coordinates, as the children's decorated edges are.
        return (recyclerView.right - recyclerView.left) / 2
    }

    interface OnItemSelectedListener {
        fun onItemSelected(layoutPosition: Int)
    }
}
