/*
 * Keeps the logged-in user's JSON, token and uid, plus a first-launch flag, through BaseSp under
 * the name "userSp". setUserInfo writes all three user keys together and clearUser blanks them.
 */
package com.bradetro.frame.moudle.storagelayer

import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.seldetix.sandaha.utils.BaseSp

/**
 * 描述：本机存储全局模型数据
 */
object ModelSpUser : BaseSp("userSp") {

    //用户信息
    private val USER_INFO = "userInfo"

    //用户token
    private val SSO = "sso"

    private val UID = "uid"

    //是否首次进入
    private val FIRST_COME = "firstCome"

    val uid:String
        get() = get(UID,"")

    // uid and the stored user, for callers that use the other form.
    @JvmName("getUidValue")
    fun getUid(): String = uid
    /**
     * Each read parses the stored JSON again through getUserInfo.
     */
    val userInfo: RespLoginEntity? @JvmName("userInfoValue") get() = getUserInfo()

    fun getSSO(): String {
        return get(SSO, "")
    }

    fun setSso(token: String) {
        put(SSO, token)
    }

   fun getUserInfo(): RespLoginEntity? {
        val json = get(USER_INFO, "")
        // Only text starting with "{" is parsed, so the "" default or a value cleared by clearUser
        // gives null.
        if (json.startsWith("{")) {
            return Gson().fromJson(json)
        } else {
            return null
        }
    }

    fun setUserInfo(entity: RespLoginEntity) {
        put(USER_INFO, Gson().toJson(entity))
        // Token and uid are also stored under their own keys, so getSSO and uid read them without
        // parsing the JSON.
        put(SSO, entity.token)
        put(UID, entity.uid)
    }

    fun clearUser(){
        put(USER_INFO, "")
        put(SSO, "")
        put(UID, "")
    }

    var isFirstCome: Boolean
        get() = get(FIRST_COME, true)
        set(isFirst) {
            put(FIRST_COME, isFirst)
        }

}
