package com.bradetro.frame.moudle.beanlogic

/**
 * Pictures of a detail: each as its URL and size in pixels (text, as the upload reply gives them).
 */
class FeedbackDetailBean {
    data class PictureInfo(val url: String, val height: String, val width: String)
}
