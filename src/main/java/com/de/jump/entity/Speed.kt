/*
 * Groups bpm, sum and t, each defaulting to zero when omitted.
 */
package com.de.jump.entity

data class Speed(
        val bpm: Int=0,
        val sum: Int=0,
        val t: Long=0L
)
