/*
 * Immutable holder of one moment entry; every field is nullable, so callers must null-check.
 */
package com.de.jump.entity

data class MomentResponse(
    val avatar: String?,
    val gender: Int?,
    val moment: String?,
    val nickname: String?,
    val recordId: Long?,
    val uid: Long?
)
