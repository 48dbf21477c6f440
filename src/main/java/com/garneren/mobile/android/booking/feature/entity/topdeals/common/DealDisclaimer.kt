package com.garneren.mobile.android.booking.feature.entity.topdeals.common

/**
 * Disclaimer information.
 */
data class DealDisclaimer(
    /**
     * Disclaimer text
     */
    val text: String? = null,

    /**
     * List of RJFs
     */
    val rjfs: List<DealDisclaimerRjf> = emptyList()
)
