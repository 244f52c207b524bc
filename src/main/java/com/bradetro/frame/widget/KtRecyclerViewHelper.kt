/*
 * Extension functions that wrap a RecyclerView or ViewPager2 in a FastListAdapter built from a
 * copy of the given list, and later push new lists into that same adapter. The RecyclerView
 * variants also install a vertical LinearLayoutManager. The single-layout variants register one
 * mapping whose predicate accepts every item, so every position uses singleLayout and singleBind.
 */
package com.bradetro.frame.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun <T> RecyclerView.bind(
    items: List<T>
): FastListAdapter<T> {
    layoutManager = LinearLayoutManager(context)

    // toMutableList copies items, so later edits to the caller's list do not reach the adapter.
    return FastListAdapter(
        items.toMutableList(),
        recyclerView = this
    )
}


fun <T> ViewPager2.bind(
    items: List<T>
): FastListAdapter<T> {
    return FastListAdapter(
        items.toMutableList(),
        viewPager2 = this
    )
}

fun <T> RecyclerView.bind(
    items: List<T>,
    singleLayout: Int = 0,
    singleBind: View.(T, Int) -> Unit
): FastListAdapter<T> {
    layoutManager = LinearLayoutManager(context)

    return FastListAdapter(
        items.toMutableList(),
        recyclerView = this
    ).map(
        singleLayout,
        isForViewType = { _, _ -> true },
        onBind = singleBind
    )

}


fun <T> ViewPager2.bind(
    items: List<T>,
    singleLayout: Int = 0,
    singleBind: View.(T, Int) -> Unit
): FastListAdapter<T> {
    return FastListAdapter(
        items.toMutableList(),
        viewPager2 = this
    ).map(
        singleLayout,
        isForViewType = { _, _ -> true },
        onBind = singleBind
    )
}


/**
 * This is skipped silently when no FastListAdapter is attached, such as before bind; items are
 * matched only by equality.
 */
fun <T> RecyclerView.update(newItems: List<T>) {
    (adapter as? FastListAdapter<T>)?.update(newItems) { old, new, _ ->
        old == new
    }
}


fun <T> ViewPager2.update(newItems: List<T>) {
    (adapter as? FastListAdapter<T>)?.update(newItems) { old, new, _ ->
        old == new
    }
}
