/*
 * Shows a jump-rope session panel: three value/label pairs, a progress ring and a connect prompt,
 * laid out differently for each mode. A set…Type call stores the mode in type and its target in
 * targetCount or targetTime, then calls the matching clear… method to reset the labels and ring.
 * clearData later repeats that reset for the stored mode, and setData writes the live count,
 * elapsed time and k value into the slots that mode uses. A set…Type call must come first, because
 * type starts at -1 and neither dispatcher acts on it. setTargetIcon binds an outside icon to a
 * breathing animation, which showBleNoConnect and hideBleNoConnect start and stop.
 */
package com.de.jump.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bradetro.frame.utils.animator.BreatheAnimation
import com.bruce.pickerview.OnCompletedListener
import com.bruce.pickerview.OnDispathListener
import com.de.jump.R
import com.de.jump.mvp.jump.dialog.PickUtils
import com.de.jump.mvp.jump.logic.TimeFormat
import com.de.jump.mvp.jump.scan.BleScanActivity
import kotlinx.android.synthetic.main.wdiget_jump_data.view.*

class JumpDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // Mode codes kept in type and matched by setData and clearData.
    companion object {
        const val TYPE_FREE = 0
        const val TYPE_1_MINUTE = 1
        const val TYPE_TIME = 2
        const val TYPE_COUNT = 3
    }

    // -1 matches no mode, so setData and clearData do nothing until a set…Type call runs.
    var type = -1

    // Null until setTargetIcon is called; the connect-state methods skip the icon while it is
    // null.
    var bleIcon: ImageView? = null

    // These become the ring's maximum; both stay -1 until a mode or setter assigns them.
    var targetCount = -1
    var targetTime = -1

    val bleAnimation = BreatheAnimation()

    // Runs when the connect label is tapped and can be replaced by callers; the icon listeners
    // below open the scan screen directly instead.
    var connectAction: (() -> Unit) = {
        context.startActivity(Intent(context, BleScanActivity::class.java))
    }

    init {
        // Attaching to this FrameLayout must happen before any synthetic view reference, including
        // the listener just below.
        LayoutInflater.from(getContext()).inflate(R.layout.wdiget_jump_data, this, true)
        tvJumpConnect.setOnClickListener {
            connectAction()
        }
    }

    // Puts the icon in the unconnected state, the same state that showBleNoConnect restores.
    fun setTargetIcon(icon: ImageView) {
        bleIcon = icon
        icon.let {
            bleAnimation.init(icon)
            bleAnimation.start(R.mipmap.train_ico_blue_n)
            icon.setOnClickListener {
                context.startActivity(Intent(context, BleScanActivity::class.java))
            }
        }
    }

    /**
     * 自由个数模式
     */
    fun setFreeCountType() {
        type = TYPE_FREE
        tvJumpTop.text = "--"
        tvJumpTopTip.text = getContext().getString(R.string.ble_tip_counts)
        tvJumpLeft.text = "00'00\""
        tvJumpLeftTip.text = getContext().getString(R.string.ble_tip_times)
        tvJumpRight.text = "0"
        tvJumpRightTip.text = getContext().getString(R.string.ble_k_tip)
        // Free mode has no target, so the progress ring is hidden and the top value opens no picker.
        circleBarJump.visibility = View.GONE
        tvJumpTop.setOnClickListener(null)
    }

    /**
     * 自由计数，数据初始化
     */
    fun clearFreeCountType() {
        tvJumpTop.text = "--"
        tvJumpTopTip.text = getContext().getString(R.string.ble_tip_counts)
        tvJumpLeft.text = "00'00\""
        tvJumpLeftTip.text = getContext().getString(R.string.ble_tip_times)
        tvJumpRight.text = "0"
        tvJumpRightTip.text = getContext().getString(R.string.ble_k_tip)
    }

    /**
     * 设置以时间为目标的计数状态显示
     */
    fun setTimeType(activity: Activity, targetSec: Int, onCompletedListener: OnCompletedListener,
                    onDispathListener: OnDispathListener) {
        // The target is stored before clearTimeType, so the ring maximum and top text use the new
        // value.
        targetTime = targetSec
        type = TYPE_TIME
        clearTimeType()
        tvJumpTop.setOnClickListener {
            PickUtils().showTimePickerPopupWindow(activity, onCompletedListener, onDispathListener)
        }
    }

    /**
     * 时间计数数据初始化
     */
    fun clearTimeType() {
        // The ring counts down in seconds: setData sets it to target minus elapsed time, so a 120
        // target at 30 seconds shows 90.
        circleBarJump.setMaxValue(targetTime)
        circleBarJump.setValue(0f)
        tvJumpTop.text = TimeFormat.getFormTime1Dot(targetTime)
        tvJumpTopTip.text = getContext().getString(R.string.ble_tip_times)

        tvJumpLeft.text = "0"
        tvJumpLeftTip.text = getContext().getString(R.string.ble_tip_counts)

        tvJumpRight.text = "0"
        tvJumpRightTip.text = getContext().getString(R.string.ble_k_tip)

        circleBarJump.visibility = View.VISIBLE
        // This only marks the view clickable; the picker listener comes from setTimeType.
        tvJumpTop.isClickable = true
    }


    /**
     * 使用计数为目标的模式
     */
    fun setCountType(activity: Activity, targetCount: Int, onCompletedListener: OnCompletedListener,
                     onDispathListener: OnDispathListener) {
        this.targetCount = targetCount
        type = TYPE_COUNT

        clearCountType()
        tvJumpTop.setOnClickListener {
            // Inside this lambda this is the view, so the picker opens with whatever targetCount
            // holds when tapped, including later setTargetCountView changes.
            PickUtils().showPickerPopupWindow(activity, this.targetCount, onCompletedListener, onDispathListener)
        }
    }

    /**
     * 初始化数据
     */
    fun clearCountType() {
        // The ring counts down jumps: a target of 100 after 40 jumps shows 60.
        circleBarJump.setMaxValue(targetCount)
        circleBarJump.setValue(0f)
        tvJumpTop.text = "" + targetCount
        tvJumpTopTip.text = getContext().getString(R.string.ble_tip_counts)

        tvJumpLeft.text = "00'00\""
        tvJumpLeftTip.text = getContext().getString(R.string.ble_tip_times)

        tvJumpRight.text = "0"
        tvJumpRightTip.text = getContext().getString(R.string.ble_k_tip)

        circleBarJump.visibility = View.VISIBLE
        tvJumpTop.isClickable = true

    }

    fun set1MinuteTime() {
        // Duration is fixed at 60 seconds whatever targetTime held before.
        this.targetTime = 60
        this.type = TYPE_1_MINUTE
        circleBarJump.visibility = View.VISIBLE
        // The minute is fixed, so the top value opens no picker.
        tvJumpTop.setOnClickListener(null)
        clear1MinuteType()

    }

    /**
     * 一分钟时间计数模式
     */
    fun clear1MinuteType() {
        targetTime = 60
        circleBarJump.setMaxValue(targetTime)
        circleBarJump.setValue(0f)
        // Shows the raw 60 until setData replaces it with formatted time.
        tvJumpTop.text = targetTime.toString()
        tvJumpTopTip.text = getContext().getString(R.string.ble_tip_times)

        tvJumpLeft.text = "0"
        tvJumpLeftTip.text = getContext().getString(R.string.ble_tip_counts)

        tvJumpRight.text = "0"
        tvJumpRightTip.text = getContext().getString(R.string.ble_k_tip)

    }

    // Resets the display of the current mode, so in count mode the new time is stored but only
    // targetCount is shown.
    fun setTargetTimeView(target: Int) {
        this.targetTime = target
        clearData()
    }

    fun setTargetCountView(target: Int) {
        this.targetCount = target
        clearData()
    }

    /**
     * 设置当统计
     * count 计数
     * time 时间
     * k k值
     */
    fun setData(count: Int, time: Int, k: String) {
        // Free and count modes put the count on top and elapsed time on the left; the timed modes
        // swap them. A k of "0" leaves the right slot as it was, which is the reset "0" or the
        // last nonzero k.
        when (type) {
            TYPE_FREE -> {
                tvJumpTop.text = count.toString()
                tvJumpLeft.text = TimeFormat.getFormTimeDot(time)
                if (k != "0") {
                    tvJumpRight.text = k
                }
            }
            TYPE_1_MINUTE, TYPE_TIME -> {
                tvJumpLeft.text = count.toString()
                tvJumpTop.text = TimeFormat.getFormTime1Dot(time)
                if (k != "0") {
                    tvJumpRight.text = k
                }
                // Elapsed time past the target makes this value negative.
                circleBarJump.setValue(targetTime.toFloat() - time)
            }
            TYPE_COUNT -> {
                tvJumpTop.text = count.toString()
                tvJumpLeft.text = TimeFormat.getFormTimeDot(time)
                if (k != "0") {
                    tvJumpRight.text = k
                }
                circleBarJump.setValue(targetCount.toFloat() - count)
            }
        }
    }

    /**
     * 清理当前设置类型数据
     */
    fun clearData() {
        // With type still -1 nothing is reset.
        when (type) {
            TYPE_FREE -> {
                clearFreeCountType()
            }
            TYPE_1_MINUTE -> {
                clear1MinuteType()
            }
            TYPE_TIME -> {
                clearTimeType()
            }
            TYPE_COUNT -> {
                clearCountType()
            }
        }
    }

    // Shows the prompt again, restarts the breathing animation and restores the icon's tap to open
    // the scan screen.
    fun showBleNoConnect() {
        tvJumpConnect.visibility = View.VISIBLE
        if (bleIcon != null) {
            bleAnimation.start(R.mipmap.train_ico_blue_n)
            bleIcon?.setOnClickListener {
                context.startActivity(Intent(context, BleScanActivity::class.java))
            }
        }
    }

    fun hideBleNoConnect() {
        //已连接：停止呼吸动画并禁用点击
        tvJumpConnect.visibility = View.INVISIBLE
        if (bleIcon != null) {
            // stop2view takes the connected image resource, where start took the unconnected one.
            bleAnimation.stop2view(R.mipmap.train_ico_blue_p)
            bleIcon?.setOnClickListener { }
        }
    }

}
