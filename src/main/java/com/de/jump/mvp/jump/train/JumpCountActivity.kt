/*
 * Runs a rope-jumping session toward a jump-count target that the user picks, and shows how many
 * jumps remain. The presenter built in createP gets mode "2" and the bleUi callbacks, and reports
 * time, count and connection state back through them. Each new second triggers a calorie lookup
 * and a voice prompt. Once the remaining count reaches zero, the presenter is told to finish, and
 * the completion callback passes the result pair to go2Next.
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

class JumpCountActivity : JumpBaseActivity() {

    /**
     * This is the default target. It is replaced when the picker reports a choice and is read
     * again on every refresh.
     */
    var target = 100

    private val jumpDataView: JumpDataView
        get() = findViewById(R.id.jumpDataView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.jump_type_count))

        jumpDataView.setCountType(this, target, object :
            OnCompletedListener {
            override fun onCompleted(content: Int) {
                // The target is stored before the view is redrawn, so later refreshes subtract
                // from the new value.
                target = content
                jumpDataView.setTargetCountView(target)
            }
        }, object :
            OnDispathListener {
            override fun onInterruptListener(): Boolean {
                return false
            }
        })
    }

    override fun createP(): BleJumpBleP {
        return BleJumpBleP(this,bleUi).also {
            it.type="2"
        }
    }

    private val bleUi = object : BleJumpConstract.BleUi {
        override fun uiBleRefresh(time: Int, count: Int, data: ContinueUpData?, kcal: String) {
            var kcal1 = "0"
            // oldTime starts at 0, so a refresh at time 0 skips the calorie lookup and the prompt.
            // After that, each new time value triggers both once.
            if (time != oldTime) {
                oldTime = time
                kcal1 = presenter.getKcal(count, time)
                logicVoice.speakJump30(time, 0, count, false)
            }
            // The value is clamped so overshoot shows as 0. For example, target 100 and count 103
            // give -3, which is displayed as 0, and completion is requested.
            var remaining = target-count
            if(remaining<0){
                remaining = 0
            }
            jumpDataView.setData(remaining, time, kcal1)
            if(remaining <=0){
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
