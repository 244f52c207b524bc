package com.bradetro.frame.moudle.http.base

import com.bradetro.frame.moudle.http.wrapper.HttpLogicStatus

/**
 * The server's reply envelope {code, msg, data}: code 0 (HttpLogicStatus.S_SUCCESS) is success, any
 * other code a failure whose msg is meant for the user.
 */
class BaseResponse<T> {
    var code: Int? = null
    var msg: String? = null
    var data: T? = null

    /**
     * Whether the server reported success; computed, so it is not part of the JSON.
     */
    val isResponse: Boolean
        get() = code == HttpLogicStatus.S_SUCCESS
}
