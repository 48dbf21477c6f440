package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.travelapi.order.model.response.OrderApiErrorInfo
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutErrorsResponse
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException

// Extension functions for exception parsing in case of error

private fun extractBinReasonLabel(message: String): String? {
    // A message that isn't JSON, or has no bankIdentificationNumber object, gives null instead of
    // throwing.
    return try {
        Gson().fromJson(message, JsonObject::class.java)
            .getAsJsonObject("bankIdentificationNumber")
            ?.get("reasonLabel")
            ?.asString
    } catch (e: Exception) {
        null
    }
}

fun resolvedErrorMessage(message: String?, errorInfo: OrderApiErrorInfo?): String? {
    // When message is empty and the payment method isn't flagged invalid, the empty string itself
    // is returned, not null.
    if (!message.isNullOrEmpty()) {
        return message
    }
    // Fall back to the payment method reason when the payment method is flagged invalid
    return if (errorInfo?.paymentMethod?.invalid == true) errorInfo?.paymentMethod?.reason else message
}

/**
 * Only these four codes count. 423, 406 and 504 are mapped in toCheckoutProcessException but are
 * not included here.
 */
val OrderApiException.isHandledStatusCode: Boolean
    get() = code in listOf(204, 404, 400, 500)

/**
 * Only the direct cause is checked, not deeper nested causes.
 */
fun Exception.isNetworkError(): Boolean = this is IOException || cause is IOException

fun Exception.toCheckoutProcessException(): CheckoutProcessException = when (this) {
    is OrderApiException -> when (code) {
        204 -> CheckoutProcessException.FatalError(code = code.toString())
        // Checks run in order and match substrings, so a message holding several codes maps to the
        // first one listed. An empty message reaches the final RequestInvalid with an empty
        // message.
        400 -> {
            resolvedErrorMessage(message, errorInfo).let { errorMessage ->
                when {
                    errorMessage == null -> CheckoutProcessException.RequestInvalid(
                        code = code.toString()
                    )

                    errorMessage.contains("BIN_NUMBER_INVALID") ->
                        CheckoutProcessException.PaymentBinInvalid(extractBinReasonLabel(errorMessage))

                    errorMessage.contains("PAYMENT_DECLINED") ->
                        CheckoutProcessException.PaymentDeclined()

                    errorMessage.contains("PAYMENT_FAILED") ->
                        CheckoutProcessException.PaymentFailed()

                    errorMessage.contains("PAYMENT_INVALID") ->
                        CheckoutProcessException.PaymentInvalid()

                    errorMessage.contains("PAYMENT_CANCELLED") ->
                        CheckoutProcessException.PaymentCancelled()

                    errorMessage.contains("CURRENCY_NOT_ALLOWED") ->
                        CheckoutProcessException.CurrencyInvalid()

                    // A message with the _errors marker is parsed as a JSON error list. If parsing
                    // fails, the message becomes null.
                    errorMessage.contains("_errors") -> CheckoutProcessException.RequestInvalid(
                        message = errorMessage.extractFirstErrorMessage(),
                        code = code.toString()
                    )

                    else -> CheckoutProcessException.RequestInvalid(
                        message = errorMessage,
                        code = code.toString()
                    )
                }
            }
        }

        404 -> CheckoutProcessException.OrderNotFound()
        423 -> CheckoutProcessException.OrderLocked()
        406 -> CheckoutProcessException.FraudPaymentError(code.toString())
        504 -> CheckoutProcessException.GateWayTimedOutError(code.toString())
        // A body that isn't a JSON error list gives a null message here, while the else branch
        // keeps the raw text.
        500 -> CheckoutProcessException.FatalError(
            message = message?.extractFirstErrorMessage(),
            code = code.toString()
        )

        else -> CheckoutProcessException.FatalError(message = message, code = code.toString())
    }

    else -> if (this.isNetworkError()) CheckoutProcessException.NetworkError()
    else CheckoutProcessException.FatalError(message = this.message)
}

/**
 * Extracts the first error message from an error JSON string.
 * Parses a standard error response and returns the description of the first error.
 *
 * @return The first error description or null if none found.
 */
private fun String.extractFirstErrorMessage(): String? {
    return try {
        Gson().fromJson(this, CheckoutErrorsResponse::class.java)?.errors?.firstOrNull()?.description
    } catch (e: Exception) {
        null
    }
}

/**
 * Extracts the promo code reason label from the exception message.
 * The exception message structure depends on the error context:
 * - With vouchers: vouchers[0].reasonLabel
 * - Without vouchers: discountCode.reasonLabel
 *
 * @return The reason label string, or null if it cannot be extracted.
 */
fun Exception.extractReasonLabel(): String? = try {
    val json = Gson().fromJson(message, JsonObject::class.java)
    // vouchers wins when both keys exist. An empty vouchers array, a missing reasonLabel or
    // invalid JSON gives null.
    when {
        json.has("vouchers") -> json.getAsJsonArray("vouchers")
            .firstOrNull()
            ?.asJsonObject
            ?.get("reasonLabel")
            ?.asString

        json.has("discountCode") -> json.getAsJsonObject("discountCode")
            ?.get("reasonLabel")
            ?.asString

        else -> null
    }
} catch (e: Exception) {
    null
}
