package com.bradetro.frame.moudle.utlis

object ModelUtil {

    /**
     * 获取当前时间与目标时间的偏差秒数
     * @param targetTime 秒数
     *
     * @return 秒数
     */
    fun getOffTime(targetTime: Long): Long {
        // 当前系统时间(long)-目标时间(long)
        // Positive when targetTime is in the past; now 1000 and target 900 give 100.
        return System.currentTimeMillis() / 1000 - targetTime
    }
}
