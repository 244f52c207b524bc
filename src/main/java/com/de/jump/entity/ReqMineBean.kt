/*
 * Holds editable profile values; each field defaults to null, so any may be left out.
 */
package com.de.jump.entity

data class ReqMineBean(
    var avatar: String? = null,
    var gender: Int? = null,
    var height: Int? = null,
    var nickname: String? = null,
    var weight: Int? = null
)
