package com.garneren.mobile.android.booking.feature.entity.topdeals.common

/**
 * Disclaimer RJF information.
 */
data class DealDisclaimerRjf(
    /**
     * Text
     */
    val text: String? = null,

    /**
     * Depth level
     */
    val depth: Int? = null,

    /**
     * Type information
     */
    val type: String? = null
)
