/*
 * Shows a scanning screen that lists nearby Bluetooth devices and connects to the one the user
 * taps. initView starts a ripple animation and binds the RecyclerView to an empty list. Rows
 * appear only when the presenter calls uiNoticeChange, which turns each BleDeviceEx into a
 * name-and-device pair and passes the pairs to update. Tapping a row asks the presenter to connect
 * and turns the row red, and the screen closes itself when uiConnectChange reports a connection.
 */
package com.de.jump.mvp.jump.scan

import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bradetro.frame.moudle.base.Base0Activity
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.widget.bind
import com.bradetro.frame.widget.update
import com.de.jump.R
import com.zenderio.blelogic.operate.BleDeviceEx
import com.skyfishjy.library.RippleBackground

class BleScanActivity : Base0Activity<BleScanP>(), BleScanView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_scan)
        StatusBarUtil.setColor(this, Color.parseColor("#303E47"), 1)
        initView()
    }

    fun initView() {

        val rippleBackground = findViewById<RippleBackground>(R.id.rippleBackground)
        rippleBackground.startRippleAnimation()


        // The list starts empty, so no row exists until the first uiNoticeChange call.
        val list: List<Pair<String, BluetoothDevice>> = emptyList()

        findViewById<RecyclerView>(R.id.recyclerViewBleScan)
            .bind(
                list,
                R.layout.adapter_scan_devices
            ) { pair, _ ->
                // Device names look like "<prefix>_<suffix>"; only the suffix is shown
                val split = pair.first.split("_")
                // The label is set only for exactly one underscore, e.g. "ABC_123" becomes
                // "DYL-123"; other names leave the row blank, also when it was another device's.
                if (split.size == 2) {
                    findViewById<TextView>(
                        R.id.tvScanName
                    ).text = "DYL-" + split[1]
                } else {
                    findViewById<TextView>(R.id.tvScanName).text = ""
                }

                // The click handler connects to the device captured for this row, and the red
                // background marks the tapped row; nothing shown here sets the colour back.
                findViewById<ConstraintLayout>(R.id.layoutScanItem)
                    .setOnClickListener { _ ->
                        presenter.connect(pair.second)
                        findViewById<ConstraintLayout>(R.id.layoutScanItem).setBackgroundColor(
                            Color.RED
                        )
                    }

            }
    }

    override fun createP() = BleScanP(this)
    override fun uiNoticeChange(list: MutableList<BleDeviceEx>) {
        val listBLe = list.map {
            // A device with no name becomes an empty string, which splits into one part and so
            // shows a blank label.
            Pair(it.device.name ?: "", it.device)
        }
        findViewById<RecyclerView>(R.id.recyclerViewBleScan).update(listBLe)
    }

    override fun uiConnecting() {

    }

    override fun uiGetActivity(): AppCompatActivity = activity

    override fun uiToggleState(hasDevice: Boolean) {

    }

    override fun uiConnectChange(isConnect: Boolean) {
        // Closes the scan screen only on a successful connection; a false value leaves it open so
        // the user can tap again.
        if (isConnect) finish()
    }

    /**
     * Spins the given view around its own centre at 500 ms per turn. A repeatCount of 10 gives 11
     * turns in all, about 5.5 s after the 10 ms start offset, and fillAfter keeps the final angle.
     */
    fun rotate(view: View) {
        //参数说明   fromDegrees为动画起始时的旋转角度，
        //toDegrees为动画旋转到的角度，
        //pivotXType等参数表示旋转点，支持ABSOLUTE、RELATIVE_TO_PARENT、RELATIVE_TO_SELF
        val rotateAnimation = RotateAnimation(
            0f, +360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 500
        rotateAnimation.repeatCount = 10 //重复旋转
        rotateAnimation.fillAfter = true
        rotateAnimation.startOffset = 10
        view.animation = rotateAnimation
        rotateAnimation.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ripple that initView started, looking it up again by id after super.onDestroy.
        findViewById<RippleBackground>(R.id.rippleBackground).stopRippleAnimation()
    }

}
