/*
 * Binds each TrainItemData to a picker cell that shows its label, its selected state and a bar
 * whose height scales finishTurnCountPerDetail against maxValue. Heights use maxValue as it stands
 * at bind time, so reCalculatedHeight should run before binding or be followed by a rebind.
 * Tapping a cell smooth-scrolls the shared RecyclerView to that cell.
 */
package com.leon.train

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.de.jump.R

class TrainPickerAdapter(
    private val context: Context,
    private val dataList: List<TrainItemData>,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<TrainPickerAdapter.ViewHolder>() {

    // 用于按比例计算柱高的最大值
    var maxValue = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_chart_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = dataList[position]
        holder.tv.text = itemData.content
        // Uses the position captured at bind time.
        holder.layoutItem.setOnClickListener {
            recyclerView.smoothScrollToPosition(position)
        }
        holder.layoutItem.isSelected = itemData.isSelect

        val value = itemData.element?.finishTurnCountPerDetail ?: 0L
        calculatedHeight(value, holder.targetView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun calculatedHeight(currentCount: Long, view: View) {
        // A zero count, including a missing element, hides the bar but keeps its space.
        if (currentCount == 0L) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            // The height is in pixels on a 0–100 scale, e.g. a count of 30 with maxValue 60 gives
            // 50; counts above maxValue clamp to 100.
            val scaled = currentCount * 100f / maxValue
            val height = when {
                scaled >  100 -> 100F
                else -> scaled
            }
            val layoutParams = view.layoutParams
            layoutParams.height = height.toInt()
            view.layoutParams = layoutParams
        }
    }

    fun reCalculatedHeight() {
        dataList.forEach {
            // This only raises maxValue and never lowers it, so an earlier maximum is kept and the
            // value stays at least 1.
            if (maxValue.toLong() < (it.element?.finishTurnCountPerDetail ?: 0L)) {
                maxValue = ((it.element?.finishTurnCountPerDetail ?: 0L).toInt())
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView = itemView.findViewById(R.id.picker_item)
        var targetView: View = itemView.findViewById(R.id.viewTarget)
        var layoutItem: View = itemView.findViewById(R.id.layoutItem)
    }
}
