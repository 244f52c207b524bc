/*
 * Runs a fixed 60-second timed session, counting the display down from targetTime while showing
 * the jump count. The presenter is created with mode "4" and the bleUi callbacks. Each new second
 * drives a calorie lookup and voice prompts. Reaching exactly 60 seconds asks the presenter to
 * complete, and the completion callback then stops the voice and moves on with the result pair.
 */
package com.de.jump.mvp.jump.train

import android.os.Bundle
import android.util.Pair
import com.de.jump.R
import com.de.jump.entity.ReqRopeRecord
import com.de.jump.mvp.jump.logic.Coordinate.DataLineEntity
import com.de.jump.mvp.jump.logic.breakline.ContinueUpData
import com.de.jump.widget.JumpDataView
import com.zenderio.blelogic.operate.BleExService

class JumpTime1MinuteActivity : JumpBaseActivity() {
    /**
     * This is the session length in seconds. This screen has no picker, so the value stays fixed.
     */
    val targetTime =60

    private val jumpDataView: JumpDataView
        get() = findViewById(R.id.jumpDataView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(getString(R.string.jump_type_1_minute))

        jumpDataView.set1MinuteTime()
    }

    override fun createP(): BleJumpBleP {
        return BleJumpBleP(this,bleUi).also {
            it.type="4"
        }
    }

    private val bleUi = object : BleJumpConstract.BleUi {
        override fun uiBleRefresh(time: Int, count: Int, data: ContinueUpData?, kcal: String) {
            var kcal1 = "0"
            if (time != oldTime) {
                oldTime = time
                kcal1 = presenter.getKcal(count, time)
                // speakJump30 is skipped once no time remains, but speakNum still runs. At time 58
                // both run with 2 seconds left. At time 60 only speakNum(0) runs.
                val secondsLeft = targetTime  - time
                if (secondsLeft > 0) {
                    logicVoice.speakJump30(time, targetTime , count, false)
                }
                logicVoice.speakNum(secondsLeft)
            }

            jumpDataView.setData(count, targetTime -time, kcal1)
            // This is an equality check, so completion is requested only on a refresh whose time
            // is exactly 60.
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
