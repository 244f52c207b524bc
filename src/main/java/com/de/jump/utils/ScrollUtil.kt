package com.de.jump.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView

/**
 * Notice bar: a TextView shows the given lines one after another, each sliding in from below.
 */
class ScrollUtil {
    private var view: TextView? = null
    private var list: List<String> = emptyList()
    private var index = 0

    private val next = object : Runnable {
        override fun run() {
            val v = view ?: return
            index = (index + 1) % list.size
            v.text = list[index]
            v.startAnimation(TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
            ).apply { duration = 500 })
            v.postDelayed(this, INTERVAL)
        }
    }

    /** Shows list[0] at once, then the next line every few seconds; a second call starts over. */
    fun noticeBarAniset(view: TextView, list: List<String>) {
        release(this.view ?: view)
        this.view = view
        this.list = list
        index = 0
        view.text = list.firstOrNull() ?: ""
        if (list.size > 1) view.postDelayed(next, INTERVAL)
    }

    fun release(view: TextView) {
        view.removeCallbacks(next)
        view.clearAnimation()
        this.view = null
    }

    companion object {
        const val INTERVAL = 3000L
    }
}
