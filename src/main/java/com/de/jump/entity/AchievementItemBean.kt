/*
 * Mutable model for one achievement entry. Every field is nullable and defaults to null, so an
 * empty instance can be filled in later.
 */
package com.de.jump.entity

/**
 * isAchieved and isDeleted are Int, not Boolean, so code tests them against numbers.
 */
data class AchievementItemBean(
        var achievementId: Int? = null,
        var cond1: Int? = null,
        var cond2: Int? = null,
        var conditionDescription: String? = null,
        var finishedCount: Int? = null,
        var isAchieved: Int? = null,
        var isDeleted: Int? = null,
        var name: String? = null,
        var order: Int? = null,
        var picUrl1: String? = null,
        var picUrl2: String? = null,
        var showType: Int? = null,
        var type: Int? = null
)
