/*
 * Handles the initPayment reply in the authenticate3d flow and chains a second request. On failure
 * it clears the processing flag and reports an NVOutput built with the given isSuccess flag. On
 * success it stores the card's ccTempToken and then passes the payment, the request body and this
 * response to Jalvenex.startPayment with a nested callback. That nested callback reports its
 * failures through onResult but hands its successes to Jalvenex.processResponse instead.
 */
package com.jalvenex.mobilesdk.core

import com.google.gson.JsonObject
import com.jalvenex.mobilesdk.core.model.NVOutput
import com.jalvenex.mobilesdk.core.model.NVPayment

internal class InitPaymentCallback(
    private val payment: NVPayment,
    private val requestBody: JsonObject,
    private val onResult: (NVOutput) -> Unit,
    private val isSuccess: Boolean,
) : InternalCallback<JsonObject> {
    override fun onError(
        result: String,
        errorCode: Int?,
        errorDescription: String?,
        rawResult: Map<String, Any>?
    ) {
        Jalvenex.debugInfo?.append("authenticate3d.initPayment.onFailure, ")
        // The flag is cleared before onResult runs, so the SDK is no longer marked busy when the
        // caller hears of the failure.
        Jalvenex.isProcessing = false
        onResult.invoke(NVOutput.create(isSuccess, result, errorCode = errorCode, errorDescription = errorDescription, rawResult = rawResult))
    }

    override fun onSuccess(response: JsonObject) {
        Jalvenex.debugInfo?.append("authenticate3d.initPayment.onSuccess, ")
        Jalvenex.isProcessing = false

        // Safe casts mean that a missing or non-object paymentOption or card leaves ccTempToken
        // null instead of throwing.
        val paymentOption = response["paymentOption"] as? JsonObject
        val cardObject = paymentOption?.get("card") as? JsonObject
        Jalvenex.ccTempToken = cardObject?.get("ccTempToken")?.asString
        val callback = object : InternalCallback<JsonObject> {
            override fun onError(
                result: String,
                errorCode: Int?,
                errorDescription: String?,
                rawResult: Map<String, Any>?
            ) {
                Jalvenex.debugInfo?.append("authenticate3d.clientPayment.onFailure, ")
                // Uses the same isSuccess flag as the initPayment failure path.
                onResult.invoke(
                    NVOutput.create(
                        isSuccess,
                        result,
                        errorCode = errorCode,
                        errorDescription = errorDescription,
                        rawResult = rawResult
                    )
                )
            }

            override fun onSuccess(response: JsonObject) {
                Jalvenex.debugInfo?.append("authenticate3d.clientPayment.onSuccess, ")
                Jalvenex.processResponse(response)
            }
        }
        Jalvenex.startPayment(payment, requestBody, response, callback)
    }
}
