/*
 * Shows a training summary. fillData writes four totals from a RespTrainBean into the four tip
 * text views. setBlueWord recolors those tips and their content labels, which fillData leaves
 * unchanged.
 */
package com.de.jump.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.de.jump.R
import com.de.jump.entity.RespTrainBean

class TrainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_train_view, this, true)
    }

    fun setBlueWord() {
        // Each color string is parsed on every call; the tips get the first color and the content
        // labels the second.
        findViewById<TextView>(R.id.tvTrainLeftTip).setTextColor(Color.parseColor("#2F90E6"))
        findViewById<TextView>(R.id.tvTrainTitle).setTextColor(Color.parseColor("#2F90E6"))
        findViewById<TextView>(R.id.tvTrainRightTip).setTextColor(Color.parseColor("#2F90E6"))
        findViewById<TextView>(R.id.tvTrainMiddleTip).setTextColor(Color.parseColor("#2F90E6"))
        findViewById<TextView>(R.id.tvTrainLeftContent).setTextColor(Color.parseColor("#6B7881"))
        findViewById<TextView>(R.id.tvTrainTip).setTextColor(Color.parseColor("#6B7881"))
        findViewById<TextView>(R.id.tvTrainRightContent).setTextColor(Color.parseColor("#6B7881"))
        findViewById<TextView>(R.id.tvTrainMiddleContent).setTextColor(Color.parseColor("#6B7881"))
    }

    fun fillData(resp: RespTrainBean) {
        // Each null total falls back to 0L before it is printed.
        findViewById<TextView>(R.id.tvTrainTitle).text = (resp.turnCountTotal ?: 0L).toString()
        // Long division truncates: a finishedDurationTotal of 150 shows 2, and null shows 0.
        findViewById<TextView>(R.id.tvTrainRightTip).text =
            (((resp.finishedDurationTotal ?: 0L) / 60)).toString()
        findViewById<TextView>(R.id.tvTrainMiddleTip).text = (resp.maxLastDay ?: 0L).toString()
        // Also truncated: a calorieTotal of 2500 shows 2, and 999 shows 0.
        findViewById<TextView>(R.id.tvTrainLeftTip).text =
            (((resp.calorieTotal ?: 0L) / 1000)).toString()
    }

}
