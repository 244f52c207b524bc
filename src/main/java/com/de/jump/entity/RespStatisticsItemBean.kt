/*
 * Holds one statistics row for a uid, with calorie, duration, turn count and max-last-day totals
 * alongside a time key and its formatted date; every value may be null.
 */
package com.de.jump.entity

data class RespStatisticsItemBean(
    val caloriePerDetail: Long?,
    val durationPerDetail: Long?,// 跳绳时长
    val finishTurnCountPerDetail: Long?,
    val maxLastDayPerDetail: Long?,
    val timeStrPerDetailFormat: String?, //格式化的年月日
    val timeStrPerDetailKey: String?,
    val uid: Long?
)
