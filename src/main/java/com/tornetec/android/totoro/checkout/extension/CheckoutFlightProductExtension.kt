/*
 * Classifies a possibly null flight product by its status string, ignoring case; a null product or
 * status matches none of the checks.
 */
package com.tornetec.android.totoro.checkout.extension

import com.tornetec.android.totoro.checkout.models.CheckoutFlightProduct

/**
 * The list is uppercased once, so isOnHold only has to uppercase the incoming status.
 */
private val onHoldStatusList = listOf("Reservation_On_Hold", "RESERVATION_TIME_TO_THINK")
    .map { it.uppercase() }

private const val AFTER_PAYMENT_STATUS = "Reservation_After_Payment"
private const val TICKETED_STATUS = "Reservation_Ticketed"

fun CheckoutFlightProduct?.isOnHold(): Boolean =
    onHoldStatusList.contains(this?.status?.uppercase())

fun CheckoutFlightProduct?.isReservationAfterPayment(): Boolean =
    AFTER_PAYMENT_STATUS.equals(this?.status, true)

fun CheckoutFlightProduct?.isReservationTicketed(): Boolean =
    TICKETED_STATUS.equals(this?.status, true)
