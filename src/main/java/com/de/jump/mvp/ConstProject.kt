/*
 * Shared string keys for passing values between screens, such as the PARAMS_BEAN extra read by
 * AccountBandActivity.
 */
package com.de.jump.mvp

object ConstProject {
    /**
     * 团队
     */
    const val PARAMS_IS_ADMIN = "params_is_manager" //是否是团队管理员
    const val PARAMS_ID = "params_id"
    const val PARAMS_CONTENT = "params_content"
    const val PARAMS_TYPE = "params_type"
    const val PARAMS_BEAN = "params_bean"
    const val PARAMS_BEAN_2 = "params_bean2"
}
