/*
 * Shows the signed-in user's profile: avatar, name, weight, height, gender and up to three badges,
 * plus links to the profile, settings, badge list, logout and a purchase page opened through
 * TaoBaoUtil. onViewCreated sets up the click listeners and then calls fillData. fillData reads
 * the stored user straight away and asks the presenter for badges, which arrive later through a
 * callback. The fragment stays registered with EventBus from onCreate to onDestroy, so a
 * RefreshUserEvent runs fillData again whenever a view exists.
 */
package com.de.jump.mvp.account.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.bradetro.frame.utils.ActivitiesManager
import com.bumptech.glide.Glide
import com.de.jump.R
import com.de.jump.base.BaseFragment
import com.de.jump.entity.AchievementItemBean
import com.de.jump.event.RefreshUserEvent
import com.de.jump.mvp.account.login.LoginActivity
import com.de.jump.mvp.account.set.SettingsActivity
import com.de.jump.mvp.activity.MainActivity
import com.de.jump.mvp.rank.achievement.BadgeActivity
import com.de.jump.utils.TaoBaoUtil

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MineFragment : BaseFragment<MineFragmentPresenter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in onViewCreated means events can arrive while no view
        // exists, which is why refreshUser checks for one.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Four header views (the layout, avatar, name and location) all open MineActivity, so the
        // whole header works as one tap target.
        layoutMine.setOnClickListener {
            startActivity(Intent(activity, MineActivity::class.java))
        }
        ivMineHeader.setOnClickListener {
            startActivity(Intent(activity, MineActivity::class.java))
        }
        tvMineName.setOnClickListener {
            startActivity(Intent(activity, MineActivity::class.java))
        }
        tvMineLocation.setOnClickListener {
            startActivity(Intent(activity, MineActivity::class.java))
        }
        ivMineSet.setOnClickListener {
            startActivity(Intent(activity, SettingsActivity::class.java))
        }
        layoutBadge.setOnClickListener {
            startActivity(Intent(activity, BadgeActivity::class.java))
        }
        tvMineLoginOut.setOnClickListener {
            // The stored user is cleared before the login screen starts, so that screen opens with
            // no saved user; MainActivity is then passed to popSpecialActivity.
            ModelSpUser.clearUser()
            startActivity(Intent(activity, LoginActivity::class.java))
            ActivitiesManager.getActivitiesManager().popSpecialActivity(MainActivity::class.java)
        }
        tvMineBuy.setOnClickListener {
            TaoBaoUtil.go2Taobao(activity!!)
        }
        fillData()
    }

    fun fillData() {
        // If no user is stored, the profile views keep their layout defaults, but badges are still
        // requested below.
        ModelSpUser.getUserInfo()?.let {
            Glide.with(this).load(it.avatar).into(ivMineHeader)
            tvMineName.text = it.nickname
            // A null weight gives just "kg", while a weight of 60 gives "60kg"; height follows the
            // same rule with "cm".
            tvMineWeight.text = "${it.weight ?: ""}kg"
            tvMineHeight.text = "${it.height ?: ""}cm"
            // Gender values other than 1 and 2 leave tvMineSex unchanged.
            if (it.gender == 1) {
                tvMineSex.text = getString(R.string.sex_boy)
            } else if (it.gender == 2) {
                tvMineSex.text = getString(R.string.sex_girl)
            }
        }
        // The callback fills the three badge slots according to how many badges came back.
        presenter.getBadge {
            // Lists longer than three match no branch, so the slots keep whatever they showed
            // before.
            when (it.size) {
                // With no badges, only the middle slot is shown, holding a placeholder bean whose
                // description is the badge_no string.
                0 -> {
                    badgeView1.visibility = View.INVISIBLE
                    badgeView3.visibility = View.INVISIBLE
                    badgeView2.visibility = View.VISIBLE
                    badgeView2.fillData(AchievementItemBean().apply {
                        cond1 = 0
                        type = 1
                        conditionDescription = getString(R.string.badge_no)
                    })
                }
                // Badges fill the slots from left to right, and unused slots are made invisible
                // rather than gone, so they still take up space.
                1 -> {
                    badgeView1.visibility = View.VISIBLE
                    badgeView1.fillData(it[0])
                    badgeView2.visibility = View.INVISIBLE
                    badgeView3.visibility = View.INVISIBLE
                }
                2 -> {
                    badgeView1.visibility = View.VISIBLE
                    badgeView1.fillData(it[0])
                    badgeView2.visibility = View.VISIBLE
                    badgeView2.fillData(it[1])
                    badgeView3.visibility = View.INVISIBLE
                }
                3 -> {
                    badgeView1.visibility = View.VISIBLE
                    badgeView1.fillData(it[0])
                    badgeView2.visibility = View.VISIBLE
                    badgeView2.fillData(it[1])
                    badgeView3.visibility = View.VISIBLE
                    badgeView3.fillData(it[2])
                }
            }

        }
    }


    @Subscribe
    fun refreshUser(event: RefreshUserEvent) {
        // Without a view there is nothing to fill; onViewCreated fills the next one.
        if (view != null) fillData()
    }


    override fun onDestroy() {
        super.onDestroy()
        // This is the matching unregister for the register in onCreate, so the bus stops
        // delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }


}
