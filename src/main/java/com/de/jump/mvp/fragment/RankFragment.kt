/*
 * Builds a two-tab ranking screen: a MagicIndicator tab strip above a ViewPager whose two pages
 * are RankMonthFragment instances, one of month type and one of minute type. onCreateView inflates
 * the layout, then onViewCreated builds the navigator with tab titles from string resources,
 * styles its title row, binds indicator to pager and sets the pager adapter. Tab order in the
 * title list must match page order in the fragment list. Each change of the hidden state posts a
 * RankRefreshEvent on the default EventBus.
 */
package com.de.jump.mvp.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.de.jump.R
import com.de.jump.event.RankRefreshEvent
import com.de.jump.mvp.adapter.CommonFragmentAdapter
import com.de.jump.mvp.adapter.CustomNavigatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class RankFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView() works here because onViewCreated runs only after onCreateView has returned
        // the inflated layout.
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        val commonNavigator = CommonNavigator(activity)
        // Index 0 is the month tab and index 1 the minute tab, matching fragmentList below.
        val dataList = listOf(getString(R.string.rank_month), getString(R.string.rank_1_minute))
        val viewPager = requireView().findViewById<ViewPager>(R.id.rankViewPager)
        commonNavigator.adapter = CustomNavigatorAdapter(dataList, viewPager)
        magicIndicator.navigator = commonNavigator
        commonNavigator.isAdjustMode = true // 使tab等宽（最好配合minwidth属性）
        val titleContainer = commonNavigator.titleContainer // must after setNavigator
        // Dividers go only between tabs, not before the first or after the last.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE;
        // A ColorDrawable with no colour set is transparent, so this divider draws nothing and
        // only adds a 60dp gap between tabs through its intrinsic width.
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return UIUtil.dip2px(activity, 60.0)
            }
        }
        // Binding forwards the pager's scroll and page-change callbacks to the indicator so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(
            magicIndicator,
            requireView().findViewById<ViewPager>(R.id.rankViewPager)
        )

        val rankPager = requireView().findViewById<ViewPager>(R.id.rankViewPager)
        val fragmentList = listOf(
            RankMonthFragment.newInstance(RankMonthFragment.TYPE_MONTH),
            RankMonthFragment.newInstance(RankMonthFragment.TYPE_MINUTE)
        )
        // childFragmentManager nests both pages in this fragment's lifecycle.
        rankPager.adapter = CommonFragmentAdapter(childFragmentManager, fragmentList)

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // The hidden flag is not checked, so the event is posted both when the fragment is hidden
        // and when it is shown again.
        EventBus.getDefault().post(RankRefreshEvent())
    }
}
