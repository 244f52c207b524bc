/*
 * Saves and reads a Bluetooth MAC address in the "jump" BaseSp store, with "" as the fallback.
 */
package com.de.jump.data.sp

import com.seldetix.sandaha.utils.BaseSp

object JumpSp : BaseSp("jump") {
    const val KEY_BLE_MAC = "ble_mac"
    fun putBleMac(mac: String) {
        put(KEY_BLE_MAC, mac)
    }
    fun getBleMac() = get(KEY_BLE_MAC, "")
}
