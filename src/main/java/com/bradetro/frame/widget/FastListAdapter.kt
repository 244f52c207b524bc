package com.bradetro.frame.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * A list adapter set up by mappings: each map() names a layout, which items it shows and how an
 * item is bound to it. The first mapping whose isForViewType accepts an item shows it. The
 * adapter attaches itself to the given RecyclerView or ViewPager2 when the first mapping is made.
 */
class FastListAdapter<T>(
    private var items: MutableList<T>,
    private val recyclerView: RecyclerView? = null,
    private val viewPager2: ViewPager2? = null
) : RecyclerView.Adapter<FastListViewHolder<T>>() {

    private class Mapping<T>(
        val factory: LayoutFactory,
        val isForViewType: (T, Int) -> Boolean,
        val onBind: (View, T, Int) -> Unit
    )

    private val mappings = mutableListOf<Mapping<T>>()

    @Suppress("UNCHECKED_CAST")
    fun <S> map(
        layout: Int,
        isForViewType: (S, Int) -> Boolean,
        onBind: (View, S, Int) -> Unit
    ): FastListAdapter<T> {
        val factory = LayoutFactory { parent, _ ->
            LayoutInflater.from(parent.context).inflate(layout, parent, false)
        }
        mappings.add(Mapping(factory, isForViewType as (T, Int) -> Boolean, onBind as (View, T, Int) -> Unit))
        recyclerView?.adapter = this
        viewPager2?.adapter = this
        return this
    }

    fun layoutManager(manager: RecyclerView.LayoutManager): FastListAdapter<T> {
        recyclerView?.layoutManager = manager
        return this
    }

    /**
     * Replaces the items and tells the view only what changed. compare(old, new, isItem) decides
     * whether two items are the same item (isItem true) and whether its content is unchanged
     * (isItem false).
     */
    fun update(newList: List<T>, compare: (T, T, Boolean) -> Boolean) {
        val old = items
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                compare(old[oldPosition], newList[newPosition], true)

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                compare(old[oldPosition], newList[newPosition], false)
        })
        items = newList.toMutableList()
        result.dispatchUpdatesTo(this)
    }

    override fun getItemViewType(position: Int): Int {
        val index = mappings.indexOfFirst { it.isForViewType(items[position], position) }
        if (index < 0) throw IllegalStateException("no layout is mapped for the item at $position")
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastListViewHolder<T> =
        FastListViewHolder(mappings[viewType].factory.createView(parent, viewType), viewType)

    override fun onBindViewHolder(holder: FastListViewHolder<T>, position: Int) {
        holder.bind(items[position], position, mappings[holder.holderType].onBind)
    }

    override fun getItemCount() = items.size
}
