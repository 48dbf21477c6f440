package com.jalvenex.mobilesdk.core

import com.jalvenex.mobilesdk.core.model.Error

/**
 * Callback for the tokenization flow.
 */
interface TokenizeCallback {
    /**
     * Called when the tokenization flow finishes.
     *
     * @param token The card token, or `null` if none was obtained.
     * @param error The error on failure, or `null`.
     * @param rawResult Additional details of the result.
     */
    fun onComplete(token: String?, error: Error?, rawResult: Map<String, Any>?)
}
