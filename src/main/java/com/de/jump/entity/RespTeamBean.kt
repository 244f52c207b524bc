package com.de.jump.entity

/**
 * A team in the mine/recommended/search lists. groupStatus 1 opens the detail screen, 2 is under
 * review; type 1 school, 2 company, 3 club, 4 hobbyist.
 */
data class RespTeamBean(
    var groupId: String? = null,
    var groupName: String? = null,
    var groupStatus: Int? = null,
    var isAuthenticated: Int? = null,
    var type: Int? = null,
    var location: String? = null,
    var userCount: Int? = null,
    var groupSize: Int? = null
)
