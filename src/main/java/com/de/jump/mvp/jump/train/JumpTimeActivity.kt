/*
 * Runs a timed session whose length the user picks, starting at 60 seconds. The presenter is
 * created with mode "1" and the bleUi callbacks, and reports elapsed time and count. The screen
 * shows the seconds remaining and speaks prompts on each new second. It asks the presenter to
 * complete when elapsed time equals the chosen target. Completion then stops the voice, passes the
 * record pair to go2Next and resets the UI state.
 */
package com.de.jump.mvp.jump.train

import android.os.Bundle
import android.util.Pair
import com.bruce.pickerview.OnCompletedListener
import com.bruce.pickerview.OnDispathListener
import com.de.jump.R
import com.de.jump.entity.ReqRopeRecord
import com.de.jump.mvp.jump.logic.Coordinate.DataLineEntity
import com.de.jump.mvp.jump.logic.breakline.ContinueUpData
import com.de.jump.widget.JumpDataView
import com.zenderio.blelogic.operate.BleExService

class JumpTimeActivity : JumpBaseActivity() {

    /**
     * This is the session length in seconds. The picker can overwrite it, and every refresh reads
     * its current value.
     */
    var targetTime=60

    private val jumpDataView: JumpDataView
        get() = findViewById(R.id.jumpDataView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.jump_type_times))

        jumpDataView.setTimeType(this,targetTime,object : OnCompletedListener{
            override fun onCompleted(content: Int) {
                // Only this field and the target label change here. A choice made mid-session
                // alters the remaining time from the next refresh on.
                targetTime = content
                jumpDataView.setTargetTimeView(targetTime)
            }
        },object : OnDispathListener {
            override fun onInterruptListener(): Boolean {
                return false
            }
        })
    }

    override fun createP(): BleJumpBleP {
        return BleJumpBleP(this,bleUi).also {
            it.type="1"
        }
    }

    private val bleUi = object : BleJumpConstract.BleUi {
        override fun uiBleRefresh(time: Int, count: Int, data: ContinueUpData?, kcal: String) {
            var kcal1 = "0"
            if (time != oldTime) {
                oldTime = time
                kcal1 = presenter.getKcal(count, time)
                // Example with a target of 90: at time 30 there are 60 seconds left, so
                // speakJump30 and speakNum(60) both run. At time 90 there are 0 left, so only
                // speakNum(0) runs.
                val secondsLeft = targetTime  - time
                if (secondsLeft > 0) {
                    logicVoice.speakJump30(time, targetTime , count, false)
                }
                logicVoice.speakNum(secondsLeft)
            }

            jumpDataView.setData(count, targetTime -time, kcal1)
            // Completion is requested only when the reported time equals targetTime exactly.
            if (time == targetTime){
                presenter.bleCompleted()
            }
        }

        override fun uiBleRefreshState(state: Int?) {
            // 2: connected
            if (state != null && state == BleExService.STATE_CONNECTED) {
                jumpDataView.hideBleNoConnect()
            } else {
                jumpDataView.showBleNoConnect()
            }
        }

        override fun uiBleJumpSuccessCompleted(
            time: Int,
            count: Int,
            pair: Pair<ReqRopeRecord, DataLineEntity>
        ) {
            logicVoice.end()
            go2Next(pair)
            toggleUiState0()

        }
        override fun reConnectSuccess() {

        }
        override fun showBleConnecting(isAble: Boolean) {

        }
        var oldTime = 0
    }
}
