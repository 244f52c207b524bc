/*
 * Holds cumulative training totals as optional fields defaulting to null, so any value omitted at
 * construction stays null.
 */
package com.de.jump.entity

data class RespTrainBean(
        var currentLastDay: Int? = null,
        var finishedDurationTotal: Long? = null, //训练总时常
        var jumpTimes: Long? = null,//跳绳总个数
        var maxLastDay: Long? = null,//最长连续跳绳天数
        var calorieTotal: Long? = null,//训练卡路里总数 calorie
        var turnCountTotal: Long? = null,//训练转数总数
        var uid: Any? = null)
