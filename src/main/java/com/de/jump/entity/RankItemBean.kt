/*
 * Mutable ranking row in which rankOrder is an Int while monthNum and turnCount are strings.
 */
package com.de.jump.entity

data class RankItemBean(
    var avatar: String?,
    var isMine: Int?,
    var monthNum: String?,
    var nickname: String?,
    var rankOrder: Int?,
    var turnCount: String?,
    var uid: Long?
)
