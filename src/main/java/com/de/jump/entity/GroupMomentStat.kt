/*
 * Read-only group statistics. All fields are nullable, and the percentage is also given as text.
 */
package com.de.jump.entity

data class GroupMomentStat(
        val effectivePerCount: Int?,
        val percent: Int?,
        val percentStr: String?,
        val totalDuration: Int?,
        val totalTurnCount: Int?
)
