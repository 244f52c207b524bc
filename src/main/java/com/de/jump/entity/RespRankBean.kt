/*
 * Pairs the rank entry named mine with a list of rank entries; both may be null.
 */
package com.de.jump.entity

data class RespRankBean(
    val mine: RankItemBean?,
    val rankList: List<RankItemBean>?
)
