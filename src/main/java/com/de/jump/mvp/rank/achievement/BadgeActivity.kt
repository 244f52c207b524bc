/*
 * Shows the user's achievement badges in two three-column grids: one for day-based achievements
 * and one for count-based achievements. Both grids are first bound to empty lists. The presenter's
 * request callback then fills both grids from the response, loads the stored user's avatar into
 * the header image and shows the earned count.
 */
package com.de.jump.mvp.rank.achievement

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.widget.bind
import com.bradetro.frame.widget.update
import com.bumptech.glide.Glide
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.entity.AchievementItemBean
import kotlinx.android.synthetic.main.activity_badge.*
import kotlinx.android.synthetic.main.adapter_badge_item.view.*

class BadgeActivity : BaseActivity<BadgePresenter>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge)
        StatusBarUtil.setTranslucentForImageView(this, 0,toolBarView)
        initView()
    }

    fun initView(){
        //按天成就
        var badgeDayList : List<AchievementItemBean> = emptyList()
        // Each grid cell hands its rendering to the badgeViewItem inside the inflated item layout.
        recyclerBadgeDay.bind(badgeDayList,R.layout.adapter_badge_item){item, _ ->
            badgeViewItem.fillData(item)
        }
        recyclerBadgeDay.layoutManager = GridLayoutManager(this,3)
        //按次成就
        var badgeTimesList : List<AchievementItemBean> = emptyList()
        recyclerBadgeTimes.bind(badgeTimesList,R.layout.adapter_badge_item){item, _ ->
            badgeViewItem.fillData(item)
        }
        recyclerBadgeTimes.layoutManager = GridLayoutManager(this,3)
        presenter.request{
            // A null list in the response becomes an empty list, so update always receives a list.
            badgeDayList = it.continueType ?: emptyList()
            badgeTimesList = it.timesType?: emptyList()
            recyclerBadgeDay.update(badgeDayList)
            recyclerBadgeTimes.update(badgeTimesList)
            //用户头像
            val user = ModelSpUser.getUserInfo()
            // If no stored user exists, the url is null and Glide is given null.
            val url = user?.avatar
            Glide.with(this).load(url).into(ivBadgeHeader)
            //获得
            tvBadgeNum.text = getString(R.string.has_get_badge, it.winCount)
        }
    }

}
