/*
 * Pairs a team's moment statistics with its moment list, and either may be null.
 */
package com.de.jump.entity

data class RespTeamMomentBean(
    val groupMomentStat: GroupMomentStat?,
    val momentResponseList: List<MomentResponse>?
)
