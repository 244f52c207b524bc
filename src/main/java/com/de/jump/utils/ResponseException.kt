/*
 * Runtime exception that carries a numeric response code along with its message, which also
 * becomes the exception message.
 */
package com.de.jump.utils

class ResponseException : RuntimeException {
    val responseCode: Int
    val responseMessage: String?

    constructor(responseCode: Int, responseMessage: String?) : super(responseMessage) {
        this.responseCode = responseCode
        this.responseMessage = responseMessage
    }


}
