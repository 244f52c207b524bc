/*
 * Holds one statistics entry's session fields. All of them are nullable except isDay, the only
 * mutable flag, which defaults to false.
 */
package com.de.jump.entity

data class RespStatisticsSubItemBean(
    val calorie: Long?,
    val finishedDuration: Int?,
    val jumpType: Int?,
    val recordId: Long?,
    val endTime: Long?,
    val turnCount: Int?,
    val uid: Long?,
    var isDay: Boolean = false,
)
