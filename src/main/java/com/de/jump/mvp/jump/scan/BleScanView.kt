/*
 * Callbacks the scan presenter uses to reach its screen: the host activity, connection state and
 * the sorted device list.
 */
package com.de.jump.mvp.jump.scan

import androidx.appcompat.app.AppCompatActivity
import com.zenderio.blelogic.operate.BleDeviceEx

interface BleScanView {

    fun uiGetActivity(): AppCompatActivity?

    fun uiConnecting()

    // 是否已有设备
    fun uiToggleState(hasDevice: Boolean) {}

    // 设备通知改变
    fun uiNoticeChange(list: MutableList<BleDeviceEx>) {}

    // 已连接 通知
    fun uiConnectChange(isConnect: Boolean)
}
