/*
 * Runs an open-ended rope-jumping session with no target, showing the raw jump count and elapsed
 * time as the presenter reports them. The presenter is created with mode "3" and the bleUi
 * callbacks. Nothing here calls bleCompleted, so the session ends only when the presenter reports
 * completion through uiBleJumpSuccessCompleted.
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

class JumpFreeCountActivity : JumpBaseActivity() {

    private val jumpDataView: JumpDataView
        get() = findViewById(R.id.jumpDataView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        jumpDataView.setFreeCountType()
        setTitle(getString(R.string.free_count))
    }

    override fun createP(): BleJumpBleP {
        return BleJumpBleP(this,bleUi).also {
            it.type="3"
        }
    }

    private val bleUi = object : BleJumpConstract.BleUi {
        override fun uiBleRefresh(time: Int, count: Int, data: ContinueUpData?, kcal: String) {
            var kcal1 = "0"
            // The calorie lookup and the spoken prompt run only when the reported time changes.
            // The prompt gets 0 as its target time because this mode has none.
            if (time != oldTime) {
                oldTime = time
                kcal1 = presenter.getKcal(count, time)
                logicVoice.speakJump30(time, 0, count, false)
            }
            // The count is shown as-is, where the target screens show jumps or seconds remaining.
            jumpDataView.setData(count, time, kcal1)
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
