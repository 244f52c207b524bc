/*
 * Carries the details for creating a team; every field is nullable and defaults to null, so
 * callers set only what they have.
 */
package com.de.jump.entity

data class ReqTeamCreateBean(
    var cityId: Int? = null,
    var createMobile: String? = null,
    var createName: String? = null,
    var desc: String? = null,
    var name: String? = null,
    var provinceId: Int? = null,
    var size: Int? = null,
    var type: Int? = null
)
