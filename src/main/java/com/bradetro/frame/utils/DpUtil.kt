package com.bradetro.frame.utils

import com.bradetro.frame.moudle.extensions.dp

/**
 * dp to px without a Context, through Float.dp (system display metrics).
 */
object DpUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = dp.dp.toInt()
}
