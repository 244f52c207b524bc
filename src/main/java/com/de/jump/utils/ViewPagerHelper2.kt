/*
 * Keeps a MagicIndicator in step with a ViewPager2 by registering a page-change callback. The
 * callback passes scroll offsets, page selections and scroll-state changes on to the indicator
 * unchanged.
 */
package com.de.jump.utils

import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.MagicIndicator

 class ViewPagerHelper2 {

    /**
     * Each call registers a new callback and none is ever removed, so binding the same pager twice
     * sends every event to the indicator twice.
     */
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }
}
