/*
 * Bluetooth device details. battery defaults to 0f, and every other field is nullable.
 */
package com.de.jump.entity

data class BleInfo(
        val battery:Float=0f,
        val mac: String?,
        val manufacturer: String?,
        val name: String?,
        val version: String?
)
