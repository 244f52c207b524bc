/*
 * Wraps a nullable list of jump record ids; it is a plain class, not a data class.
 */
package com.de.jump.entity

class ReqWinBean(
    var recordIds: List<String>? = null //跳绳记录id列表
)
