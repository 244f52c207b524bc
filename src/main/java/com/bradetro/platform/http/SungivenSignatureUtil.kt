/*
 * Signs a bean or a JSON string. Its top-level fields are joined in key order as key=value pairs,
 * the key is appended, and the MD5 of that string is returned.
 */
package com.bradetro.platform.http

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.bradetro.frame.utils.MD5Utils
import com.bradetro.frame.utils.log4j.LogDebugUtil

object SungivenSignatureUtil {

    val TAG = "SungivenSignatureUtil"

    fun buildKey(srcbean: Any,key:String): String {
        val bodyJson = if (srcbean is String) {
            srcbean
        } else {
            JSON.toJSONString(srcbean)
        }
        val map: JSONObject = JSONObject.parseObject(bodyJson, Feature.OrderedField)

        val soutMap = sortedMapOf<String, Any>()
        // Dropping signature means an earlier signature stored on the bean never feeds into the
        // new one.
        map.filter {
            it.key != "signatureTime" && it.key != "signature"
        }.forEach {
            soutMap[it.key] = it.value
        }
        // For example, {b:2,a:1} with key k gives a=1&b=2&key=k.
        var strSrc = ""
        soutMap.forEach {
            strSrc += "${it.key}=${it.value}&"
        }
        strSrc+="key=${key}"

        // The signing key is masked in the log output
        LogDebugUtil.d(TAG, "strSrc=      ${strSrc.removeSuffix(key)}***")
        return MD5Utils.getMD5(strSrc)
    }
}
