/*
 * Hosts a single TeamMemberNewFragment, built from the team id in the params_id extra and placed
 * into layoutTeamNew, under a white status bar.
 */
package com.de.jump.mvp.team

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R
import com.de.jump.mvp.team.detail.TeamMemberNewFragment

class TeamNewUserActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_new_user)
        StatusBarUtil.setColor(this, android.graphics.Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)
        initView()
    }

    fun initView() {
        val teamId = intent.getStringExtra("params_id")
        // The id is required: if the params_id extra is missing, this throws when the activity
        // starts.
        val createFragment = TeamMemberNewFragment.newInstance(teamId!!)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.layoutTeamNew, createFragment)
        // This commit does not throw if state was already saved, but the change can then be lost
        // on restore.
        beginTransaction.commitAllowingStateLoss()
    }


}
