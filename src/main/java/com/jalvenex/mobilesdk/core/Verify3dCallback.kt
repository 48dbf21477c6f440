/*
 * Bridges a Retrofit callback for the verify3d request to an InternalCallback. A non-null body
 * goes to onSuccess. A transport failure or a null body becomes onError with result "ERROR" and
 * INTERNAL_ERROR.
 */
package com.jalvenex.mobilesdk.core

import com.google.gson.JsonObject
import com.jalvenex.mobilesdk.core.model.Error
import retrofit2.Call
import retrofit2.Response

internal class Verify3dCallback(private val internalCallback: InternalCallback<JsonObject>) :
    retrofit2.Callback<JsonObject> {
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Jalvenex.debugInfo?.append("verify3d.onFailure, ")
        internalCallback.onError(
            "ERROR",
            Error.INTERNAL_ERROR.errorCode,
            "${Error.INTERNAL_ERROR.errorDescription}, ${t.localizedMessage}", null
        )
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Jalvenex.debugInfo?.append("verify3d.onResponse, ")
        // Retrofit returns a null body for non-2xx replies, so those replies also end in onError.
        val body = response.body()
        if (body != null) {
            internalCallback.onSuccess(body)
        } else {
            // The HTTP status code is appended to the description, so a 500 reply ends with ",
            // 500".
            internalCallback.onError(
                "ERROR",
                Error.INTERNAL_ERROR.errorCode,
                "${Error.INTERNAL_ERROR.errorDescription}, ${response.code()}", null
            )
        }
    }
}
