/*
 * Bottom-sheet dialog where the user picks a number on a ScaleRulerView and gets it back through a
 * callback. The ruler's change listener keeps select current while it scrolls. OK passes select to
 * action and then closes the dialog. Cancel only closes it. show is overridden so the window
 * attributes are set after super.show, which pins the dialog to the bottom at full width.
 */
package com.de.jump.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.de.jump.R
import com.de.jump.widget.scaleruler.view.ScaleRulerView

class RulerDialog(context: Context, val defaultValue: Float, val max: Float, val action: (Float) -> Unit) : Dialog(context, R.style.dialogActivity) {

    /**
     * Starts at defaultValue, so pressing OK without scrolling reports the initial value.
     */
    var select = defaultValue

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ruler)
        val scaleWheelView = findViewById<ScaleRulerView>(R.id.scaleWheelView)
        scaleWheelView.setColor(Color.parseColor("#6B7881"))
        scaleWheelView.initViewParam(defaultValue, max, 1f)
        scaleWheelView.setValueChangeListener(object : ScaleRulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                select = value
            }

        })
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            action(select)
            dismiss()
        }
    }


    override fun show() {
        super.show()
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Removes the decor view's padding so MATCH_PARENT really reaches both screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes = lp
    }
}
