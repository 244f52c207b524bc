/*
 * Holds one picker entry: label text, an optional statistics bean and a selection flag.
 */
package com.leon.train

import com.de.jump.entity.RespStatisticsItemBean

data class TrainItemData(
    var element: RespStatisticsItemBean? = null,
    var content: String = "",
    var isSelect: Boolean = false
)
