/*
 * Shared string constants: parameter key names and the server base address.
 */
package com.de.jump.const_

object CustomConst {
    const val PARAMS_ID = "params_id"
    const val HOST = "http://203.0.113.10:80"
    const val PARAMS_CODE = "params_code"
    const val PARAMS_ENTITY = "params_bean"
}
