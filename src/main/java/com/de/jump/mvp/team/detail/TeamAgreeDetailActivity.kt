/*
 * Shows one team join request, with the applicant's avatar, nickname and message, and lets the
 * user accept or reject it. The same bean and the params_id extra go to TeamAgreeDetailP, which
 * sends the decision.
 */
package com.de.jump.mvp.team.detail

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bradetro.frame.utils.StatusBarUtil
import com.bumptech.glide.Glide
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.entity.RespTeamMemberBean

class TeamAgreeDetailActivity : BaseActivity<TeamAgreeDetailP>() {

    /**
     * Read lazily on first use, after the intent is available. The launcher must supply
     * params_bean: without it the first use throws.
     */
    val bean by lazy {
        intent.getParcelableExtra<RespTeamMemberBean>("params_bean")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, Color.WHITE,0)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_team_agree_detail)
        initView()
    }


    fun initView() {
        Glide
            .with(this)
            .load(bean.avatar)
            .into(findViewById<ImageView>(R.id.ivRankHeader))

        // A null nickname or message shows as empty text rather than the string null.
        findViewById<TextView>(R.id.ivRankHeaderName).text = bean.nickname ?: ""
        findViewById<TextView>(R.id.tvTeamJoinMsg).text = bean.message ?: ""
        // The callbacks are empty; closing the screen after success comes from the presenter's own
        // finish call.
        findViewById<TextView>(R.id.tvAgreeOk).setOnClickListener {
            presenter.agree {

            }
        }

        findViewById<TextView>(R.id.tvAgreeReject).setOnClickListener {
            presenter.reject {

            }
        }
    }

    override fun createP(): TeamAgreeDetailP {
        // Both extras are required here; a missing params_id throws at the !! assertion.
        return TeamAgreeDetailP(intent.getStringExtra("params_id")!!, bean)
    }
}
