package com.dorvomex.sdk.llpublic

/**
 * Receives the error of an asynchronous SDK call.
 */
interface LLFailureCallback {
    fun failureCallback(throwable: Throwable)
}
