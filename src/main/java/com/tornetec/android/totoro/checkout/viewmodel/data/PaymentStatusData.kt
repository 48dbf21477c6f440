/*
 * Carries a payment's outcome flags together with the method used and an optional miles balance.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

data class PaymentStatusData(
    val confirmed: Boolean = false,
    val partial: Boolean = false,
    val inProgress: Boolean = false,
    val unknown: Boolean = false,
    val rejected: Boolean = false,
    val paymentMethod: PaymentMethodData? = null,
    val milesBalance: Long? = null,
    val isFlightProduct: Boolean
)
