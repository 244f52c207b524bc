/*
 * A request bean base whose build stores an MD5 signature computed over its own serialized fields.
 */
package com.bradetro.platform.http

import com.bradetro.frame.moudle.http.base.BaseNoMixBean

open class SunGivenSignature : BaseNoMixBean {
    constructor()

    var signature: String? = ""

    fun build(key:String="YOUR_SIGNATURE_KEY") {
        signature = SungivenSignatureUtil.buildKey(this,key)
    }
}
