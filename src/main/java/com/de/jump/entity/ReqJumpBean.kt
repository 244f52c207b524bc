/*
 * Mutable record of one jump session whose defaults are zero counters, empty lists, null location
 * and firmware info, and a jumpType of "-1".
 */
package com.de.jump.entity

import com.bradetro.frame.moudle.location.LocationEntity

/**
 * jumpType is a nullable string rather than a number.
 */
data class ReqJumpBean(
    var avgSpeed: Int? = 0,
    var bleExceptionCount: Int? = 0,
    var bleInfo: ReqFirmwareEntity? = null,
    var calorie: Int = 0,
    var continueList: List<Continue> = emptyList(),
    var endTime: Long = 0,
    var finishedDuration: Int = 0,
    var jumpType: String? = "-1",
    var location: LocationEntity? = null,
    var maxSpeed: Int = 0,
    var minSpeed: Int = 0,
    var speedList: List<Speed> = emptyList(),
    var startTime: Long = 0,
    var turnCount: Int = 0
)
