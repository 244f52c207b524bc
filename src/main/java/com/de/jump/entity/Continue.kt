package com.de.jump.entity

/**
 * All four fields are nullable and must be given explicitly.
 */
data class Continue(
        val endS: Int?,
        val endT: Int?,
        val startS: Int?,
        val startT: Int?
)
