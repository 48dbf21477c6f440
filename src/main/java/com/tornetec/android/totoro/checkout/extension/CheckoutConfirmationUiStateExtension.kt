/*
 * Derives confirmation-screen text and a transaction status from a successful
 * CheckoutConfirmationUiState. All three Success functions first treat payment as OK when the
 * payment status is confirmed or the order is free. The departure label then chooses a declined,
 * ancillary-only or day-countdown string. The two status functions map the state to a
 * CheckoutTransactionStatus, and the flight variant further splits confirmed payments by the
 * flight product's reservation status.
 */
package com.tornetec.android.totoro.checkout.extension

import android.content.Context
import com.garneren.mobile.android.common.util.extension.daysBetweenDateTimes
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.checkout.enums.CheckoutTransactionStatus
import com.tornetec.android.totoro.checkout.state.CheckoutConfirmationUiState
import java.time.LocalDateTime
import kotlin.math.abs

private const val COUNTER_DURATION_ONE_DAY = 1

/**
 * Returns the success reference if state is Success, null otherwise.
 *
 * @return the success reference or null
 */
fun CheckoutConfirmationUiState.getSuccessReference(): String? {
    // The as? cast yields null for any state other than Success, so a booking code comes back only
    // on success.
    return (this as? CheckoutConfirmationUiState.Success)?.bookingCode
}

fun CheckoutConfirmationUiState.Success.getDepartureDayLabel(context: Context, currentDateTime: LocalDateTime = LocalDateTime.now()): String? {
    val orderDetail = orderDetails
    val isPaymentOk: Boolean = paymentStatus?.confirmed == true || orderDetails?.isFreeOrder() == true

    if (!isPaymentOk) return context.getString(R.string.checkout_conf_counter_label_payment_declined)

    // The right-hand check is called on an orderDetail that may be null, so a missing order can
    // still count as ancillary-only.
    val isOnlyAncillaries: Boolean = (orderDetail != null && !orderDetail.isFlightProduct) || orderDetail.isFlightEligible()

    if (isOnlyAncillaries) return context.getString(R.string.checkout_conf_ancillary_header)


    // Only the first connection of the flight reservation drives the label; a broken chain leaves
    // it null and the destination falls back to orDash.
    val mainFlightConnectionsItem = orderDetail?.productList?.flightProduct?.reservationsDetails?.connections?.firstOrNull()

    val destinationName: String = mainFlightConnectionsItem?.destinationCityName.orDash()
    // abs drops any sign in the day count, so 0 picks the today label, 1 tomorrow, and 3 the days
    // label with the destination and 3.
    val diffDays = abs(daysBetweenDateTimes(mainFlightConnectionsItem?.departureDateTime, currentDateTime))

    return when {
        diffDays < COUNTER_DURATION_ONE_DAY -> context.getString(R.string.checkout_conf_counter_day_label_today, destinationName)
        diffDays == COUNTER_DURATION_ONE_DAY -> context.getString(R.string.checkout_conf_counter_day_label_tomorrow, destinationName)
        else -> context.getString(R.string.bf_conf_counter_days_label, destinationName, diffDays)
    }
}

fun CheckoutConfirmationUiState.Success.getTransactionStatus(): CheckoutTransactionStatus {
    val isPaymentOk: Boolean = paymentStatus?.confirmed == true || orderDetails?.isFreeOrder() == true
    return when {
        // Order matters: a fallback state is NOT_FOUND even when paid, and a confirmed payment
        // wins over the partial, in-progress, unknown and retryable flags.
        isFromFallback -> CheckoutTransactionStatus.NOT_FOUND
        isPaymentOk -> CheckoutTransactionStatus.CONFIRMED
        paymentStatus?.partial == true -> CheckoutTransactionStatus.PARTIALLY_APPROVED
        paymentStatus?.inProgress == true -> CheckoutTransactionStatus.IN_PROGRESS
        paymentStatus?.unknown == true -> CheckoutTransactionStatus.UNKNOWN
        paymentStatus?.isPaymentRetryable() == true -> CheckoutTransactionStatus.DECLINED

        else -> CheckoutTransactionStatus.NOT_FOUND
    }
}

fun CheckoutConfirmationUiState.Success.getFlightTransactionStatus(): CheckoutTransactionStatus {
    val flightProduct = orderDetails?.productList?.flightProduct
    val isPaymentOk: Boolean = paymentStatus?.confirmed == true || orderDetails?.isFreeOrder() == true

    return when {
        isFromFallback -> CheckoutTransactionStatus.NOT_FOUND
        // A confirmed payment maps only through a recognised reservation status, with on-hold
        // checked first; otherwise it falls through to the payment flags and may end at NOT_FOUND.
        isPaymentOk && flightProduct.isOnHold() -> CheckoutTransactionStatus.ON_HOLD
        isPaymentOk && flightProduct.isReservationAfterPayment() -> CheckoutTransactionStatus.PENDING
        isPaymentOk && flightProduct.isReservationTicketed() -> CheckoutTransactionStatus.CONFIRMED
        paymentStatus?.partial == true -> CheckoutTransactionStatus.PARTIALLY_APPROVED
        paymentStatus?.inProgress == true -> CheckoutTransactionStatus.IN_PROGRESS
        paymentStatus?.unknown == true -> CheckoutTransactionStatus.UNKNOWN
        paymentStatus?.isPaymentRetryable() == true -> CheckoutTransactionStatus.DECLINED

        else -> CheckoutTransactionStatus.NOT_FOUND
    }
}
