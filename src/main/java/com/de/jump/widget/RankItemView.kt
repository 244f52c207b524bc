/*
 * Shows one leaderboard row: the constructor inflates the row layout into this frame, and fillData
 * binds an ItemData onto its children. Each branch sets both visibilities and the text color, so
 * the same view can be filled again with other data.
 */
package com.de.jump.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bradetro.frame.widget.CircleImageView
import com.bumptech.glide.Glide
import com.de.jump.R
import com.de.jump.entity.RankItemBean

class RankItemView : FrameLayout {
    /**
     * An order of 0 selects the header style, and bean may be null.
     */
    data class ItemData(
        var order: Int = 0,
        var bean: RankItemBean?
    )

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_rank_item, this, true)
    }

    fun fillData(data: ItemData) {
        findViewById<TextView>(R.id.tvRankOrder).text = data.order.toString()
        // Order 0 swaps the plain rank for the rank_num text built from rankOrder, or "0" when
        // there is no bean.
        if (data.order == 0) {
            findViewById<TextView>(R.id.tvRankOrder).visibility = View.GONE
            findViewById<TextView>(R.id.ivRankHeaderContent).visibility = View.VISIBLE
            findViewById<TextView>(R.id.ivRankHeaderContent).text =
                context.getString(R.string.rank_num, data.bean?.rankOrder ?: "0")
        } else {
            findViewById<TextView>(R.id.tvRankOrder).visibility = View.VISIBLE
            findViewById<TextView>(R.id.ivRankHeaderContent).visibility = View.GONE
        }
        // The plain rank shows rankOrder, and it is blank when bean or rankOrder is null.
        findViewById<TextView>(R.id.tvRankOrder).text = data.bean?.rankOrder?.toString() ?: ""
        // A null rankOrder counts as 0 and turns blue; e.g. rank 3 is blue, while rank 4 takes the
        // fixed hex color.
        if ((data.bean?.rankOrder ?: 0) <= 3) {
            findViewById<TextView>(R.id.tvRankOrder).setTextColor(context.getColor(R.color.custom_blue))
        } else {
            findViewById<TextView>(R.id.tvRankOrder).setTextColor(Color.parseColor("#303E47"))
        }
        Glide.with(this)
            .load(data.bean?.avatar)
            .into(findViewById<CircleImageView>(R.id.ivRankHeader))
        findViewById<TextView>(R.id.ivRankHeaderName).text = data.bean?.nickname
        findViewById<TextView>(R.id.tvRankNums).text = data.bean?.turnCount
    }

}
