/*
 * Shows one team's detail screen and loads its data through TeamDetailPresenter. onCreate sets the
 * layout, registers for EventBus and calls initView, which starts request(). When requestDetail's
 * callback runs, it fills the title and verified badge, then calls initJoinView and initToolBar;
 * both read the presenter's respTeamDetailBean, so they must run only after the detail arrives.
 * Joined users get member and rank tabs plus training stats. Everyone else gets an apply button. A
 * TeamRefreshEvent repeats the whole request, and onDestroy unregisters and stops the notice
 * animation.
 */
package com.de.jump.mvp.team.detail

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bradetro.frame.utils.DpUtil
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.widget.BottomMenuPopWin
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.event.TeamRefreshEvent
import com.de.jump.mvp.adapter.CommonFragmentAdapter
import com.de.jump.mvp.adapter.CustomNavigatorAdapter
import com.de.jump.mvp.fragment.RankMonthFragment
import com.de.jump.mvp.team.TeamInfoActivity
import com.de.jump.mvp.team.apply.TeamApplyActivity
import com.de.jump.mvp.team.code.TeamCodeActivity
import com.de.jump.mvp.team.manager.TeamManagerActivity
import com.de.jump.utils.ScrollUtil
import com.de.jump.widget.NoScrollViewPager
import com.de.jump.widget.ToolBarView
import java.text.DecimalFormat
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamDetailActivity : BaseActivity<TeamDetailPresenter>() {
    /**
     * Falls back to 0 when the extra is absent.
     */
    val type by lazy { intent.getIntExtra("params_type", 0) }
    /**
     * Lazy so the intent is read on first use rather than at construction, when an Activity has no
     * intent yet; a missing extra becomes an empty id.
     */
    val groupId by lazy { intent.getStringExtra("params_id") ?: "" }
    /**
     * Drives the scrolling notice bar; onDestroy must release it.
     */
    val scroll = ScrollUtil()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_team_main)
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolBarViewTeamMain))
        // Needed for onEvent to receive TeamRefreshEvent; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this)

        initView()
    }

    /**
     * Builds the joined-member view: two titled tabs bound to the pager, plus the notice bar and
     * training stats from requestMoment.
     */
    fun initMeView() {
        //magicIndicatorTeam 初始化
        val magicIndicatorTeam = findViewById<MagicIndicator>(R.id.magicIndicatorTeamMain)
        val commonNavigator = CommonNavigator(this)

        val titles = listOf(getString(R.string.user_list), getString(R.string.rank_list))
        commonNavigator.adapter = CustomNavigatorAdapter(
            titles,
            findViewById<NoScrollViewPager>(R.id.teamViewPager),
            getColor(R.color.custom_blue),
        )
        magicIndicatorTeam.navigator = commonNavigator

        // Adjust mode stretches the two titles to share the indicator's full width.
        commonNavigator.isAdjustMode = true

        //标题之间加 60dp 间隔
        commonNavigator.titleContainer.let {
            it.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            // A colorless drawable whose only purpose is its 60dp intrinsic width, which
            // LinearLayout uses as the gap between titles.
            it.dividerDrawable = object : ColorDrawable() {
                override fun getIntrinsicWidth(): Int {
                    return DpUtil.dp2px(60f)
                }
            }
        }

        // Keeps the indicator's selection and scroll offset in step with page changes.
        ViewPagerHelper.bind(
            magicIndicatorTeam,
            findViewById(R.id.teamViewPager)
        )

        //viewpager
        findViewById<NoScrollViewPager>(R.id.teamViewPager).adapter = CommonFragmentAdapter(
            supportFragmentManager, listOf(
                TeamMemberFragment.newInstance(groupId),
                RankMonthFragment.newInstance(RankMonthFragment.TYPE_TEAM, groupId),
            )
        )

        // The first callback receives the notice content; an empty result leaves the notice bar
        // unanimated.
        presenter.requestMoment({
            if (it.isEmpty()) {
                return@requestMoment
            }
            scroll.noticeBarAniset(findViewById(R.id.tvTeamNotice), it)
        }, {
            val format = DecimalFormat("#.#")
            // totalDuration is treated as seconds and shown in minutes: 150 gives 2.5 and "2.5",
            // 120 gives "2" because "#.#" drops a trailing zero, and null gives "0".
            val min = format.format((it?.totalDuration?.toFloat() ?: 0f) / 60f)

            findViewById<TextView>(R.id.tvJumpNum).text = "跳绳" + (it?.totalTurnCount) + '个'
            findViewById<TextView>(R.id.tvJumpTime).text = "训练了" + min + "分钟"

            findViewById<TextView>(R.id.tvTodayTrain).text =
                "今日" + it?.effectivePerCount + "人训练"
            findViewById<TextView>(R.id.tvTodayTrain2).text = "训练率" + it?.percentStr

        })
    }

    fun initToolBar() {
        // Nothing to decide until the detail bean exists.
        presenter.respTeamDetailBean ?: return

        // A visitor who is neither joined nor admin gets no settings icon.
        if (presenter.respTeamDetailBean?.isJoined == 0 && presenter.respTeamDetailBean?.isAdmin == 0) {
            return
        }
        findViewById<ToolBarView>(R.id.toolBarViewTeamMain).setOnRightImage(R.mipmap.mine_top_set) {
            // Admins open the manager screen, and plain members are asked to confirm leaving. Any
            // other flag combination does nothing on tap.
            when {
                presenter.respTeamDetailBean?.isAdmin == 1 -> {
                    startActivity(Intent(this, TeamManagerActivity::class.java).apply {
                        putExtra("params_id", groupId)
                        putExtra(
                            "params_is_manager",
                            presenter.respTeamDetailBean?.isAdmin == 1
                        )
                        putExtra("params_bean", presenter.respTeamDetailBean)
                    })
                }
                //仅仅是队员 确认退出队伍
                presenter.respTeamDetailBean?.isAdmin == 0
                        && presenter.respTeamDetailBean?.isJoined == 1 -> {
                    // Only the positive button calls teamQuit; cancel just closes the dialog.
                    AlertDialog.Builder(this)
                        .setMessage(getString(R.string.team_quit_title))
                        .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                            presenter.teamQuit()
                        }
                        .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                        }.show()
                }
            }

        }
    }

    fun initView() {
        // Tapping the header area opens the info screen with the group description, which is null
        // if the detail hasn't loaded.
        findViewById<View>(R.id.spaceTeamImage).setOnClickListener {
            startActivity(Intent(this, TeamInfoActivity::class.java).apply {
                putExtra("params_content", presenter.respTeamDetailBean?.groupDesc)
            })
        }

        request()
    }

    /**
     * Switches between the member layout (pager, stats) and the apply layout (apply button,
     * spacer) based on isMe.
     */
    fun initJoinView() {
        if (isMe()) {
            findViewById<NoScrollViewPager>(R.id.teamViewPager).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.layoutTeamIndex).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvApplyTeamMain).visibility = View.GONE
            findViewById<Space>(R.id.spaceTeamMain).visibility = View.GONE

            //个人信息
            initMeView()
        } else {
            findViewById<NoScrollViewPager>(R.id.teamViewPager).visibility = View.GONE
            findViewById<FrameLayout>(R.id.layoutTeamIndex).visibility = View.GONE
            findViewById<TextView>(R.id.tvApplyTeamMain).visibility = View.VISIBLE
            findViewById<Space>(R.id.spaceTeamMain).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvApplyTeamMain).setOnClickListener {
                // which follows the order passed to setContent: 0 is join by code and 1 is fill in
                // an application. Index 2, cancel, matches no branch and starts nothing.
                val popWin = BottomMenuPopWin(this, object : BottomMenuPopWin.OnItemClickListener {
                    override fun onClick(which: Int) {
                        when (which) {
                            0 -> {
                                startActivity(Intent(this@TeamDetailActivity, TeamCodeActivity::class.java).apply {
                                    putExtra("params_id", groupId)
                                })
                            }
                            1 -> {
                                startActivity(Intent(this@TeamDetailActivity, TeamApplyActivity::class.java).apply {
                                    putExtra("params_id", groupId)
                                })
                            }
                        }
                    }
                })
                popWin.setContent(
                    arrayOf(
                        getString(R.string.team_apply_code),
                        getString(R.string.team_apply_fill),
                        getString(R.string.cancel),
                    )
                )
                popWin.showWin()
            }
        }
    }

    fun request() {
        presenter.requestDetail {
            //title
            findViewById<TextView>(R.id.tvToolBarTitle).text = it.groupName ?: ""

            //是否认证
            if (it.isAuthenticated != 1) {
                findViewById<ImageView>(R.id.tvTeamAuthen).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.tvTeamAuthen).visibility = View.VISIBLE
            }

            //join
            initJoinView()

            initToolBar()
        }
    }

    /**
     * Only isJoined == 1 counts; a null bean gives false.
     */
    fun isMe() = presenter.respTeamDetailBean?.isJoined == 1

    /**
     * The presenter is bound to this team's id from the intent.
     */
    override fun createP() = TeamDetailPresenter(groupId)

    /**
     * Reloads the detail, so the join view and toolbar are rebuilt from the fresh bean.
     */
    @Subscribe
    fun onEvent(event: TeamRefreshEvent) {
        request()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the notice bar animation started in initMeView.
        scroll.release(findViewById(R.id.tvTeamNotice))
    }
}
