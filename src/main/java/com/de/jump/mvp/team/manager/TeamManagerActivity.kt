/*
 * Shows a team's details from a bean passed in the launching intent, with edit and delete controls
 * only for managers. The screen fills a team item view and an invite-code label, and a long press
 * on the label copies the code. Deletion goes to a presenter built from the intent's id. While the
 * screen is alive it listens on the default EventBus for TeamRefreshEvent and redraws the item
 * view.
 */
package com.de.jump.mvp.team.manager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.utils.ToastUtils
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.entity.RespTeamBean
import com.de.jump.entity.RespTeamDetailBean
import com.de.jump.event.TeamRefreshEvent
import com.de.jump.mvp.team.create.TeamCreateActivity
import com.de.jump.widget.TeamItemView
import com.vv.life.widget.label.LabelView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamManagerActivity : BaseActivity<TeamManagerPresenter>() {

    /**
     * Defaults to false when the extra is missing, so the edit and delete controls stay hidden
     * unless the launcher marks the user as a manager.
     */
    val isAdmin by lazy {
        intent.getBooleanExtra("params_is_manager", false)
    }

    val bean by lazy {
        intent.getParcelableExtra<RespTeamDetailBean>("params_bean")
    }

    /**
     * A missing id extra becomes an empty string, so the presenter always gets a non-null id.
     */
    override fun createP(): TeamManagerPresenter
            = TeamManagerPresenter(intent.getStringExtra("params_id")?:"")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_manager)

        StatusBarUtil.setColor(this, Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)
        // Registering here is paired with unregistering in onDestroy.
        EventBus.getDefault().register(this)

        findViewById<ImageView>(R.id.ivTeamManager).setOnClickListener {
            // Opens the create screen with type 2 and the same detail bean this screen received.
            startActivity(Intent(this@TeamManagerActivity, TeamCreateActivity::class.java)
                    .apply {
                        putExtra("params_type", 2)
                        putExtra("params_bean", bean)
                    })
        }
        findViewById<TextView>(R.id.tvTeamDelete).setOnClickListener {
            presenter.delete()
        }

        if (isAdmin) {
            findViewById<ImageView>(R.id.ivTeamManager).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTeamDelete).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvTeamDelete).visibility = View.GONE
            findViewById<ImageView>(R.id.ivTeamManager).visibility = View.GONE
        }


        // A null bean or a null invite code shows an empty label.
        findViewById<LabelView>(R.id.labelTeamCode)
                .setLabContent((bean?.inviteCode ?:""))
        findViewById<TeamItemView>(R.id.teamItemViewManager)
                .fillData(TeamItemView.ItemData(type = 0 , bean = RespTeamBean().apply {
                    this.type = bean.type
                    this.groupName =   bean.groupName
                    this.isAuthenticated = bean.isAuthenticated
                    this.location = bean.location
                    this.userCount = bean.userCount
                    this.groupSize =  bean.groupSize
                }))

        // Long press copies the invite code to the clipboard
        findViewById<LabelView>(R.id.labelTeamCode)
                .setOnLongClickListener {
                    var clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the label's displayed text, so whatever the user sees is what goes to
                    // the clipboard.
                    var mClipData =  ClipData.newPlainText("Label", findViewById<LabelView>(R.id.labelTeamCode).contentText.text)
                    clip.setPrimaryClip(mClipData);
                    ToastUtils.show(this@TeamManagerActivity , getString(R.string.copy_show))
                    // Returning true consumes the long press, so it is not also handled as a
                    // click.
                    true
                }

    }

    /**
     * Repeats the mapping from onCreate but takes the group name from the event. Every other field
     * still comes from the bean read at launch, which this screen never reloads.
     */
    @Subscribe
    fun onEvent(event : TeamRefreshEvent) {
        findViewById<TeamItemView>(R.id.teamItemViewManager)
                .fillData(TeamItemView.ItemData(type = 0 , bean = RespTeamBean().apply {
                    this.type = bean.type
                    this.groupName =   event.groupName
                    this.isAuthenticated = bean.isAuthenticated
                    this.location = bean.location
                    this.userCount = bean.userCount
                    this.groupSize =  bean.groupSize
                }))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
