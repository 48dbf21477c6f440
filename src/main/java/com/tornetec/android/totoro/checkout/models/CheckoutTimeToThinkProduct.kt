/*
 * Holds a time-to-think product's price, status and end time for checkout.
 */
package com.tornetec.android.totoro.checkout.models

/**
 * The end time is kept in several forms, all as plain nullable strings, and perPassenger is null
 * when not given.
 */
data class CheckoutTimeToThinkProduct(
    val paymentPrice: CheckoutPrice? = null,
    val status: String? = null,
    val referenceId: String? = null,
    val endDateTime: String? = null,
    val endDateLabel: String? = null,
    val endTimeLabel: String? = null,
    val utcEndDateTime: String? = null,
    val perPassenger: Boolean? = null,
)
