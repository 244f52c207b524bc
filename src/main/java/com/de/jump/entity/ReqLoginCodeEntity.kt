/*
 * Mutable request holder for a mobile number, type and send time, extending SunGivenSignature.
 */
package com.de.jump.entity

import com.bradetro.platform.http.SunGivenSignature

class ReqLoginCodeEntity : SunGivenSignature() {
    var mobile: String? = null
    var type: Int? = null
    var sendTime: Long? = null
}
