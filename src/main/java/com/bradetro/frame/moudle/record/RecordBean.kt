package com.bradetro.frame.moudle.record

import com.bradetro.frame.moudle.http.base.BaseNoMixBean

/**
 * Function: 记录在文件中的日志内容 bean
 */
class RecordBean : BaseNoMixBean {
    /**
     * record tag
     */
    var tag = "default"
    /**
     * time unit is second
     */
    var time = System.currentTimeMillis() / 1000
    /**
     * 0 -> info
     * 1 -> warn / error
     */
    var level = 0
    /**
     * content
     */
    var content: String = ""
    /**
     * user info
     */
    var user: String = ""
    /**
     * device info
     */
    var device: String = ""

    override fun toString(): String {
        // User and device info are left out of this text.
        return "RecordBean(tag='$tag', time=$time, level=$level, content='$content')"
    }


    companion object {

        fun createRecord(): RecordBean {
            val record = RecordBean()
            // Integer division truncates to whole seconds, e.g. 12999 ms becomes 12.
            record.time = System.currentTimeMillis() / 1000
            return record
        }
    }
}
