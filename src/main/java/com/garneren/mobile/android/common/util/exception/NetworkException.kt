/*
 * Runtime exception that carries an HTTP status code; building it from a cause alone sets the code
 * to 0.
 */
package com.garneren.mobile.android.common.util.exception

/**
 * Network exception
 */

class NetworkException : RuntimeException {
    val httpCode: Int

    constructor(message: String?, code: Int) : super(message) {
        httpCode = code
    }

    constructor(throwable: Throwable?) : super(throwable) {
        httpCode = 0
    }
}
