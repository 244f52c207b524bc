package com.de.jump.entity

/**
 * The rope's firmware details sent with each jump record (bleInfo). LogicFillAttributeBleinfo
 * fills it from BleDevicesMode; every field starts null.
 */
data class ReqFirmwareEntity(
    var version: String? = null,
    var name: String? = null,
    var battery: String? = null,
    var manufacturer: String? = null,
    var mac: String? = null
)
