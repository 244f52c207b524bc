/*
 * Maps radial button events to the activity's session methods, showing countdown dialogs for start
 * and continue.
 */
package com.de.jump.mvp.jump.train

import com.bradetro.frame.moudle.base.BaseApplication
import com.bradetro.frame.utils.ToastUtils
import com.bradetro.frame.widget.RadialButtonLayout
import com.de.jump.mvp.jump.dialog.ReadyDialog
import com.de.jump.mvp.jump.set.BleSetModel

internal class RadialIndexListener(val activity: JumpBaseActivity) : RadialButtonLayout.OnIndexListener {
    override fun onStart(): Boolean {
        // 准备态分支
        activity.ready()
        // A ready command is attempted 1.5 seconds in, during the countdown.
        activity.postDelayed(activity.readyRunable, 1500)
        // 开始倒计时
        val dialog = ReadyDialog(activity.activity)
        dialog.setListener(OnStartDialogListener(this, dialog))
        dialog.showAuto()
        //模拟准备中
        if (activity.presenter.isBleConnect && BleSetModel(1).countdown >= 5) {
            activity.postDelayed(activity.readyRunable, 4000)
        }
        return true
    }

    /**
     * 暂停
     */
    override fun onPause() {
        activity.pause()
    }

    override fun onIntercept() {}

    /**
     * 结束
     */
    override fun onCompleted() {
        // end() runs only for sessions of at least 10 in presenter.timeNum; shorter ones are given
        // up inside isInterrupt().
        if (activity.isInterrupt()) {
            activity.end()
        }
    }

    /**
     * 间接继续 - 倒数计时
     */
    override fun onCotinue() {
        // 弹框倒数ready
        activity.logicVoice.speakContinueVoice()
        val dialog = ReadyDialog(activity.activity, true)
        dialog.setListener(OnContinueDialogListener(this, dialog))
        // The continue dialog's listener calls continuel() once its countdown finishes.
        dialog.showAutoDelay1()
    }

    /**
     * 拦截, 如果有设备连接，就回传false
     */
    override fun dispathIntercept(): Boolean {
        if (!activity.presenter.isBleConnect) {
            ToastUtils.show(BaseApplication.application, "请先连接设备")
            // Returns true after the toast when no device is connected; otherwise it suppresses
            // the history dialog and returns the negated connection state.
            return true
        }
        activity.presenter.bleNoShowHistoryDialog()
        return !activity.presenter.isBleConnect
    }

    override fun dispathInterceptPause(): Boolean = false

}
