package com.de.jump.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A team's detail as /group/info returns it; Parcelable so it travels as the "params_bean" extra.
 * isJoined and isAdmin are 0/1 for the caller; inviteCode is only given to members.
 */
@Parcelize
data class RespTeamDetailBean(
    var groupId: String? = null,
    var groupName: String? = null,
    var groupDesc: String? = null,
    var groupStatus: Int? = null,
    var isJoined: Int? = null,
    var isAdmin: Int? = null,
    var isAuthenticated: Int? = null,
    var inviteCode: String? = null,
    var type: Int? = null,
    var location: String? = null,
    var userCount: Int? = null,
    var groupSize: Int? = null
) : Parcelable
