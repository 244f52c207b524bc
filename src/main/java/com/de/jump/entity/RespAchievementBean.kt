/*
 * Groups two achievement item lists with a win count; any of the three may be null.
 */
package com.de.jump.entity

data class RespAchievementBean(
    val continueType: List<AchievementItemBean>?,
    val timesType: List<AchievementItemBean>?,
    val winCount: Int?
)
