/*
 * Presenter for a Bluetooth LE scan screen. onCreate builds a BleSuperManager whose listener
 * callbacks feed the view, starts its service and schedules an auto-connect to a saved address.
 * When the service connects, a handler-posted runnable cycles scanning until a device connects or
 * 500 ticks pass. Scan list changes are sorted by signal strength and pushed to the view on the
 * main thread. onDestroy posts ScanReturnEvent, stops scanning, releases the manager, and cancels
 * the runnable and Rx subscriptions.
 */
package com.de.jump.mvp.jump.scan

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast
import com.bradetro.extensions.runOnMainThread
import com.bradetro.frame.moudle.base.BaseApplication
import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.moudle.http.rx.RxSchedulers
import com.bradetro.frame.moudle.rx.RxBus
import com.bradetro.frame.utils.ContentUtil
import com.bradetro.frame.utils.EmptyUtil
import com.bradetro.frame.utils.log4j.LogDebugUtil
import com.de.jump.R
import com.zenderio.blelogic.oad.OADFindS
import com.zenderio.blelogic.operate.BleDeviceEx
import com.zenderio.blelogic.operate.BleExService
import com.zenderio.blelogic.utils.BleDevicesMode
import com.zenderio.blelogic.utils.Conversion
import com.zenderio.task.manager.BleSuperManager
import com.zenderio.task.manager.BleSuperManagerListener
import io.reactivex.rxjava3.core.Observable
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class BleScanP(val ui: BleScanView) : BasePresenter<BaseModel>() {

    var superManager: BleSuperManager? = null
    /**
     * Incremented once per runnable tick and never reset, so calling initscan again continues the
     * cycle from the current count.
     */
    var scanCount = 0 // 扫描次数
    /**
     * Last accepted, sorted device list; it is handed to the view by reference, then cleared and
     * refilled on each accepted change.
     */
    private val list = mutableListOf<BleDeviceEx>()

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the presenter.
     */
    private val handler = Handler()
    var rxBus = RxBus()

    /*** 是否首次收到设备列表   */
    private var onesShootDevices = true
    /**
     * Set false on disconnect and true on connect.
     */
    var isoneShoot = true

    // 连接状态: 0 未连接, 1 连接中, 2 已连接
    val scanRunnabe by lazy {
        // Runs once per second. Ticks 0, 3, 6… start a scan and ticks 2, 5, 8… stop it, so each
        // 3-second round scans for about 2 seconds and then pauses for about 1.
        object : Runnable {
            override fun run() {
                if (superManager == null) return
                // Once connected, it stops rescheduling itself; removeCallbacks also drops any
                // other pending post of this runnable.
                if (superManager != null && superManager!!.connectStatus() == BleExService.STATE_CONNECTED) {
                    handler.removeCallbacks(this)
                    return
                }
                // 每 3 秒为一轮: 第 0 秒开始扫描, 第 2 秒停止扫描
                if (scanCount % 3 == 0) {
                    if (superManager != null) superManager!!.scan()
                } else if (scanCount % 3 == 2) {
                    if (superManager != null) superManager!!.stopScan()
                }
                scanCount++
                if (scanCount < 500)
                    handler.postDelayed(this, 1000)
                else
                    handler.removeCallbacks(this)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        initBleLogic()

        // The check runs after initBleLogic has started the service; the toast appears only if the
        // manager exists and reports Bluetooth off.
        if (superManager != null && !superManager!!.isBleOpen()) {
            Toast.makeText(ui.uiGetActivity(), R.string.ble_please_open, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(ScanReturnEvent())
        if (null != superManager) superManager!!.stopScan()
        superManager?.release()
        // Without this, a pending tick would still call scan or stopScan on the released manager.
        handler.removeCallbacks(scanRunnabe)
        rxBus.release()
    }

    private fun initBleLogic() {
        superManager = BleSuperManager(ui.uiGetActivity(), object : BleSuperManagerListener {
            override fun onServiceConnected(success: Boolean) {
                initscan()
            }

            override fun onServiceDisconnected() {
            }

            override fun onDeviceValidCDiscovered() {
            }

            // Only the disconnected and connected statuses reach the view; any other status is
            // logged and ignored.
            override fun onDeviceConnectChange(status: Int) {
                LogDebugUtil.i(tAG, "onConnectChange status = $status")
                when (status) {
                    BleExService.STATE_DISCONNECTED -> {
                        if (isoneShoot) {

                        }
                        isoneShoot = false
                        ui.uiConnectChange(false)
                    }
                    BleExService.STATE_CONNECTED -> {
                        isoneShoot = true
                        ui.uiConnectChange(true)
                    }
                }
            }

            override fun onDeviceServicesDiscovered() {

            }

            override fun onDeviceParceOtherData(uuidString: String, bytes: ByteArray) {
            }

            override fun onDeviceParceData(bytes: ByteArray) {
                LogDebugUtil.i(tAG, "onParceData status = ${Conversion.BytetohexString(bytes)}")
            }

            override fun onScanResult(
                device: BluetoothDevice,
                rssi: Int,
                scanRecord: ByteArray
            ) {

            }

            override fun onScanListChange(
                isOnlyRssiChange: Boolean, tmplist: MutableList<BleDeviceEx>
            ) {
                // An empty result is dropped, so the view keeps showing the previous list.
                if (EmptyUtil.isEmpty(tmplist)) return
                if (list != null) {
                    var oldHead: BleDeviceEx? = null
                    if (!EmptyUtil.isEmpty(list)) {
                        oldHead = list[0]
                    }
                    // Sorts the manager's list in place, strongest RSSI first.
                    Collections.sort(tmplist, comp)
                    // RSSI-only updates are skipped when the strongest device keeps its name. For
                    // example, if the old head is "A" at -50 and the new head is "A" at -45,
                    // nothing is refreshed; if the new head is "B", the view is refreshed.
                    if (isOnlyRssiChange) {
                        val newHead = tmplist[0]
                        if (oldHead != null && (ContentUtil.isEqual(
                                newHead.device.name,
                                oldHead.device.name
                            ))
                        ) {
                            LogDebugUtil.i(
                                tAG,
                                "isOnlyRssiChange = $isOnlyRssiChange no effect"
                            )
                            return
                        }
                    }
                    list.clear()
                    list.addAll(tmplist)
                    // The view is only touched on the main thread. The first accepted list also
                    // tells the view that devices exist, and does so just once per presenter.
                    runOnMainThread {
                        if (onesShootDevices) {
                            ui.uiToggleState(true)
                            onesShootDevices = false
                            ui.uiNoticeChange(list)
                        } else {
                            ui.uiNoticeChange(list)
                        }
                    }
                }
            }

            override fun onOADDiscovered(service: BleExService, oadFindS: OADFindS) {

            }

            override fun onChangeDevice() {

            }

            override fun onServiceError() {
            }
        })
        // Kept apart from the manager so onCreate can still tell that Bluetooth is off.
        superManager!!.startService()
        // Runs right after startService, so the delayed check below may see the service still
        // disconnected.
        connect()
    }


    /**
     * Does nothing without a saved address. After 100 ms on the main thread, it picks an action
     * from the current status: connect if disconnected, otherwise only update the view. The
     * subscription is held in rxBus so that onDestroy can release it.
     */
    private fun connect() {
        val addr = BleDevicesMode.getBleAddress(ui.uiGetActivity())
        if (EmptyUtil.isEmpty(addr)) return
        rxBus.addSubscription(
            Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    if (!TextUtils.isEmpty(addr) && superManager != null) {
                        when (superManager!!.connectStatus()) {
                            BleExService.STATE_DISCONNECTED -> {
                                superManager!!.connect(addr)
                                LogDebugUtil.d(tAG, "----自动连接----")
                                ui.uiConnectChange(false)
                            }
                            BleExService.STATE_CONNECTING -> {
                                LogDebugUtil.d(
                                    tAG,
                                    "----不需要再发起自动连接---connecting-"
                                )
                                ui.uiConnecting()
                            }
                            BleExService.STATE_CONNECTED -> {
                                LogDebugUtil.d(
                                    tAG,
                                    "----不需要再发起自动连接---connected-"
                                )
                                ui.uiConnectChange(true)
                            }
                        }
                    }
                }
        )
    }

    private fun initscan() {
        list.clear()
        handler.post(scanRunnabe)
    }

    var comp: Comparator<BleDeviceEx> = object : Comparator<BleDeviceEx> {
        override fun compare(o1: BleDeviceEx?, o2: BleDeviceEx?): Int {
            // A null on either side counts as equal.
            if (o1 == null || o2 == null) return 0
            // Higher RSSI sorts first, for example -40 before -70. Equal RSSI keeps the order.
            return o2.rssi.compareTo(o1.rssi)
        }
    }


    /**
     * Scanning stops before connecting, but the scan runnable keeps ticking and restarts scanning
     * on its next round until the connection completes. The address and name are saved so that the
     * private connect() reconnects automatically on the next onCreate.
     */
    fun connect(device: BluetoothDevice) {
        superManager?.stopScan()
        superManager?.connect(device.address)
        BleDevicesMode.setBleAddress(BaseApplication.application, device.address)
        BleDevicesMode.setFirmwareName(BaseApplication.application, device.name)
    }

    /**
     * Returns null when no manager exists; otherwise returns the manager's isConnected result.
     */
    fun isConnect(): Boolean? {
        superManager?.apply {
            return this.isConnected()
        }
        return null
    }
}
