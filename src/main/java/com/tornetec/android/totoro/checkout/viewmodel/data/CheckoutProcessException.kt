/*
 * Defines a closed set of checkout failures, each pairing a machine-readable code string with an
 * optional message that is handed to Exception. Because the class is sealed, a when over it can be
 * exhaustive, so adding a subclass forces every such when to handle the new case. Most subclasses
 * fix their code. RequestInvalid defaults to "OTHER" but accepts another code. FatalError,
 * FraudPaymentError and GateWayTimedOutError take their code from the caller.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.compose.runtime.internal.StabilityInferred

/**
 * The message reaches callers only through Exception's message, while code is exposed as its own
 * property. Both default to null, so a subclass that passes neither yields an exception with a
 * null message and a null code.
 */
@StabilityInferred(parameters = 0)
sealed class CheckoutProcessException(
    message: String? = null,
    val code: String? = null
): Exception(message) {

    /**
     * Payment cancelled
     */
    @StabilityInferred(parameters = 0)
    class PaymentCancelled : CheckoutProcessException(
        code = "PAYMENT_CANCELLED"
    )

    /**
     * We do not accept this BIN Number
     */
    @StabilityInferred(parameters = 0)
    class PaymentBinInvalid(message: String? = null) : CheckoutProcessException(
        message = message,
        code = "BIN_NUMBER_INVALID"
    )

    /**
     * Payment is declined
     */
    @StabilityInferred(parameters = 0)
    class PaymentDeclined : CheckoutProcessException(
        code = "PAYMENT_DECLINED"
    )

    /**
     * Payment is failed
     */
    @StabilityInferred(parameters = 0)
    class PaymentFailed : CheckoutProcessException(
        code = "PAYMENT_FAILED"
    )

    /**
     * Payment is invalid
     */
    @StabilityInferred(parameters = 0)
    class PaymentInvalid() : CheckoutProcessException(
        code = "PAYMENT_INVALID"
    )

    /**
     * Currency is invalid
     */
    @StabilityInferred(parameters = 0)
    class CurrencyInvalid() : CheckoutProcessException(
        code = "CURRENCY_INVALID"
    )

    /**
     * No payment method available
     */
    @StabilityInferred(parameters = 0)
    class NoPaymentMethodError : CheckoutProcessException(
        code = "NO_PAYMENT_METHOD"
    )

    /**
     * Error from Adyen payment library
     */
    @StabilityInferred(parameters = 0)
    class AdyenError(message: String? = null) : CheckoutProcessException(
        message = message,
        code = "ADYEN_ERROR"
    )

    /**
     * Error from Jalvenex payment library
     */
    @StabilityInferred(parameters = 0)
    class JalvenexError(message: String? = null) : CheckoutProcessException(
        message = message,
        code = "JALVENEX_ERROR"
    )

    /**
     * Order has not been found
     */
    @StabilityInferred(parameters = 0)
    class OrderNotFound : CheckoutProcessException(
        code = "ORDER_NOT_FOUND"
    )

    /**
     * Order is locked
     */
    @StabilityInferred(parameters = 0)
    class OrderLocked : CheckoutProcessException(
        code = "ORDER_LOCKED"
    )

    /**
     * In case of an invalid request
     */
    @StabilityInferred(parameters = 0)
    class RequestInvalid(
        message: String? = null,
        code: String = "OTHER"
    ) : CheckoutProcessException(
        message = message,
        code = code
    )

    /**
     * Fatal error
     */
    @StabilityInferred(parameters = 0)
    class FatalError( message: String? = null, code: String? = null ) : CheckoutProcessException(
        message = message,
        code = code
    )

    /**
     * Lmpu order cannot be paid, no inventory left
     */
    @StabilityInferred(parameters = 0)
    class LmpuOversellingError : CheckoutProcessException(
        code = "UNABLE_TO_PAY_ORDER_NO_INVENTORY"
    )

    /**
     * Network error
     */
    @StabilityInferred(parameters = 0)
    class NetworkError : CheckoutProcessException(
        code = "NETWORK_ERROR"
    )

    /**
     * Sets no message, so the code string the caller supplies is the only detail this failure
     * carries.
     */
    @StabilityInferred(parameters = 0)
    class FraudPaymentError(code: String) : CheckoutProcessException(
        code = code
    )

    /**
     * Like FraudPaymentError, takes its code from the caller and sets no message. Here the code is
     * non-null, unlike in FatalError.
     */
    @StabilityInferred(parameters = 0)
    class GateWayTimedOutError(code: String) : CheckoutProcessException(
        code = code
    )
}
