/*
 * Start and end values of a continuous span. For endS, Gson accepts either "endS" or "end_s".
 */
package com.de.jump.entity

import com.google.gson.annotations.SerializedName

data class Continue(
        @SerializedName(value = "endS", alternate = ["end_s"]) val endS: Int?,
        val endT: Int?,
        val startS: Int?,
        val startT: Int?
)
