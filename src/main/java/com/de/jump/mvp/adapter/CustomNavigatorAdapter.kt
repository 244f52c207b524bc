/*
 * Supplies tab titles and an underline indicator to a MagicIndicator CommonNavigator, one title
 * per string. Tapping a title moves the ViewPager to that index. indexColor colors the normal
 * title, the selected title and the indicator alike.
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

class CustomNavigatorAdapter(
    val mTitleDataList: List<String>,
    val mViewPager: ViewPager,
    val indexColor: Int = Color.WHITE
) :
    CommonNavigatorAdapter() {
    /**
     * The navigator builds this many titles, so the count follows the list passed in.
     */
    override fun getCount(): Int {
        return mTitleDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        simplePagerTitleView.setNormalColor(indexColor)
        // The normal and selected colors are equal, so the color transition on a page change shows
        // no visible change.
        simplePagerTitleView.setSelectedColor(indexColor)
        simplePagerTitleView.setText(mTitleDataList[index])
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // index is captured per title, so tapping title 2 sets currentItem to 2.
                mViewPager.currentItem = index
            }

        })
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_WRAP_CONTENT makes the line as wide as the title's content rather than the whole
        // tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
        indicator.setColors(indexColor)
        return indicator
    }
}
