/*
 * A spacer whose height becomes the top system-window inset, which is cached in the companion
 * field shared by all instances.
 */
package com.de.jump.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarSizeView : View {
    companion object{
        var heightSize = 0
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // Once the inset is cached, no listener is set; otherwise the decor view's listener is
        // replaced and the insets pass on unconsumed. A context that is not an Activity registers
        // nothing.
        if (heightSize != 0) return
        (context as? Activity)?.window?.decorView?.setOnApplyWindowInsetsListener { _, insets ->
            heightSize = insets.systemWindowInsetTop
            insets
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posting defers the change to the layout params until the current layout pass returns.
        if (h == 0 && heightSize != 0){
            postDelayed({ applyHeight(heightSize)
            },0)
        }
    }

    private fun applyHeight(height: Int) {
        layoutParams.height = height
        layoutParams = layoutParams
    }

}
