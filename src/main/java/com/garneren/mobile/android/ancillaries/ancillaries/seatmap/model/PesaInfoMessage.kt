package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

/**
 * The PESA (extra seat) information message shown above the seat map until the user dismisses it.
 */
data class PesaInfoMessage(
    val message: String?,
    val isDismissed: Boolean = false,
)
