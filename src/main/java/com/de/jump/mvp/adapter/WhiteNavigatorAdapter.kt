/*
 * Supplies white tab titles and a white underline indicator to a MagicIndicator CommonNavigator,
 * one title per string. It behaves like CustomNavigatorAdapter with that adapter's default color.
 * Tapping title n moves the ViewPager to page n.
 */
package com.de.jump.mvp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class WhiteNavigatorAdapter(val mTitleDataList: List<String>, val mViewPager: ViewPager) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return mTitleDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        simplePagerTitleView.setNormalColor(Color.WHITE)
        // The selected color equals the normal color, so switching pages leaves every title white.
        simplePagerTitleView.setSelectedColor(Color.WHITE)
        simplePagerTitleView.setText(mTitleDataList[index])
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Uses the index captured when the title was built, so each title always points at
                // its own page.
                mViewPager.currentItem = index
            }

        })
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // The line spans the title's content width rather than the full tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
        indicator.setColors(Color.WHITE)
        return indicator
    }
}
