package com.de.jump.mvp.statistics

import android.content.Context
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.leon.myapplication.horizontalpicker.SliderLayoutManager
import com.leon.train.TrainItemData
import com.leon.train.TrainPickerAdapter

/**
 * Pages requested through loadMoreAction are numbered from 2, because the initial list counts as
 * page 1.
 */
class TrainUtil(val context: Context, val rv: RecyclerView, val loadMoreAction: (Int) -> Unit, val onItemSelect: (TrainItemData) -> Unit) {

    lateinit var layoutManager: SliderLayoutManager
    var listData = mutableListOf<TrainItemData>()
    var adapter: TrainPickerAdapter = TrainPickerAdapter(context, listData, rv)
    var page = 0

    init {
        initView()
        page = 1;
    }

    fun initView() {
        layoutManager = SliderLayoutManager(context, rv)
        layoutManager.orientation = LinearLayout.HORIZONTAL
        // Items run right to left, so position 0 sits at the right end.
        layoutManager.reverseLayout = true
        layoutManager.callback =
            object : SliderLayoutManager.OnItemSelectedListener {
                override fun onItemSelected(layoutPosition: Int) {
                    // An empty list has nothing to pick: update asks for 0, an idle scroll gives -1.
                    if (layoutPosition !in listData.indices) return
                    // The caller receives the item before its isSelect flag is updated.
                    onItemSelect.invoke(listData[layoutPosition])
                    // Clear every flag so that exactly one item stays marked as selected.
                    listData.forEach {
                        it.isSelect = false
                    }

                    listData[layoutPosition].isSelect = true
                    adapter.notifyDataSetChanged()
                    adapter.reCalculatedHeight()
                    // Reaching the last item requests the next page
                    if (layoutPosition >= listData.size - 1) {
                        // With page at 1 after init, the first load-more asks for 2, then 3, and so
                        // on.
                        page += 1
                        loadMoreAction.invoke(page)
                    }
                }
            }
        // Room at both sides, half the list's width less half a bar (56dp, adapter_chart_layout),
        // lets the first and the last bar reach the centre, where the layout manager picks. It is
        // set after the layout pass that gives the width.
        val bar = (56 * context.resources.displayMetrics.density).toInt()
        rv.clipToPadding = false
        rv.addOnLayoutChangeListener { v, left, _, right, _, _, _, _, _ ->
            val side = (right - left - bar) / 2
            if (v.paddingLeft != side) v.post { v.setPadding(side, v.paddingTop, side, v.paddingBottom) }
        }
        LinearSnapHelper().attachToRecyclerView(rv)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
    }

    fun add(list: List<TrainItemData>) {
        listData.addAll(list)
        adapter.notifyDataSetChanged()
        adapter.reCalculatedHeight()
    }

    fun update(list: List<TrainItemData>) {
        listData.clear()
        listData.addAll(list)
        adapter.notifyDataSetChanged()
        adapter.reCalculatedHeight()
        // The new list is page 1 again. Replacing the data selects the first item; with a single
        // item, this also requests the next page.
        page = 1
        layoutManager.callback?.onItemSelected(0)
    }

}
