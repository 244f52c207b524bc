/*
 * Holds ten read-only profile fields; each is nullable without a default, so every constructor
 * call must pass all ten.
 */
package com.de.jump.entity

data class RespWeixinBean(
        val city: String?,
        val country: String?,
        val headimgurl: String?,
        val language: String?,
        val nickname: String?,
        val openid: String?,
        val privilege: List<Any>?,
        val province: String?,
        val sex: Int?,
        val unionid: String?
)
