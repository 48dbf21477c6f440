/*
 * Turns the card-tokenization reply into a call to a three-argument function. Both paths first
 * clear the processing flag and reset the source application in Jalvenex and ApiClient. On success
 * it stores ccTempToken and passes it on together with the whole response. On failure it passes no
 * token, INTERNAL_ERROR and the error details.
 */
package com.jalvenex.mobilesdk.core

import com.google.gson.JsonObject
import com.jalvenex.mobilesdk.core.model.Error
import com.jalvenex.mobilesdk.core.network.ApiClient

internal class TokenizeInternalCallback(
    private val callback: (String?, Error?, Map<String, Any>?) -> Unit
) : InternalCallback<JsonObject> {
    override fun onError(
        result: String,
        errorCode: Int?,
        errorDescription: String?,
        rawResult: Map<String, Any>?
    ) {
        Jalvenex.debugInfo?.append("tokenize.cardTokenization.onFailure, ")
        Jalvenex.isProcessing = false
        Jalvenex.sourceApplication = "NATIVE_SDK_ANDROID_DIRECT"
        ApiClient.setSourceApplication(Jalvenex.sourceApplication)
        // Null details are replaced by 0, an empty string and an empty map, because the map holds
        // non-null Any values.
        callback.invoke(
            null,
            Error.INTERNAL_ERROR,
            mapOf(
                "result" to result,
                "errorCode" to (errorCode ?: 0),
                "errorDescription" to (errorDescription ?: ""),
                "rawResult" to (rawResult ?: mapOf<String, Any>())
            )
        )
    }

    override fun onSuccess(response: JsonObject) {
        Jalvenex.debugInfo?.append("tokenize.cardTokenization.onSuccess, ")
        Jalvenex.isProcessing = false
        Jalvenex.sourceApplication = "NATIVE_SDK_ANDROID_DIRECT"
        ApiClient.setSourceApplication(Jalvenex.sourceApplication)
        // The token is stored before the callback runs, so Jalvenex.ccTempToken and the token
        // argument hold the same value.
        Jalvenex.ccTempToken = response["ccTempToken"].asString
        callback.invoke(
            Jalvenex.ccTempToken,
            null,
            mapOf(
                "tokenizeResponse" to response
            )
        )
    }
}
