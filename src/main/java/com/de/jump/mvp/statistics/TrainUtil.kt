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
    var tag = 0

    init {
        initView()
        tag = 1;
    }

    fun initView() {
        layoutManager = SliderLayoutManager(context, rv)
        layoutManager.orientation = LinearLayout.HORIZONTAL
        // Items run right to left, so position 0 sits at the right end.
        layoutManager.reverseLayout = true
        layoutManager.callback =
            object : SliderLayoutManager.OnItemSelectedListener {
                override fun onItemSelected(layoutPosition: Int) {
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
                        // With tag at 1 after init, the first load-more asks for 2, then 3, and so
                        // on.
                        tag += 1
                        loadMoreAction.invoke(tag)
                    }
                }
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
        tag = 1
        listData.clear()
        listData.addAll(list)
        adapter.notifyDataSetChanged()
        adapter.reCalculatedHeight()
        // Replacing the data selects the first item. With a single item, this also requests the
        // next page.
        layoutManager.callback?.onItemSelected(0)
    }

}
