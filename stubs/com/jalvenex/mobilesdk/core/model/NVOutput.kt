// Stand-in for the card-payment SDK's result models (the SDK's core is not in the tree and no
// registry serves it): the base output, the create-payment output and the SDK error codes.
package com.jalvenex.mobilesdk.core.model

open class NVOutput(
    val result: String,
    val errorCode: Int? = null,
    val errorDescription: String? = null,
    val rawResult: Map<String, Any>? = null,
) {
    companion object {
        /** A failure output; [createPayment] makes it a [NVCreatePaymentOutput] for payment flows. */
        fun create(
            createPayment: Boolean,
            result: String,
            errorCode: Int? = null,
            errorDescription: String? = null,
            rawResult: Map<String, Any>? = null,
        ): NVOutput = if (createPayment) {
            NVCreatePaymentOutput(result, errorCode = errorCode, errorDescription = errorDescription, rawResult = rawResult)
        } else {
            NVOutput(result, errorCode, errorDescription, rawResult)
        }
    }
}

class NVCreatePaymentOutput(
    result: String,
    val transactionStatus: String? = null,
    val transactionId: String? = null,
    val redirectUrl: String? = null,
    errorCode: Int? = null,
    errorDescription: String? = null,
    rawResult: Map<String, Any>? = null,
) : NVOutput(result, errorCode, errorDescription, rawResult)

enum class Error(val errorCode: Int, val errorDescription: String) {
    INTERNAL_ERROR(1000, "Internal error"),
}
