/*
 * Screen where the user types an invite PIN to join a group: createP passes the intent's group id
 * to the presenter, and a completed PIN closes the keyboard and is submitted.
 */
package com.de.jump.mvp.team.code

import android.graphics.Color
import android.os.Bundle
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.bradetro.frame.utils.KeyBoardUtils
import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R
import com.de.jump.base.BaseActivity

class TeamCodeActivity : BaseActivity<TeamCodeP>() {

    override fun createP(): TeamCodeP {
        val groupId = intent.getStringExtra("params_id")
        // The "params_id" extra must be set by the caller; if it is absent, !! throws and the
        // screen cannot start.
        return TeamCodeP(groupId!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_code)

        StatusBarUtil.setColor(this, Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)

        findViewById<PinEntryEditText>(R.id.pinEntryEditText).setOnPinEnteredListener { pin ->
            KeyBoardUtils.closeKeybord(this, findViewById<PinEntryEditText>(R.id.pinEntryEditText))
            presenter.submit(pin.toString())
        }
    }
}
