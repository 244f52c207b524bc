/*
 * Lets a user write a message asking to join a team. The team id from the params_id extra goes to
 * a TeamApplyP presenter, which sends the request when the apply button is tapped.
 */
package com.de.jump.mvp.team.apply

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R
import com.de.jump.base.BaseActivity

class TeamApplyActivity : BaseActivity<TeamApplyP>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, android.graphics.Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_team_apply)
        initView()
    }


    fun initView() {
        findViewById<TextView>(R.id.tvApplyTeamMain).setOnClickListener {
            // An empty message is ignored and nothing is sent, but whitespace alone still counts
            // as text.
            if (findViewById<EditText>(R.id.edtTeamJoinMsg).text.toString().length > 0)
                presenter.submit(findViewById<EditText>(R.id.edtTeamJoinMsg).text.toString())
        }

    }

    override fun createP(): TeamApplyP {
        val teamId = intent.getStringExtra("params_id")
        return TeamApplyP(teamId!!)
    }
}
