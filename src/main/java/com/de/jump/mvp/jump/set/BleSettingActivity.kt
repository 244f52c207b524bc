/*
 * Settings screen for the jump device: it shows whether a Bluetooth device is connected, mirrors
 * three stored on/off options in checkboxes, and lets the user pick a metronome BPM from a popup
 * list. BleScanP is created through createP and reports connection changes back through the
 * BleScanView callbacks here, which update labelViewConnect. Each setting is read from BleSetModel
 * when the view is built and written back to it as soon as the user changes it.
 */
package com.de.jump.mvp.jump.set

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity

import com.bradetro.frame.moudle.base.Base0Activity
import com.bradetro.frame.utils.StatusBarUtil
import com.bruce.pickerview.popwindow.SinglePickerPopWin
import com.de.jump.R
import com.de.jump.mvp.jump.scan.BleScanActivity
import com.de.jump.mvp.jump.scan.BleScanP
import com.de.jump.mvp.jump.scan.BleScanView
import com.zenderio.blelogic.operate.BleDeviceEx
import kotlinx.android.synthetic.main.activity_ble_setting.*

class BleSettingActivity : Base0Activity<BleScanP>(), BleScanView {
    // Built when the activity object is constructed, before onCreate runs; initView and
    // selectMetronome both read and store settings through it.
    val model = BleSetModel(this)
    override fun createP(): BleScanP {
        return BleScanP(this)
    }

    override fun uiGetActivity(): AppCompatActivity? {
        return this
    }

    // The label update is posted with runOnUiThread, so this callback may be delivered from any
    // thread.
    override fun uiConnectChange(isConnect: Boolean) {
        runOnUiThread {
            if (isConnect) {
                labelViewConnect.setLabContent(getString(R.string.connect))
            } else {
                labelViewConnect.setLabContent(getString(R.string.connect_no))
            }
        }
    }

    // While a connection attempt is in progress, the label keeps showing the not-connected text.
    override fun uiConnecting() {
        labelViewConnect.setLabContent(getString(R.string.connect_no))
    }

    // Only delegates to the base behaviour; the device list is not shown on this screen.
    override fun uiNoticeChange(list: MutableList<BleDeviceEx>) {
        super.uiNoticeChange(list)
    }

    override fun uiToggleState(hasDevice: Boolean) {
        super.uiToggleState(hasDevice)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_setting)
        StatusBarUtil.setTransparentForImageView(this, toolbar)
        StatusBarUtil.setLightMode(this)
        initView()
    }

    fun initView() {
        labelViewConnect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping opens the scan screen only while the presenter reports no connection;
                // when connected, the tap does nothing.
                if (presenter.isConnect() == false) {
                    startActivity(Intent(this@BleSettingActivity, BleScanActivity::class.java))
                }
            }
        })
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write back to the model.
        labelCheckCount.checkBox.isChecked = model.getSpeakCountEnale()
        labelCheckCount.checkBox.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                model.setSpeakCountEnable(isChecked)
            }
        })
        labelCheckTime.checkBox.isChecked = model.getSpeakTimeEnable()
        labelCheckTime.checkBox.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                model.setSpeakTimeEnable(isChecked)
            }
        })
        lableCheckMetronome.checkBox.isChecked = model.getMusicEnable()
        lableCheckMetronome.checkBox.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
                model.setMusicEnable(isChecked)
            }
        })
        labelViewBpm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectMetronome()
            }
        })
        // Shows the stored BPM when the screen opens; selectMetronome updates this text after a
        // new pick.
        var bpm = model.getMetronomeBpm()
        labelViewBpm.contentText.setText("BPM " + bpm)
    }

    fun selectMetronome() {
        val pickeData = ArrayList<String>()
        val pickeIntData = ArrayList<Int>()
        var bpm = model.getMetronomeBpm()
        // Fills two parallel lists of 161 entries (60 to 220 inclusive): display strings and their
        // integer values, matched by index.
        for (i in 60..220) {
            pickeData.add("" + i.toString())
            pickeIntData.add(i)
        }
        val builder =
            SinglePickerPopWin.Builder(getActivity(), object : SinglePickerPopWin.OnPickedListener {
                override fun onPickCompleted(result: Int, showText: String?, position: Int) {
                    // The picked value is saved first and then shown, so the label matches what is
                    // stored.
                    model.setMetronomeBpm(result)
                    labelViewBpm.contentText.setText("BPM " + result)
                }
            }).setTitle(getString(R.string.ble_set_select_BPM))
                .loadShowList(pickeData)
                .loadSourceList(pickeIntData)
        // Preselect the current BPM, falling back to the first entry when out of range
        var index: Int = bpm - 60
        // For example, a BPM of 100 gives index 40 and 220 gives 160, the last entry; 50 gives -10
        // and 230 gives 160 beyond the end, and both reset to 0.
        if (index <= 0 || bpm > 220)
            index = 0
        builder.setIndexPosition(index)
        var pop = builder.build()
        pop.fitPopupWindowOverStatusBar(true)
        pop.showPopWin(getActivity())
    }
}
